// Stand-in for OneSignal, whose AAR needs a firebase-messaging that no registry serves. There is
// no push service here, so the display settings change nothing. As with OneSignal, a later init()
// replaces the earlier one, so the opened-notification handler is the one given to the last init
// (none, if that init set none). openNotification lets a test deliver a tapped notification to
// it.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {
    private static Builder initBuilder;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Delivers a tapped notification with the given additional data to the opened-notification
     * handler kept by the last init. Returns false when there is no such handler.
     */
    public static boolean openNotification(JSONObject additionalData) {
        if (initBuilder == null || initBuilder.notificationOpenedHandler == null) {
            return false;
        }
        OSNotificationPayload payload = new OSNotificationPayload(additionalData);
        OSNotificationOpenResult result = new OSNotificationOpenResult(
                new OSNotification(payload), new OSNotificationAction(OSNotificationAction.ActionType.Opened));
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
        }
    }
}
