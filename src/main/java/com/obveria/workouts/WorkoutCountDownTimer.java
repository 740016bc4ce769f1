package com.obveria.workouts;

import android.os.CountDownTimer;

/**
 * Counts whole seconds itself and ignores the millisUntilFinished value that onTick receives.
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
        // Assumes one tick per second. With an interval of 500 the count drops by two per real
        // second. The listener must be set before start(), or this throws NullPointerException.
        remainingTimeInSecs -= 1;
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
