// Stand-in for OneSignal, whose AAR needs a firebase-messaging that no registry serves: what the
// opened-notification handler receives, the notification and the action taken on it.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;

    OSNotificationOpenResult(OSNotification notification, OSNotificationAction action) {
        this.notification = notification;
        this.action = action;
    }
}
