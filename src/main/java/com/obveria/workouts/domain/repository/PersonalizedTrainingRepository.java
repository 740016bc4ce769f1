package com.obveria.workouts.domain.repository;

import com.obveria.api.Headers;
import com.obveria.api.Personalized;

import java.util.List;

/**
 * The last personalized plan loaded; the getters give null while none was saved.
 */
public interface PersonalizedTrainingRepository {

    void saveHeaders(Headers headers);

    void savePersonalized(List<Personalized> personalized);

    Headers getHeaders();

    List<Personalized> getPersonalized();
}
