/*
 * Application subclass that obtains the analytics singleton in onCreate and lazily builds one
 * shared tracker from R.xml.global_tracker on the first getTracker call, synchronized so
 * concurrent first calls create only one.
 */
package com.wellelin.arabsyntax;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class App extends Application {

    private static Tracker tracker;
    private static GoogleAnalytics analytics;

    synchronized public Tracker getTracker() {
        if (tracker == null) {
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = GoogleAnalytics.getInstance(this);
    }


}
