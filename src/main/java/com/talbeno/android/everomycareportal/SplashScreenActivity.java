/*
 * Launch screen that first exits at once if it was relaunched into an existing task, locks phones
 * to portrait and warns when offline. A background task then deletes the files directly inside the
 * app's external files directory and waits SPLASH_DISPLAY_LENGHT milliseconds. After that it opens
 * LoginActivity and finishes the splash.
 */
package com.talbeno.android.everomycareportal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.talbeno.android.everomycareportal.Utils.CommonUtils;

import java.io.File;

public class SplashScreenActivity extends Activity {

    /**
     * Delay in milliseconds slept after cleanup, so the splash lasts the cleanup time plus one
     * second.
     */
    private final int SPLASH_DISPLAY_LENGHT = 1000;
    private CommonUtils mCommonUtils = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Picks the landscape or portrait drawable; any other orientation leaves the background
     * unchanged.
     */
    private void setBackgroundImage(Configuration newConfig) {
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                findViewById(R.id.splashscreenRelativeLayout).setBackgroundResource(R.drawable.splashscreenlan);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                findViewById(R.id.splashscreenRelativeLayout).setBackgroundResource(R.drawable.splashscreen);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent has BROUGHT_TO_FRONT, the task was already running, so the splash closes
        // and the existing screens show instead of a new splash and login.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        CommonUtils commonUtils = new CommonUtils(this);
        commonUtils.setPORTRAITforMobile();
        setContentView(R.layout.splashscreenlayout);
        mCommonUtils = new CommonUtils(this);
        if (!mCommonUtils.isConnectingToInternet(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_network), Toast.LENGTH_LONG).show();
        }
        CheckUpdateAsynk checkUpdateAsynk = new CheckUpdateAsynk();
        checkUpdateAsynk.execute();
    }

    /**
     * doInBackground runs off the main thread; onPostExecute then runs on it to start the next
     * screen.
     */
    private class CheckUpdateAsynk extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // getExternalFilesDir can return null when storage is unavailable; the exception
                // is caught and cleanup is skipped. Only direct children are deleted, and
                // File.delete fails quietly on non-empty subdirectories.
                File dir = new File(getExternalFilesDir(null).getPath());
                if (dir.isDirectory()) {
                    String[] children = dir.list();
                    for (int i = 0, l = children.length; i < l; i++) {
                        new File(dir, children[i]).delete();
                    }
                }
            } catch (Exception et) {
                et.printStackTrace();
            }
            try {
                Thread.sleep(SPLASH_DISPLAY_LENGHT);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Intent i = new Intent(SplashScreenActivity.this, LoginActivity.class);
            startActivity(i);
            finish();
        }
    }
}
