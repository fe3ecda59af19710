package com.talbeno.android.everomycareportal.Mileage;

import android.graphics.Color;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Asks the directions address built by the caller for a driving route and hands the route's path
 * and its distance/duration texts to the delegates.
 */
public class DrawMapPath {

    private final MapDrawPathDelegates delegates;

    public DrawMapPath(MapDrawPathDelegates delegates) {
        this.delegates = delegates;
    }

    public interface MapDrawPathDelegates {
        void drawPolylines(PolylineOptions options);

        void drawPolylineError();

        void showDistance();

        HashMap<String, HashMap<String, String>> getDistanceTimeExtras();
    }

    /**
     * Fetches the directions JSON in the background; the route is drawn and the distance shown on
     * the main thread, a failure or a reply without a route goes to drawPolylineError.
     */
    public class FetchUrl extends AsyncTask<String, Void, PolylineOptions> {

        @Override
        protected PolylineOptions doInBackground(String... url) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url[0]).openConnection();
                StringBuilder data = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        data.append(line);
                    }
                } finally {
                    connection.disconnect();
                }
                return parseRoute(data.toString(), delegates.getDistanceTimeExtras());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(PolylineOptions options) {
            if (options == null) {
                delegates.drawPolylineError();
            } else {
                delegates.drawPolylines(options);
                delegates.showDistance();
            }
        }
    }

    /**
     * Reads the first leg of the first route of a Directions reply: puts its distance and duration
     * texts under "DistanceTime" and returns the route's overview path, or null without a route.
     */
    static PolylineOptions parseRoute(String json, HashMap<String, HashMap<String, String>> extras) throws JSONException {
        JSONArray routes = new JSONObject(json).optJSONArray("routes");
        if (routes == null || routes.length() == 0) {
            return null;
        }
        JSONObject route = routes.getJSONObject(0);
        JSONObject leg = route.getJSONArray("legs").getJSONObject(0);
        HashMap<String, String> distanceTime = new HashMap<>();
        distanceTime.put("distance", leg.getJSONObject("distance").getString("text"));
        distanceTime.put("duration", leg.getJSONObject("duration").getString("text"));
        extras.put("DistanceTime", distanceTime);
        PolylineOptions options = new PolylineOptions();
        options.addAll(decodePolyline(route.getJSONObject("overview_polyline").getString("points")));
        options.width(10);
        options.color(Color.BLUE);
        return options;
    }

    /**
     * Decodes Google's encoded polyline format (5 decimal places per coordinate).
     */
    static List<LatLng> decodePolyline(String encoded) {
        List<LatLng> path = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0, result = 0, b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            path.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return path;
    }
}
