/*
 * Back-press hook; CustomizePasswordFragment answers true after opening the profile.
 */
package com.obveria.share;

public interface IOnBackPressed {

    boolean onBackPressed();
}
