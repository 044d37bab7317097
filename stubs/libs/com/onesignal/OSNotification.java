// Stand-in for OneSignal, whose AAR needs a firebase-messaging that no registry serves: a
// received notification, carrying its payload.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;

    OSNotification(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
