/*
 * Groups two lists from one reply: the search types used to pick a filter, and the device rows.
 * The getters return the stored list itself, so a caller that changes it changes this object's
 * list.
 */
package com.talbeno.android.everomycareportal.Model;

import java.util.ArrayList;

/**
 * The EVV device list reply: its search types and the devices found.
 */
public class EvvReferential {
    /**
     * Both lists are null until set, and the getters do not create an empty list.
     */
    private ArrayList<EvvSearchType> evvSearchTypeArrayList;
    private ArrayList<EvvDevices> evvDevicesArrayList;

    public ArrayList<EvvSearchType> getEvvSearchTypeArrayList() {
        return evvSearchTypeArrayList;
    }

    public void setEvvSearchTypeArrayList(ArrayList<EvvSearchType> evvSearchTypeArrayList) {
        this.evvSearchTypeArrayList = evvSearchTypeArrayList;
    }

    public ArrayList<EvvDevices> getEvvDevicesArrayList() {
        return evvDevicesArrayList;
    }

    public void setEvvDevicesArrayList(ArrayList<EvvDevices> evvDevicesArrayList) {
        this.evvDevicesArrayList = evvDevicesArrayList;
    }
}
