// Stand-in for the location SDK's client (the SDK is not available here). While started it reads
// the newest last-known fix from Android's LocationManager (one at start, then every scan span) on
// its own thread and hands it to the listeners; with no fix, or no location permission, it reports
// nothing.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private HandlerThread thread;
    private volatile Handler handler;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            report();
            Handler h = handler;
            if (h != null && option.scanSpan >= 1000) {
                h.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public synchronized boolean isStarted() {
        return thread != null;
    }

    public synchronized void start() {
        if (thread == null) {
            thread = new HandlerThread("LocationClient");
            thread.start();
            handler = new Handler(thread.getLooper());
            handler.post(scan);
        }
    }

    public synchronized void stop() {
        if (thread != null) {
            handler.removeCallbacksAndMessages(null);
            thread.quit();
            thread = null;
            handler = null;
        }
    }

    /** Asks for one fix now: 0 when asked, 1 when the client is not started. */
    public synchronized int requestLocation() {
        if (thread == null) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                report();
            }
        });
        return 0;
    }

    private void report() {
        BDLocation location = locate();
        if (location != null) {
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        }
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (best == null) {
            return null;
        }
        Address address = null;
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0);
                }
            } catch (Exception e) {
                // no address: the fix goes out with coordinates only
            }
        }
        // The fix's WGS84 coordinates go out whatever setCoorType asked for. The SDK converts to
        // the requested type, such as bd09ll, but this stub ignores coorType.
        return new BDLocation(best, address);
    }
}
