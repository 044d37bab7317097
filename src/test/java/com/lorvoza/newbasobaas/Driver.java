package com.lorvoza.newbasobaas;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvoza.newbasobaas.Activity.LoginActivity;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.server.StartApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would, against the replacement server that StartApp starts. */
public final class Driver {

    private Driver() {
    }

    public static void idleUntil(BooleanSupplier condition) {
        StartApp.idleUntil(condition);
    }

    /** What the replacement server answers to a GET on the given path, read without the app. */
    public static JsonObject get(String path) {
        try (Reader in = new InputStreamReader(new URL(StartApp.serve() + path).openStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the login screen, as a user does. */
    public static Session loginAs(String email, String password) {
        StartApp.serve();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loginEmail)).setText(email);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        Session session = new Session(RuntimeEnvironment.getApplication());
        idleUntil(() -> session.getUserID() != 0);
        return session;
    }

    /** Starts the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<T> type = (Class<T>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, next[0]).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
