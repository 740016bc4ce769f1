package com.obveria.workouts;

import android.os.CountDownTimer;

/**
 * Derives whole seconds from the millisUntilFinished value that onTick receives.
 */
public class WorkoutCountDownTimer extends CountDownTimer {

    private long remainingTimeInSecs;

    private CountDownTimerListener listener;


    public void setCountDownTimerListener(CountDownTimerListener listener){
        this.listener = listener;
    }

    public WorkoutCountDownTimer(long startTime, long interval) {
        super(startTime, interval);
        // startTime is in milliseconds, for example 30000 gives 30.
        this.remainingTimeInSecs = startTime / 1000;
    }

    @Override
    public void onTick(long l) {
        // Rounds the remaining milliseconds to whole seconds, whatever the interval.
        // The listener must be set before start(), or this throws NullPointerException.
        remainingTimeInSecs = Math.round(l / 1000d);
        listener.onCountDownTick(remainingTimeInSecs);
    }

    @Override
    public void onFinish() {
        listener.onCountDownFinished();

    }

    public void setRemainingTimeInSecs(long remainingTimeInSecs){
        this.remainingTimeInSecs = remainingTimeInSecs;
    }

    public interface CountDownTimerListener{
        void onCountDownFinished();
        void onCountDownTick(long remainingSeconds);
    }
}
