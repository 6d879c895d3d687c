// Stand-in for the update-check SDK: there is no update server, so no update is ever offered.
package com.umeng.b;

import android.content.Context;

public final class a {
    /** Starts the update check for this context. */
    public static void a(Context context) {
    }

    /** Sets the check's options. */
    public static void a() {
    }
}
