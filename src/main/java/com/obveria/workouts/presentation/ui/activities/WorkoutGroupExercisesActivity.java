/*
 * current indexes the exercise on screen, and only one WorkoutCountDownTimer runs at a time.
 * next() is the single path forward: it is called on create, by the button and when the countdown
 * ends, and it cancels the running timer before moving on. Past the last index it starts the end
 * screen for a result, which onActivityResult forwards before closing.
 */
package com.obveria.workouts.presentation.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obveria.api.Workout;
import com.obveria.api.WorkoutExercise;
import com.obveria.api.WorkoutLevel;
import com.obveria.workouts.Actions;
import com.obveria.workouts.R;
import com.obveria.workouts.WorkoutCountDownTimer;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Runs a workout (extras "work" and "work_level"): each exercise in turn for its time, counted
 * down; next skips ahead. After the last one the end-of-workout screen rates it, and this screen
 * closes with its result.
 */
public class WorkoutGroupExercisesActivity extends AppCompatActivity implements WorkoutCountDownTimer.CountDownTimerListener {

    private static final int END_RUN = 1;

    private Workout workout;
    private WorkoutLevel level;
    private List<WorkoutExercise> exercises;
    /**
     * Starts before the first exercise, so the first next() shows index 0.
     */
    private int current = -1;
    private WorkoutCountDownTimer timer;

    private TextView tvName;
    private TextView tvCount;
    private TextView tvTimer;
    private ImageView ivImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_group_exercises);
        workout = (Workout) getIntent().getSerializableExtra("work");
        level = (WorkoutLevel) getIntent().getSerializableExtra("work_level");
        // The workout extra must be present, since its exercises are read at once.
        exercises = workout.getExercises();

        setTitle(workout.getTitle());
        tvName = findViewById(R.id.tvName);
        tvCount = findViewById(R.id.tvCount);
        tvTimer = findViewById(R.id.tvTimer);
        ivImage = findViewById(R.id.ivImage);
        Button btnNext = findViewById(R.id.btnNext);
        btnNext.setOnClickListener(v -> next());
        findViewById(R.id.btnMusic).setOnClickListener(v -> Actions.openMusic(this));
        next();
    }

    private void next() {
        // Once the end screen has been started, further calls from the button or a late timer do
        // nothing, so the end screen opens only once.
        if (current >= exercises.size()) {
            return;
        }
        if (timer != null) {
            // The running countdown is cancelled so a skipped exercise cannot finish later and
            // advance again.
            timer.cancel();
        }
        current++;
        // With 3 exercises, indexes 0 to 2 are shown and index 3 opens the end screen; an empty
        // list opens it on the first call.
        if (current >= exercises.size()) {
            Intent intent = new Intent(this, WorkoutEndRunActivity.class);
            intent.putExtra("work", workout);
            intent.putExtra("work_level", level);
            startActivityForResult(intent, END_RUN);
            return;
        }
        WorkoutExercise exercise = exercises.get(current);
        tvName.setText(exercise.getName());
        tvCount.setText(getString(R.string.exercise_of, current + 1, exercises.size()));
        tvTimer.setText(String.valueOf(exercise.getTime()));
        // Without an image, the view keeps its previous picture; a failed load shows the avatar
        // drawable.
        if (exercise.getImage() != null && !exercise.getImage().isEmpty()) {
            Picasso.get().load(exercise.getImage()).error(R.drawable.avatar).into(ivImage);
        }
        // Seconds become milliseconds as a long, for example 30 gives 30000, and the timer ticks
        // once a second.
        timer = new WorkoutCountDownTimer(exercise.getTime() * 1000L, 1000);
        timer.setCountDownTimerListener(this);
        timer.start();
    }

    @Override
    public void onCountDownTick(long remainingSeconds) {
        tvTimer.setText(String.valueOf(remainingSeconds));
    }

    @Override
    public void onCountDownFinished() {
        next();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == END_RUN) {
            // The end screen's result code and data are passed on unchanged before this screen
            // closes.
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates views or advances after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
    }
}
