/*
 * Centralizes navigation between the training screens. Each static method takes the screen it is
 * called from and does one of three things: swaps a new fragment into the R.id.fragment container,
 * starts another activity, or passes the calling fragment and true to
 * FragmentUtils.cleanFragments. Every fragment move replaces that container and pushes a back
 * stack entry named by the caller's tag, so Back returns to the caller. Overloads are picked by
 * the static type of the calling fragment, so one method name can act differently per screen.
 * Activities outside this package are looked up by class name at runtime, and lookup failures are
 * printed rather than thrown.
 */
package com.obveria.workouts;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obveria.api.Exercise;
import com.obveria.api.LibraryExercises;
import com.obveria.api.ProgramLevel;
import com.obveria.api.Summary;
import com.obveria.api.Workout;
import com.obveria.api.WorkoutExercise;
import com.obveria.api.WorkoutLevel;
import com.obveria.share.FragmentUtils;
import com.obveria.wearables.presentation.ui.fragments.WearablesFragment;
import com.obveria.workouts.presentation.ui.activities.YoutubeExerciseActivity;
import com.obveria.workouts.presentation.ui.fragments.CircuitExerciseFragment;
import com.obveria.workouts.presentation.ui.fragments.CircuitPageFragment;
import com.obveria.workouts.presentation.ui.fragments.ListExercisesFragment;
import com.obveria.workouts.presentation.ui.fragments.PersonalizedTrainingFragment;
import com.obveria.workouts.presentation.ui.fragments.ProgramsExercisesFragment;
import com.obveria.workouts.presentation.ui.fragments.ProgramsLevelFragment;
import com.obveria.workouts.presentation.ui.fragments.SportWorkoutsFragment;
import com.obveria.workouts.presentation.ui.fragments.TrainingMenuFragment;
import com.obveria.workouts.presentation.ui.fragments.VirtualPtFragment;
import com.obveria.workouts.presentation.ui.fragments.VirtualPtTrainFragment;
import com.obveria.workouts.presentation.ui.fragments.VirtualPtTrainGuiAFragment;
import com.obveria.workouts.presentation.ui.fragments.VirtualPtValorationFragment;
import com.obveria.workouts.presentation.ui.fragments.WorkoutExercisePreviewFragment;
import com.obveria.workouts.presentation.ui.fragments.WorkoutListExercisesFragment;
import com.obveria.workouts.presentation.ui.fragments.WorkoutListLevelFragment;
import com.obveria.workouts.presentation.ui.fragments.WorkoutsFragment;

import java.util.List;

/**
 * Holds no mutable state; every method is static and acts only on the objects passed in.
 */
public class Actions {


    /**
     * Request code passed to startActivityForResult in openExpansion. The result goes to the
     * activity hosting the TrainingMenuFragment, whose onActivityResult must compare against this
     * same constant.
     */
    public static final int EXPANSION = 634;

    /**
     * Backward moves like this one build no transaction here; they only pass the caller and true
     * to FragmentUtils.cleanFragments and leave the outcome to that call.
     */
    public static void openDashboard(ProgramsExercisesFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    public static void openDashboard(TrainingMenuFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    public static void openMenu(PersonalizedTrainingFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    public static void openPrograms(ProgramsLevelFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    public static void openMenu(ListExercisesFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    public static void openLibrary(WorkoutExercisePreviewFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    /**
     * Only the "youtube" provider builds an intent. For any other provider, intent stays null and
     * nothing starts. getVideoProvider() must not return null, since switching on a null String
     * throws NullPointerException.
     */
    public static void openExercise(ListExercisesFragment fragment, LibraryExercises exercise) {
        Intent intent = null;
        switch (exercise.getVideoProvider()) {

            case "youtube":
                intent = new Intent(fragment.getActivity(), YoutubeExerciseActivity.class);
                // The video code travels under the key "ejercicio" and an int 0 under "segundos",
                // so YoutubeExerciseActivity must read these exact keys.
                intent.putExtra("ejercicio", exercise.getVideoCode());
                intent.putExtra("segundos", 0);
                break;
        }

        if (intent != null) {
            fragment.getActivity().startActivity(intent);
        }
    }

    /**
     * The preview is added under the tag "preview", and the back stack entry takes the list's tag,
     * so popping it brings the exercise list back.
     */
    public static void openPreviewExercise(WorkoutListExercisesFragment fragment, WorkoutExercise workoutExercise) {
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, WorkoutExercisePreviewFragment.newInstance(workoutExercise), "preview")
                .addToBackStack(fragment.getTag())
                .commit();
    }

    public static void openLevel(WorkoutListExercisesFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    public static void openWorkouts(WorkoutListLevelFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    public static void openWorkoutsLevelExercises(WorkoutListLevelFragment fragment, Workout workout, WorkoutLevel level) {
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, WorkoutListExercisesFragment.newInstance(workout, level), "workout_level_exercise")
                .addToBackStack(fragment.getTag())
                .commit();
    }

    /**
     * First step of the workouts chain: from here openWorkoutsLevelExercises leads to the exercise
     * list and openPreviewExercise to the preview, each step adding one back stack entry.
     */
    public static void openLevel(WorkoutsFragment fragment, WorkoutLevel level) {
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, WorkoutListLevelFragment.newInstance(level), "workouts_level")
                .addToBackStack(fragment.getTag())
                .commit();
    }

    public static void openTrainingMenu(WorkoutsFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    public static void openTrainingMenu(SportWorkoutsFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    public static void openTrainingMenu(VirtualPtFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    public static void openWorkouts(TrainingMenuFragment fragment) {
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, WorkoutsFragment.newInstance(), "workouts")
                .addToBackStack(fragment.getTag())
                .commit();
    }

    /**
     * Leaves the fragment flow for a separate activity, passing workout and level as the extras
     * "work" and "work_level". The activity is started first and cleanFragments runs only
     * afterwards, so getActivity() is read from the fragment before it is cleaned up.
     */
    public static void openTrain(WorkoutListExercisesFragment fragment, Workout workout, WorkoutLevel level) {
        try {

            // The activity is resolved by class name at runtime, so this class has no compile-time
            // reference to it. If the class is absent, the ClassNotFoundException is printed, and
            // neither the start nor the cleanup happens.
            Intent intent = new Intent(fragment.getActivity(), Class.forName("com.obveria.workouts.presentation.ui.activities.WorkoutGroupExercisesActivity"));
            // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is reused: the
            // activities above it are finished, and it receives these extras through onNewIntent
            // instead of being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("work", workout);
            intent.putExtra("work_level", level);
            fragment.getActivity().startActivity(intent);
            FragmentUtils.cleanFragments(fragment, true);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openLibrary(TrainingMenuFragment fragment) {
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, ListExercisesFragment.newInstance(), "library_workouts")
                .addToBackStack(fragment.getTag())
                .commit();
    }

    /**
     * The call string is forwarded as the "activity" extra. The downloader's result comes back to
     * the hosting activity under EXPANSION, not to this fragment.
     */
    public static void openExpansion(TrainingMenuFragment fragment, String call) {
        try {

            Intent intent = new Intent(fragment.getActivity(), Class.forName("com.obveria.workouts.presentation.ui.activities.ExpansionFileDownloaderActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("activity", call);
            fragment.getActivity().startActivityForResult(intent, EXPANSION);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static void openMusic(WorkoutListExercisesFragment fragment) {
        try {
            // Builds an intent for the main activity of an app in the music category. NEW_TASK
            // starts that app in its own task, apart from the workout screens.
            Intent i = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.getActivity().startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the fragment overload, for callers that hold an Activity directly.
     */
    public static void openMusic(Activity activity) {
        try {
            Intent i = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openVirtualPt(TrainingMenuFragment fragment) {
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, VirtualPtFragment.newInstance(), "virtual_pt")
                .addToBackStack(fragment.getTag())
                .commit();
    }

    public static void openVirtualPt(VirtualPtTrainFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    public static void openVirtualTrainPt(CircuitExerciseFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    public static void openVirtualTrainPt(CircuitPageFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    public static void openPrograms(TrainingMenuFragment fragment) {
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, ProgramsExercisesFragment.newInstance(), "programs_workouts")
                .addToBackStack(fragment.getTag())
                .commit();
    }

    /**
     * Shares the "virtual_pt_train" tag with the three other methods that open
     * VirtualPtTrainGuiAFragment. Here connectivity is fixed to true, and trainCode and validId
     * fill the fifth and seventh arguments.
     */
    public static void openProgramWorkoutsLibrary(ProgramsLevelFragment fragment, Summary summary, int position, int currentRepeat, List<Exercise> exercises, String trainCode, String validId) {
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, VirtualPtTrainGuiAFragment.newInstance(summary, position, currentRepeat, exercises, trainCode, true, validId), "virtual_pt_train")
                .addToBackStack(fragment.getTag())
                .commit();
    }

    public static void openProgramLevel(ProgramsExercisesFragment fragment, ProgramLevel level) {
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, ProgramsLevelFragment.newInstance(level), "program_level")
                .addToBackStack(fragment.getTag())
                .commit();
    }

    public static void openPersonalized(TrainingMenuFragment fragment) {
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, PersonalizedTrainingFragment.newInstance(), "personalized")
                .addToBackStack(fragment.getTag())
                .commit();
    }

    public static void openSportWorkouts(TrainingMenuFragment fragment) {
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, SportWorkoutsFragment.newInstance(), "sports_workouts")
                .addToBackStack(fragment.getTag())
                .commit();
    }


    /**
     * Unlike the other openers of VirtualPtTrainGuiAFragment, the fifth argument is an empty
     * string, and this method's trainCode is passed as the seventh, the slot that takes validId
     * elsewhere.
     */
    public static void openVirtualPtTrainGui(VirtualPtFragment fragment, Summary summary, int position, int currentRepeat, List<Exercise> exercises, String trainCode) {
        try {
            // Any exception from creating the fragment or committing, such as
            // IllegalStateException when commit runs after the activity saved its state, is
            // printed, and no transaction is committed.
            fragment.getFragmentManager().beginTransaction()
                    .replace(R.id.fragment, VirtualPtTrainGuiAFragment.newInstance(summary, position, currentRepeat, exercises, "", true, trainCode), "virtual_pt_train")
                    .addToBackStack(fragment.getTag())
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openVirtualPtTrainGui(VirtualPtTrainFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    public static void openVirtualTrainPt(VirtualPtTrainGuiAFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    /**
     * Forwards the caller's connectivity flag unchanged. The train fragment gets the tag
     * "virtual_pt_train_gui", while the GUI fragment it replaces carries "virtual_pt_train"; tag
     * lookups must follow that pairing.
     */
    public static void openVirtualPtTrain(VirtualPtTrainGuiAFragment fragment, Summary summary, int position, int currentRepeat, List<Exercise> exercises, String trainCode, boolean connectivity, String validId) {
        try {
            fragment.getFragmentManager().beginTransaction()
                    .replace(R.id.fragment, VirtualPtTrainFragment.newInstance(summary, position, currentRepeat, exercises, trainCode, connectivity, validId), "virtual_pt_train_gui")
                    .addToBackStack(fragment.getTag())
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openVirtualPtPersonalized(PersonalizedTrainingFragment fragment, Summary summary, int position, int currentRepeat, List<Exercise> exercises, String trainCode, String validId) {
        try {
            fragment.getFragmentManager().beginTransaction()
                    .replace(R.id.fragment, VirtualPtTrainGuiAFragment.newInstance(summary, position, currentRepeat, exercises, trainCode, true, validId), "virtual_pt_train")
                    .addToBackStack(fragment.getTag())
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same transaction as openVirtualPtPersonalized, except that the caller's connectivity flag is
     * forwarded and no try/catch wraps it, so exceptions reach the caller.
     */
    public static void openVirtualPtSportWorkout(SportWorkoutsFragment fragment, Summary summary, int position, int currentRepeat, List<Exercise> exercises, String trainCode, boolean connectivity, String validId) {
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, VirtualPtTrainGuiAFragment.newInstance(summary, position, currentRepeat, exercises, trainCode, connectivity, validId), "virtual_pt_train")
                .addToBackStack(fragment.getTag())
                .commit();
    }

    /**
     * Accepts any Fragment, so any screen can open a circuit; position and exercise go straight
     * into CircuitExerciseFragment.
     */
    public static void openCircuit(Fragment fragment, int position, Exercise exercise) {
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, CircuitExerciseFragment.newInstance(position, exercise), "circuit")
                .addToBackStack(fragment.getTag())
                .commit();
    }

    /**
     * The only difference from the VirtualPtTrainFragment overload below is the fourth argument:
     * true here, false there.
     */
    public static void openVirtualPtValoration(VirtualPtTrainGuiAFragment fragment, int position, int currentRepeat, String trainCode, String validId) {
        try {
            fragment.getFragmentManager().beginTransaction()
                    .replace(R.id.fragment, VirtualPtValorationFragment.newInstance(position, currentRepeat, trainCode, true, validId), "virtual_pt_valoration")
                    .addToBackStack(fragment.getTag())
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void openVirtualPtValoration(VirtualPtTrainFragment fragment, int position, int currentRepeat, String trainCode, String validId) {
        try {
            fragment.getFragmentManager().beginTransaction()
                    .replace(R.id.fragment, VirtualPtValorationFragment.newInstance(position, currentRepeat, trainCode, false, validId), "virtual_pt_valoration")
                    .addToBackStack(fragment.getTag())
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void openDashboard(VirtualPtValorationFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    public static void openVirtualPtTrainOrTranGui(VirtualPtValorationFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    /**
     * Both app-rater overloads start RateAppActivity, found by name at runtime; this one reaches
     * it through the fragment's getActivity().
     */
    public static void openAppRater(VirtualPtValorationFragment fragment) {
        try {
            Intent intent = new Intent(fragment.getActivity(), Class.forName("com.obveria.dashboard.presentation.ui.activities.RateAppActivity"));
            fragment.getActivity().startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static void openAppRater(Activity activity) {
        try {
            Intent intent = new Intent(activity, Class.forName("com.obveria.dashboard.presentation.ui.activities.RateAppActivity"));
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a screen from the wearables module into the same container and back stack as the
     * training screens.
     */
    public static void openWearables(TrainingMenuFragment fragment) {
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, WearablesFragment.newInstance(), "wearables")
                .addToBackStack(fragment.getTag())
                .commit();
    }

}
