// Stand-in for com.google.android.gms.location.LocationServices (play-services-location): the served client needs the
// Google Play services app, which is not here, so its fused location and settings calls always fail. This class keeps
// the members the app calls (API, getFusedLocationProviderClient, getSettingsClient) and answers them from the
// platform LocationManager: the last known GPS (else network) location, and "settings satisfied" while a provider is on.
// API stays the library's own, so GoogleApiClient.Builder.addApi works as before. android-res.sh removes the library's
// copy of this class from target/classes, so this one is compiled in its place.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;

public class LocationServices {

    public static final Api<Api.ApiOptions.NoOptions> API = com.google.android.gms.internal.location.zzbi.zzb;

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return getFusedLocationProviderClient((Context) activity);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(final Context context) {
        return client(FusedLocationProviderClient.class, context);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return getSettingsClient((Context) activity);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return client(SettingsClient.class, context);
    }

    /** getLastLocation and checkLocationSettings answer from the LocationManager; any other call fails. */
    private static <T> T client(Class<T> type, final Context context) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            switch (method.getName()) {
                case "getLastLocation":
                    return Tasks.forResult(lastLocation(manager));
                case "checkLocationSettings":
                    return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                            ? Tasks.forResult(new LocationSettingsResponse(null))
                            : Tasks.forException(new ApiException(new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)));
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return type.getSimpleName();
                default:
                    return method.getReturnType() == Task.class ? Tasks.forException(new UnsupportedOperationException(method.getName())) : null;
            }
        }));
    }

    private static Location lastLocation(LocationManager manager) {
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
