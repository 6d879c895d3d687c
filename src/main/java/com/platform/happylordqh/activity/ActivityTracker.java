/*
 * Routes messages to screens through one Handler bound to the main looper, so handleMessage always
 * runs on the UI thread whichever thread sends. Screens register themselves under a name. A
 * message code then picks the named screen, casts it to its concrete type and calls it. A message
 * for a screen that has not registered is dropped.
 */
package com.platform.happylordqh.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

/**
 * Carries messages between screens on the main thread. 1001: the game has started, so the
 * registered MenuActivity lifts its input lock. 1002: the registered GameActivity asks whether to
 * leave.
 */
public final class ActivityTracker extends Handler {
    private static ActivityTracker instance = null;
    /**
     * Keyed by name; registering again under the same name replaces the earlier activity.
     */
    private final HashMap<String, Activity> activities = new HashMap<String, Activity>();

    private ActivityTracker() {
        super(Looper.getMainLooper());
    }

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public final void register(Activity activity, String name) {
        activities.put(name, activity);
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1001 && activities.get("MenuActivity") != null) {
            ((MenuActivity) activities.get("MenuActivity")).resetInputLock();
        } else if (message.what == 1002 && activities.get("GameActivity") != null) {
            ((GameActivity) activities.get("GameActivity")).showExitDialog();
        }
    }
}
