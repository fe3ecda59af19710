/*
 * Stand-in for the device's fused location provider in the tests (not part of the app): Robolectric has no Google Play
 * services, so the client LocationServices gives never answers. This one answers the last location from the device's
 * own LocationManager (the newest last known fix of its enabled providers), as the fused provider does on a device;
 * its other calls complete at once with nothing. Registered in src/test/resources/robolectric.properties.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

@Implements(LocationServices.class)
public class DeviceLocation {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        LocationManager device = context.getSystemService(LocationManager.class);
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (client, call, args) -> {
                    switch (call.getName()) {
                        case "getLastLocation":
                            return Tasks.forResult(newest(device));
                        case "equals":
                            return client == args[0];
                        case "hashCode":
                            return System.identityHashCode(client);
                        case "toString":
                            return "the device's fused location";
                        default:
                            return call.getReturnType() == Task.class ? Tasks.forResult(null) : null;
                    }
                });
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return getFusedLocationProviderClient((Context) activity);
    }

    private static Location newest(LocationManager device) {
        Location best = null;
        for (String provider : device.getProviders(true)) {
            Location fix = device.getLastKnownLocation(provider);
            if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                best = fix;
            }
        }
        return best;
    }
}
