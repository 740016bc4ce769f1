/*
 * Shows a personalized training program grouped by weekday. Each resume reads headers and sessions
 * from the repository, builds one Day per weekday number listed in any session's comma-separated
 * days, and passes them to the view sorted. Today's group is expanded only on a resume that
 * happens before any pause; pausada is never cleared, so no later resume does it.
 * posicionAgrupacion tracks the open group, with -1 meaning none. Tapping a session logs an
 * analytics event before opening it.
 */
package com.obveria.workouts.presentation.presenters.impl;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.obveria.api.Custom;
import com.obveria.api.Personalized;
import com.obveria.share.domain.executor.Executor;
import com.obveria.share.domain.repository.ThemeRepository;
import com.obveria.share.presentation.presenters.base.AbstractPresenter;
import com.obveria.share.threading.MainThread;
import com.obveria.workouts.domain.model.Day;
import com.obveria.workouts.domain.repository.PersonalizedTrainingRepository;
import com.obveria.workouts.presentation.presenters.PersonalizedTrainingPresenter;
import com.obveria.workouts.presentation.ui.fragments.PersonalizedTrainingFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class PersonalizedTrainingPresenterImp extends AbstractPresenter implements PersonalizedTrainingPresenter {
    private static final String TAG = "PersonalizedTrainingPresenterImp";
    private PersonalizedTrainingFragment view;
    private boolean pausada = false;
    /**
     * Holds the value last opened through agruparGrupos; -1 means no group is open.
     */
    private int posicionAgrupacion = -1;
    private List<Day> dias;
    private PersonalizedTrainingRepository repository;
    private ThemeRepository themeRepository;
    private FirebaseAnalytics firebaseAnalytics;

    public PersonalizedTrainingPresenterImp(Executor executor, MainThread mainThread, PersonalizedTrainingFragment view,
                                            PersonalizedTrainingRepository repository, ThemeRepository themeRepository)
    {
        super(executor, mainThread);
        this.view = view;
        this.repository = repository;
        this.themeRepository = themeRepository;
        // requireNonNull throws a NullPointerException here if the fragment has no activity when
        // the presenter is built.
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(Objects.requireNonNull(view.getActivity()));
    }

    @Override
    public void create() {

    }

    @Override
    public void resume() {
        // getDias also stores the built list in dias, which getToday reads next, so this call must
        // come first.
        view.getProgram(repository.getHeaders(), getDias(repository.getPersonalized()));

        //Solo se ejecuta si no estamos volviendo despues de una pausa
        if(!pausada){
            posicionAgrupacion = getToday();
            view.agruparGrupos(posicionAgrupacion, false);
        }
    }

    @Override
    public void pause() {
        pausada = true;
        view.hideProgress();
    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {
        view = null;
    }

    @Override
    public void onDayClicked(int id){
        boolean estado = false;
        // Tapping the open group again closes it with estado true and resets to -1; tapping
        // another opens it with estado false. Example: with 2 open, tapping 2 calls
        // agruparGrupos(2, true).
        if(posicionAgrupacion == id){
            posicionAgrupacion = -1;
            estado = true;
        }else{
            posicionAgrupacion = id;
        }
        view.agruparGrupos(id, estado);
    }

    @Override
    public void onSessionClicked(Personalized personalized) {
        Bundle bundle = new Bundle();
        // The numeric id is sent as a string, together with the session name, as the
        // personalizado_started event parameters.
        bundle.putString("identificador", String.valueOf(personalized.getId()));
        bundle.putString("entrenamiento", personalized.getName());

        firebaseAnalytics.logEvent("personalizado_started", bundle);

        // Progress shown here is hidden again by pause.
        view.showProgress();
        view.showPersonalizedVirtualPtView(personalized);
    }

    @Override
    public void onBackPressed() {
        view.goBack();
    }

    @Override
    public Custom getCustomization() {
        return themeRepository.getCustomization();
    }

    /**
     * Example: session A with days "1,3" and B with "3" give Day 1 holding [A] and Day 3 holding
     * [A, B]. Parts go through Integer.parseInt, so "1, 3" or an empty part throws
     * NumberFormatException.
     */
    private List<Day> getDias(List<Personalized> personalized) {
        //Crear los dias
        List<Day> dias = new ArrayList<>();

        for (Personalized p : personalized){
            String [] parts = p.getDays().split(",");
            for(String numero : parts){
                if(existeDia(dias, Integer.parseInt(numero)) == null){
                    List<Personalized> per = new ArrayList<>();
                    per.add(p);
                    Calendar calendar = Calendar.getInstance();
                    // Calendar counts Sunday as 1, so subtracting one and mapping 0 to 7 gives
                    // Monday 1 through Sunday 7, the numbering the session days are compared
                    // against.
                    int dia = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                    if(dia == 0){dia = 7;}

                    Day d = new Day(view.getContext());
                    d.setId(Integer.parseInt(numero));
                    d.setNombre(numero);
                    d.setHoy(dia == Integer.parseInt(numero));
                    d.setPersonalized(per);
                    dias.add(d);
                }else{
                    Day f = Objects.requireNonNull(existeDia(dias, Integer.parseInt(numero)));
                    f.getPersonalized().add(p);
                }
            }
        }
        // Ascending by id, so the view receives days in week order.
        Collections.sort(dias, (o1, o2) -> Integer.valueOf(o1.getId()).compareTo(Integer.valueOf(o2.getId())));
        this.dias = dias;
        return dias;
    }

    private Day existeDia(List<Day> dias, int id){
        for (Day d : dias) {
            if (d.getId() == id) {
                return d;
            }
        }
        return null;
    }

    /**
     * Returns today's position in the sorted list, or -1 when no session falls on today.
     */
    private int getToday() {
        for (int i = 0; i < dias.size(); i++) {
            if (dias.get(i).isHoy()) {
                return i;
            }
        }
        return -1;
    }
}
