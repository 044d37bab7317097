// Stand-in for the Facebook SDK (a sign-in service; not rebuilt here): the address of a Facebook
// user's profile picture of a given size.
package com.facebook.internal;

import android.net.Uri;

public final class ImageRequest {
    private ImageRequest() {
    }

    public static Uri getProfilePictureUri(String userId, int width, int height) {
        return new Uri.Builder()
                .scheme("https")
                .authority("graph.facebook.com")
                .appendPath(userId)
                .appendPath("picture")
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }
}
