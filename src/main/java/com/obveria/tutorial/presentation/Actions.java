/*
 * Holds two navigation helpers for the tutorial fragment. One clears fragments to return to the
 * dashboard. The other starts an activity, looked up by class name at runtime, for a result tagged
 * with EXPANSION.
 */
package com.obveria.tutorial.presentation;

import android.content.Intent;

import com.obveria.share.FragmentUtils;
import com.obveria.tutorial.presentation.ui.fragments.TutorialFragment;

public class Actions {
  /**
   * Request code that TutorialPresenterImpl.onActivityFragmentResult matches to recognise the
   * result of this activity.
   */
  public final static int EXPANSION = 634;

  public static void openDashboard(TutorialFragment fragment) {
    FragmentUtils.cleanFragments(fragment, true);
  }

  public static void openExpansion(TutorialFragment fragment) {
    try {
      // If the named class is absent, the exception is only printed and nothing starts, so no
      // result arrives to trigger video setup.
      Intent intent = new Intent(fragment.getActivity(), Class.forName("com.obveria.workouts.presentation.ui.activities.ExpansionFileDownloaderActivity"));
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("activity", "");
      fragment.getActivity().startActivityForResult(intent, EXPANSION);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
  }
}
