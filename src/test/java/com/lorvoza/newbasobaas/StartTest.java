/*
 * Launches the app under Robolectric and checks the main screen it reaches: five tabs carrying the
 * given titles in order, and a first property row whose title matches the first entry the server
 * returns for the latest properties.
 */
package com.lorvoza.newbasobaas;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.lorvoza.newbasobaas.Activity.MainActivity;
import com.lorvoza.newbasobaas.Fragments.HotPropertyFragment;
import com.lorvoza.newbasobaas.server.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashReachesTheMainScreenWithTheServersProperties() {
        MainActivity main = StartApp.launch();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        String[] titles = {"HOME", "FOR SALE", "ADD PROPERTY", "FOR RENT", "MORE"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // two header rows, then the first page of the newest properties
        View first = Driver.row(HotPropertyFragment.property_recycler, 2);
        // The expected title is read from the server's own answer, so the test holds for whatever
        // data the server serves.
        assertEquals(Driver.get("api/properties-latest").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("title").getAsString(), Driver.text(first, R.id.property_title));
    }
}
