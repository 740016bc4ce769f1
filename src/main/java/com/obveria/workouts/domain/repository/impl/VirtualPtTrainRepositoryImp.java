/*
 * Implements the exercise list store with no state; the Context passed in is not kept.
 */
package com.obveria.workouts.domain.repository.impl;

import android.content.Context;

import com.obveria.workouts.domain.repository.VirtualPtTrainRepository;

public class VirtualPtTrainRepositoryImp implements VirtualPtTrainRepository {

    public VirtualPtTrainRepositoryImp(Context context) {
    }
}
