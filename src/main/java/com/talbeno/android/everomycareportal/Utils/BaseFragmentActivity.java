package com.talbeno.android.everomycareportal.Utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.IndividualListActivity;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.ViewDelegates.DialogTouchDelegates;

/**
 * Base of the screens that are FragmentActivities: the same inactivity logout alarm as
 * BaseAppCompatActivity.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements DialogTouchDelegates {
    private long checkedLogoutTime = 120 * 60 * 1000;
    int requestCode = 19999;
    AlarmManager alarmManager;
    PendingIntent alarmIntent;
    CommonUtils commonUtils;
    private ImageView imageViewSwitchIndividual;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonUtils = new CommonUtils(this);
        commonUtils.setPORTRAITforMobile();

        if (alarmManager == null)
            startAlert();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
            startAlert();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        imageViewSwitchIndividual = findViewById(R.id.imageViewSwitchIndividual);
        if (imageViewSwitchIndividual != null && GlobalData.SINGLEINDIVIDUAL) {
            imageViewSwitchIndividual.setVisibility(View.GONE);
        } else if (imageViewSwitchIndividual != null) {
            imageViewSwitchIndividual.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        alarmManager.cancel(alarmIntent);
        startAlert();
    }

    @Override
    public void dialogCancelled() {
        alarmManager.cancel(alarmIntent);
        startAlert();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alarmManager != null)
            alarmManager.cancel(alarmIntent);
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public void startAlert() {
        SharedPreferences sharedPreferences = getSharedPreferences("PORTAL_SHARED_PREFERENCE", Context.MODE_PRIVATE);
        long time = 0;
        boolean isTimeChanged = sharedPreferences.getBoolean("IsChecked", false);

        if (isTimeChanged) {
            time = checkedLogoutTime;
        } else {
            time = checkedLogoutTime;
        }
        Intent intent = new Intent(this, AlarmLogoutBroadcastReceiver.class);
        intent.putExtra("ALARM_REQUESTCODE", requestCode);
        alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), requestCode, intent, Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : 0);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                    + time, alarmIntent);
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                    + time, alarmIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                    + time, alarmIntent);
        }
    }

    public void onSwitchIndividualClick(View view) {
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        LoginInfo savedLoginInfo = databaseHelper.getLoginInfo();

        Intent intent = new Intent(this, IndividualListActivity.class);
        intent.putExtra("SWITCH_INDIVIDUAL", true);
        intent.putExtra("SELECTED_AGENCY", savedLoginInfo.getAgencyArrayList().get(0));
        startActivity(intent);
    }
}
