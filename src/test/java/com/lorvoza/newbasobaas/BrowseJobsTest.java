/*
 * Robolectric tests that start the app as a user would, drive its browsing, search, filter, map
 * and detail screens, and compare what the lists show with the same server's answers read directly
 * through Driver.get. Each test calls StartApp.launch first, because the home list is read from
 * the static HotPropertyFragment.property_recycler and paged paths are resolved against
 * StartApp.serve. The driving helpers (filter, pick, pull, toEnd, settle) move the screens forward
 * and wait on adapter replacement, OkHttp dispatcher counts or wall-clock time. The reading
 * helpers (shown, texts, serverTitles) turn lists and server pages into comparable title lists.
 * Failure cases wrap an action in Driver.intercepting with a path fragment, a status and a body,
 * then check the toast, dialog or placeholder that follows.
 */
package com.lorvoza.newbasobaas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorvoza.newbasobaas.Activity.CategoryActivity;
import com.lorvoza.newbasobaas.Activity.FilterActivity;
import com.lorvoza.newbasobaas.Activity.MainActivity;
import com.lorvoza.newbasobaas.Activity.MapsActivity;
import com.lorvoza.newbasobaas.Activity.PremiumPropertyActivity;
import com.lorvoza.newbasobaas.Activity.PremiumPropertyDetail;
import com.lorvoza.newbasobaas.Activity.PropertyDetail;
import com.lorvoza.newbasobaas.Fragments.AllPropFragment;
import com.lorvoza.newbasobaas.Fragments.ForRentFragment;
import com.lorvoza.newbasobaas.Fragments.ForSaleFragment;
import com.lorvoza.newbasobaas.Fragments.HotPropertyFragment;
import com.lorvoza.newbasobaas.Fragments.MoreFragment;
import com.lorvoza.newbasobaas.Fragments.NewPropertyFragment;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.GoogleApiClient;
import com.lorvoza.newbasobaas.server.StartApp;

import androidx.test.platform.app.InstrumentationRegistry;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static android.os.Looper.getMainLooper;
import static com.lorvoza.newbasobaas.Driver.array;
import static com.lorvoza.newbasobaas.Driver.choose;
import static com.lorvoza.newbasobaas.Driver.fragment;
import static com.lorvoza.newbasobaas.Driver.later;
import static com.lorvoza.newbasobaas.Driver.layout;
import static com.lorvoza.newbasobaas.Driver.row;
import static com.lorvoza.newbasobaas.Driver.tab;
import static com.lorvoza.newbasobaas.Driver.tap;
import static com.lorvoza.newbasobaas.Driver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing and searching, from the start as a user does it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /**
     * Toast text expected after a request made with status 0 and no body; it is checked against
     * ShadowToast's latest toast for the premium screen and for search.
     */
    private static final String DROPPED = "Please check your internet connection.";

    // ---------------------------------------------------------------- the jobs

    @Test
    public void homeShowsCategoriesPremiumBlogAndNewestPropertiesPagingOn() {
        MainActivity main = StartApp.launch();
        // Read only after launch; the home list holds the categories strip at position 0 and the
        // premium and blog row at position 1, so property i sits at position i + 2.
        RecyclerView home = HotPropertyFragment.property_recycler;

        RecyclerView categories = row(home, 0).findViewById(R.id.c_recyclerView);
        Driver.idleUntil(() -> categories.getAdapter() != null);
        // Read straight from the server, so the adapter's count is checked against the real answer
        // rather than against a fixed number.
        JsonArray serverCategories = array("api/categories");
        assertEquals(serverCategories.size(), categories.getAdapter().getItemCount());
        assertEquals(title(serverCategories.get(1)), text(row(categories, 1), R.id.category_textview));

        View second = row(home, 1);
        RecyclerView premium = second.findViewById(R.id.premium_property_recyclerView);
        RecyclerView blog = second.findViewById(R.id.blog_row);
        Driver.idleUntil(() -> premium.getAdapter() != null && blog.getAdapter() != null);
        // The premium answer wraps its list in "data", while the blog endpoint answers with a bare
        // array, so the two are read differently.
        assertEquals(Driver.get("api/properties/premium").getAsJsonArray("data").size(), premium.getAdapter().getItemCount());
        assertEquals(array("blog/wp-json/wp/v2/posts?_embed&page=1").size(), blog.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, second.findViewById(R.id.view_all_premium_property).getVisibility());

        // the newest properties from the first one on, then the next page as the list scrolls
        List<String> newest = serverTitles("api/properties-latest");
        // The first page holds ten titles, shown from position 2 after the two header rows.
        assertEquals(newest.subList(0, 10), shown(home, 2));
        toEnd(home);
        // Ten properties plus two header rows make 12 items, so a count above 12 means the second
        // page has been appended; min keeps subList in range when the server has fewer than 20.
        Driver.idleUntil(() -> home.getAdapter().getItemCount() > 12);
        assertEquals(newest.subList(0, Math.min(20, newest.size())), shown(home, 2));

        second.findViewById(R.id.view_all_premium_property).performClick();
        // The activity started by the click; its list is compared with every page of the premium
        // endpoint, because shown reads from position 0 here.
        PremiumPropertyActivity all = Driver.follow(main);
        RecyclerView premiumList = all.findViewById(R.id.premium_recyclerView);
        Driver.idleUntil(() -> premiumList.getAdapter() != null);
        assertEquals(serverTitles("api/properties/premium"), shown(premiumList, 0));

        // a dropped connection: the placeholder goes and says so
        second.findViewById(R.id.view_all_premium_property).performClick();
        // The second click's request for any path containing "premium" gets status 0 and no body,
        // so the screen must hide its shimmer placeholder and show DROPPED.
        PremiumPropertyActivity failed = Driver.intercepting("premium", 0, null, () -> Driver.follow(main));
        View shimmer = failed.findViewById(R.id.shimmer_layout);
        Driver.idleUntil(() -> shimmer.getVisibility() == View.GONE);
        assertEquals(DROPPED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newPropertiesShowTheirCategoriesAndPageOnceWhenTheEndIsReachedTwice() {
        MainActivity main = StartApp.launch();
        // Added straight to the content view with commitNow, so getView is already set when its
        // recyclers are looked up on the next lines.
        NewPropertyFragment newest = new NewPropertyFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, newest).commitNow();
        RecyclerView categories = newest.getView().findViewById(R.id.category_recyclerview);
        RecyclerView list = newest.getView().findViewById(R.id.hot_properties_recyclerview);
        Driver.idleUntil(() -> categories.getAdapter() != null && list.getAdapter() != null);
        assertEquals(array("api/categories").size(), categories.getAdapter().getItemCount());

        List<String> titles = serverTitles("api/properties-latest");
        // Reaches the end twice before the second page can come; one second is then allowed for a
        // duplicate answer, and a doubled page would show up as extra titles past the first 20.
        toEndTwice(list);
        later(() -> list.getAdapter().getItemCount() > 12);
        answered();
        assertEquals(titles.subList(0, Math.min(20, titles.size())), shown(list, 2));
    }

    @Test
    public void homeCardsReusedForAnotherPropertyShowItsOwnStatus() {
        StartApp.launch();
        RecyclerView home = HotPropertyFragment.property_recycler;
        // sold returns an index into the data array, and 2 is added for the two header rows.
        int sold = sold(Driver.get("api/properties-latest").getAsJsonArray("data")) + 2;
        assertEquals("SOLD", text(row(home, sold), R.id.property_status));
        // The sold card's view, rebound to the next listing, must lose both the SOLD text and its
        // background, which assertNoStatus checks.
        assertNoStatus(Driver.rebind(home, sold, sold + 1));

        RecyclerView premium = row(home, 1).findViewById(R.id.premium_property_recyclerView);
        Driver.idleUntil(() -> premium.getAdapter() != null);
        sold = sold(Driver.get("api/properties/premium").getAsJsonArray("data"));
        assertEquals("SOLD", text(row(premium, sold), R.id.property_status));
        assertNoStatus(Driver.rebind(premium, sold, sold + 1));

        // the sold premium card, reused on the third page for a listing without a premium flag, opens nothing
        List<String> newest = serverTitles("api/properties-latest");
        toEnd(home);
        Driver.idleUntil(() -> home.getAdapter().getItemCount() > 12);
        toEnd(home);
        // Every page has arrived once the count equals all server titles plus the two header rows.
        Driver.idleUntil(() -> home.getAdapter().getItemCount() == newest.size() + 2);
        // The card at position 3 is rebound to the position of a named listing, plus two for the
        // headers, and tapping it must start no activity.
        assertOpensNothing(Driver.rebind(home, 3, newest.indexOf("Land for Lease near Lakeside") + 2));
    }

    @Test
    public void viewAllListsEveryPropertyInTheSpinnersOrder() {
        MainActivity main = StartApp.launch();
        tab(main, 1);
        fragment(main, ForSaleFragment.class).getView().findViewById(R.id.view_all_properties).performClick();
        // The view-all screen is a fragment added under the tag "All Properties"; waiting for the
        // tag keeps the cast below from getting null.
        Driver.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("All Properties") != null);
        AllPropFragment dialog = (AllPropFragment) main.getSupportFragmentManager().findFragmentByTag("All Properties");
        RecyclerView list = dialog.getView().findViewById(R.id.viewAllProperties);
        Driver.idleUntil(() -> list.getAdapter() != null);
        // Like the home list, this list puts two rows ahead of its titles, so shown starts at 2.
        assertEquals(serverTitles("api/properties-latest").subList(0, 10), shown(list, 2));

        Spinner sort = dialog.getView().findViewById(R.id.sort_spinner);
        // The old adapter is kept because a new sort installs a new adapter; the identity change
        // is what signals that the sorted first page has arrived.
        RecyclerView.Adapter<?> latest = list.getAdapter();
        choose(sort, "Highest Price");
        Driver.idleUntil(() -> list.getAdapter() != latest);
        toEnd(list);
        toEnd(list); // again before the next page has come: it is asked for once
        Driver.idleUntil(() -> list.getAdapter().getItemCount() > 12);
        // Gives a duplicate page request half a second to be answered, so that a page fetched
        // twice would appear in the comparison.
        quiet();
        List<String> highest = serverTitles("api/properties-latest?sort=highest");
        assertEquals(highest.subList(0, Math.min(20, highest.size())), shown(list, 2));
    }

    @Test
    public void viewAllSaysSoWhenItsFirstPageFails() {
        MainActivity main = StartApp.launch();
        tab(main, 1);
        View link = fragment(main, ForSaleFragment.class).getView().findViewById(R.id.view_all_properties);
        // the first page's request fails, as without a network
        Driver.intercepting("properties-latest", 0, null, () -> {
            link.performClick();
            // Runs the pending fragment transaction inside the intercepted call, so the failing
            // first request is made while interception is active; main is returned only because
            // intercepting hands back the supplier's value.
            main.getSupportFragmentManager().executePendingTransactions();
            return main;
        });
        View shimmer = main.getSupportFragmentManager().findFragmentByTag("All Properties").getView().findViewById(R.id.shimmer_layout);
        Driver.idleUntil(() -> shimmer.getVisibility() == View.GONE);
        // This screen reports failure with its own text, not DROPPED.
        assertEquals("Sorry! Some error occurred", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forSaleSortsFiltersByOfficeSpaceAndPages() {
        MainActivity main = StartApp.launch();
        tab(main, 1);
        ForSaleFragment sale = fragment(main, ForSaleFragment.class);
        RecyclerView list = sale.getView().findViewById(R.id.hot_properties_recyclerviews);
        Driver.idleUntil(() -> list.getAdapter() != null);
        // The for-sale list has no header rows, so titles start at position 0.
        assertEquals(serverTitles("api/properties/buy").subList(0, 10), shown(list, 0));

        sale.getView().findViewById(R.id.sort).performClick();
        pick("Lowest Price", list);
        // pick has already waited for the adapter to change, so the sorted first page is in place.
        assertEquals(serverTitles("api/properties/buy?sort=lowest").subList(0, 10), shown(list, 0));

        // the next page comes as the list reaches its end, once however often the end is reached;
        // past the last page "view all" shows
        List<String> all = serverTitles("api/properties/buy?sort=lowest");
        toEndTwice(list);
        // With no headers, a count above 10 means the second page has come; the whole server list
        // is expected, so the lowest sort has exactly two pages here.
        later(() -> list.getAdapter().getItemCount() > 10);
        answered();
        assertEquals(all, shown(list, 0));
        // Once the last page is in, reaching the end again must reveal the "view all" link instead
        // of fetching.
        toEnd(list);
        assertEquals(View.VISIBLE, sale.getView().findViewById(R.id.view_all_properties).getVisibility());

        // The category choice goes through FilterActivity; the expected titles are the server's
        // answer with category=6 added to the sort already chosen.
        filter(main, sale.getView().findViewById(R.id.filter), f -> choose(f.findViewById(R.id.category_spinner), "Office Space"));
        // Waits until the list has shrunk below a full page, which shows the filtered answer has
        // replaced the sorted one.
        Driver.idleUntil(() -> list.getAdapter().getItemCount() < 10);
        assertEquals(serverTitles("api/properties/buy?sort=lowest&category=6"), shown(list, 0));
    }

    @Test
    public void forSaleAndForRentTakeASortPickedBeforeTheirFirstPageHasCome() {
        MainActivity main = StartApp.launch();
        // Each fragment is added fresh and sorted before its first page is awaited; the sort must
        // still leave a full page of 10 items.
        for (Fragment tab : new Fragment[]{new ForSaleFragment(), new ForRentFragment()}) {
            main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            RecyclerView list = tab.getView().findViewById(R.id.hot_properties_recyclerviews);
            tab.getView().findViewById(R.id.sort).performClick();
            pick("Lowest Price", list);
            assertEquals(10, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void forRentPagesFiltersByTypeAndFaceAndRefreshes() {
        MainActivity main = StartApp.launch();
        // Tab 3 holds the rent list; tab 1 holds the for-sale list.
        tab(main, 3);
        ForRentFragment rent = fragment(main, ForRentFragment.class);
        RecyclerView list = rent.getView().findViewById(R.id.hot_properties_recyclerviews);
        Driver.idleUntil(() -> list.getAdapter() != null);
        List<String> all = serverTitles("api/properties/rent");
        assertEquals(all.subList(0, Math.min(10, all.size())), shown(list, 0));
        // the end reached twice before the next page has come (two seconds on): it comes once
        toEnd(list);
        toEnd(list);
        // The second page is expected only once after two end hits; quiet then lets any duplicate
        // answer land before the full list is compared.
        later(() -> list.getAdapter().getItemCount() > 10);
        quiet();
        assertEquals(all, shown(list, 0));

        filter(main, rent.getView().findViewById(R.id.filter), f -> {
            choose(f.findViewById(R.id.type_spinner), "Commercial");
            choose(f.findViewById(R.id.face_spinner), "East");
        });
        // A list shorter than the first page shows the type and face filter has been applied.
        Driver.idleUntil(() -> list.getAdapter().getItemCount() < Math.min(10, all.size()));
        List<String> commercialEast = serverTitles("api/properties/rent?type=Commercial&property_face=East");
        assertEquals(commercialEast, shown(list, 0));

        // a pull keeps the filter
        RecyclerView.Adapter<?> before = list.getAdapter();
        pull(rent.getView().findViewById(R.id.swipeRefreshLayoutProperty));
        // A refresh installs a new adapter; its content must still match the Commercial and East
        // query, so the pull keeps the filter.
        later(() -> list.getAdapter() != before);
        assertEquals("Successfully refreshed.", ShadowToast.getTextOfLatestToast());
        assertEquals(commercialEast, shown(list, 0));
    }

    @Test
    public void forRentCardReusedForAListingWithoutAPremiumFlagOpensNothing() {
        MainActivity main = StartApp.launch();
        tab(main, 3);
        RecyclerView list = fragment(main, ForRentFragment.class).getView().findViewById(R.id.hot_properties_recyclerviews);
        Driver.idleUntil(() -> list.getAdapter() != null);
        List<String> all = serverTitles("api/properties/rent");
        toEnd(list);
        // Waits until every rent page is shown, so both named listings have positions in the list.
        later(() -> list.getAdapter().getItemCount() == all.size());
        // The card at one named listing's index is rebound to another named listing, and tapping
        // it must start nothing.
        assertOpensNothing(Driver.rebind(list, all.indexOf("Serviced Apartment in Sanepa"), all.indexOf("Land for Lease near Lakeside")));
    }

    @Test
    public void categoryScreenSortsAndFiltersItsProperties() {
        MainActivity main = StartApp.launch();
        tapHouse();
        CategoryActivity house = Driver.follow(main);
        // tapHouse taps position 1 of the categories strip; the screen it opens must be titled
        // House and list category 2's properties.
        assertEquals("House", ((TextView) house.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView list = house.findViewById(R.id.property_by_category_recyclerView);
        Driver.idleUntil(() -> list.getAdapter() != null);
        assertEquals(serverTitles("api/categories/2/properties"), shown(list, 0));

        house.findViewById(R.id.filter_sort_layout).performClick();
        pick("Highest Price", list);
        assertEquals(serverTitles("api/categories/2/properties?sort=highest"), shown(list, 0));

        RecyclerView.Adapter<?> before = list.getAdapter();
        filter(house, house.findViewById(R.id.filter), f -> {
            // The category spinner's layout is hidden on a category screen, since the category is
            // already fixed.
            assertEquals(View.GONE, f.findViewById(R.id.categoryLayout).getVisibility());
            choose(f.findViewById(R.id.status_spinner), "Rent");
        });
        Driver.idleUntil(() -> list.getAdapter() != before);
        assertEquals(serverTitles("api/categories/2/properties?sort=highest&status=Rent"), shown(list, 0));

        // the prompts choose nothing, so the whole category comes back
        RecyclerView.Adapter<?> rent = list.getAdapter();
        // Applying with every spinner left at its prompt must drop the status filter and keep the
        // sort, bringing the whole category back.
        filter(house, house.findViewById(R.id.filter), f -> { });
        Driver.idleUntil(() -> list.getAdapter() != rent);
        assertEquals(serverTitles("api/categories/2/properties?sort=highest"), shown(list, 0));
    }

    @Test
    public void categoryScreenSortsAfterAFailedFirstPageAndClosesAFailedFilter() {
        MainActivity main = StartApp.launch();
        // the first page's request fails, as without a network
        tapHouse();
        // The first page's request fails, yet a sort picked afterwards must still load and show
        // the sorted list.
        CategoryActivity house = Driver.intercepting("categories/2/properties", 0, null, () -> Driver.follow(main));
        RecyclerView list = house.findViewById(R.id.property_by_category_recyclerView);
        house.findViewById(R.id.filter_sort_layout).performClick();
        pick("Highest Price", list);
        assertEquals(serverTitles("api/categories/2/properties?sort=highest"), shown(list, 0));

        // and so does the filter's
        tapHouse();
        // The filter request containing "status=Rent" fails; the dialog opened for it must close
        // rather than stay on screen.
        CategoryActivity rent = Driver.intercepting("status=Rent", 0, null, () -> Driver.follow(main));
        filter(rent, rent.findViewById(R.id.filter), f -> choose(f.findViewById(R.id.status_spinner), "Rent"));
        Driver.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Confirms that the dialog seen closing was the progress dialog and not some later one.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void searchShowsPopularSearchesAndCategoriesAndOpensResults() {
        MainActivity main = StartApp.launch();
        main.findViewById(R.id.linearLayoutSearch).performClick();
        Activity search = Driver.follow(main);
        RecyclerView popular = search.findViewById(R.id.search_result_recyclerView);
        RecyclerView chips = search.findViewById(R.id.search_category_recyclerView);
        Driver.idleUntil(() -> popular.getAdapter() != null && chips.getAdapter() != null);
        List<String> popularTexts = new ArrayList<>();
        // Popular searches come as objects whose search_text field is what each row shows.
        for (JsonElement s : array("api/search/popular")) popularTexts.add(s.getAsJsonObject().get("search_text").getAsString());
        assertEquals(popularTexts, texts(popular, R.id.popular_searches_tv));
        List<String> categoryTitles = new ArrayList<>();
        for (JsonElement c : array("api/categories")) categoryTitles.add(title(c));
        assertEquals(categoryTitles, texts(chips, R.id.popular_searches_tv));

        EditText box = search.findViewById(R.id.searchBar);
        box.setText("Lakeside");
        // Sends the keyboard's search action, which opens the results screen without a button tap.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity typed = Driver.follow(search);
        assertResults(typed, "Lakeside");

        // The chip is found by the category's index in the server's list, which matches the
        // strip's order as checked just above.
        row(chips, categoryTitles.indexOf("Office Space")).findViewById(R.id.popular_searches).performClick();
        Activity chip = Driver.follow(search);
        assertResults(chip, "Office Space");
    }

    @Test
    public void searchResultsSortFilterAndPage() {
        MainActivity main = StartApp.launch();
        main.findViewById(R.id.linearLayoutSearch).performClick();
        Activity search = Driver.follow(main);
        EditText box = search.findViewById(R.id.searchBar);
        box.setText("Kathmandu");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = Driver.follow(search);
        RecyclerView list = results.findViewById(R.id.popular_search_recyclerView);
        Driver.idleUntil(() -> list.getAdapter() != null);

        results.findViewById(R.id.sort).performClick();
        pick("Lowest Price", list);
        List<String> lowest = serverTitles("api/properties-latest?q=Kathmandu&sort=lowest");
        assertEquals(lowest.subList(0, 10), shown(list, 0));
        // The count label shows the server's total across pages, not the ten on screen.
        assertEquals(lowest.size() + " Properties", text(results, R.id.property_count_search));
        toEnd(list);
        // Between the two end hits the second page has not arrived, and settle then waits out the
        // delay and every call, so a duplicate fetch would show as extra titles.
        toEnd(list); // again before the page arrives, which is still fetched once
        later(() -> list.getAdapter().getItemCount() > 10);
        settle();
        assertEquals(lowest.subList(0, Math.min(20, lowest.size())), shown(list, 0));

        // the filter panel narrows them; "Select category" drops the category again
        results.findViewById(R.id.filter).performClick();
        View panel = results.findViewById(R.id.filter_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        choose(panel.findViewById(R.id.category_spinner), "House");
        choose(panel.findViewById(R.id.status_spinner), "Sell");
        RecyclerView.Adapter<?> before = list.getAdapter();
        panel.findViewById(R.id.filter_btn).performClick();
        Driver.idleUntil(() -> list.getAdapter() != before);
        assertEquals(serverTitles("api/properties-latest?q=Kathmandu&sort=lowest&category=2&status=Sell"), shown(list, 0));

        results.findViewById(R.id.filter).performClick();
        // Setting the category back to its prompt removes the category parameter while the status
        // and sort stay, as the compared query shows.
        choose(panel.findViewById(R.id.category_spinner), "Select category");
        RecyclerView.Adapter<?> house = list.getAdapter();
        panel.findViewById(R.id.filter_btn).performClick();
        Driver.idleUntil(() -> list.getAdapter() != house);
        List<String> sale = serverTitles("api/properties-latest?q=Kathmandu&sort=lowest&status=Sell");
        assertEquals(sale.subList(0, Math.min(10, sale.size())), shown(list, 0));
    }

    @Test
    public void searchResultsOutlastADroppedConnectionAndAnAnswerWithoutAList() {
        MainActivity main = StartApp.launch();
        main.findViewById(R.id.linearLayoutSearch).performClick();
        Activity search = Driver.follow(main);
        EditText box = search.findViewById(R.id.searchBar);
        box.setText("Kathmandu");
        List<String> newest = serverTitles("api/properties-latest?q=Kathmandu");

        // the search: the Searching dialog closes and says so
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Requests to "api/search" get status 0 while the results screen opens; the Searching
        // dialog must be closed and DROPPED shown.
        Driver.intercepting("api/search", 0, null, () -> Driver.follow(search));
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(DROPPED, ShadowToast.getTextOfLatestToast());

        // the next page: the bar goes, and reaching the end again fetches it
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only the second page's request fails; the first page still loads normally.
        Activity results = Driver.intercepting("page=2", 0, null, () -> Driver.follow(search));
        RecyclerView list = results.findViewById(R.id.popular_search_recyclerView);
        Driver.idleUntil(() -> list.getAdapter() != null);
        toEnd(list);
        settle();
        // After the failed page the progress bar must be hidden, and the next end hit must fetch
        // page 2 again, giving up to 20 titles.
        assertEquals(View.GONE, results.findViewById(R.id.progress_bar).getVisibility());
        toEnd(list);
        settle();
        assertEquals(newest.subList(0, Math.min(20, newest.size())), shown(list, 0));

        // a sort answered without a property list shows the no-property panel, and the next sort lists again
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A 200 answer whose result has a total but no property list; the test expects the
        // no-property panel and a message naming the search word.
        Activity empty = Driver.intercepting("sort=lowest", 200, "{\"result\": {\"current_page\": 1, \"next_page_url\": null, \"total\": 0}}",
                () -> Driver.follow(search));
        RecyclerView found = empty.findViewById(R.id.popular_search_recyclerView);
        Driver.idleUntil(() -> found.getAdapter() != null);
        empty.findViewById(R.id.sort).performClick();
        pick("Lowest Price", found);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_property).getVisibility());
        assertEquals("We've searched for Kathmandu", text(empty, R.id.notFound2));
        empty.findViewById(R.id.sort).performClick();
        // The interception ends with the intercepting call, so this sort reaches the real server
        // and the list returns.
        pick("Newest", found);
        assertEquals(newest.subList(0, 10), shown(found, 0));
    }

    @Test
    public void cardsOpenTheirDetailAndPremiumCardsTheVideoDetail() {
        MainActivity main = StartApp.launch();
        RecyclerView home = HotPropertyFragment.property_recycler;
        JsonArray newest = Driver.get("api/properties-latest").getAsJsonArray("data");
        int normal = 0;
        while (newest.get(normal).getAsJsonObject().get("premium").getAsBoolean()) normal++;
        JsonObject first = newest.get(normal).getAsJsonObject();
        // normal + 2 accounts for the two header rows of the home list.
        tap(row(home, normal + 2).findViewById(R.id.cardView));
        PropertyDetail detail = Driver.follow(main);
        TextView title = detail.findViewById(R.id.property_title);
        Driver.idleUntil(() -> title.getText().length() > 0);
        assertEquals(title(first), title.getText().toString());
        RecyclerView photos = detail.findViewById(R.id.images_recycler);
        RecyclerView features = detail.findViewById(R.id.features_recycler);
        RecyclerView similar = detail.findViewById(R.id.similar_recycler);
        Driver.idleUntil(() -> similar.getAdapter() != null);
        assertEquals(first.getAsJsonArray("images").size(), photos.getAdapter().getItemCount());
        assertEquals(first.getAsJsonArray("features_list").size(), features.getAdapter().getItemCount());
        // The similar list is checked against the server's similar endpoint for the same listing
        // id.
        assertEquals(array("api/similar/properties/" + first.get("id").getAsInt()).size(), similar.getAdapter().getItemCount());

        // a premium card in the FOR SALE list
        tab(main, 1);
        RecyclerView sale = fragment(main, ForSaleFragment.class).getView().findViewById(R.id.hot_properties_recyclerviews);
        Driver.idleUntil(() -> sale.getAdapter() != null);
        JsonArray page = Driver.get("api/properties/buy").getAsJsonArray("data");
        int premium = 0;
        while (!page.get(premium).getAsJsonObject().get("premium").getAsBoolean()) premium++;
        JsonObject listing = page.get(premium).getAsJsonObject();
        tap(row(sale, premium).findViewById(R.id.cardView));
        PremiumPropertyDetail video = Driver.follow(main);
        // The premium detail receives the listing's video value as the Video_id extra.
        assertEquals(listing.get("video").getAsString(), video.getIntent().getStringExtra("Video_id"));
        TextView premiumTitle = video.findViewById(R.id.property_title);
        Driver.idleUntil(() -> premiumTitle.getText().length() > 0);
        assertEquals(title(listing), premiumTitle.getText().toString());
    }

    @Test
    public void detailRowsReusedForAnotherItemShowThatItem() {
        StartApp.launch();
        // Opens the detail directly with the SLUG and ID extras for listing 20, skipping the list
        // screens.
        PropertyDetail detail = Robolectric.buildActivity(PropertyDetail.class, new Intent(RuntimeEnvironment.getApplication(), PropertyDetail.class)
                .putExtra("SLUG", "guest-house-for-sale-in-lakeside-20").putExtra("ID", 20)).setup().visible().get();
        RecyclerView features = detail.findViewById(R.id.features_recycler);
        RecyclerView similar = detail.findViewById(R.id.similar_recycler);
        Driver.idleUntil(() -> features.getAdapter() != null && similar.getAdapter() != null);

        // the hidden bedroom entry's row, reused for an amenity, shows it
        View amenity = Driver.rebind(features, 0, 1);
        assertEquals("Water Supply", text(amenity, R.id.category_textview));
        assertEquals(View.VISIBLE, amenity.findViewById(R.id.category_textview).getVisibility());
        assertEquals(View.VISIBLE, amenity.findViewById(R.id.category_imageview).getVisibility());

        // the sold premium listing's card, reused for a listing with neither a status nor a premium flag
        JsonArray others = array("api/similar/properties/20");
        int plain = 0;
        while (!others.get(plain).getAsJsonObject().get("premium").isJsonNull()) plain++;
        // The sold listing's card is rebound to that plain listing and must show no status and
        // open nothing.
        View card = Driver.rebind(similar, sold(others), plain);
        assertNoStatus(card);
        assertOpensNothing(card);
    }

    @Test
    public void propertyByAreaNarrowsTheAreasAndListsOne() {
        MainActivity main = StartApp.launch();
        fragment(main, MoreFragment.class).getView().findViewById(R.id.property_by_area).performClick();
        Activity areas = Driver.follow(main);
        RecyclerView list = areas.findViewById(R.id.areaRecycler);
        Driver.idleUntil(() -> list.getAdapter() != null);
        List<String> all = new ArrayList<>();
        int lakeside = 0;
        // Each area row reads "Properties in " followed by the area name; Lakeside's id is kept to
        // build the result screen's endpoint.
        for (JsonElement a : array("api/popular/areas")) {
            all.add("Properties in " + a.getAsJsonObject().get("area").getAsString());
            if (a.getAsJsonObject().get("area").getAsString().equals("Lakeside")) lakeside = a.getAsJsonObject().get("id").getAsInt();
        }
        assertEquals(all, texts(list, R.id.popular_searches_tv));

        ((EditText) areas.findViewById(R.id.citySearch)).setText("LAKE");
        List<String> narrowed = texts(list, R.id.popular_searches_tv);
        assertEquals(1, narrowed.size());
        assertEquals("Properties in Lakeside", narrowed.get(0));

        row(list, 0).findViewById(R.id.popular_searches_tv).performClick();
        Activity result = Driver.follow(areas);
        assertEquals("Properties in Lakeside", ((TextView) result.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView properties = result.findViewById(R.id.areaResultRecycler);
        Driver.idleUntil(() -> properties.getAdapter() != null);
        assertEquals(serverTitles("api/properties/" + lakeside), shown(properties, 0));

        // an error answer, such as for a login that has run out, leaves an empty list that can still be searched
        fragment(main, MoreFragment.class).getView().findViewById(R.id.property_by_area).performClick();
        // A 401 answer with an empty object body; the screen must still install an adapter, and
        // searching it yields no rows rather than failing.
        Activity refused = Driver.intercepting("popular/areas", 401, "{}", () -> Driver.follow(main));
        RecyclerView none = refused.findViewById(R.id.areaRecycler);
        Driver.idleUntil(() -> none.getAdapter() != null);
        ((EditText) refused.findViewById(R.id.citySearch)).setText("LAKE");
        assertEquals(0, none.getAdapter().getItemCount());
    }

    @Test
    public void nearbyPlacesMarksThePropertyAndThePlacesOfAType() {
        MainActivity main = StartApp.launch();
        JsonObject first = Driver.get("api/properties-latest").getAsJsonArray("data").get(0).getAsJsonObject();
        tap(row(HotPropertyFragment.property_recycler, 2).findViewById(R.id.cardView));
        PropertyDetail detail = Driver.follow(main);
        TextView title = detail.findViewById(R.id.property_title);
        Driver.idleUntil(() -> title.getText().length() > 0);
        detail.findViewById(R.id.nearby_btn).performClick();
        MapsActivity maps = Driver.follow(detail);
        GoogleMap map = map(maps, R.id.map);
        double lat = first.get("gpslat").getAsDouble(), lng = first.get("gpslng").getAsDouble();
        // Before any place type is picked, only the property itself is marked, at its gpslat and
        // gpslng.
        assertEquals(1, map.getMarkers().size());
        assertEquals(lat, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(lng, map.getMarkers().get(0).getPosition().longitude, 1e-9);

        RecyclerView types = maps.findViewById(R.id.map_recyclerView);
        // Asks the places endpoint on the same server with the radius, type and the property's
        // coordinates, to know which places the map should mark.
        JsonObject near = Driver.get("maps/api/place/nearbysearch/json?radius=500&type=hospital&location=" + lat + "," + lng);
        placeType(types, "Hospital").performClick();
        Driver.idleUntil(() -> map.getMarkers().size() > 1);
        List<String> marked = new ArrayList<>();
        for (Marker m : map.getMarkers()) marked.add(m.getTitle());
        List<String> expected = new ArrayList<>();
        // Expected marker titles: the property marker first, then each place name in the server's
        // order.
        expected.add("Demo Property");
        for (JsonElement p : near.getAsJsonArray("results")) expected.add(p.getAsJsonObject().get("name").getAsString());
        assertEquals(expected, marked);

        placeType(types, "Air Service").performClick();
        // A type with no nearby places shows this toast and leaves only the property marker.
        Driver.idleUntil(() -> "No airport within 500m.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, map.getMarkers().size());

        // a second type picked before the first one's places arrive: only its own are marked
        placeType(types, "Hospital").performClick();
        placeType(types, "Air Service").performClick();
        OkHttpClient places = (OkHttpClient) GoogleApiClient.getClient().callFactory();
        Driver.idleUntil(() -> places.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, map.getMarkers().size());
    }

    @Test
    public void aboutUsShowsTheOfficeOnItsMap() {
        MainActivity main = StartApp.launch();
        fragment(main, MoreFragment.class).getView().findViewById(R.id.about_us_card).performClick();
        Activity about = Driver.follow(main);
        GoogleMap map = map((FragmentActivity) about, R.id.about_us_map);
        assertEquals(1, map.getMarkers().size());
        // The office marker is compared with these fixed coordinates to within 1e-9.
        assertEquals(27.680472, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(85.330621, map.getMarkers().get(0).getPosition().longitude, 1e-9);
    }

    @Test
    public void toolbarTapAndRetappedTabScrollTheShownListToTheTop() {
        MainActivity main = StartApp.launch();
        tab(main, 3);
        RecyclerView rent = fragment(main, ForRentFragment.class).getView().findViewById(R.id.hot_properties_recyclerviews);
        Driver.idleUntil(() -> rent.getAdapter() != null);
        // scrollDown asserts the list has moved off its top, so the top check after the retap is
        // meaningful.
        scrollDown(rent);
        tab(main, 3);
        later(() -> first(rent) == 0);

        tab(main, 0);
        RecyclerView home = HotPropertyFragment.property_recycler;
        scrollDown(home);
        // On the home tab a toolbar tap must scroll the home list back to its first item.
        main.findViewById(R.id.main_toolBar).performClick();
        later(() -> first(home) == 0);
    }

    // ---------------------------------------------------------------- driving the screens

    /** Taps the screen's Filter, sets FilterActivity's spinners and applies them; the screen below resumes. */
    private static void filter(Activity screen, View button, Consumer<FilterActivity> choices) {
        // Taps the filter button and takes the FilterActivity it starts, so the choices can be set
        // on its spinners.
        tap(button);
        FilterActivity filter = Driver.follow(screen);
        choices.accept(filter);
        // The screen below is paused before the apply and resumed after, giving it the onPause and
        // onResume pair it would get around the filter screen, so its resume runs after the
        // choices are applied.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        filter.findViewById(R.id.filter_btn).performClick();
        // Applying must close the filter screen.
        assertTrue(filter.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    /** Picks the entry of the latest dialog's list with that label and waits for the list to be replaced. */
    private static void pick(String label, RecyclerView list) {
        // Waits until the newest dialog is a showing AlertDialog, since the sort dialog may open
        // after the click returns.
        Driver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The adapter is held before clicking, so the wait below ends only when the chosen sort's
        // answer replaces it.
        RecyclerView.Adapter<?> before = list.getAdapter();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (label.equals(dialog.getListView().getItemAtPosition(i).toString())) {
                // The entry's position is passed as both position and id; no view is needed for
                // the list's click listener to fire.
                dialog.getListView().performItemClick(null, i, i);
                Driver.idleUntil(() -> list.getAdapter() != before);
                return;
            }
        }
        // No entry matched the label, so the test fails naming it.
        throw new AssertionError("no " + label);
    }

    /**
     * A finger pulling the list down from its top edge. The spinner then animates and asks for the
     * refresh when its animation ends; Robolectric runs the animation but does not draw it, so its
     * end is played here.
     */
    private static void pull(SwipeRefreshLayout swipe) {
        // The layout must be laid out first so the touch falls on the list's top edge.
        layout(swipe);
        long t = SystemClock.uptimeMillis();
        // Down at y 10, then twenty moves of 60 pixels each to y 1210, then up, each event stamped
        // further along in time.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 10, 0));
        for (int y = 60; y <= 1200; y += 60) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 500, 10 + y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 500, 1210, 0));
        // The pull must have started a refresh before the animation end is played.
        assertTrue(swipe.isRefreshing());
        try {
            // View.onAnimationEnd is protected, so it is reached by reflection and called on every
            // child except the list itself, which ends the spinner's animation and triggers the
            // refresh.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < swipe.getChildCount(); i++) {
                if (!(swipe.getChildAt(i) instanceof RecyclerView)) end.invoke(swipe.getChildAt(i));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The place type's item in the map's bottom sheet. */
    private static View placeType(RecyclerView types, String name) {
        // Each row of the bottom sheet holds a group of items; the item whose map_item_name text
        // equals the name is returned.
        for (int i = 0; i < types.getAdapter().getItemCount(); i++) {
            android.view.ViewGroup items = row(types, i).findViewById(R.id.map_card_items);
            for (int k = 0; k < items.getChildCount(); k++) {
                if (text(items.getChildAt(k), R.id.map_item_name).equals(name)) return items.getChildAt(k);
            }
        }
        throw new AssertionError("no " + name);
    }

    private static GoogleMap map(FragmentActivity activity, int id) {
        // A one-slot array lets the callback lambda store the map, which is then awaited.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id)).getMapAsync(m -> map[0] = m);
        Driver.idleUntil(() -> map[0] != null);
        return map[0];
    }

    /** Runs the clock past the screens' paging delays, then waits until the app's calls are answered. */
    private static void settle() {
        // Three seconds of main looper time pass the screens' paging delays, then the wait holds
        // until the app's client has no running or queued calls.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        Driver.idleUntil(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        // Runs the callbacks the finished calls posted to the main thread, so their results are on
        // screen.
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the House category on the HOME tab. */
    private static void tapHouse() {
        // Position 1 of the categories strip is the House category, as the category screen's title
        // checks.
        RecyclerView categories = row(HotPropertyFragment.property_recycler, 0).findViewById(R.id.c_recyclerView);
        Driver.idleUntil(() -> categories.getAdapter() != null);
        row(categories, 1).findViewById(R.id.category_imageview).performClick();
    }

    /** Half a second for the answers still on their way, such as to a page asked for twice. */
    private static void quiet() {
        // Measured in wall-clock time, not looper time, because network answers come in on
        // OkHttp's own threads.
        long end = System.currentTimeMillis() + 500;
        Driver.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** A swipe from the top of the list to its end. */
    private static void toEnd(RecyclerView list) {
        // Starting from the top each time, after a layout, a scroll of 100000 pixels is far past
        // any list here, so it reaches the end.
        list.scrollToPosition(0);
        layout(list);
        list.scrollBy(0, 100000);
    }

    /** A swipe to the end, a little way back up and down to the end again, before the next page can come. */
    private static void toEndTwice(RecyclerView list) {
        toEnd(list);
        // Moving back up 100 pixels and down again reaches the end a second time within the same
        // moment.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100);
    }

    /** Lets the answers to the app's calls still on their way arrive and be shown. */
    private static void answered() {
        // One second of wall-clock time, waited through later, for answers still on their way.
        long end = System.currentTimeMillis() + 1000;
        later(() -> System.currentTimeMillis() > end);
    }

    private static void scrollDown(RecyclerView list) {
        layout(list);
        // 2000 pixels, then the first shown item must no longer be item 0.
        list.scrollBy(0, 2000);
        assertNotEquals(0, first(list));
    }

    private static int first(RecyclerView list) {
        layout(list);
        // Lays the list out first, so the first attached child is the first item actually shown.
        return list.getChildAdapterPosition(list.getChildAt(0));
    }

    // ---------------------------------------------------------------- reading the screens

    private static List<String> texts(RecyclerView list, int id) {
        List<String> t = new ArrayList<>();
        // One entry per adapter item, read from each row's view with that id.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) t.add(text(row(list, i), id));
        return t;
    }

    /** The property titles the list shows from the position on. */
    private static List<String> shown(RecyclerView list, int from) {
        List<String> t = new ArrayList<>();
        // Reads every item from the given position to the end, so the result grows as pages are
        // appended.
        for (int i = from; i < list.getAdapter().getItemCount(); i++) t.add(text(row(list, i), R.id.property_title));
        return t;
    }

    private static void assertResults(Activity results, String keyword) {
        RecyclerView list = results.findViewById(R.id.popular_search_recyclerView);
        Driver.idleUntil(() -> list.getAdapter() != null);
        // Spaces become '+' to form the same query the app sends for multi-word searches.
        List<String> expected = serverTitles("api/properties-latest?q=" + keyword.replace(" ", "+"));
        // The results must fit within one page of 1 to 10, so comparing the whole list needs no
        // paging.
        assertTrue(expected.size() > 0 && expected.size() <= 10);
        assertEquals(expected.size() + " Properties", text(results, R.id.property_count_search));
        assertEquals(expected, shown(list, 0));
    }

    private static void assertOpensNothing(View card) {
        // Clears the started activities already queued, so a null next activity after the tap
        // means the tap started none.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(card.findViewById(R.id.cardView));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void assertNoStatus(View card) {
        // A card with no status shows empty text and no background.
        assertEquals("", text(card, R.id.property_status));
        assertNull(card.findViewById(R.id.property_status).getBackground());
    }

    // ---------------------------------------------------------------- reading the server

    /** The position of the first listing with a status (the seed has one sold). */
    private static int sold(JsonArray listings) {
        // Returns the index of the first listing whose updated_status is not JSON null.
        int i = 0;
        while (listings.get(i).getAsJsonObject().get("updated_status").isJsonNull()) i++;
        return i;
    }

    private static String title(JsonElement o) {
        return o.getAsJsonObject().get("title").getAsString();
    }

    /** Every page's titles of a paged list, read from the server without the app. */
    private static List<String> serverTitles(String path) {
        // Follows next_page_url from page to page until it is JSON null, gathering every page's
        // titles in order.
        List<String> titles = new ArrayList<>();
        for (String next = path; next != null; ) {
            JsonObject page = Driver.get(next);
            for (JsonElement p : page.getAsJsonArray("data")) titles.add(title(p));
            // The full next URL has the server's base from StartApp.serve cut off, leaving a path
            // Driver.get accepts; a next URL of the base plus api/properties/buy?page=2 becomes
            // api/properties/buy?page=2.
            next = page.get("next_page_url").isJsonNull() ? null : page.get("next_page_url").getAsString().substring(StartApp.serve().length());
        }
        return titles;
    }
}
