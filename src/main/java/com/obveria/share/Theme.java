/*
 * Theme modes that ThemeRepository reads and stores: light, dark or system.
 */
package com.obveria.share;

public enum Theme {
    LIGHT, DARK, SYSTEM
}
