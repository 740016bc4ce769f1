package com.obveria.locator.domain.repository.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.obveria.locator.domain.repository.CenterSelectorRepository;

/**
 * The centre the user picked, in "center_selector_status": center_changed is true once a centre was
 * picked this session (logout sets it back to false), center_id is that centre.
 */
public class CenterSelectorRepositoryImp implements CenterSelectorRepository {

    private final SharedPreferences preferences;

    public CenterSelectorRepositoryImp(Context context) {
        preferences = context.getSharedPreferences("center_selector_status", Context.MODE_PRIVATE);
    }

    @Override
    public int getCenterId() {
        return preferences.getBoolean("center_changed", false) ? preferences.getInt("center_id", 0) : 0;
    }

    @Override
    public void setCenter(int clubId) {
        preferences.edit().putBoolean("center_changed", true).putInt("center_id", clubId).apply();
    }
}
