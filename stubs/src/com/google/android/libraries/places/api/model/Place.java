// Stand-in for Google Places SDK (com.google.android.libraries.places), which no registry serves:
// only the members the app calls.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public final class Place {
    public enum Field { ADDRESS, LAT_LNG, NAME, PLUS_CODE }

    private final LatLng latLng;

    public Place(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
