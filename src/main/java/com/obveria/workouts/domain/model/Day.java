/*
 * Holds one day of the plan: its id, a day number kept as text, whether it is today, and its
 * sessions. The Context is used only to look up the localized day name.
 */
package com.obveria.workouts.domain.model;

import android.content.Context;

import com.obveria.api.Personalized;
import com.obveria.workouts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One week day of the personalized plan (1 = Monday ... 7 = Sunday) with its sessions.
 */
public class Day {

    private final Context context;
    private int id;
    private String nombre;
    private boolean hoy;
    /**
     * Starts empty, so a day with no sessions returns an empty list rather than null, though
     * setPersonalized can still store null.
     */
    private List<Personalized> personalized = new ArrayList<>();

    public Day(Context context) {
        this.context = context;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The localized name of the day whose number was set. */
    public String getNombre() {
        // The stored text is parsed and shifted to a zero-based index, so "3" reads week_days[2].
        // A missing or non-numeric value throws NumberFormatException, and a number outside the
        // array's range throws ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.week_days)[Integer.parseInt(nombre) - 1];
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public boolean isHoy() {
        return hoy;
    }

    public void setHoy(boolean hoy) {
        this.hoy = hoy;
    }

    public List<Personalized> getPersonalized() {
        return personalized;
    }

    public void setPersonalized(List<Personalized> personalized) {
        this.personalized = personalized;
    }
}
