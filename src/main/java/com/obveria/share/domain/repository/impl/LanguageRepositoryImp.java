package com.obveria.share.domain.repository.impl;

import android.content.Context;

import com.obveria.share.domain.repository.LanguageRepository;

/**
 * The device language (e.g. "es"), which fills the {locale} path segment of the API.
 */
public class LanguageRepositoryImp implements LanguageRepository {

    private final Context context;

    public LanguageRepositoryImp(Context context) {
        this.context = context;
    }

    @Override
    public String getLanguage() {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        return language == null || language.isEmpty() ? "es" : language;
    }
}
