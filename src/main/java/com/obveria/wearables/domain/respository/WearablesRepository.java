/*
 * Stores the enabled wearables as a whole list, which callers read or replace.
 */
package com.obveria.wearables.domain.respository;

import com.obveria.api.Wearable;

import java.util.List;

public interface WearablesRepository {

    List<Wearable> getWearablesEnabled();

    void setWearablesEnabled(List<Wearable> wearables);
}
