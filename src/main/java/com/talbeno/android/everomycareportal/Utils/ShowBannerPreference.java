/*
 * Persists one flag in a private preferences file saying whether a banner should show.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShowBannerPreference{

    private Context context;
    private SharedPreferences pref;

    public ShowBannerPreference(Context context){
        this.context = context;
        pref = this.context.getSharedPreferences("BANNER_PREFERENCE",Context.MODE_PRIVATE);
    }

    public boolean isBannerVisible(){
        // Reads false until setBannerValue has stored a value.
        return pref.getBoolean("SHOW_BANNER",false);
    }

    public void setBannerValue(boolean show_banner)
    {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("SHOW_BANNER",show_banner);
        // apply updates the in-memory value at once and writes to disk asynchronously.
        editor.apply();
    }
}
