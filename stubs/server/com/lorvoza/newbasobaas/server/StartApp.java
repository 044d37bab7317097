// The start: runs the app under Robolectric (its host here) as Android would, against the
// replacement server. Run it with: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package com.lorvoza.newbasobaas.server;

import android.app.Activity;
import android.content.Context;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvoza.newbasobaas.Activity.MainActivity;
import com.lorvoza.newbasobaas.Driver;
import com.lorvoza.newbasobaas.Fragments.HotPropertyFragment;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Starts the replacement server once and points the app at it; returns its URL. Retrofit
     * hands its callbacks to the main looper only on Android's VM, which Robolectric's JVM is
     * not, so the host names it. Android signs every installed app, which the login screen
     * reads; Robolectric's package has no signature until given one.
     */
    public static synchronized String serve() {
        System.setProperty("java.vm.name", "Dalvik");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1})};
        if (System.getProperty("api.base_url") == null) {
            String url;
            try {
                url = ReplacementServer.start().url();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.base_url", url);
            System.setProperty("places.base_url", url);
        }
        return System.getProperty("api.base_url");
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive on it. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Launches SplashScreen, the launcher activity, and follows the app to the main screen. */
    public static MainActivity launch() {
        serve();
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        MainActivity main = Driver.follow(splash);
        idleUntil(() -> HotPropertyFragment.property_recycler != null
                && HotPropertyFragment.property_recycler.getAdapter() != null
                && HotPropertyFragment.property_recycler.getAdapter().getItemCount() > 2);
        return main;
    }

    @Test
    public void start() throws IOException {
        MainActivity main = launch();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        System.out.println("Main screen tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("  " + tabs.getTabAt(i).getText());
        }
        RecyclerView list = HotPropertyFragment.property_recycler;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        System.out.println("HOME shows the newest properties:");
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            // rows 0 and 1 are the category strip and the premium and blog row
            if (list.getChildAdapterPosition(card) > 1) {
                System.out.println("  " + ((TextView) card.findViewById(R.id.property_title)).getText());
            }
        }
        View screen = main.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }
}
