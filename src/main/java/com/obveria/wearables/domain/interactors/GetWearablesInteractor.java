/*
 * Marker for the interactor that loads wearables; it adds no members.
 */
package com.obveria.wearables.domain.interactors;

import com.obveria.share.domain.interactors.base.Interactor;

public interface GetWearablesInteractor extends Interactor {
}
