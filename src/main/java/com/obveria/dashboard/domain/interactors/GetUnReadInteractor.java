/*
 * Interactor contract for loading unread-message entries. Its Callback receives either the list of
 * unread entries or an error message string.
 */
package com.obveria.dashboard.domain.interactors;

import com.obveria.api.ComechatUnread;
import com.obveria.share.domain.interactors.base.Interactor;

import java.util.List;

public interface GetUnReadInteractor extends Interactor{

    interface Callback{
        void onGetUnreadSuccess(List<ComechatUnread> unreads);
        void onGetUnreadError(String error);
    }
}
