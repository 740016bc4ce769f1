/*
 * Saves the theme mode and a customization object as Gson JSON strings in the theme_store
 * preferences, and derives a hex colour from the current mode. clean removes every entry except
 * theme_mode, so the chosen mode survives while the customization is dropped.
 */
package com.obveria.share.domain.repository.impl;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.obveria.api.Custom;
import com.obveria.share.R;
import com.obveria.share.Theme;
import com.obveria.share.domain.repository.ThemeRepository;

import java.util.Map;
import java.util.Set;

public class ThemeRepositoryImp implements ThemeRepository {
    private final Context context;
    private SharedPreferences themeStore = null;

    public ThemeRepositoryImp(Context context) {
        this.context = context;
        this.themeStore =  context.getSharedPreferences("theme_store",
                Context.MODE_PRIVATE);
    }

    @Override
    public Theme getThemeMode(){
        // When nothing is stored, the default is the enum name of LIGHT, which Gson reads back as
        // Theme.LIGHT. Stored values are the JSON strings written by setThemeMode.
        String result =  themeStore.getString("theme_mode", Theme.LIGHT.name());

        return new Gson().fromJson(result, Theme.class);
    }

    @Override
    public void setThemeMode(Theme theme) {
        String jsonTheme = new Gson().toJson(theme, Theme.class);
        themeStore.edit().putString("theme_mode", jsonTheme).apply();
    }

    @Override
    public Custom getCustomization() {
        // Gson returns null for a null string, so this gives null until setCustomizaction has
        // stored something.
        String customResult = themeStore.getString("customization", null);

        return new Gson().fromJson(customResult, Custom.class);
    }

    @Override
    public void setCustomizaction(Custom custom) {
        String jsonCustom = new Gson().toJson(custom, Custom.class);
        themeStore.edit().putString("customization", jsonCustom).apply();
    }

    @Override
    public String getThemeColor() {
        // LIGHT gives the black resource and any other mode gives white, written as "#" followed
        // by the ARGB hex. For example, an opaque black 0xFF000000 becomes "#ff000000".
        return getThemeMode() == Theme.LIGHT ? "#"+ Integer.toHexString(ContextCompat.getColor(context, R.color.black)) :  "#"+
                Integer.toHexString(ContextCompat.getColor(context, R.color.white)) ;
    }

    @Override
    public void clean() {
       Set<? extends Map.Entry<String, ?>> params = themeStore.getAll().entrySet();


       for (Map.Entry<String, ?> p: params) {
           // Skipping theme_mode keeps the user's theme choice through clean.
           if(!p.getKey().equals("theme_mode")) {
               themeStore.edit().remove(p.getKey()).apply();

           }
       }

    }
}
