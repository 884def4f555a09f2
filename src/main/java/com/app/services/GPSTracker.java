/*
 * The constructor runs getLocation once. It returns early with no position when the location
 * service is missing or neither fine nor coarse location permission is granted. Until a fix is
 * stored, getLatitude and getLongitude return 0.0, so callers check canGetLocation first. A single
 * update requested for a provider without a fix is delivered on the main looper to
 * onLocationChanged of this same object. That callback can set the position after construction, so
 * a later canGetLocation may turn true.
 */
package com.app.services;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * Current position of the device from the framework's LocationManager: the freshest last known
 * fix of the GPS and network providers, read when the tracker is made. When a provider is on but
 * has no fix yet, one update is asked for, so that a later tracker finds it.
 */
public class GPSTracker implements LocationListener {

    private final Context mContext;
    private Location location;
    /**
     * These stay 0.0 until a fix is stored. Since 0.0 is also a real coordinate, canGetLocation,
     * not the value, tells whether a position is known.
     */
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    private void getLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null || !hasPermission()) {
            return;
        }
        // A later provider's fix replaces the stored one only when strictly newer. For example,
        // GPS at time 1000 and network at 2000 keeps the network fix; with equal times the GPS fix
        // stays.
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        try {
            for (String provider : providers) {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                Location last = locationManager.getLastKnownLocation(provider);
                if (last == null) {
                    // This call does not wait. The answer arrives later through onLocationChanged,
                    // so location may still be null when the loop ends.
                    locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
                } else if (location == null || last.getTime() > location.getTime()) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            // Permission can be withdrawn between the check and the call. The loop then stops, and
            // any fix already found is still copied below.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // LocationManager throws this for a provider that does not exist on the device. As
            // above, the loop stops and the fix found so far is kept.
            e.printStackTrace();
        }
        // Coordinates are copied only when some provider gave a fix. Otherwise they keep their 0.0
        // defaults.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    private boolean hasPermission() {
        // Either permission alone passes this check.
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when a position is known.
     */
    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the user to turn location on, offering the system's location settings.
     */
    public void showSettingsAlert() {
        // mContext must be able to host a window, such as an Activity. The Settings button also
        // starts the settings screen from it.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("Your location is not available. Do you want to open the location settings?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        // Replaces the stored fix without comparing times, unlike getLocation. Whatever arrives
        // last wins.
        location = newLocation;
        latitude = newLocation.getLatitude();
        longitude = newLocation.getLongitude();
    }

    /**
     * Empty callbacks. Status and provider changes are not tracked, and a provider turned on later
     * is not queried again by this tracker.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
