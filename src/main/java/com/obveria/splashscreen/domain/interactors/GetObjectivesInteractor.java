/*
 * Adds no members to Interactor; it only gives this interactor a type of its own.
 */
package com.obveria.splashscreen.domain.interactors;

import com.obveria.share.domain.interactors.base.Interactor;

public interface GetObjectivesInteractor extends Interactor {
}
