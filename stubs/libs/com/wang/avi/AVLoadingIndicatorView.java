// Stand-in for AVLoadingIndicatorView (com.wang.avi), which no registry serves: the app only
// declares a field of this type, so the stand-in is a plain View.
package com.wang.avi;

import android.content.Context;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }
}
