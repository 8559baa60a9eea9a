/*
 * Returns a provider's last known location only when that provider is enabled, and keeps a
 * twilight state record of a night flag and a next-update time. Lookup failures are logged and
 * yield null.
 */
package app.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

public class TwilightManager {
    public static TwilightManager instance;
    public final Context context;
    public final LocationManager locationManager;
    /**
     * Starts as isNight false and nextUpdate 0.
     */
    public final TwilightState state = new TwilightState();

    public static class TwilightState {
        public boolean isNight;
        public long nextUpdate;
    }

    public TwilightManager(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    /**
     * Returns null when the provider is disabled or when either call throws, such as a
     * SecurityException when location permission is missing.
     */
    public final Location getLastKnownLocation(String provider) {
        try {
            if (locationManager.isProviderEnabled(provider)) {
                return locationManager.getLastKnownLocation(provider);
            }
        } catch (Exception e) {
            Log.d("TwilightManager", "Failed to get last known location", e);
        }
        return null;
    }
}
