// Stand-in for the Facebook SDK (a sign-in service; not rebuilt here): the login flow. It keeps
// the callback registered last. There is no sign-in service here: completeLogIn lets a test end
// a login as the service would, making the given token the current one and telling the callback.
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Date;

public class LoginManager {
    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Ends a login successfully with the given token: it becomes the current token and the
     * registered callback gets it. Returns false when no callback is registered.
     */
    public boolean completeLogIn(String token, Date expires) {
        if (callback == null) {
            return false;
        }
        AccessToken accessToken = new AccessToken(token, expires);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult());
        return true;
    }
}
