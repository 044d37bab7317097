package com.lorvoza.newbasobaas.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login state, kept in SharedPreferences of the application context, so every instance reads
 * and writes the same values. A user id of 0 means logged out.
 */
public class Session {

    private static final String PREFS_NAME = "session";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_IMAGE = "user_image";
    private static final String KEY_FAV = "fav";

    private SharedPreferences prefs;

    public Session(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The Authorization header value ("Bearer ..."), or null when logged out.
     */
    public String getAccessToken() {
        return prefs.getString(KEY_ACCESS_TOKEN, null);
    }

    public void setAccessToken(String accessToken) {
        prefs.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    public int getUserID() {
        return prefs.getInt(KEY_USER_ID, 0);
    }

    public void setUserID(int userID) {
        prefs.edit().putInt(KEY_USER_ID, userID).apply();
    }

    public String getUserName() {
        return prefs.getString(KEY_USER_NAME, null);
    }

    public void setUserName(String userName) {
        prefs.edit().putString(KEY_USER_NAME, userName).apply();
    }

    public String getUserImage() {
        return prefs.getString(KEY_USER_IMAGE, null);
    }

    public void setUserImage(String userImage) {
        prefs.edit().putString(KEY_USER_IMAGE, userImage).apply();
    }

    /**
     * The number of favourites last loaded.
     */
    public void setFav(int fav) {
        prefs.edit().putInt(KEY_FAV, fav).apply();
    }

    /**
     * Logs out: every stored value is removed, so the user id reads 0 again.
     */
    public void destroySession() {
        prefs.edit().clear().apply();
    }
}
