/*
 * Checks that DrawMapPath.parseRoute, given a directions reply, writes the leg's distance text
 * into the map it is passed and returns polyline options holding the decoded overview path.
 */
package com.talbeno.android.everomycareportal.Mileage;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class DrawMapPathTest {

    @Test
    public void routeGivesItsDistanceTextAndDecodedPath() throws Exception {
        HashMap<String, HashMap<String, String>> extras = new HashMap<>();
        // The distance goes into the caller's map under "DistanceTime", while the return value
        // carries only the points; coordinates are compared within 1e-6 because decoding yields
        // doubles.
        PolylineOptions options = DrawMapPath.parseRoute("{\"status\":\"OK\",\"routes\":[{\"legs\":[{"
                + "\"distance\":{\"text\":\"12.5 mi\",\"value\":20117},\"duration\":{\"text\":\"18 mins\",\"value\":1080}}],"
                + "\"overview_polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]}", extras);
        assertEquals("12.5 mi", extras.get("DistanceTime").get("distance"));
        List<LatLng> points = options.getPoints();
        assertEquals(3, points.size());
        assertEquals(38.5, points.get(0).latitude, 1e-6);
        assertEquals(-120.95, points.get(1).longitude, 1e-6);
        assertEquals(43.252, points.get(2).latitude, 1e-6);
    }
}
