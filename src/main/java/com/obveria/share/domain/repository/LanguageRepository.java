/*
 * Supplies a language code as a string.
 */
package com.obveria.share.domain.repository;

public interface LanguageRepository {

    String getLanguage();
}
