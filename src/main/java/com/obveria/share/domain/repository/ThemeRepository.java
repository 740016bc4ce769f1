/*
 * Stores the theme mode and the Custom customization, exposes a theme colour string, and has a
 * clean operation.
 */
package com.obveria.share.domain.repository;

import com.obveria.api.Custom;
import com.obveria.share.Theme;

public interface ThemeRepository {

    Theme getThemeMode();

    void setThemeMode(Theme theme);

    Custom getCustomization();

    void setCustomizaction(Custom custom);

    String getThemeColor();

    void clean();
}
