package com.obveria.share;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Back-stack steps. Screens are pushed with addToBackStack, so popping the last entry returns to
 * the screen that opened the current one. Pops are queued, so a transaction the caller commits
 * right after still runs, after the pop.
 */
public class FragmentUtils {

    /**
     * Leaves the fragment's screen on the activity's stack (also from a child fragment): only the
     * last entry when onlyLast, else every entry.
     */
    public static void cleanFragments(Fragment fragment, boolean onlyLast) {
        FragmentManager manager = fragment.requireActivity().getSupportFragmentManager();
        if (onlyLast) {
            manager.popBackStack();
        } else {
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /** Pops the last entry of the stack the fragment itself sits in (a child fragment's parent stack). */
    public static void cleanLastFragment(Fragment fragment) {
        FragmentManager manager = fragment.getParentFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    public static void clearBackStack(AppCompatActivity activity) {
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
