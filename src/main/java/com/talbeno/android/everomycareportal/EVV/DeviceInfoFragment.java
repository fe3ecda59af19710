/*
 * Fragment that shows a fixed device-info layout and has no state or logic of its own; it attaches
 * nothing itself (inflate is called with false) and leaves that to its host.
 */
package com.talbeno.android.everomycareportal.EVV;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talbeno.android.everomycareportal.R;

public class DeviceInfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragemnt_device_info, container, false);
    }
}
