package com.obveria.sportsprofile.domain.interactors;

import com.obveria.api.Material;
import com.obveria.api.Objectives;
import com.obveria.api.Pathology;
import com.obveria.share.domain.interactors.base.Interactor;

import java.util.List;

/**
 * Interactor contract for loading the sport profile's three option lists; on success the Callback
 * gets all three together, and on failure a single message.
 */
public interface GetSportProfileOptionsInteractor extends Interactor {

    interface Callback {
        void onOptionsSuccess(List<Objectives.Objective> objectives, List<Pathology> pathologies, List<Material> materials);

        void onOptionsError(String message);
    }
}
