// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient).
// start() works a fix out off the main thread, as a device's location service does, and delivers it through the main looper
// half a second later, then again every scan span (when one is set) until stop(), built from the app's string resources
// location_city, location_latitude and location_longitude; without location_city the fix has no
// city (a failed fix to the app).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private int scanSpan;

    private volatile boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = fix();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (scanSpan > 0) {
                handler.postDelayed(this, scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        scanSpan = option.scanSpan;
    }

    public void start() {
        started = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
                handler.post(deliver);
            }
        }).start();
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private BDLocation fix() {
        String city = setting("location_city");
        if (city == null) {
            // A failed fix here is only a null city at latitude and longitude 0; Baidu's
            // BDLocation also carries a location type code by which callers tell a failure from a
            // fix.
            return new BDLocation(null, 0, 0);
        }
        return new BDLocation(city, Double.parseDouble(setting("location_latitude")),
                Double.parseDouble(setting("location_longitude")));
    }

    private String setting(String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
