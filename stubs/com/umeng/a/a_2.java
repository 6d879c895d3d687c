// Stand-in for the analytics SDK that the game reports to: no server is reached, nothing is sent,
// and an online setting is never known here.
package com.umeng.a;

import android.content.Context;

public final class a_2 {
    /** Startup call of the SDK. */
    public static void a() {
    }

    /** A screen paused. */
    public static void a(Context context) {
    }

    /** A screen resumed. */
    public static void b(Context context) {
    }

    /** The app started. */
    public static void c(Context context) {
    }

    /** An online setting: none is fetched, so every key reads as empty. */
    public static String a(Context context, String key) {
        return "";
    }

    /** An event with its label. */
    public static void a(Context context, String eventId, String label) {
    }
}
