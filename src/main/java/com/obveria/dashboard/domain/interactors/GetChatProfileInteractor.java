/*
 * Interactor contract for loading a chat profile. Its Callback receives either the profile or an
 * error message string.
 */
package com.obveria.dashboard.domain.interactors;

import com.obveria.api.ChatProfile;
import com.obveria.share.domain.interactors.base.Interactor;

public interface GetChatProfileInteractor extends Interactor {
    interface Callback {
        void onGetChatProfileSucess(ChatProfile profile);
        void onGetChatProfileError(String error);

    }
}
