package com.talbeno.android.everomycareportal.Utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.annotation.Nullable;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.ViewDelegates.DialogTouchDelegates;

/**
 * <h1>BaseActivity</h1>
 * This is the base class for all Activity class
 * a countdown timer will be set for 3minutes of user inactivity,
 * logout method will be called once timed out
 *
 * (DialogTouchDelegates) -this is for getting the touch interaction even when
 * the dialog is shown to the user
 */
public abstract class BaseActivity extends Activity implements DialogTouchDelegates{
    private long startTime = 3 * 60 * 1000; //3 minutes
    private final long interval = 1 * 1000; //1 seconds
    int tickCount;
    MyCountDownTimer countDownTimer;
    Boolean timedOut = false;
    GlobalData globalData;
    CommonUtils commonUtils;

    /**
     * on OnCreate() override in Activity
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            globalData = (GlobalData) getApplicationContext();
            commonUtils = new CommonUtils(this);
            countDownTimer = new MyCountDownTimer(startTime, interval);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * onStart() override in Activity
     * countdown timer is reset inorder to start the timer form the beginning after
     * onStop() , will attempt to log out when not on activity(like when app is minimized)
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.start();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * onStop override in Activity
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * onDestroy override in Activity
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * if there is a touch interaction ticker will be stopped
     * and timer will be reset
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        try {
            countDownTimer.cancel();
            if (!timedOut) {
                countDownTimer.start();
                tickCount = 0;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     *dialogtouch delegate cancels or starts the timer on dialog touch
     */
    @Override
    public void dialogCancelled() {
        try {
            countDownTimer.cancel();
            if (!timedOut) {
                countDownTimer.start();
                tickCount = 0;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     *  CountDownTimer Class to Invalidate if session is idle for some minutes
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            commonUtils.logoutApp();
            timedOut = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tickCount++;
            Log.i("TAG" ,"Tick-" + tickCount);
        }
    }
}
