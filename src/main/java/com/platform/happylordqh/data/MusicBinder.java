/*
 * Binder handed to local clients so they can call the owning MusicService directly through
 * getService.
 */
package com.platform.happylordqh.data;

import android.os.Binder;

public final class MusicBinder extends Binder {

    private MusicService service;

    public MusicBinder(MusicService mService) {
        this.service = null;
        this.service = mService;
    }
    public final MusicService getService() {
        return service;
    }
}
