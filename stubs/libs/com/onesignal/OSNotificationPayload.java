// Stand-in for OneSignal, whose AAR needs a firebase-messaging that no registry serves: the
// payload of a notification, with the additional data the sender attached.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;

    OSNotificationPayload(JSONObject additionalData) {
        this.additionalData = additionalData;
    }
}
