/*
 * Binds a context to MusicService. service stays null until MusicConnection receives the binder,
 * and becomes null again on disconnect.
 */
package com.platform.happylordqh.data;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public final class MusicServiceClient {

    public MusicService service = null;
    Context context = null;
    private ServiceConnection connection = new MusicConnection(this);

    public final void unbind() {
        Intent intent = new Intent();
        intent.setClass(this.context, MusicService.class);
        // This uses the context saved by bind, so bind must run first.
        this.context.unbindService(this.connection);
    }

    public final void bind(Context ctx) {
        this.context = ctx;
        Intent intent = new Intent();
        intent.setClass(ctx, MusicService.class);
        ctx.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
    }

}
