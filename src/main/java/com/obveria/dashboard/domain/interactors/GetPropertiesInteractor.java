/*
 * Background task contract that delivers a list of Property on success, or an error message,
 * through its Callback.
 */
package com.obveria.dashboard.domain.interactors;

import com.obveria.api.Property;
import com.obveria.share.domain.interactors.base.Interactor;

import java.util.List;

public interface GetPropertiesInteractor extends Interactor {

    interface Callback {
        void onDataReceived(List<Property> properties);
        void onErrorData(String message);
    }
}
