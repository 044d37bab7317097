// Stand-in for OneSignal, whose AAR needs a firebase-messaging that no registry serves: how the
// user acted on a notification.
package com.onesignal;

public class OSNotificationAction {
    public ActionType type;

    OSNotificationAction(ActionType type) {
        this.type = type;
    }

    public enum ActionType {
        Opened
    }
}
