// Stand-in for PhotoView, which no registry serves for the support library: an ImageView that
// shows its image (fitted to the view). Pinch zoom is not part of the stand-in.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
