/*
 * Marker type for the password-change use case; it adds nothing to the base Interactor contract.
 */
package com.obveria.personalprofile.domain.interactors;

import com.obveria.share.domain.interactors.base.Interactor;

public interface ChangePasswordInteractor extends Interactor {
}
