/*
 * Starts a one-shot GPS fix. requestLocation checks the context, both location permissions, the
 * LocationManager and the GPS provider in that order, then registers this listener on a new
 * "qmCfl" HandlerThread. The first fix goes to X.setLoc and updates are removed, so
 * locationManager must already be set by requestLocation when a callback arrives.
 */
package com.tencent.qimei.codez.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.qimei.codez.jni.X;
import com.tencent.qimei.codez.reflection.ReportApi;

/**
 * 通过GPS定位获得经纬度信息
 */
@SuppressLint("MissingPermission")
public class LocationHelper implements LocationListener {
    /**
     * Set by requestLocation and reused by onLocationChanged to unregister this listener.
     */
    public LocationManager locationManager;


    /**
     * GPS定位信息获取
     *
     * @return 0=成功, 1=Context不能为空, -1=缺少权限, 2=找不到GPS设备, 3=GPS设备未开启
     */
    @ReportApi
    private int requestLocation(Context context) {
        if (context == null) {
            return 1;
        }

        // Both permissions are required; missing either one returns -1.
        String[] permissions = {
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"
        };
        for (String str : permissions) {
            if (!Crypto.hasPermission(context, str)) {
                return -1;
            }
        }

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager == null) {
            return 2;
        }
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return 3;
        }

        HandlerThread qmCfl = new HandlerThread("qmCfl");
        qmCfl.start();
        Looper looper = qmCfl.getLooper();
        // Zero minimum time and distance request fixes as soon as they come, and callbacks run on
        // the new thread's looper rather than the caller's.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, looper);
        return 0;
    }


    @Override
    public void onLocationChanged(Location location) {
        X.setLoc(location);
        // Unregistering right after the first fix makes the request one-shot.
        locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
