// Stand-in for the feedback SDK: there is no feedback server, so its screen only says so.
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;

public final class c_2 {
    private final Context context;

    public c_2(Context context) {
        this.context = context;
    }

    /** Opens the feedback screen. */
    public final void d() {
        new AlertDialog.Builder(context).setTitle("意见反馈").setMessage("反馈服务暂不可用。").setPositiveButton("确定", null).show();
    }
}
