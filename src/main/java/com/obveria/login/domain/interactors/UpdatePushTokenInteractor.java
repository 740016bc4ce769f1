/*
 * Declares a push-token update interactor that has no callback of its own.
 */
package com.obveria.login.domain.interactors;

import com.obveria.share.domain.interactors.base.Interactor;

public interface UpdatePushTokenInteractor extends Interactor {
}
