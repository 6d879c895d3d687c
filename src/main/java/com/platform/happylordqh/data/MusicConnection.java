/*
 * Connection callbacks for MusicServiceClient. On connect it stores the bound MusicService in the
 * client and starts the track named by GameConfig.startTrack, and on disconnect it clears that
 * reference.
 */
package com.platform.happylordqh.data;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class MusicConnection implements ServiceConnection {
    final MusicServiceClient client;

    MusicConnection(MusicServiceClient mc) {
        this.client = mc;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.client.service = ((MusicBinder) service).getService();
        this.client.service.playTrack(GameConfig.startTrack);
    }

    @Override
    public final void onServiceDisconnected(ComponentName service) {
        this.client.service = null;
    }
}
