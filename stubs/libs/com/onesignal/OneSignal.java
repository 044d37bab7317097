// Stand-in for OneSignal, whose AAR needs a firebase-messaging that no registry serves. There is
// no push service here, so the display settings change nothing. As with OneSignal, a later init()
// replaces the earlier one, so the opened-notification handler is the one given to the last init
// (none, if that init set none). openNotification lets a test deliver a tapped notification to
// it. As with OneSignal, a notification tapped while no init has set a handler (the app is not
// running) is kept, and the next init() that sets one hands it over before returning.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {
    private static Builder initBuilder;
    private static OSNotificationOpenResult keptResult;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Delivers a tapped notification with the given additional data to the opened-notification
     * handler kept by the last init. Returns false when there is no such handler; the notification
     * is then kept for the next init that sets one.
     */
    public static boolean openNotification(JSONObject additionalData) {
        OSNotificationPayload payload = new OSNotificationPayload(additionalData);
        OSNotificationOpenResult result = new OSNotificationOpenResult(
                new OSNotification(payload), new OSNotificationAction(OSNotificationAction.ActionType.Opened));
        if (initBuilder == null || initBuilder.notificationOpenedHandler == null) {
            keptResult = result;
            return false;
        }
        initBuilder.notificationOpenedHandler.notificationOpened(result);
        return true;
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static class Builder {
        private NotificationOpenedHandler notificationOpenedHandler;

        private Builder() {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            notificationOpenedHandler = handler;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public void init() {
            initBuilder = this;
            if (notificationOpenedHandler != null && keptResult != null) {
                OSNotificationOpenResult kept = keptResult;
                keptResult = null;
                notificationOpenedHandler.notificationOpened(kept);
            }
        }
    }
}
