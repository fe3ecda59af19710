// Stand-in for Google Places SDK (com.google.android.libraries.places), which no registry serves:
// only the members the app calls. It asks Google's Places web service (autocomplete and details
// JSON) on a background thread and completes the returned Task with the reply.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Unlike the SDK, this stub calls the Places web service through HttpURLConnection on a new thread
 * per request. It fails with IOException or JSON errors rather than ApiException, and ignores the
 * requested fields and the session token. It returns places that hold only a location, which is
 * null when the reply has no geometry.
 */
public class PlacesClient {
    private static final String BASE = "https://maps.googleapis.com/maps/api/place/";
    private final String apiKey;

    public PlacesClient(String apiKey) {
        this.apiKey = apiKey;
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        return run(() -> {
            String url = BASE + "autocomplete/json?input=" + URLEncoder.encode(request.query, "UTF-8")
                    + "&key=" + URLEncoder.encode(apiKey, "UTF-8");
            JSONArray items = get(url).optJSONArray("predictions");
            List<AutocompletePrediction> predictions = new ArrayList<>();
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                predictions.add(new AutocompletePrediction(item.getString("place_id"), item.optString("description")));
            }
            return new FindAutocompletePredictionsResponse(predictions);
        });
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        return run(() -> {
            String url = BASE + "details/json?place_id=" + URLEncoder.encode(request.placeId, "UTF-8")
                    + "&fields=name,geometry&key=" + URLEncoder.encode(apiKey, "UTF-8");
            JSONObject result = get(url).optJSONObject("result");
            if (result == null) {
                throw new IOException("Place not found: " + request.placeId);
            }
            JSONObject geometry = result.optJSONObject("geometry");
            LatLng latLng = null;
            if (geometry != null && geometry.optJSONObject("location") != null) {
                JSONObject location = geometry.getJSONObject("location");
                latLng = new LatLng(location.getDouble("lat"), location.getDouble("lng"));
            }
            return new FetchPlaceResponse(new Place(latLng));
        });
    }

    private static <T> Task<T> run(Callable<T> call) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                source.setResult(call.call());
            } catch (Exception e) {
                source.setException(e);
            }
        }).start();
        return source.getTask();
    }

    /** Reads the JSON reply; a status other than OK or ZERO_RESULTS fails like the real client. */
    private static JSONObject get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject reply = new JSONObject(out.toString("UTF-8"));
            String status = reply.optString("status", "OK");
            if (!status.equals("OK") && !status.equals("ZERO_RESULTS")) {
                throw new IOException(status + ": " + reply.optString("error_message"));
            }
            return reply;
        } finally {
            connection.disconnect();
        }
    }
}
