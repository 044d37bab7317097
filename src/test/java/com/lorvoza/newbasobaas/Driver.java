package com.lorvoza.newbasobaas;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvoza.newbasobaas.Activity.LoginActivity;
import com.lorvoza.newbasobaas.Activity.MainActivity;
import com.lorvoza.newbasobaas.Fragments.HotPropertyFragment;
import com.lorvoza.newbasobaas.Fragments.MoreFragment;
import com.lorvoza.newbasobaas.Fragments.PopUpMenu;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.server.StartApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user would, against the replacement server that StartApp starts. */
public final class Driver {

    private Driver() {
    }

    public static void idleUntil(BooleanSupplier condition) {
        StartApp.idleUntil(condition);
    }

    /** Runs the main looper with its clock moving, for what the app posts with a delay, until the condition holds. */
    public static void later(BooleanSupplier condition) {
        idleUntil(() -> {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return false;
        });
    }

    /** A tap a few seconds after the last one: the screens drop taps within one second, the Interested form within two. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        view.performClick();
    }

    public static void tab(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(index).select();
    }

    /** The fragment of the given type, once it shows its view. */
    public static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        Object[] found = new Object[1];
        idleUntil(() -> {
            for (Fragment f : fm.getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    /** The More tab; the dialogs its rows open belong to its child fragment manager. */
    public static MoreFragment more(MainActivity main) {
        return fragment(main, MoreFragment.class);
    }

    /** Taps the ⋮ of the HOME tab's row at the position; returns the menu's view. */
    public static View cardMenu(MainActivity main, int position) {
        row(HotPropertyFragment.property_recycler, position).findViewById(R.id.popUp_menu).performClick();
        return fragment(main, PopUpMenu.class).getView();
    }

    /** Lays the view out on a phone-sized screen. */
    public static void layout(View view) {
        layout(view, 1920);
    }

    /** Lays the view out a phone's width wide and the given height tall. */
    public static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** The row at the position, brought into view on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            layout(list);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** Binds the holder that shows one row to the item at another position, as scrolling reuses it; its view. */
    @SuppressWarnings("unchecked")
    public static View rebind(RecyclerView list, int from, int to) {
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, from));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(holder, to);
        return holder.itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    public static void choose(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    /** The intent that the activity started next, once it has. */
    public static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = next(from);
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the login screen, as a user does. */
    public static Session loginAs(String email, String password) {
        StartApp.serve();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.loginEmail, email);
        type(login, R.id.loginPassword, password);
        login.findViewById(R.id.loginButton).performClick();
        Session session = new Session(RuntimeEnvironment.getApplication());
        idleUntil(() -> session.getUserID() != 0);
        return session;
    }

    /**
     * Builds an activity through the given step on a network that answers the activity's first
     * request whose URL holds the given text itself: with no answer at all for code 0, as when the
     * connection drops, else with that status and body. Its other requests reach the server.
     */
    public static <T extends Activity> T intercepting(String url, int code, String body, Supplier<T> build) {
        AtomicBoolean done = new AtomicBoolean();
        Retrofit server = ApiClient.getClient();
        OkHttpClient network = ((OkHttpClient) server.callFactory()).newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            if (!request.url().toString().contains(url) || done.getAndSet(true)) {
                return chain.proceed(request);
            }
            if (code == 0) {
                throw new IOException("the connection dropped");
            }
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("")
                    .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
        }).build();
        return through(server.newBuilder().client(network).build(), build);
    }

    /** Builds an activity through the given step while the app's client points where nothing listens, as offline. */
    public static <T extends Activity> T offline(Supplier<T> build) {
        return through(ApiClient.getClient().newBuilder().baseUrl("http://127.0.0.1:1/").build(), build);
    }

    /** Builds an activity through the given step while ApiClient hands out the given Retrofit. */
    private static <T extends Activity> T through(Retrofit retrofit, Supplier<T> build) {
        Retrofit server = ApiClient.getClient();
        try {
            Field client = ApiClient.class.getDeclaredField("retrofit");
            client.setAccessible(true);
            client.set(null, retrofit);
            try {
                return build.get();
            } finally {
                client.set(null, server);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the replacement server answers to a GET on the given path, read without the app. */
    public static JsonObject get(String path) {
        return read(path).getAsJsonObject();
    }

    /** The same for a path that answers a JSON array. */
    public static JsonArray array(String path) {
        return read(path).getAsJsonArray();
    }

    private static JsonElement read(String path) {
        String body = send("GET", path, null, null);
        if (body == null) {
            throw new AssertionError("the server refused " + path);
        }
        return new JsonParser().parse(body);
    }

    /**
     * Calls the replacement server without the app, with the given Authorization header (or none)
     * and JSON body (or none); answers the body, or null on an error code.
     */
    public static String send(String method, String path, String token, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StartApp.serve() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("Authorization", token);
            }
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() >= 300) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
                return new String(o.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
