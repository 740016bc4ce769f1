/*
 * Stand-in for the androidx.databinding runtime: the base class of generated bindings (none exist in
 * this app, so the mappers only name the type).
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
