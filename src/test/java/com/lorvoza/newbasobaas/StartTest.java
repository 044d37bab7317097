package com.lorvoza.newbasobaas;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
        RecyclerView home = HotPropertyFragment.property_recycler;
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 1920);
        home.scrollToPosition(2);
        home.layout(0, 0, 1080, 1920);
        // two header rows, then the first page of the newest properties
        TextView first = home.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.property_title);
        assertEquals(Driver.get("api/properties-latest").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("title").getAsString(), first.getText().toString());
    }
}
