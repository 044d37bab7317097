/*
 * Robolectric tests drive the app's listing screens end to end against a live server, then read
 * that server's JSON over HTTP to check what each screen stored. Each test logs in through Driver
 * and launches the app with StartApp. It then taps and types through the post form, the edit
 * screen, the My property dialog or the leads screen, and waits on network answers with
 * Driver.idleUntil and on layout with settle(). Gallery stands in for the MediaStore provider, so
 * picked photos are small PNG files in a temporary folder. Tests that create listings delete them
 * in finally blocks, so a failed assertion still leaves no listing behind.
 */
package com.lorvoza.newbasobaas;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvoza.newbasobaas.Activity.EditPropertyActivity;
import com.lorvoza.newbasobaas.Activity.MainActivity;
import com.lorvoza.newbasobaas.Activity.PropertyDetail;
import com.lorvoza.newbasobaas.Activity.PropertyLeads;
import com.lorvoza.newbasobaas.Fragments.MyPropertyFragment;
import com.lorvoza.newbasobaas.Fragments.PostNewProperty;
import com.lorvoza.newbasobaas.Models.Features;
import com.lorvoza.newbasobaas.Models.Images;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.server.StartApp;

import androidx.test.platform.app.InstrumentationRegistry;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.lorvoza.newbasobaas.Driver.choose;
import static com.lorvoza.newbasobaas.Driver.fragment;
import static com.lorvoza.newbasobaas.Driver.more;
import static com.lorvoza.newbasobaas.Driver.tab;
import static com.lorvoza.newbasobaas.Driver.tap;
import static com.lorvoza.newbasobaas.Driver.text;
import static com.lorvoza.newbasobaas.Driver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting, editing and managing one's own listings, run as sita from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ListingJobsTest {

    /**
     * As on a device: a spinner reports a choice once it has laid out the chosen row (Robolectric
     * would report it at once, without the row).
     */
    @Before
    public void device() {
        // System properties are JVM-wide, so setting this before each test means every spinner
        // built during the test sees it.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * Clearing the property after each test keeps it from reaching other test classes that run
     * later in the same JVM.
     */
    @After
    public void restoreSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Posts one flat with every field, a map point and three images, reorders the images and
     * deletes one, then checks each stored field. It then posts a plot with no map point and
     * checks where the server placed it.
     */
    @Test
    @Config(qualifiers = "w480dp")
    public void postingAPropertyStoresItPendingWithItsImagesMapPointAndAmenities() throws Exception {
        // The returned Session holds the access token that send() uses for direct server calls,
        // alongside the app's own requests.
        Session sita = Driver.loginAs("sita@example.com", "sita1234");
        MainActivity main = StartApp.launch();
        // setUp must come before any Gallery.add: it creates the folder that add writes into and
        // registers the provider under the "media" authority.
        Gallery.setUp();

        // an amenity chosen on a form that is closed unposted must not go out with the next post
        PostNewProperty post = openPostForm(main);
        // Garden is chosen here and the form is then closed; the features_list assertion further
        // down expects only Lift, which shows that the choice did not carry over.
        clickFeature(post, "Garden");
        post.getView().findViewById(R.id.ib_close).performClick();
        settle();
        post = openPostForm(main);
        // Every field of this form is looked up from this one root view, which belongs to the
        // freshly reopened fragment.
        View form = post.getView();

        // These clicks pick Rent, the flat tile, semi-furnished, two bedrooms and one bathroom;
        // the stored record later shows them as "Rent 3 Semi Furnished 2 1", so the flat tile maps
        // to category_id 3.
        form.findViewById(R.id.radio_rent_out).performClick();
        form.findViewById(R.id.flat_linear).performClick();
        form.findViewById(R.id.semiFurnished_linear).performClick();
        form.findViewById(R.id.bed2).performClick();
        form.findViewById(R.id.bath1).performClick();
        type(form, R.id.post_property_total_area, "850");
        type(form, R.id.post_property_builtUp_area, "800");
        type(form, R.id.post_property_road_access, "12");
        // units chosen after their numbers were typed
        select(form, R.id.spinner_unit_totalArea, "Sq. Meter");
        // The stored record keeps 850, 800 and 12 exactly as typed, so picking a unit afterwards
        // neither clears nor converts the number.
        select(form, R.id.spinner_unit_builtUpArea, "Sq. Meter");
        select(form, R.id.spinner_unit_roadAccess, "Meter");
        select(form, R.id.spinner_price_label, "per month");
        type(form, R.id.post_property_price, "30000");
        select(form, R.id.spinner_property_face, "South");
        select(form, R.id.built_year, "2070");
        select(form, R.id.total_floors, "4");
        select(form, R.id.spinner_city, "Lalitpur");
        select(form, R.id.spinner_area, "Sanepa");
        type(form, R.id.address, "Sanepa-2, Lalitpur");
        // The nanoTime suffix makes the title unique, so find() picks out this listing among any
        // others with a similar title.
        String title = "Sunny Flat near Sanepa Chowk " + System.nanoTime();
        type(form, R.id.post_property_title, title);
        type(form, R.id.post_property_youtube_videoId, "dQw4w9WgXcQ");
        type(form, R.id.post_property_description, "Bright two room flat with a balcony.");
        clickFeature(post, "Lift");

        // the map point
        form.findViewById(R.id.mapBtn).performClick();
        settle();
        // The map dialog sits in the form's child fragment manager under the same "Post Fragment"
        // tag that openPostForm uses for the form in the activity's manager.
        Fragment mapDialog = post.getChildFragmentManager().findFragmentByTag("Post Fragment");
        MapView pick = mapDialog.getView().findViewById(R.id.pick_mapView);
        // The callback clicks the map at 27.6851, 85.3039, the pair that must come back as gpslat
        // and gpslng in the stored record.
        pick.getMapAsync(map -> map.click(new LatLng(27.6851, 85.3039)));
        settle();
        mapDialog.getView().findViewById(R.id.select_location).performClick();
        settle();

        // three images from the gallery, uploaded one by one
        form.findViewById(R.id.image_pick).performClick();
        // Popping the queued ACTION_PICK request yields the intent that receiveResult needs in
        // order to route the pick back to the form.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        Intent picked = new Intent();
        // One ClipData with three items stands for a multi-select; each Gallery.add writes a 40 by
        // 30 PNG of one colour and returns a new content Uri.
        ClipData clip = ClipData.newRawUri("images", Gallery.add(0xFF3366CC));
        clip.addItem(new ClipData.Item(Gallery.add(0xFF66CC33)));
        clip.addItem(new ClipData.Item(Gallery.add(0xFFCC3366)));
        picked.setClipData(clip);
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, picked);
        // imagesList is a static list on PostNewProperty that grows as each upload answers, so the
        // test waits for the third before reading any URLs.
        Driver.idleUntil(() -> PostNewProperty.imagesList.size() == 3);
        RecyclerView gallery = form.findViewById(R.id.gallery_recyclerView);
        // This snapshot holds the uploaded URLs in pick order; the drag, delete and stored-order
        // checks are all written as indexes into it.
        List<String> shown = galleryUrls();
        settle();
        assertEquals(3, gallery.getAdapter().getItemCount());

        // drag the first image past the other two, then delete the third, now second (from the server too)
        drag(gallery, 0, 2);
        // Dragging index 0 past index 2 turns the order [0,1,2] into [1,2,0], so position 1 now
        // holds shown.get(2), the image deleted next.
        assertEquals(Arrays.asList(shown.get(1), shown.get(2), shown.get(0)), galleryUrls());
        gallery.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.deleteImage).performClick();
        // Polling the image's own URL until it answers 404 shows that the delete reached the
        // server, not just the list.
        Driver.idleUntil(() -> status(shown.get(2)) == 404);
        assertEquals(2, gallery.getAdapter().getItemCount());

        form.findViewById(R.id.uploadBtn).performClick();
        // confirm waits for the "Success!" alert, because the post answers asynchronously, and
        // then dismisses it with Ok.
        confirm("Success!");

        JsonObject stored = find(send(sita, "GET", "api/my/approval/pending/properties", null), title);
        try {
            // values joins the fields in the order the keys are given, so this one string checks
            // 18 fields at once; for example, type and status give "Residential Rent".
            assertEquals("Residential Rent 3 Semi Furnished 2 1 850 800 12 30000 per month South 2070 4 Sanepa-2, Lalitpur dQw4w9WgXcQ 27.6851 85.3039",
                    values(stored, "type", "status", "category_id", "furnishing", "bedroom_count", "bathroom_count", "area_covered",
                            "builtup_area", "access_road", "price", "price_postfix", "property_face", "built_year", "floors", "address",
                            "video", "gpslat", "gpslng"));
            assertEquals("Sq. Meter Sq. Meter Meter", values(stored, "area_units", "builtup_area_units", "access_road_units"));
            assertEquals("Sanepa", stored.getAsJsonObject("location").get("area").getAsString());
            assertEquals("Sita Sharma 9841000001", values(stored.getAsJsonObject("owner"), "name", "phone"));
            assertEquals(Arrays.asList("Lift"), titles(stored.getAsJsonArray("features_list")));
            // The stored image order follows the drag, and the deleted image is gone: only
            // shown.get(1) and shown.get(0) remain.
            assertEquals(Arrays.asList(shown.get(1), shown.get(0)), urls(stored.getAsJsonArray("images")));
        } finally {
            // The delete sits in finally, so the listing is removed even when one of the
            // assertions above fails.
            send(sita, "DELETE", "api/properties/" + stored.get("id").getAsInt(), null);
        }

        // the next listing, posted without a map point, goes with none: the server places it at Thimi's point
        form = openPostForm(main).getView();
        String plot = plotNearThimi(form);
        select(form, R.id.spinner_city, "Bhaktapur");
        select(form, R.id.spinner_area, "Thimi");
        form.findViewById(R.id.image_pick).performClick();
        picker = shadowOf(main).getNextStartedActivityForResult().intent;
        picked = new Intent();
        picked.setClipData(ClipData.newRawUri("images", Gallery.add(0xFF999933)));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, picked);
        Driver.idleUntil(() -> PostNewProperty.imagesList.size() == 1);
        form.findViewById(R.id.uploadBtn).performClick();
        confirm("Success!");
        JsonObject land = find(send(sita, "GET", "api/my/approval/pending/properties", null), plot);
        try {
            // A 1e-9 tolerance means the point has to match exactly rather than roughly.
            assertEquals(27.68, land.get("gpslat").getAsDouble(), 1e-9);
            assertEquals(85.388, land.get("gpslng").getAsDouble(), 1e-9);
        } finally {
            send(sita, "DELETE", "api/properties/" + land.get("id").getAsInt(), null);
        }
    }

    /**
     * Checks that a post refused by the server leaves the form able to send again, and that a
     * second send after logging in again succeeds.
     */
    @Test
    public void aPostTheServerRefusesCanBeSentAgain() throws Exception {
        Session sita = Driver.loginAs("sita@example.com", "sita1234");
        // The valid token is kept so it can be put back after each stretch with an expired one.
        String token = sita.getAccessToken();
        MainActivity main = StartApp.launch();
        Gallery.setUp();

        // the login has run out as the form opens, so the account cannot be read; then "use different info" and back
        sita.setAccessToken("Bearer expired");
        View form = openPostForm(main).getView();
        form.findViewById(R.id.radio_use_different_info).performClick();
        form.findViewById(R.id.radio_use_my_info).performClick();
        // With the account unreadable, switching back must still leave "use my info" checked.
        assertTrue(((CompoundButton) form.findViewById(R.id.radio_use_my_info)).isChecked());
        sita.setAccessToken(token);

        String plot = plotNearThimi(form);
        select(form, R.id.spinner_city, "Bhaktapur");
        select(form, R.id.spinner_area, "Thimi");
        form.findViewById(R.id.image_pick).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("images", Gallery.add(0xFF339966)));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, picked);
        Driver.idleUntil(() -> PostNewProperty.imagesList.size() == 1);

        // refused while the login has run out, then sent again once logged in
        View submit = form.findViewById(R.id.uploadBtn);
        // An expired token makes the upload fail; the test then waits for the error toast rather
        // than a dialog.
        sita.setAccessToken("Bearer expired");
        submit.performClick();
        Driver.idleUntil(() -> "Error in posting your property.".equals(ShadowToast.getTextOfLatestToast()));
        // The submit button must be enabled again after the failure, or the retry below could not
        // be sent.
        assertTrue(submit.isEnabled());
        sita.setAccessToken(token);
        tap(submit);
        confirm("Success!");
        // Removes the listing straight through the server by the id found under its unique title.
        send(sita, "DELETE", "api/properties/" + find(send(sita, "GET", "api/my/approval/pending/properties", null), plot).get("id").getAsInt(), null);
    }

    /**
     * Checks that a feature chip rebound to another feature shows that feature's chosen state and
     * not the state left over from the previous one.
     */
    @Test
    public void featureChipsReusedForAnotherFeatureShowItsOwnChoice() {
        Driver.loginAs("sita@example.com", "sita1234");
        PostNewProperty post = openPostForm(StartApp.launch());
        RecyclerView chips = post.getView().findViewById(R.id.feature_recycler);
        // Positions come from the server's feature order, which feature() expects the form to
        // follow.
        int lift = feature("Lift"), garden = feature("Garden");
        clickFeature(post, "Lift");

        // Lift's chip, reused for Garden, shows it unchosen; Garden chosen there, then Lift unchosen on its own chip
        View chip = Driver.rebind(chips, lift, garden);
        assertEquals("n", text(chip, R.id.check));
        chip.performClick();
        chip = Driver.rebind(chips, lift, lift);
        assertEquals("y", text(chip, R.id.check));
        chip.performClick();
        List<String> chosen = new ArrayList<>();
        for (Features f : PostNewProperty.features) chosen.add(f.getFeature_id() + "=" + f.getValue());
        Collections.sort(chosen);
        // Garden was chosen once, giving value 1, and Lift was chosen and then unchosen, giving
        // value 0. Sorting makes the check independent of the order in the static
        // PostNewProperty.features list.
        assertEquals(Arrays.asList("4=1", "8=0"), chosen);
    }

    /**
     * Checks the validation order one message at a time: total area, contact phone, city, area,
     * then images. Each message appears only once the earlier problem is fixed.
     */
    @Test
    public void aBadEntryIsRefusedWithItsMessageAndNothingIsPosted() throws Exception {
        Session sita = Driver.loginAs("sita@example.com", "sita1234");
        MainActivity main = StartApp.launch();
        PostNewProperty post = openPostForm(main);
        View form = post.getView();
        View submit = form.findViewById(R.id.uploadBtn);

        submit.performClick();
        assertEquals("Total area has invalid input", ShadowToast.getTextOfLatestToast());
        // A trailing dash is refused here, while the "4-2-0" that plotNearThimi types later is
        // accepted.
        type(form, R.id.post_property_total_area, "4-2-0-");
        submit.performClick();
        assertEquals("Total area has invalid input", ShadowToast.getTextOfLatestToast());

        // land needs no built-up area; a contact of one's own choosing needs a valid phone
        String title = plotNearThimi(form);
        form.findViewById(R.id.radio_use_my_info).performClick();
        type(form, R.id.post_property_user_name, "Hari Prasad");
        // "1234567890" is refused while "9812345678" passes, so the phone rule looks at the digits
        // themselves and not only at their count.
        type(form, R.id.post_property_user_number, "1234567890");
        submit.performClick();
        assertEquals("Property user phone has invalid input", ShadowToast.getTextOfLatestToast());

        type(form, R.id.post_property_user_number, "9812345678");
        submit.performClick();
        assertEquals("Please select a city.", ShadowToast.getTextOfLatestToast());

        select(form, R.id.spinner_city, "Bhaktapur");
        submit.performClick();
        assertEquals("Please select an area.", ShadowToast.getTextOfLatestToast());

        select(form, R.id.spinner_area, "Thimi");
        submit.performClick();
        // The missing-image complaint comes as an alert dialog, unlike the earlier problems, which
        // come as toasts.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please select atleast one image.", shadowOf(alert).getMessage().toString());
        assertTrue(submit.isEnabled());
        settle();
        // settle() gives any stray request time to land before the check that nothing reached the
        // server.
        assertNull(find(send(sita, "GET", "api/my/approval/pending/properties", null), title));
    }

    /**
     * Checks that each tab of My property lists the server's listings for that state in the
     * server's order, shows a rejection remark, and deletes a pending listing.
     */
    @Test
    public void myPropertyListsEachStateFromTheServerAndDeletesAListing() throws Exception {
        Session sita = Driver.loginAs("sita@example.com", "sita1234");
        String title = "Old Flat to Remove " + System.nanoTime();
        // The listing is created straight through the server with feature 5 at a fixed point; its
        // id is kept for the cleanup in finally.
        int id = create(sita, title, "[5]", 27.6849, 85.3041);
        try {
            MainActivity main = StartApp.launch();
            Fragment mine = openMyProperty(main);
            RecyclerView pending = mine.getView().findViewById(R.id.my_pendingProperty_recycler);
            RecyclerView active = mine.getView().findViewById(R.id.my_activeProperty_recycler);
            RecyclerView rejected = mine.getView().findViewById(R.id.my_rejectedProperty_recycler);
            // The three lists load separately, so the test waits until all three adapters exist.
            Driver.idleUntil(() -> pending.getAdapter() != null && active.getAdapter() != null && rejected.getAdapter() != null);
            settle();
            Map<String, View> pendingCards = cards(pending), rejectedCards = cards(rejected);
            // cards keeps insertion order, so comparing key lists checks both which titles are
            // shown and their order against the server's list.
            assertEquals(titlesOf(send(sita, "GET", "api/my/approval/pending/properties", null)), new ArrayList<>(pendingCards.keySet()));
            assertTrue(pendingCards.containsKey(title) && pendingCards.containsKey("Cosy Flat in Jhamsikhel"));
            assertEquals(titlesOf(send(sita, "GET", "api/my/properties", null)), new ArrayList<>(cards(active).keySet()));
            assertTrue(cards(active).containsKey("Modern 4 Bedroom House in Budhanilkantha"));
            String rejectedList = send(sita, "GET", "api/my/approval/rejected/properties", null);
            assertEquals(titlesOf(rejectedList), new ArrayList<>(rejectedCards.keySet()));

            // the rejection remark
            rejectedCards.get("House in Koteshwor").findViewById(R.id.message_card).performClick();
            // The dialog must show the exact approval_remark that the server holds for that
            // rejected listing.
            assertEquals(find(rejectedList, "House in Koteshwor").get("approval_remark").getAsString(),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

            // delete one's own pending listing
            pendingCards.get(title).findViewById(R.id.delete_card).performClick();
            assertEquals("Do you want to delete this property?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            // The positive button of the confirm dialog sends the delete; the success toast marks
            // the answer.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Driver.idleUntil(() -> "Success in deleting property".equals(ShadowToast.getTextOfLatestToast()));
            settle();
            assertNull(find(send(sita, "GET", "api/my/approval/pending/properties", null), title));
            // After the delete, the pending list on screen must match the server's list again,
            // with nothing stale left.
            assertEquals(titlesOf(send(sita, "GET", "api/my/approval/pending/properties", null)), new ArrayList<>(cards(pending).keySet()));
        } finally {
            send(sita, "DELETE", "api/properties/" + id, null);
        }
    }

    /**
     * Checks that returning to the screen does not empty the pending list while the reload is
     * still in flight.
     */
    @Test
    public void pendingCardsStayOnShowWhileTheyReloadOnReturnToTheScreen() {
        Driver.loginAs("sita@example.com", "sita1234");
        MainActivity main = StartApp.launch();
        RecyclerView pending = openMyProperty(main).getView().findViewById(R.id.my_pendingProperty_recycler);
        Driver.idleUntil(() -> pending.getAdapter() != null);
        // The count before pausing is the baseline the mid-reload count must equal.
        int shown = pending.getAdapter().getItemCount();
        // A one-element array lets the posted lambda record a value, since lambdas can only
        // capture effectively final locals.
        int[] reloading = new int[1];
        // Pausing and then resuming the activity starts the reload that runs on resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // read once the screen has resumed, before the reload can answer
        new Handler(Looper.getMainLooper()).post(() -> reloading[0] = pending.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, reloading[0]);
    }

    /**
     * Checks that a delete confirmed while an earlier delete is still in flight removes the
     * listing it was asked for, in both the pending and rejected lists. The tall screen lets
     * deleteFirstTwo find holders for positions 0 and 1 without scrolling.
     */
    @Test
    @Config(qualifiers = "h2400dp")
    public void aDeleteAskedWhileAnotherIsSentRemovesTheListingItWasAskedFor() throws Exception {
        Session sita = Driver.loginAs("sita@example.com", "sita1234");
        String title = "Flat to Remove " + System.nanoTime();
        // Two fresh pending listings make sure the pending list has at least two cards to delete.
        int a = create(sita, title + " A", "[5]", 27.6849, 85.3041), b = create(sita, title + " B", "[5]", 27.6849, 85.3041);
        try {
            // Server lists read before the deletes are the baseline; the first two titles are
            // expected to go.
            List<String> pendingBefore = titlesOf(send(sita, "GET", "api/my/approval/pending/properties", null));
            List<String> rejectedBefore = titlesOf(send(sita, "GET", "api/my/approval/rejected/properties", null));
            Fragment mine = openMyProperty(StartApp.launch());
            RecyclerView pending = mine.getView().findViewById(R.id.my_pendingProperty_recycler);
            RecyclerView rejected = mine.getView().findViewById(R.id.my_rejectedProperty_recycler);
            Driver.idleUntil(() -> pending.getAdapter() != null && rejected.getAdapter() != null);
            settle();

            deleteFirstTwo(pending);
            deleteFirstTwo(rejected);
            // subList(2, size) drops the first two titles, so the first two cards on screen must
            // be the server's first two listings.
            assertEquals(pendingBefore.subList(2, pendingBefore.size()), titlesOf(send(sita, "GET", "api/my/approval/pending/properties", null)));
            assertEquals(rejectedBefore.subList(2, rejectedBefore.size()), titlesOf(send(sita, "GET", "api/my/approval/rejected/properties", null)));
        } finally {
            send(sita, "DELETE", "api/properties/" + a, null);
            send(sita, "DELETE", "api/properties/" + b, null);
        }
    }

    /**
     * Logs in as an account with no listings and waits until all three tabs show their empty
     * panel.
     */
    @Test
    public void aUserWithoutListingsSeesTheEmptyPanelInEachTab() {
        Driver.loginAs("bikash@example.com", "bikash1234");
        MainActivity main = StartApp.launch();
        Fragment mine = openMyProperty(main);
        View v = mine.getView();
        Driver.idleUntil(() -> v.findViewById(R.id.no_pending_property).getVisibility() == View.VISIBLE
                && v.findViewById(R.id.no_active_property).getVisibility() == View.VISIBLE
                && v.findViewById(R.id.no_rejected_property).getVisibility() == View.VISIBLE);
    }

    /**
     * Checks that editing a pending listing saves the price, unit and feature changes plus a
     * reordered image list, while keeping the map point, area and original features. It also
     * checks that a failed image upload gives the picker back.
     */
    @Test
    @Config(qualifiers = "w480dp")
    public void editingAPendingListingSavesItsChangesAndKeepsItsAreaPointAndFeatures() throws Exception {
        Session sita = Driver.loginAs("sita@example.com", "sita1234");
        Gallery.setUp();
        String title = "Garden Flat in Sanepa " + System.nanoTime();
        // Features 5 and 6 are given at creation; they are expected back as Power Backup and Water
        // Supply, alongside the Gym added here.
        int id = create(sita, title, "[5, 6]", 27.6849, 85.3041);
        try {
            MainActivity main = StartApp.launch();
            Fragment mine = openMyProperty(main);
            RecyclerView pending = mine.getView().findViewById(R.id.my_pendingProperty_recycler);
            Driver.idleUntil(() -> pending.getAdapter() != null);
            settle();
            cards(pending).get(title).findViewById(R.id.edit_card).performClick();
            // The edit card first asks for confirmation; the positive button goes on to start the
            // edit screen.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            // Robolectric records started activities without launching them, so the edit screen is
            // built here from the intent that started() finds.
            ActivityController<EditPropertyActivity> screen = Robolectric.buildActivity(EditPropertyActivity.class, started(EditPropertyActivity.class)).setup().visible();
            EditPropertyActivity edit = screen.get();
            RecyclerView features = edit.findViewById(R.id.feature_recycler);
            Spinner area = edit.findViewById(R.id.spinner_area);
            // The area spinner fills only after its own load, so the test waits for a non-zero
            // count before checking the selection.
            Driver.idleUntil(() -> features.getAdapter() != null && area.getAdapter() != null && area.getCount() > 0);
            settle();

            // the listing's own values are shown
            assertEquals(title, text(edit, R.id.post_property_title));
            // 25000 and the single image come from the body that create() sent.
            assertEquals("25000", text(edit, R.id.post_property_price));
            assertEquals("Lalitpur", ((Spinner) edit.findViewById(R.id.spinner_city)).getSelectedItem().toString());
            assertEquals("Sanepa", area.getSelectedItem().toString());
            assertEquals(1, ((RecyclerView) edit.findViewById(R.id.gallery_url_recyclerView)).getAdapter().getItemCount());

            type(edit, R.id.post_property_price, "26500");
            choose(edit.findViewById(R.id.spinner_unit_totalArea), "Ropani");
            clickFeature(features, "Gym");

            // Water Supply's tile, reused for Lift, shows Lift unchosen; bound to Water Supply again, it shows it chosen
            int water = feature("Water Supply");
            assertEquals("n", text(Driver.rebind(features, water, feature("Lift")), R.id.check));
            assertEquals("y", text(Driver.rebind(features, water, water), R.id.check));

            // add two pictures through the gallery (leaving the screen and coming back), then delete one
            edit.findViewById(R.id.image_pick).performClick();
            Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
            Intent picked = new Intent();
            ClipData clip = ClipData.newRawUri("images", Gallery.add(0xFF2266AA));
            clip.addItem(new ClipData.Item(Gallery.add(0xFFAA6622)));
            picked.setClipData(clip);
            // Pausing, stopping and restarting before the result arrives, then resuming, imitates
            // leaving the screen for the picker and coming back.
            screen.pause().stop();
            screen.restart();
            shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, picked);
            screen.resume();
            // Three images means the original one plus the two picked.
            Driver.idleUntil(() -> EditPropertyActivity.imagesList.size() == 3);
            settle();
            RecyclerView gallery = edit.findViewById(R.id.gallery_url_recyclerView);
            // A copy of the list, since imagesList itself changes with each drag.
            List<Images> order = new ArrayList<>(EditPropertyActivity.imagesList);
            drag(gallery, 0, 2);
            assertEquals(Arrays.asList(order.get(1), order.get(2), order.get(0)), EditPropertyActivity.imagesList);
            drag(gallery, 2, 0);
            // Dragging 2 back to 0 undoes the earlier move [1,2,0], so the order must equal the
            // copy again.
            assertEquals(order, EditPropertyActivity.imagesList);
            String dropped = EditPropertyActivity.imagesList.get(2).getUrl();
            // Scrolling makes sure a view holder exists for position 2 before its delete button is
            // clicked.
            gallery.scrollToPosition(2);
            settle();
            gallery.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.deleteImage).performClick();
            Driver.idleUntil(() -> status(dropped) == 404);
            settle();
            // After the delete, index 1 holds the picked image that stays; the stored list must
            // end with it.
            String kept = EditPropertyActivity.imagesList.get(1).getUrl();

            // a picture whose upload fails, as without a network: the picker comes back
            edit.findViewById(R.id.image_pick).performClick();
            Intent again = shadowOf(edit).getNextStartedActivityForResult().intent;
            Intent one = new Intent();
            one.setClipData(ClipData.newRawUri("images", Gallery.add(0xFF22AA66)));
            View pick = edit.findViewById(R.id.image_pick);
            // sent is the size of imagesPath before the failing attempt and is the baseline used
            // by the condition inside the block.
            int sent = EditPropertyActivity.imagesPath.size();
            Driver.intercepting("images/upload", 0, null, () -> {
                shadowOf(edit).receiveResult(again, Activity.RESULT_OK, one);
                Driver.later(() -> EditPropertyActivity.imagesPath.size() > sent);
                return edit;
            });
            // The pick button coming back into view is the sign that the failed upload gave the
            // picker back.
            Driver.idleUntil(() -> pick.getVisibility() == View.VISIBLE);

            edit.findViewById(R.id.uploadBtn).performClick();
            confirm("Success!");
            // A successful save also closes the edit screen.
            assertTrue(edit.isFinishing());

            JsonObject stored = find(send(sita, "GET", "api/my/approval/pending/properties", null), title);
            // The point is unchanged because no map point was picked on the edit screen.
            assertEquals("26500 27.6849 85.3041 Ropani", values(stored, "price", "gpslat", "gpslng", "area_units"));
            assertEquals(Arrays.asList("Gym", "Power Backup", "Water Supply"), titles(stored.getAsJsonArray("features_list")));
            assertEquals("Sanepa", stored.getAsJsonObject("location").get("area").getAsString());
            // The created image keeps first place, then the kept upload; the failed upload is not
            // stored.
            assertEquals(Arrays.asList("/images/property-26-1.png", kept), urls(stored.getAsJsonArray("images")));
        } finally {
            send(sita, "DELETE", "api/properties/" + id, null);
        }
    }

    /**
     * Opens the edit screen for an id the server does not have and checks that the fields stay
     * empty once every request has answered.
     */
    @Test
    public void editingAListingTheServerNoLongerHasKeepsAnEmptyForm() {
        Driver.loginAs("sita@example.com", "sita1234");
        EditPropertyActivity edit = Robolectric.buildActivity(EditPropertyActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditPropertyActivity.class)
                .putExtra("id", "no-such-listing-99")).setup().visible().get();
        // The dispatcher of the app's OkHttp client counts in-flight calls; zero means every
        // request has answered.
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        Driver.idleUntil(() -> calls.runningCallsCount() == 0);
        settle();
        assertEquals("", text(edit, R.id.post_property_title));
        assertEquals("", text(edit, R.id.post_property_price));
    }

    /**
     * Checks that an enquiry becomes a lead for the listing's owner, and that the leads screen
     * filters, sorts and updates status singly and in bulk. It also checks that a rebound card
     * does not keep another lead's open panel.
     */
    @Test
    @Config(qualifiers = "h2400dp")
    @SuppressWarnings("unchecked")
    public void propertyLeadsListFilterSortAndUpdateTheLeadsOnOnesListings() throws Exception {
        Session session = Driver.loginAs("sita@example.com", "sita1234");
        String sita = session.getAccessToken();
        // The owner's lead count before the enquiry; one more is expected afterwards.
        int before = threads(sita).size();

        // another user's enquiry through the Interested form on sita's plot becomes her lead
        session.destroySession();
        Driver.loginAs("bikash@example.com", "bikash1234");
        // Listing 3 is shown to the second account; the newest lead is later asserted to carry
        // property_id 3.
        PropertyDetail detail = Robolectric.buildActivity(PropertyDetail.class, new Intent(RuntimeEnvironment.getApplication(), PropertyDetail.class)
                .putExtra("SLUG", "residential-plot-in-imadol-3").putExtra("ID", 3)).setup().visible().get();
        settle();
        detail.findViewById(R.id.interested_btn).performClick();
        settle();
        View enquiry = detail.getSupportFragmentManager().findFragmentByTag("Dialog Fragment").getView();
        type(enquiry, R.id.intrested_name, "Bikash Shrestha");
        type(enquiry, R.id.intrested_email, "bikash@example.com");
        type(enquiry, R.id.intrested_phone, "9841000005");
        tap(enquiry.findViewById(R.id.intrested_btn));
        // Threads are read with the owner's saved token, so the wait sees the owner's leads while
        // the second account is logged in.
        Driver.idleUntil(() -> threads(sita).size() == before + 1);

        session.destroySession();
        Driver.loginAs("sita@example.com", "sita1234");
        MainActivity main = StartApp.launch();
        // Tab 4 is the More tab, which holds the property leads entry.
        tab(main, 4);
        settle();
        main.findViewById(R.id.property_leads).performClick();
        PropertyLeads leads = Driver.follow(main);
        RecyclerView list = leads.findViewById(R.id.recyclerView);
        Driver.idleUntil(() -> list.getAdapter() != null);
        settle();
        JsonArray stored = threads(sita);
        // The server lists leads newest first, so element 0 is the enquiry just sent.
        JsonObject newest = stored.get(0).getAsJsonObject();
        assertEquals(3, newest.get("property_id").getAsInt());
        assertEquals(ids(stored, x -> true), shownLeads(list));
        assertEquals("Bikash Shrestha", ((TextView) leadCard(list, newest.get("id").getAsInt()).findViewById(R.id.leads_name)).getText().toString());

        // the property filter offers each property once; the filters and the sort narrow and order
        View filters = leads.findViewById(R.id.filter_linear);
        Spinner property = filters.findViewById(R.id.property_spinner);
        List<String> offered = new ArrayList<>();
        // The loop starts at position 1; position 0 holds the entry that "Property (none)"
        // selects.
        for (int i = 1; i < property.getCount(); i++) offered.add(property.getItemAtPosition(i).toString());
        List<String> properties = new ArrayList<>();
        // Property ids are collected in the order leads first name them, each once, which is the
        // order the spinner must offer.
        for (int id : ids(stored, x -> true)) {
            String p = String.valueOf(lead(stored, id).get("property_id").getAsInt());
            if (!properties.contains(p)) properties.add(p);
        }
        assertEquals(properties, offered);
        filter(leads, "1", "Status (none)", "Source (none)", "Sort (none)");
        assertEquals(ids(stored, x -> x.get("property_id").getAsInt() == 1), shownLeads(list));
        filter(leads, "Property (none)", "Visited", "Source (none)", "Sort (none)");
        assertEquals(ids(stored, x -> x.get("thread_status").getAsString().equals("Visited")), shownLeads(list));
        filter(leads, "Property (none)", "Status (none)", "Contact Form", "Sort (none)");
        assertEquals(ids(stored, x -> x.get("source").getAsString().equals("Contact Form")), shownLeads(list));
        filter(leads, "1", "Followed", "Property Form", "Sort (none)");
        assertEquals(ids(stored, x -> x.get("property_id").getAsInt() == 1 && x.get("thread_status").getAsString().equals("Followed")
                && x.get("source").getAsString().equals("Property Form")), shownLeads(list));
        // No lead on property 2 is Followed, so the empty panel must show and the list must be
        // empty.
        filter(leads, "2", "Followed", "Source (none)", "Sort (none)");
        assertEquals(View.VISIBLE, leads.findViewById(R.id.no_property).getVisibility());
        assertEquals(Collections.emptyList(), shownLeads(list));
        filter(leads, "Property (none)", "Status (none)", "Source (none)", "Oldest");
        // "Oldest" must show the server's newest-first order reversed.
        List<Integer> oldestFirst = ids(stored, x -> true);
        Collections.reverse(oldestFirst);
        assertEquals(oldestFirst, shownLeads(list));
        filter(leads, "Property (none)", "Status (none)", "Source (none)", "Sort (none)");

        // a visited lead's panel shows that lead's own date
        JsonObject visited = lead(stored, ids(stored, x -> x.get("thread_status").getAsString().equals("Visited")).get(0));
        View card = leadCard(list, visited.get("id").getAsInt());
        card.findViewById(R.id.status_linearLayout).performClick();
        assertEquals(visited.get("visited_date").getAsString(), ((TextView) card.findViewById(R.id.status_date)).getText().toString());
        settle();
        ShadowDialog.getLatestDialog().dismiss();
        // The dialog is dismissed and the panel cancelled so the next steps start from a closed
        // card.
        card.findViewById(R.id.btncancel).performClick();

        // one lead's status alone, with the date closing needs
        card = leadCard(list, 4);
        card.findViewById(R.id.status_linearLayout).performClick();
        settle();
        select(card, R.id.status_spinner, "Closed");
        // The picker counts months from zero, so month index 3 is stored as month 4.
        pickDate(2025, 3, 20);
        card.findViewById(R.id.btnUpdate).performClick();
        Driver.idleUntil(() -> "Closed".equals(lead(threads(sita), 4).get("thread_status").getAsString()));
        assertEquals("2025-4-20", lead(threads(sita), 4).get("closed_date").getAsString());
        Driver.idleUntil(() -> "Closed".equals(((TextView) leadCard(list, 4).findViewById(R.id.leads_status)).getText().toString()));

        // in bulk: only the leads still checked are updated
        String first = lead(threads(sita), 1).get("thread_status").getAsString();
        leadCard(list, 2).findViewById(R.id.checked_linear).performClick();
        // Lead 1 is checked and then unchecked, so only lead 2 stays checked.
        leadCard(list, 1).findViewById(R.id.checked_linear).performClick();
        leadCard(list, 1).findViewById(R.id.checked_linear).performClick();
        settle();
        assertEquals(View.VISIBLE, leads.findViewById(R.id.bulk_update).getVisibility());
        // The bulk panel has its own status spinner, separate from the one on each card.
        select(leads.findViewById(R.id.bulk_update), R.id.status_spinners_main, "Visited");
        pickDate(2025, 4, 2);
        leads.findViewById(R.id.update_bulk_button_main).performClick();
        Driver.idleUntil(() -> "Visited".equals(lead(threads(sita), 2).get("thread_status").getAsString()));
        // Month index 4 is stored as month 5 for the same zero-based reason as above.
        assertEquals("2025-5-2", lead(threads(sita), 2).get("visited_date").getAsString());
        settle();
        assertEquals(first, lead(threads(sita), 1).get("thread_status").getAsString());

        // a card reused for another lead does not keep the status panel opened for the first
        card = leadCard(list, 1);
        card.findViewById(R.id.status_linearLayout).performClick();
        settle();
        RecyclerView.ViewHolder holder = list.getChildViewHolder(card);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).onBindViewHolder(holder, holder.getLayoutPosition() == 0 ? 1 : 0);
        assertEquals(View.GONE, card.findViewById(R.id.change_status).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** Confirms the delete of the list's first card; before the answer comes, asks the second's, then confirms it. */
    private static void deleteFirstTwo(RecyclerView list) {
        // The count before any delete; each completed delete must lower it by one.
        int count = list.getAdapter().getItemCount();
        list.scrollToPosition(0);
        settle();
        // Both holders are taken before any delete, so second stays the original second card even
        // after the first card is removed.
        View first = list.findViewHolderForAdapterPosition(0).itemView, second = list.findViewHolderForAdapterPosition(1).itemView;
        first.findViewById(R.id.delete_card).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The second delete is asked while the first is still in flight; asked keeps that dialog
        // so it can be confirmed later.
        second.findViewById(R.id.delete_card).performClick();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming only after the first removal shows means the second confirm happens after the
        // list has shifted.
        Driver.idleUntil(() -> list.getAdapter().getItemCount() == count - 1);
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Driver.idleUntil(() -> list.getAdapter().getItemCount() == count - 2);
    }

    /** The feature's position in the forms' lists, which offer the server's features in its order. */
    private static int feature(String title) {
        List<String> titles = new ArrayList<>();
        // Driver.array fetches the server's feature list; indexOf returns -1 for a title the
        // server does not have.
        for (JsonElement f : Driver.array("api/features")) titles.add(f.getAsJsonObject().get("title").getAsString());
        return titles.indexOf(title);
    }

    /** Fills the form for a plot of land in Thimi, all but its city and area; its title. */
    private static String plotNearThimi(View form) {
        // "4-2-0" is the total-area form for land that validation accepts, unlike "4-2-0-". The
        // land tile is chosen after it is typed.
        type(form, R.id.post_property_total_area, "4-2-0");
        form.findViewById(R.id.land_linear).performClick();
        type(form, R.id.post_property_road_access, "13");
        type(form, R.id.post_property_price, "2500000");
        type(form, R.id.address, "Thimi-4, Bhaktapur");
        // The nanoTime suffix keeps each plot's title unique for find().
        String title = "Plot near Thimi " + System.nanoTime();
        type(form, R.id.post_property_title, title);
        type(form, R.id.post_property_description, "Square plot on a quiet lane.");
        return title;
    }

    /** Waits for the alert with this title and taps its Ok. */
    private static void confirm(String title) {
        // String.valueOf turns a missing title into "null", so a dialog without a title never
        // matches and never throws.
        Driver.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The fields' values, space separated. */
    private static String values(JsonObject o, String... keys) {
        StringBuilder b = new StringBuilder();
        // The separator goes in only once the builder holds text. For example, keys price and
        // gpslat give "26500 27.6849". A missing key throws a NullPointerException.
        for (String k : keys) b.append(b.length() == 0 ? "" : " ").append(o.get(k).getAsString());
        return b.toString();
    }

    /** The images' URLs in their order, with this server's address cut off the placeholders. */
    private static List<String> urls(JsonArray images) {
        List<String> l = new ArrayList<>();
        // Placeholder URLs come back absolute on this server; removing its address turns them into
        // the relative "/images/property-..." form that create() sent. Uploaded image URLs stay as
        // they are.
        for (JsonElement i : images) l.add(i.getAsJsonObject().get("url").getAsString().replace(StartApp.serve() + "images/property", "/images/property"));
        return l;
    }

    /** The intent of the last started screen of this kind (the start queue is shared by all activities). */
    private static Intent started(Class<? extends Activity> type) {
        Intent found = null;
        // Drains the whole shared start queue and keeps the last match; any other intents taken
        // from the queue are discarded.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(type.getName())) found = next;
        }
        assertNotNull(type.getSimpleName() + " was not started", found);
        return found;
    }
    private static JsonArray threads(String token) {
        // Takes a raw token rather than a Session, so the owner's leads can be read while another
        // account is logged in.
        return new JsonParser().parse(Driver.send("GET", "api/my/threads", token, null)).getAsJsonArray();
    }

    private static JsonObject lead(JsonArray leads, int id) {
        // Throws an AssertionError when no lead has the id, so a missing lead fails the test at
        // that point.
        for (JsonElement l : leads) if (l.getAsJsonObject().get("id").getAsInt() == id) return l.getAsJsonObject();
        throw new AssertionError("no lead " + id);
    }

    /** The ids of the server's leads that pass the test, in the server's order (newest first). */
    private static List<Integer> ids(JsonArray leads, Predicate<JsonObject> test) {
        // Keeps the server's order, so results compare directly with shownLeads; the predicate x
        // -> true gives every id.
        List<Integer> l = new ArrayList<>();
        for (JsonElement x : leads) if (test.test(x.getAsJsonObject())) l.add(x.getAsJsonObject().get("id").getAsInt());
        return l;
    }

    /** The lead ids on the screen, top to bottom. */
    private static List<Integer> shownLeads(RecyclerView list) {
        // Only attached rows are read, so this sees the rows on screen; sorting by top gives
        // screen order whatever the child order.
        settle();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        rows.sort(Comparator.comparingInt(View::getTop));
        List<Integer> l = new ArrayList<>();
        for (View row : rows) l.add(Integer.valueOf(((TextView) row.findViewById(R.id.lead_id)).getText().toString()));
        return l;
    }

    /**
     * Searches only attached rows, so a lead that is scrolled out of view counts as not shown.
     */
    private static View leadCard(RecyclerView list, int id) {
        settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.lead_id)).getText().toString().equals(String.valueOf(id))) return row;
        }
        throw new AssertionError("lead " + id + " is not shown");
    }

    /** Opens the filter panel, picks the four choices and applies them; waits for the reload (a new list, or none). */
    private static void filter(PropertyLeads leads, String property, String status, String source, String sort) {
        leads.findViewById(R.id.filter_sort).performClick();
        settle();
        View panel = leads.findViewById(R.id.filter_linear);
        select(panel, R.id.property_spinner, property);
        select(panel, R.id.status_spinner, status);
        select(panel, R.id.source_spinner, source);
        select(panel, R.id.sort_spinner, sort);
        // The current adapter is kept so that the wait can tell when a reload has replaced it.
        RecyclerView.Adapter<?> shown = ((RecyclerView) leads.findViewById(R.id.recyclerView)).getAdapter();
        View none = leads.findViewById(R.id.no_property);
        // The empty panel counts as the end of the reload only if it was hidden before the click;
        // otherwise its visibility says nothing.
        boolean noneBefore = none.getVisibility() == View.VISIBLE;
        panel.findViewById(R.id.filterBtn).performClick();
        Driver.idleUntil(() -> ((RecyclerView) leads.findViewById(R.id.recyclerView)).getAdapter() != shown
                || !noneBefore && none.getVisibility() == View.VISIBLE);
        settle();
    }

    /** Picks a date in the date picker that just opened; it opens at today. */
    private static void pickDate(int year, int month, int day) {
        settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Asserting the current year checks that the picker opened at today before it is moved.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getDatePicker().getYear());
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Opens More, My property: the dialog with the PENDING, ACTIVE and REJECTED tabs. */
    private static Fragment openMyProperty(MainActivity main) {
        tab(main, 4);
        settle();
        tap(main.findViewById(R.id.my_property));
        settle();
        // My property opens as a fragment in the More screen's child manager, not the activity's.
        return fragment(more(main).getChildFragmentManager(), MyPropertyFragment.class);
    }

    /** The cards a list shows, by title, top to bottom. */
    private static Map<String, View> cards(RecyclerView list) {
        // LinkedHashMap keeps the top-to-bottom order; a repeated title would replace the earlier
        // card.
        Map<String, View> cards = new LinkedHashMap<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position in turn makes a holder exist for it, so cards below the
            // fold are read too.
            list.scrollToPosition(i);
            settle();
            View card = list.findViewHolderForAdapterPosition(i).itemView;
            cards.put(((TextView) card.findViewById(R.id.property_title)).getText().toString(), card);
        }
        return cards;
    }

    /** Posts a pending listing for the session's user straight to the server; its id. */
    private static int create(Session s, String title, String features, double lat, double lng) {
        // The body fixes price 25000, one placeholder image and an area_id; only the title, point
        // and features change from call to call.
        String body = "{\"type\":\"Residential\",\"status\":\"Rent\",\"category_id\":3,\"area_id\":7,\"price\":\"25000\","
                + "\"price_postfix\":\"per month\",\"area_covered\":\"700\",\"area_units\":\"Sq. Feet\",\"builtup_area\":\"650\","
                + "\"access_road\":\"12\",\"road_type\":\"Paved\",\"property_face\":\"East\",\"floors\":\"2\",\"bedroom_count\":2,"
                + "\"bathroom_count\":1,\"address\":\"Sanepa-2, Lalitpur\",\"description\":\"Flat with a small garden.\","
                + "\"property_name\":\"" + title + "\",\"show_owner_info\":true,\"gpslat\":\"" + lat + "\",\"gpslng\":\"" + lng + "\","
                + "\"features\":" + features.replaceAll("(\\d+)", "{\"feature_id\":$1,\"value\":\"1\"}")
                + ",\"images\":[{\"url\":\"/images/property-26-1.png\",\"position\":0}]}";
        return new JsonParser().parse(send(s, "POST", "api/properties", body)).getAsJsonObject().get("id").getAsInt();
    }

    private static JsonObject find(String list, String title) {
        // A null body, which send returns on an error code, is read as an empty list, so find then
        // returns null.
        for (JsonElement p : new JsonParser().parse(list == null ? "[]" : list).getAsJsonArray()) {
            if (p.getAsJsonObject().get("title").getAsString().equals(title)) return p.getAsJsonObject();
        }
        return null;
    }

    private static List<String> titlesOf(String list) {
        List<String> l = new ArrayList<>();
        // Like find, this treats a null body as empty, which yields an empty list of titles.
        for (JsonElement p : new JsonParser().parse(list == null ? "[]" : list).getAsJsonArray()) {
            l.add(p.getAsJsonObject().get("title").getAsString());
        }
        return l;
    }

    private static PostNewProperty openPostForm(MainActivity main) {
        // The floating button opens the post form, which is then found by its fragment tag.
        main.findViewById(R.id.fab).performClick();
        settle();
        PostNewProperty post = (PostNewProperty) main.getSupportFragmentManager().findFragmentByTag("Post Fragment");
        // The form is ready once the features list has an adapter and the city spinner holds more
        // than one entry.
        Driver.idleUntil(() -> {
            RecyclerView features = post.getView().findViewById(R.id.feature_recycler);
            Spinner city = post.getView().findViewById(R.id.spinner_city);
            return features.getAdapter() != null && city.getAdapter() != null && city.getAdapter().getCount() > 1;
        });
        settle();
        return post;
    }

    /** Runs the main looper with the clock moving, so layout passes and delayed posts happen. */
    private static void settle() {
        // idleFor moves the clock by 200 ms, so posts delayed up to that long run as well as those
        // queued now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void select(View root, int id, String item) {
        // choose picks the item; the settle lets the spinner lay out the row, which the
        // device-like selection set in device() needs before it reports.
        choose(root.findViewById(id), item);
        settle();
    }

    private static void clickFeature(PostNewProperty post, String title) {
        clickFeature((RecyclerView) post.getView().findViewById(R.id.feature_recycler), title);
    }

    private static void clickFeature(RecyclerView features, String title) {
        // Only attached chips are searched, so a feature scrolled out of view counts as not
        // offered and throws.
        for (int i = 0; i < features.getChildCount(); i++) {
            View chip = features.getChildAt(i);
            if (((TextView) chip.findViewById(R.id.feature_name)).getText().toString().equals(title)) {
                chip.findViewById(R.id.feature_linear_back).performClick();
                return;
            }
        }
        throw new AssertionError(title + " is not offered");
    }

    private static List<String> galleryUrls() {
        List<String> urls = new ArrayList<>();
        // A copy of the static list, so later changes to imagesList do not change the snapshot.
        for (Images image : PostNewProperty.imagesList) {
            urls.add(image.getUrl());
        }
        return urls;
    }

    /** A long press on one gallery item, then a drag just past the far edge of another, as a finger does. */
    private static void drag(RecyclerView list, int from, int to) {
        // Scrolling to from first makes its holder exist; to must also be laid out, or its holder
        // is null.
        list.scrollToPosition(from);
        settle();
        View a = list.findViewHolderForAdapterPosition(from).itemView;
        View b = list.findViewHolderForAdapterPosition(to).itemView;
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        // The target x puts the dragged item's centre so that its edge lands 2 px past the far
        // edge of b. For example, with b.getRight() at 300 and an item width of 100, tx is 252
        // when dragging forward.
        float tx = to > from ? b.getRight() + 2 - a.getWidth() / 2f : b.getLeft() - 2 + a.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A second with the finger down counts as a long press, which starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        for (int step = 1; step <= 10; step++) {
            long now = SystemClock.uptimeMillis();
            // Ten moves of 20 ms each step x evenly towards tx; y stays fixed, so the drag is
            // horizontal.
            list.dispatchTouchEvent(MotionEvent.obtain(t, now, MotionEvent.ACTION_MOVE, x + (tx - x) * step / 10, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, now, MotionEvent.ACTION_UP, tx, y, 0));
        settle();
    }

    /** The features' titles in alphabetical order. */
    private static List<String> titles(JsonArray features) {
        List<String> l = new ArrayList<>();
        // Sorting makes the comparison ignore the order in which the server returns features.
        for (JsonElement f : features) l.add(f.getAsJsonObject().get("title").getAsString());
        Collections.sort(l);
        return l;
    }

    /** Calls the server as the session's user; answers the body (or null on an error code). */
    private static String send(Session s, String method, String path, String json) {
        // The session's token is read at each call, so setAccessToken changes take effect at once.
        return Driver.send(method, path, s.getAccessToken(), json);
    }

    private static int status(String url) {
        try {
            // A plain GET to the image URL; its status alone shows whether the server still has
            // the image.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            return c.getResponseCode();
        } catch (IOException e) {
            // An I/O failure becomes an AssertionError, so it fails the test instead of counting
            // as a status.
            throw new AssertionError(e);
        }
    }

    /**
     * The device's photo gallery (the MediaStore provider, "media"): pictures the user picks from
     * and where the app saves its compressed copies. Each item is a file in a temporary folder.
     */
    public static class Gallery extends ContentProvider {
        /**
         * dir is replaced by each setUp; last is never reset, so item ids keep rising across tests
         * and no Uri is handed out twice.
         */
        private static File dir;
        private static long last;

        static void setUp() throws IOException {
            // Each setUp gets a fresh temporary folder, so files from earlier tests are not seen.
            dir = Files.createTempDirectory("gallery").toFile();
            Robolectric.setupContentProvider(Gallery.class, "media");
            // The storage permissions are granted so the app's permission checks pass before it
            // reads or saves images.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        /** A photo of one colour in the gallery; its content Uri. */
        static Uri add(int color) throws IOException {
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            b.eraseColor(color);
            // The item is created under the external images table, the same kind of Uri the picker
            // would return.
            Uri uri = item(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            try (OutputStream out = new FileOutputStream(file(uri))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return uri;
        }

        /** A new item whose content streams read and write its file. */
        private static Uri item(Uri table) {
            // Each call bumps last, so the first item is .../media/.../1 and its file is "1" in
            // dir.
            Uri uri = ContentUris.withAppendedId(table, ++last);
            ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
            // Streams opened for this Uri through the resolver read from and write to its file;
            // the checked exception is wrapped because the supplier cannot throw it.
            resolver.registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file(uri));
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            resolver.registerOutputStreamSupplier(uri, () -> {
                try {
                    return new FileOutputStream(file(uri));
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return uri;
        }

        private static File file(Uri uri) {
            // The file name is the Uri's last segment, the id appended by item().
            return new File(dir, uri.getLastPathSegment());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert makes a fresh item, whatever the values; the app's saved copies land in
            // the folder this way.
            return item(uri);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query returns one row whose DATA column holds the file path, whatever the
            // projection or selection.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{file(uri).getPath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every item reports itself as a PNG, matching what add writes.
            return "image/png";
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one updated row without changing anything.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes the item's file and reports 1 row if the file was removed, 0 if not.
            return file(uri).delete() ? 1 : 0;
        }
    }
}
