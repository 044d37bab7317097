/*
 * Main screen: it starts OneSignal with a handler that routes opened notifications, subscribes to
 * the "galab" Firebase messaging topic, logs an analytics event and builds a five-page tab pager.
 * Payload data from a notification goes to notificationIntent, which either starts a detail
 * activity or stores a tab index in currentPage for the pager to show. The floating button checks
 * the Session user id and then shows either a login prompt or the PostNewProperty dialog. Tab
 * callbacks tint icons and record the selected index, which reselecting a tab or tapping the
 * toolbar uses to scroll that tab's list to the top. Back must be pressed twice within two seconds
 * to exit.
 */
package com.lorvoza.newbasobaas.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Adapter.ViewPagerAdapter;
import com.lorvoza.newbasobaas.CustomViewPager;
import com.lorvoza.newbasobaas.Fragments.BlankFragment;
import com.lorvoza.newbasobaas.Fragments.ForRentFragment;
import com.lorvoza.newbasobaas.Fragments.ForSaleFragment;
import com.lorvoza.newbasobaas.Fragments.HotPropertyFragment;
import com.lorvoza.newbasobaas.Fragments.MoreFragment;
import com.lorvoza.newbasobaas.Fragments.PostNewProperty;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements OneSignal.NotificationOpenedHandler{

    /**
     * Assigned once at startup, but the rest of onCreate uses a local variable of the same name
     * that is found from the same view id.
     */
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Set by the first back press and cleared by a delayed post two seconds later; a second press
     * while it is true ends the process.
     */
    boolean doubleBackToExitPressedOnce = false;
    private Session session;
    /**
     * Static, so it holds the button view of the most recently created instance.
     */
    public static RelativeLayout fab;
    private Animation fab_open,fab_close;
    private HashMap<String, Object> firebaseDefaultMap;
    private FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    public static final String VERSION_CODE_KEY = "latest_app_version";

    /**
     * Tab index to open. notificationIntent sets it to 1, 3 or 4, and onCreate applies it once the
     * pager exists.
     */
    public int currentPage = 0;
    /**
     * Index of the selected tab, kept by onTabSelected and read by both scroll-to-top paths; it
     * starts at 0, which is HOME.
     */
    public int position;
    private LinearLayout linearLayoutSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This init passes a handler that hands the notification's additional data to
        // notificationIntent.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
                    @Override
                    public void notificationOpened(OSNotificationOpenResult result) {
                        OSNotificationAction.ActionType actionType = result.action.type;
                        JSONObject data = result.notification.payload.additionalData;
                        if(data!= null)
                        {
                            // The "galab" value is only printed; routing uses the whole data
                            // object.
                            String body = data.optString("galab", null);
                            System.out.println("Notification body is " + body);
                            notificationIntent(data);
                        }
                    }
                })
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        // The fab click reads the user id from this session, so it must be created before that
        // listener can fire.
        session = new Session(getApplicationContext());
        setContentView(R.layout.activity_main);
        FirebaseMessaging.getInstance().subscribeToTopic("galab");
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        position = 0;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        this.toolbar = findViewById(R.id.main_toolBar);
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "MainActivity");
        // Logs a select-content event naming this screen each time the activity is created.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        Toolbar toolbar = findViewById(R.id.main_toolBar);
        setSupportActionBar(toolbar);
        linearLayoutSearch=findViewById(R.id.linearLayoutSearch);
        linearLayoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            }
        });

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> {
            // A user id of 0 means nobody is logged in, so posting is gated behind the login
            // dialog.
            if (session.getUserID() == 0){
                AlertDialog.Builder builder= new AlertDialog.Builder(MainActivity.this);
                builder.setMessage("Please login to continue").setCancelable(false).setIcon(R.mipmap.ic_launcher_basobaas_round).setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent activityIntent = new Intent(getApplicationContext(), LoginActivity.class);
                        // Tags the login start with "postProperty" as its origin.
                        activityIntent.putExtra("from","postProperty");
                        startActivity(activityIntent);
                        getFragmentManager().beginTransaction().commit();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert=builder.create();
                alert.setTitle("Login");
                alert.show();
                // AlertDialog creates its buttons during show(), so the positive button is
                // coloured only after that call.
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
            else{
                FragmentManager fm = getSupportFragmentManager();
                PostNewProperty postPropertyDialog = new PostNewProperty();
                postPropertyDialog.show(fm, "Post Fragment");
            }

        });
        // Instantiate a ViewPager and a PagerAdapter.
        viewPager = findViewById(R.id.viewPager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tab_layout);
        // One tab is created per adapter page, so the getTabAt(0) to getTabAt(4) calls below
        // depend on setupViewPager adding exactly five pages; with fewer pages, getTabAt returns
        // null.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.getTabAt(0).setIcon(R.drawable.ic_featured_properties_for_you);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_for_sale);
        tabLayout.getTabAt(2).setIcon(R.drawable.ic_add_);
        tabLayout.getTabAt(3).setIcon(R.drawable.ic_for_rent);
        tabLayout.getTabAt(4).setIcon(R.drawable.ic_more_line);
        // This is 0 unless a notification handled during init already set a tab.
        viewPager.setCurrentItem(currentPage);

        // With five pages, a limit of 5 keeps every fragment alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setPagingEnabled(false);

        final int selectedTabColor = ContextCompat.getColor(MainActivity.this, R.color.colorPrimary);
        final int unselectedTabColor = ContextCompat.getColor(MainActivity.this,R.color.textDark);

        // Only tab 0 is tinted here because the listener added below reacts to later changes, not
        // to the selection that already exists.
        tabLayout.getTabAt(0).getIcon().setColorFilter(selectedTabColor,PorterDuff.Mode.SRC_IN);
         // A one-element array lets the anonymous listener change the value, because Java captures
         // only effectively final locals.
         final int tempPosition[] = {0};
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(selectedTabColor,PorterDuff.Mode.SRC_IN);
                position = tab.getPosition();
                // Stores the first of tabs 1 to 3 reached after being on 0 or 4 and keeps it while
                // the user moves among them. For example, selecting 1 and then 3 leaves 1, and
                // then selecting 4 resets it to 0.
                if(position==1||position==2||position==3)
                {
                    if(tempPosition[0] == 0) {
                        tempPosition[0] = position;
                    }
                }else {
                    tempPosition[0]=0;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(unselectedTabColor, PorterDuff.Mode.SRC_IN);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // position already equals this tab, because onTabSelected set it when the tab was
                // first chosen.
                smoothScrollToTop(position);
            }
        });

            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    smoothScrollToTop(position);
                }
            });
        Intent intent = getIntent();
        try {
        // getExtras() is null for a plain launch, and the empty catch below absorbs that exception
        // along with any other, so startup continues; a missing key yields "nothing".
        String value = intent.getExtras().getString("show", "nothing");
            // A caller can open the post dialog straight away by passing show=postProperty.
            if (value.equals("postProperty")){
                FragmentManager fm = getSupportFragmentManager();
                PostNewProperty postPropertyDialog = new PostNewProperty();
                postPropertyDialog.show(fm, "Post Fragment");
            }
        }
        catch (Exception e){

        }
    }
    /**
     * Branches on the payload's "type": category, property and premiums start an activity with the
     * integer parsed from "id"; update opens the store listing; sale, rent and setting select a
     * tab. An absent or non-numeric id makes parseInt throw, and a type that matches no branch
     * does nothing. The first test uses a null default while the others use an empty string, and
     * only the tab cases are compared in lower case.
     */
    private void notificationIntent(JSONObject data){
        String body = data.optString("galab", null);
        if(Objects.equals(data.optString("type",null),"category")){
            int id=Integer.parseInt(data.optString("id"));
            // All three detail launches pass notification_intent as false and start with
            // FLAG_ACTIVITY_NEW_TASK.
            Intent i=new Intent(MainActivity.this, CategoryActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("ID",id).putExtra("Title",data.optString("category_title")).putExtra("notification_intent",false);
            startActivity(i);
        }else if(Objects.equals(data.optString("type"),"property")){
            int id=Integer.parseInt(data.optString("id"));
            Intent i=new Intent(MainActivity.this, PropertyDetail.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("SLUG",data.optString("slug")).putExtra("ID",id).putExtra("notification_intent",false);
            startActivity(i);
        }
        else if(Objects.equals(data.optString("type"),"premiums")){
            int id=Integer.parseInt(data.optString("id"));
            // Premium details also receive the payload's video_url as Video_id alongside the slug
            // and id.
            Intent i=new Intent(MainActivity.this, PremiumPropertyDetail.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("Video_id",data.optString("video_url")).putExtra("SLUG",data.optString("slug")).putExtra("ID",id).putExtra("notification_intent",false);
            startActivity(i);
        }
        else if(Objects.equals(data.optString("type"),"update")){
            final String appPackageName = "com.lorvoza.newbasobaas";
            try {
                // Tries the store app's market scheme first; if no activity can handle it, the
                // catch opens the store's web page instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
        else if(Objects.equals(data.optString("type").toLowerCase(),"sale")){
            // The indexes follow setupViewPager's order: 1 is FOR SALE, 3 is FOR RENT and 4 is MORE.
            // A notification handed over by init(), before viewPager is found, leaves the switch to
            // onCreate's own setCurrentItem(currentPage).
            currentPage=1;
            if(viewPager!=null) viewPager.setCurrentItem(currentPage);
        }
        else if(Objects.equals(data.optString("type").toLowerCase(),"rent")){
            currentPage=3;
            if(viewPager!=null) viewPager.setCurrentItem(currentPage);
        }
        else if(Objects.equals(data.optString("type").toLowerCase(),"setting")){
            currentPage=4;
            if(viewPager!=null) viewPager.setCurrentItem(currentPage);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Indexes here follow the five-page order of setupViewPager and reach the fragments through
     * their static recycler fields. ADD PROPERTY (2) and MORE (4) have no list and do nothing.
     */
    private void smoothScrollToTop(int position) {
        // Each branch animates the list back to item 0 through the fragment's static recycler
        // field.
        if(position == 0) {HotPropertyFragment.property_recycler.smoothScrollToPosition(0);}
        else if (position == 1){ForSaleFragment.property_recycler.smoothScrollToPosition(0);}
        else if (position == 3){ForRentFragment.property_recycler.smoothScrollToPosition(0);}
    }


    /**
     * Builds the same pages without ADD PROPERTY, so its indexes differ: FOR RENT is 2 and MORE is
     * 3, which does not match what smoothScrollToTop and notificationIntent expect.
     */
    private void setupViewPagerBeforeLogin(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new HotPropertyFragment(), "HOME");
        adapter.addFragment(new ForSaleFragment(), "FOR SALE");
        adapter.addFragment(new ForRentFragment(),"FOR RENT");
        adapter.addFragment(new MoreFragment(),"MORE");
        viewPager.setAdapter(adapter);
    }
    /**
     * This page order fixes the indexes used by the tab icons in onCreate, by smoothScrollToTop
     * and by notificationIntent; BlankFragment holds index 2 as the add-property tab.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new HotPropertyFragment(), "HOME");
        adapter.addFragment(new ForSaleFragment(), "FOR SALE");
        adapter.addFragment(new BlankFragment(), "ADD PROPERTY");
        adapter.addFragment(new ForRentFragment(),"FOR RENT");
        adapter.addFragment(new MoreFragment(),"MORE");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // Ends the whole process with status 1 instead of only finishing the activity.
            System.exit(1);
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler clears the flag after 2000 ms, so presses more than two seconds apart just
        // show the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;
        if(data!= null)
        {
            String body = data.optString("galab", null);
            System.out.println("Notification body is " + body);
        }
    }
}
