/*
 * Shared view contract for showing and hiding a progress indicator.
 */
package com.obveria.share.presentation.ui;

public interface BaseView {

    void showProgress();

    void hideProgress();
}
