/*
 * Stand-in for the device's geocoder in the tests and the start (not part of the app): Robolectric's own finds no
 * address, so a lookup (reverse, or forward by name) asks the stand-in server's geocode address, as the device asks
 * Google's, and gives its results as the platform's Address objects. Registered in src/test/resources/robolectric.properties.
 */
package standin;

import android.location.Address;
import android.location.Geocoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class DeviceGeocoder {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        return lookUp(String.format(Locale.US, "latlng=%f,%f", latitude, longitude), maxResults);
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        return lookUp("address=" + java.net.URLEncoder.encode(locationName, StandardCharsets.UTF_8), maxResults);
    }

    private static List<Address> lookUp(String query, int maxResults) throws IOException {
        String url = "https://maps.googleapis.com/maps/api/geocode/json?" + query;
        List<Address> found = new ArrayList<>();
        try (InputStream in = new URL(url).openStream()) {
            JSONArray results = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("results");
            for (int i = 0; i < results.length() && i < maxResults; i++) {
                JSONObject r = results.getJSONObject(i);
                Address a = new Address(Locale.US);
                a.setAddressLine(0, r.getString("formatted_address"));
                JSONArray parts = r.getJSONArray("address_components");
                for (int k = 0; k < parts.length(); k++) {
                    JSONObject p = parts.getJSONObject(k);
                    String types = p.getJSONArray("types").toString(), name = p.getString("long_name");
                    if (types.contains("\"route\"")) a.setThoroughfare(name);
                    if (types.contains("\"locality\"")) a.setLocality(name);
                    if (types.contains("\"administrative_area_level_2\"")) a.setSubAdminArea(name);
                    if (types.contains("\"administrative_area_level_1\"")) a.setAdminArea(name);
                    if (types.contains("\"postal_code\"")) a.setPostalCode(name);
                }
                JSONObject at = r.getJSONObject("geometry").getJSONObject("location");
                a.setLatitude(at.getDouble("lat"));
                a.setLongitude(at.getDouble("lng"));
                found.add(a);
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        return found;
    }
}
