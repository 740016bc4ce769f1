/*
 * Lifecycle calls that a screen forwards to its presenter, from create through destroy.
 */
package com.obveria.share.presentation.presenters.base;

public interface BasePresenter {

    void create();

    void resume();

    void pause();

    void stop();

    void destroy();
}
