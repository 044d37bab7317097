// Stand-in for the Facebook SDK (a sign-in service; not rebuilt here): a Graph API request.
// There is no Graph service here: an executed request answers on the main thread with no object
// and a GraphResponse, as a failed request does.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class GraphRequest {
    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    /** A request for the profile of the user the token belongs to. */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public static void executeBatchAsync(GraphRequest... requests) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (GraphRequest request : requests) {
            handler.post(() -> request.callback.onCompleted(null, new GraphResponse()));
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
