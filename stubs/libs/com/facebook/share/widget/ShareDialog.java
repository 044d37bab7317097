// Stand-in for the Facebook SDK's share dialog (a service; not rebuilt here). No dialog opens:
// show() keeps what was shared last, so that a test can read it.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
    private static ShareLinkContent lastShared;

    private ShareDialog() {
    }

    public static synchronized void show(Activity activity, ShareLinkContent content) {
        lastShared = content;
    }

    public static synchronized ShareLinkContent getLastShared() {
        return lastShared;
    }
}
