/*
 * Backs an autocomplete text field with place suggestions from the Google Places SDK and turns a
 * chosen suggestion into a structured address. The Filter's worker thread calls getPredictions,
 * which blocks on an autocomplete request and turns each prediction into a PlaceAutocomplete
 * holding a place id and the full text. publishResults swaps that list into mResultList, which
 * getCount and getItem read for the dropdown. getLocationDetails takes a place id and fetches the
 * place's coordinates. It reverse geocodes them on a background thread through
 * getAddressFromLatLong and getUSStateCode, then hands a GeoLocationAddress or an error message to
 * the PlaceAutoSearchDelegates given at construction.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.annotation.NonNull;

import com.talbeno.android.everomycareportal.Model.GeoLocationAddress;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Items are PlaceAutocomplete entries. Rows come from mResultList through the getCount and getItem
 * overrides, not from ArrayAdapter's own storage.
 */
public class MileagePlaceFillAdapter extends ArrayAdapter<MileagePlaceFillAdapter.PlaceAutocomplete> {
    private static final String TAG = "PlaceArrayAdapter";
    private final PlacesClient placesClient;
    /**
     * Null until the first filter pass publishes. After that it is replaced as a whole each time,
     * never edited in place.
     */
    private ArrayList<PlaceAutocomplete> mResultList;
    private Context context;
    private CharacterStyle STYLE_BOLD;
    private CharacterStyle STYLE_NORMAL;
    /**
     * Receives the outcome of getLocationDetails on the main thread: either an address or an error
     * message.
     */
    private PlaceAutoSearchDelegates placeAutoSearchDelegates;
    private boolean isWarningShown = false;
    CommonUtils commonUtils;

    public MileagePlaceFillAdapter(Context context, int resource, PlaceAutoSearchDelegates placeAutoSearchDelegates) {
        super(context, resource);
        commonUtils = new CommonUtils(context);
        this.context = context;
        STYLE_BOLD = new StyleSpan(Typeface.BOLD);
        STYLE_NORMAL = new StyleSpan(Typeface.NORMAL);
        // Places has to be initialized with the key before createClient can build a client.
        Places.initialize(context, new CommonUtils(context).getGoogleApiKey());
        placesClient = Places.createClient(context);
        this.placeAutoSearchDelegates = placeAutoSearchDelegates;
    }

    /**
     * Reverse geocodes a point into a GeoLocationAddress and never returns null. A geocoder
     * IOException, no match or any other exception leaves the fields unset. Most fields are copied
     * only when the geocoder's value is non-empty; street is always set, possibly to an empty
     * string.
     */
    private GeoLocationAddress getAddressFromLatLong(double latitude, double longitude, Context context) {
        GeoLocationAddress geoLocationAddress = new GeoLocationAddress();
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = null;
            try {
                // At most one result is requested, so the loop below runs no more than once.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses == null) {
            } else {
                if (addresses.size() > 0) {
                    for (Address address : addresses) {
                        if (address.getAddressLine(0) != null && address.getAddressLine(0).length() > 0) {
                            geoLocationAddress.setDescription(address.getAddressLine(0));
                            geoLocationAddress.setStateCode(getUSStateCode(address));
                        }
                        // City prefers the locality and falls back to the sublocality when the
                        // locality is missing or empty.
                        if (address.getLocality() != null && address.getLocality().length() > 0) {
                            geoLocationAddress.setCity(address.getLocality());
                        } else if (address.getSubLocality() != null && address.getSubLocality().length() > 0) {
                            geoLocationAddress.setCity(address.getSubLocality());
                        }
                        // Street joins house number and road, so "12" and "Main St" give "12 Main
                        // St". With only a number the result keeps a trailing space, and with
                        // neither it stays empty.
                        String street = "";
                        if (address.getSubThoroughfare() != null && address.getSubThoroughfare().length() > 0) {
                            street = address.getSubThoroughfare() + " ";
                        }
                        if (address.getThoroughfare() != null && address.getThoroughfare().length() > 0) {
                            street = street + address.getThoroughfare();
                        }
                        geoLocationAddress.setStreet(street);
                        if (address.getAdminArea() != null && address.getAdminArea().length() > 0) {
                            geoLocationAddress.setState(address.getAdminArea());
                        }
                        if (address.getPostalCode() != null && address.getPostalCode().length() > 0) {
                            geoLocationAddress.setPostalCode(address.getPostalCode());
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return geoLocationAddress;
    }

    /**
     * Runs one autocomplete query and blocks for up to 60 seconds. It must not run on the main
     * thread, where Tasks.await throws, so only the Filter's worker thread calls it. A failed,
     * interrupted or timed-out request leaves the task unsuccessful, and the method returns an
     * empty list, never null.
     */
    private ArrayList<PlaceAutocomplete> getPredictions(CharSequence constraint) {
        ArrayList<PlaceAutocomplete> resultList = new ArrayList<>();
        // A fresh session token is created for every query instead of being shared across
        // keystrokes.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setSessionToken(token)
                .setQuery(constraint.toString())
                .build();
        Task<FindAutocompletePredictionsResponse> autocompletePredictions = placesClient.findAutocompletePredictions(request);
        try {
            Tasks.await(autocompletePredictions, 60, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
        }
        if (autocompletePredictions.isSuccessful()) {
            FindAutocompletePredictionsResponse findAutocompletePredictionsResponse = autocompletePredictions.getResult();
            if (findAutocompletePredictionsResponse != null) {
                for (AutocompletePrediction prediction : findAutocompletePredictionsResponse.getAutocompletePredictions()) {
                    // Each suggestion keeps the place id for getLocationDetails and the
                    // prediction's full text as a plain String for display.
                    resultList.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getFullText(STYLE_NORMAL).toString()));
                }
            }
        }
        return resultList;
    }

    /**
     * Pulls a two-letter state code from the joined address lines, only when the text contains
     * "USA". The part before "USA" is uppercased and scanned for a two-letter word between spaces,
     * and the last match wins. For example, " 1 Main St, Springfield, IL 62701, USA" leaves " 1
     * MAIN ST, SPRINGFIELD, IL 62701, ". There "ST," fails on the comma and " IL " matches, giving
     * "IL". Returns null when there is no "USA" or no match.
     */
    private String getUSStateCode(Address address) {
        String addressString = "";
        String stateCode = null;
        try {
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (address.getAddressLine(i) != null) {
                    // Each line is prefixed with a space, so a code at the very start of a line
                    // still has the leading space the pattern needs.
                    addressString = addressString + " " + address.getAddressLine(i);
                }
            }
            Pattern pattern = Pattern.compile(" [A-Z]{2} ");
            if (addressString.contains("USA")) {
                Matcher matcher = pattern.matcher(addressString.toUpperCase().substring(0, addressString.toUpperCase().indexOf("USA")));
                while (matcher.find())
                    stateCode = matcher.group().trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateCode;
    }

    /**
     * Zero until a filter pass has published results, so the dropdown has no rows before the first
     * query.
     */
    @Override
    public int getCount() {
        if (mResultList != null)
            return mResultList.size();
        else
            return 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // This runs on the Filter's worker thread, which is why the blocking
                // getPredictions call is allowed here. mResultList is replaced as a whole, and
                // only in publishResults on the main thread, where the dropdown reads it.
                if (constraint != null) {
                    ArrayList<PlaceAutocomplete> predictions = getPredictions(constraint);
                    if (predictions != null) {
                        results.values = predictions;
                        results.count = predictions.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null constraint leaves the previous list in place; otherwise the fresh list
                // replaces it.
                if (constraint != null)
                    mResultList = (ArrayList<PlaceAutocomplete>) results.values;
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Returns null before any results exist; otherwise it indexes the current list directly.
     */
    @Override
    public PlaceAutocomplete getItem(int i) {
        if (mResultList != null)
            return mResultList.get(i);
        else
            return null;
    }

    /**
     * Resolves a chosen suggestion's place id into an address. The fetch is asynchronous, so this
     * returns at once and the delegate is called later. On failure the delegate gets the
     * exception's message.
     */
    public void getLocationDetails(String mPlaceId) {
        List<Place.Field> placeFields = new ArrayList<>();
        // Only these fields are requested, and the success path reads just the coordinates from
        // them.
        placeFields.add(Place.Field.NAME);
        placeFields.add(Place.Field.LAT_LNG);
        placeFields.add(Place.Field.ADDRESS);
        placeFields.add(Place.Field.PLUS_CODE);
        FetchPlaceRequest request = FetchPlaceRequest.builder(mPlaceId, placeFields).build();
        placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
            @Override
            public void onSuccess(FetchPlaceResponse response) {
                // Address fields come from reverse geocoding the coordinates, not from the Place's
                // ADDRESS field. Without a LatLng the delegate receives an empty address with no
                // coordinates set. The geocoder blocks on the network, so it runs on a worker
                // thread and the delegate is called back on the main thread.
                Place place = response.getPlace();
                LatLng mLocation = place.getLatLng();
                new Thread(() -> {
                    GeoLocationAddress geoLocationAddress = new GeoLocationAddress();
                    if (mLocation != null) {
                        geoLocationAddress = getAddressFromLatLong(mLocation.latitude, mLocation.longitude, context);
                        geoLocationAddress.setLatitude(mLocation.latitude);
                        geoLocationAddress.setLongitude(mLocation.longitude);
                    }
                    GeoLocationAddress found = geoLocationAddress;
                    new Handler(Looper.getMainLooper()).post(() -> placeAutoSearchDelegates.placeSearchComplete(found));
                }).start();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // The message can be null when the exception carries none.
                placeAutoSearchDelegates.placeSearchError(e.getMessage());
            }
        });
    }

    public interface PlaceAutoSearchDelegates {
        void placeSearchComplete(GeoLocationAddress geoLocationAddress);

        void placeSearchError(String errorMsg);
    }

    /**
     * One dropdown row: the place id to pass to getLocationDetails and the text shown to the user.
     */
    public class PlaceAutocomplete {

        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        /**
         * ArrayAdapter displays an item by its toString, so this value is the row text.
         */
        @Override
        public String toString() {
            return description.toString();
        }
    }
}
