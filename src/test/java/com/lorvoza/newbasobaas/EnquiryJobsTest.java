/*
 * Robolectric tests drive the app's enquiry screens and More-tab screens against a live server,
 * and check what those screens show against what the same server returns. Each test launches
 * MainActivity through StartApp and reaches a screen by taps, tab switches or a fragment shown
 * directly. It types into fields with the Driver helpers, then waits for network answers before it
 * asserts on toasts, dialogs, list counts and started intents. Most expected values are read from
 * the server with Driver.get, Driver.array or Driver.send, so the assertions follow the server's
 * data. The settle helper is the shared wait: it blocks until the app's OkHttp dispatcher has no
 * running or queued calls, then drains the main looper.
 */
package com.lorvoza.newbasobaas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvoza.newbasobaas.Activity.BlogActivity;
import com.lorvoza.newbasobaas.Adapter.ViewPagerAdapter;
import com.lorvoza.newbasobaas.Activity.BlogDetail;
import com.lorvoza.newbasobaas.Activity.ContactUsActivity;
import com.lorvoza.newbasobaas.Activity.EMICalculator;
import com.lorvoza.newbasobaas.Activity.HomeLoanActivity;
import com.lorvoza.newbasobaas.Activity.LandConverterActivity;
import com.lorvoza.newbasobaas.Activity.MainActivity;
import com.lorvoza.newbasobaas.Activity.PremiumPropertyDetail;
import com.lorvoza.newbasobaas.Activity.PrivacyPolicyActivity;
import com.lorvoza.newbasobaas.Fragments.AgencyAgents;
import com.lorvoza.newbasobaas.Fragments.AgencyDetailFragment;
import com.lorvoza.newbasobaas.Fragments.HotPropertyFragment;
import com.lorvoza.newbasobaas.Fragments.InterestedFragment;
import com.lorvoza.newbasobaas.Fragments.RequestProperty;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.server.StartApp;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static android.os.Looper.getMainLooper;
import static com.lorvoza.newbasobaas.Driver.array;
import static com.lorvoza.newbasobaas.Driver.cardMenu;
import static com.lorvoza.newbasobaas.Driver.fragment;
import static com.lorvoza.newbasobaas.Driver.layout;
import static com.lorvoza.newbasobaas.Driver.more;
import static com.lorvoza.newbasobaas.Driver.row;
import static com.lorvoza.newbasobaas.Driver.tab;
import static com.lorvoza.newbasobaas.Driver.tap;
import static com.lorvoza.newbasobaas.Driver.text;
import static com.lorvoza.newbasobaas.Driver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnquiryJobsTest {

    /**
     * Toast text expected when Interested or Contact us refuses a field; the home-loan and
     * request-property forms use their own messages.
     */
    private static final String VALIDATION = "Please fill all the fields correctly";

    @Test
    public void interestedFromACardMenuShowsTheContactAndSendsTheEnquiry() {
        MainActivity main = StartApp.launch();
        View form = interestedInGitasLakeViewHouse(main);

        // The contact on the form arrives from the server after the form opens, so the test waits
        // for the name before it checks the agency and the number.
        Driver.idleUntil(() -> text(form, R.id.agent_name).equals("Gita Rai"));
        assertEquals("Summit Property Services", text(form, R.id.agent_agency));
        assertEquals("9856000004", text(form, R.id.agent_number));
        // The message is prefilled with the listing's number, 19, in brackets.
        assertEquals("I'm Intrested in this property.[ BN 19 ]", text(form, R.id.intrested_messagge));

        // A timestamped address tells this run's lead apart from leads left on the same server by
        // earlier runs.
        String email = "asha" + System.currentTimeMillis() + "@example.net";
        type(form, R.id.intrested_name, "Asha Gurung");
        type(form, R.id.intrested_email, email);
        type(form, R.id.intrested_phone, "9801234567");
        tap(form.findViewById(R.id.intrested_btn));

        // No dialog exists until the server answers, so the null check comes first; the message
        // has a space at each end and is matched exactly.
        Driver.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && " We will Contact You Soon. ".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The leads are read back through the listing owner's login. The loop keeps the last
        // match; if nothing matches, lead stays null and the next line throws.
        JsonObject lead = null;
        for (JsonElement e : leadsOf("gita@example.com", "gita1234")) {
            if (e.getAsJsonObject().getAsJsonObject("contact").get("email").getAsString().equals(email)) {
                lead = e.getAsJsonObject();
            }
        }
        // The saved lead must point at listing 19 and keep the typed name and the prefilled
        // message.
        assertEquals(19, lead.getAsJsonObject("property").get("id").getAsInt());
        assertEquals("Asha Gurung", lead.getAsJsonObject("contact").get("name").getAsString());
        assertEquals("I'm Intrested in this property.[ BN 19 ]", lead.get("message").getAsString());
    }

    @Test
    public void interestedKeepsThePassedContactWhenTheListingCannotBeLoaded() {
        MainActivity main = StartApp.launch();
        // opened with the contact that the property detail passes, for a listing the server no longer has
        View form = openInterested(main, 99, "no-such-listing-99");
        // settle lets the failing listing request finish, so the assertions see the form after its
        // answer rather than before it.
        settle();

        // With no listing to load, the contact passed in the arguments by openInterested must
        // still show, with the address on the agency line.
        assertEquals("Krishna Maharjan", text(form, R.id.agent_name));
        assertEquals("9851234567", text(form, R.id.agent_number));
        assertEquals("Sanepa, Lalitpur", text(form, R.id.agent_agency));
    }

    @Test
    public void interestedClosedOrLeftBeforeTheServerAnswers() {
        MainActivity main = StartApp.launch();
        // closed while the owner's contact of listing 10 is on its way (the closing is done at once, as
        // a phone does it long before a slow answer comes)
        openInterested(main, 10, "house-with-garden-in-sanepa-10").findViewById(R.id.ic_back).performClick();
        // executePendingTransactions makes the dismissal take effect now, before settle lets the
        // contact's answer through.
        main.getSupportFragmentManager().executePendingTransactions();
        settle();

        // closed, then left, while an enquiry on a listing the server no longer has is on its way
        for (boolean leave : new boolean[]{false, true}) {
            // Reset so that the toast asserted below can only come from this pass, not from the
            // previous one.
            ShadowToast.reset();
            View form = openInterested(main, 99, "no-such-listing-99");
            type(form, R.id.intrested_name, "Asha Gurung");
            type(form, R.id.intrested_email, "asha@example.net");
            type(form, R.id.intrested_phone, "9801234567");
            tap(form.findViewById(R.id.intrested_btn));
            // The form is either closed or past onSaveInstanceState before settle lets the refused
            // enquiry's answer arrive, and its toast is still expected in both cases.
            if (leave) leave(main);
            else form.findViewById(R.id.ic_back).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
            settle();
            assertEquals("Please provide valid information", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void requestPropertyFromTheMoreTabIsSent() {
        MainActivity main = moreTab();
        tap(main.findViewById(R.id.request_peoperty));
        // The form is a child fragment of the More tab's fragment, so it is looked up in that
        // fragment's child manager, not in the activity's.
        RequestProperty request = fragment(more(main).getChildFragmentManager(), RequestProperty.class);
        View form = request.getView();
        type(form, R.id.request_name, "Asha Gurung");
        type(form, R.id.request_phone, "9812345678");
        type(form, R.id.request_email, "asha@example.net");
        type(form, R.id.request_message, "A flat near Lakeside");
        // Rent is chosen as the purpose here; the next test sends without a purpose or a message
        // and still expects the same reply.
        form.findViewById(R.id.radio_purpose_rent).performClick();
        form.findViewById(R.id.request_submin_btn).performClick();

        Driver.idleUntil(() -> "We will contact you soon.".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send the form removes itself, so waiting until it is no longer added
        // checks that it closed.
        Driver.idleUntil(() -> !request.isAdded());
    }

    @Test
    public void requestPropertyIsAnsweredAfterItsFormIsClosedOrTheAppIsLeft() {
        MainActivity main = moreTab();
        for (boolean leave : new boolean[]{false, true}) {
            ShadowToast.reset();
            tap(main.findViewById(R.id.request_peoperty));
            View form = fragment(more(main).getChildFragmentManager(), RequestProperty.class).getView();
            type(form, R.id.request_name, "Asha Gurung");
            type(form, R.id.request_phone, "9812345678");
            type(form, R.id.request_email, "asha@example.net");
            form.findViewById(R.id.request_submin_btn).performClick();
            // The form is closed with its back button, or the activity is paused and saved, right
            // after the send, so the reply arrives with no form on screen.
            if (leave) leave(main);
            else form.findViewById(R.id.backBtn).performClick();
            // Pending child transactions run first, so the close is complete before the answer is
            // awaited.
            more(main).getChildFragmentManager().executePendingTransactions();
            settle();
            assertEquals("We will contact you soon.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void contactUsFromTheMoreTabIsSent() {
        MainActivity main = moreTab();
        main.findViewById(R.id.contact_us_card).performClick();
        // The Contact us screen is the activity started by the card's click, obtained through
        // Driver.follow.
        ContactUsActivity contact = Driver.follow(main);
        type(contact, R.id.contact_us_name, "Asha Gurung");
        type(contact, R.id.contact_us_email, "asha@example.net");
        type(contact, R.id.contact_us_phone, "9812345678");
        type(contact, R.id.Message, "Please call me about listing my house.");
        contact.findViewById(R.id.contact_us_submit_btn).performClick();

        // The success toast ends with a space and is matched exactly; after it, the screen must
        // have started MainActivity.
        Driver.idleUntil(() -> "We will contact you soon ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeLoanListsTheServersCitiesChecksItsFieldsInOrderAndIsSent() {
        MainActivity main = moreTab();
        // sent twice: the server's own answer, then a reply without a body (204)
        for (int code : new int[]{200, 204}) {
            main.findViewById(R.id.home_loan).performClick();
            // For 204 the screen is obtained inside Driver.intercepting with that code and an
            // empty body; for 200 the server's real answer is used.
            HomeLoanActivity loan = code == 200 ? Driver.follow(main) : Driver.intercepting("api/loan", code, "", () -> Driver.follow(main));
            Spinner cities = loan.findViewById(R.id.spinner_city);
            // The spinner must hold exactly the server's city names, in the server's order.
            JsonArray served = array("api/cities");
            Driver.idleUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == served.size());
            for (int i = 0; i < served.size(); i++) {
                assertEquals(served.get(i).getAsJsonObject().get("name").getAsString(), cities.getAdapter().getItem(i));
            }

            View submit = loan.findViewById(R.id.loan_submin_btn);
            // Each step holds the toast expected from a submit with the fields filled so far, the
            // view to fill next, and the text to type, or null to click that view (a radio
            // button). Pressing submit before each entry shows that the fields are checked in this
            // order and that checking stops at the first failure. For example, "98123" passes the
            // empty-phone check but then fails the valid-phone check.
            Object[][] steps = {
                    {"Please, Enter valid name.", R.id.loan_name, "Asha Gurung"},
                    {"Please, Enter your phone number.", R.id.loan_phone, "98123"},
                    {"Please, Enter valid phone number.", R.id.loan_phone, "9812345678"},
                    {"Please, select one resident type.", R.id.radio_resident_nepal, null},
                    {"Please, Enter your monthly income.", R.id.loan_income, "80000"},
                    {"Please, Enter email address.", R.id.loan_email, "asha@example.net"},
                    {"Please, have you identified property?", R.id.radio_identified_yes, null},
                    {"Please, mention your employment type", R.id.radio_employment_salaried, null},
                    {"Please, mention about Co-Borrower", R.id.radio_coborrower_no, null}};
            for (Object[] step : steps) {
                submit.performClick();
                assertEquals(step[0], ShadowToast.getTextOfLatestToast());
                if (step[2] == null) {
                    loan.findViewById((Integer) step[1]).performClick();
                } else {
                    type(loan, (Integer) step[1], (String) step[2]);
                }
            }
            // With every field valid, a city other than the first is picked before the final
            // submit.
            cities.setSelection(3);
            submit.performClick();

            // The last validation toast is still the latest one, so it is cleared before the wait
            // for the reply's toast; the screen must then finish for both codes.
            ShadowToast.reset();
            Driver.idleUntil(() -> "We will contact you soon ".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(loan.isFinishing());
        }
    }

    @Test
    public void enquiryFormsRefuseBadInput() {
        MainActivity main = StartApp.launch();
        // Interested: a name of three letters, then a blank phone
        View form = interestedInGitasLakeViewHouse(main);
        // A three-letter name fails the check even though the email and phone are valid.
        type(form, R.id.intrested_name, "Ram");
        type(form, R.id.intrested_email, "ram@example.net");
        type(form, R.id.intrested_phone, "9801234567");
        tap(form.findViewById(R.id.intrested_btn));
        assertEquals(VALIDATION, ShadowToast.getTextOfLatestToast());
        type(form, R.id.intrested_name, "Rama Thapa");
        // A phone of one space gives a different toast from the short name, and no success dialog
        // may appear after either try.
        type(form, R.id.intrested_phone, " ");
        tap(form.findViewById(R.id.intrested_btn));
        assertEquals("Provide input to all field", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        form.findViewById(R.id.ic_back).performClick();

        // Request property: each bad field shows its error, and nothing is sent
        tab(main, 4);
        tap(main.findViewById(R.id.request_peoperty));
        RequestProperty requestForm = fragment(more(main).getChildFragmentManager(), RequestProperty.class);
        View request = requestForm.getView();
        // Each value fails its own check: a two-letter name, a ten-digit phone the form refuses,
        // and an email with no dot after the @. One submit sets all three errors.
        type(request, R.id.request_name, "Al");
        type(request, R.id.request_phone, "9612345678");
        type(request, R.id.request_email, "asha@example");
        request.findViewById(R.id.request_submin_btn).performClick();
        assertEquals("You need to enter your name.", error(request, R.id.nameTextInputLayout));
        assertEquals("You need to enter your valid phone.", error(request, R.id.phoneTextInputLayout));
        assertEquals("Enter your valid email address.", error(request, R.id.emailTextInputLayout));
        // After settle the form must still be added, which shows that nothing was sent that could
        // have closed it.
        settle();
        assertTrue(requestForm.isAdded());
        request.findViewById(R.id.backBtn).performClick();

        // Contact us: an email without a domain
        main.findViewById(R.id.contact_us_card).performClick();
        ContactUsActivity contact = Driver.follow(main);
        type(contact, R.id.contact_us_name, "Asha Gurung");
        // An address without an @ is refused, so unlike the successful send no MainActivity is
        // started.
        type(contact, R.id.contact_us_email, "asha.example.net");
        type(contact, R.id.Message, "Please call me.");
        contact.findViewById(R.id.contact_us_submit_btn).performClick();
        assertEquals(VALIDATION, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(contact).getNextStartedActivity());
    }

    @Test
    public void emiCalculatorOpensFromTheMoreTabAndGivesTheAmount() {
        MainActivity main = moreTab();
        main.findViewById(R.id.emi_calculator).performClick();
        EMICalculator emi = Driver.follow(main);
        // Each bar is moved and then released, as slide does; the amount is read only after all
        // three are set.
        slide(emi, R.id.amountSeekBar, 5);
        slide(emi, R.id.monthSeekBar, 2);
        slide(emi, R.id.interestSeekBar, 10);
        // 5,000,000 at 10% over 2 periods
        assertEquals(6050000.0, amount(emi), 0.001);
        // releasing the amount or the time bar shows the figure for all three as they stand
        slide(emi, R.id.amountSeekBar, 6);
        // 6,000,000 × 1.1 × 1.1 = 7,260,000: the new amount at the same rate and periods.
        assertEquals(7260000.0, amount(emi), 0.001);
        slide(emi, R.id.monthSeekBar, 3);
        // 6,000,000 × 1.1³ = 7,986,000 once the periods go to three.
        assertEquals(7986000.0, amount(emi), 0.001);
    }

    @Test
    public void landConverterConvertsAndRefusesAnEmptyValue() {
        MainActivity main = moreTab();
        main.findViewById(R.id.land_converter).performClick();
        LandConverterActivity converter = Driver.follow(main);
        Spinner from = converter.findViewById(R.id.LandSpi);
        Spinner to = converter.findViewById(R.id.areaSpi);
        View convert = converter.findViewById(R.id.addres);

        // The spinner positions are the units noted beside them. 2 Aana gives 684.5 square feet,
        // which is 342.25 per Aana.
        type(converter, R.id.first, "2");
        from.setSelection(2); // Aana
        to.setSelection(0); // sq.ft
        convert.performClick();
        assertEquals("684.5", ((TextView) converter.findViewById(R.id.second)).getText().toString());
        type(converter, R.id.first, "1");
        from.setSelection(3); // Ropani
        to.setSelection(3); // Aana
        convert.performClick();
        // 1 Ropani converts to 16 Aana.
        assertEquals("16.0", ((TextView) converter.findViewById(R.id.second)).getText().toString());

        // An empty value gives the error toast.
        type(converter, R.id.first, "");
        convert.performClick();
        assertEquals("Enter Valid Value", ShadowToast.getTextOfLatestToast());
        // a typo is refused too, and the last result stays
        ShadowToast.reset();
        // "2a" can't be parsed, so the toast comes again and the output keeps 16.0 even though the
        // target unit changed.
        type(converter, R.id.first, "2a");
        to.setSelection(0); // sq.ft
        convert.performClick();
        assertEquals("Enter Valid Value", ShadowToast.getTextOfLatestToast());
        assertEquals("16.0", ((TextView) converter.findViewById(R.id.second)).getText().toString());
    }

    @Test
    public void blogListsThePostsPagesOnScrollOpensAPostAndSharesItsLink() {
        MainActivity main = moreTab();
        main.findViewById(R.id.blog).performClick();
        BlogActivity blog = Driver.follow(main);
        TabLayout tabs = blog.findViewById(R.id.blog_tab_layout);
        // The five tab titles, in order.
        String[] titles = {"News", "Lifestyle", "Home decor", "Career", "BN Spaces"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        RecyclerView news = listOf(blog, 0);
        Driver.idleUntil(() -> news.getAdapter() != null);
        // posts is the first page the News tab loads; all is every post in one request of up to
        // 100, the count the list must reach after paging.
        JsonArray posts = array("blog/wp-json/wp/v2/posts?_embed");
        JsonArray all = array("blog/wp-json/wp/v2/posts?per_page=100");
        assertEquals(posts.size(), news.getAdapter().getItemCount());

        // The first row's title, the detail's title, the thumbnail extra, the WebView content and
        // the shared link are all checked against the first post from the server.
        View first = row(news, 0);
        JsonObject post = posts.get(0).getAsJsonObject();
        assertEquals(post.getAsJsonObject("title").get("rendered").getAsString(), text(first, R.id.news_blog_vertical_title));
        first.findViewById(R.id.blog_card).performClick();
        BlogDetail detail = Driver.follow(blog);
        assertEquals(post.getAsJsonObject("title").get("rendered").getAsString(), ((TextView) detail.findViewById(R.id.blog_title)).getText().toString());
        assertEquals(post.get("jetpack_featured_media_url").getAsString(), detail.getIntent().getStringExtra("thumbnail"));
        assertEquals(post.getAsJsonObject("content").get("rendered").getAsString(),
                shadowOf((WebView) detail.findViewById(R.id.rendered)).getLastLoadDataWithBaseURL().data);
        detail.findViewById(R.id.share).performClick();
        detail.findViewById(R.id.fab_facebook).performClick();
        // The share dialog's last shared content must carry the post's guid link.
        assertEquals(post.getAsJsonObject("guid").get("rendered").getAsString(), ShareDialog.getLastShared().getContentUrl().toString());

        // back on News after the other tabs, its list pages on from where it was
        ViewPager pager = blog.findViewById(R.id.blog_viewPager);
        // Tab 4 is selected, then tab 0, so News is left and returned to. Each step idles the
        // looper, runs the pager's scroll frames and settles the loads that the tab change starts.
        for (int tab : new int[]{4, 0}) {
            tabs.getTabAt(tab).select();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            pager.computeScroll(); // the frames that end the slide: the tab is reached,
            pager.computeScroll(); // then the pages out of reach go
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
        // The News list is looked up again after the round trip and laid out at 600 pixels, so
        // scrolling can reach its end.
        RecyclerView back = listOf(blog, 0);
        layout(back, 600);
        // the next page's request fails, as without a network; the end reached again asks for that page once more
        Driver.intercepting("page=2", 0, null, () -> {
            // Scrolling far past the end asks for page two, and that request fails inside
            // Driver.intercepting.
            back.scrollBy(0, 100000);
            return blog;
        });
        settle();
        // Scrolling back up and then to the end again must ask for page two once more and, with
        // the server reachable, bring the list to the full post count.
        back.scrollBy(0, -100000);
        back.scrollBy(0, 100000);
        Driver.idleUntil(() -> back.getAdapter().getItemCount() == all.size());
    }

    @Test
    public void blogTabsLoadOnceTheServerCanBeReachedAgain() {
        MainActivity main = moreTab();
        // the phone is offline as the blog opens
        RecyclerView[] tabs = new RecyclerView[5];
        // Driver.offline wraps the opening, so each tab's first load happens without a network;
        // all five lists are captured inside it.
        Driver.offline(() -> {
            main.findViewById(R.id.blog).performClick();
            BlogActivity blog = Driver.follow(main);
            for (int i = 0; i < 5; i++) tabs[i] = listOf(blog, i);
            settle();
            return blog;
        });
        // The query each tab uses, by index: no filter for News, a category filter for the others.
        String[] posts = {"", "?categories=223", "?categories=224", "?categories=363", "?categories=398"};
        for (int i = 0; i < 5; i++) {
            RecyclerView list = tabs[i];
            // Driver.later waits for each list's adapter once the network is back.
            Driver.later(() -> list.getAdapter() != null);
            assertEquals(array("blog/wp-json/wp/v2/posts" + posts[i]).size(), list.getAdapter().getItemCount());
        }
    }

    @Test
    public void careerTabPagesOnlyItsOwnCategory() {
        MainActivity main = moreTab();
        main.findViewById(R.id.blog).performClick();
        BlogActivity blog = Driver.follow(main);
        ((TabLayout) blog.findViewById(R.id.blog_tab_layout)).getTabAt(3).select();
        RecyclerView career = listOf(blog, 3);
        Driver.idleUntil(() -> career.getAdapter() != null);
        // All of the category's posts in one request of up to 100.
        JsonArray posts = array("blog/wp-json/wp/v2/posts?categories=363&per_page=100");
        assertEquals(posts.size(), career.getAdapter().getItemCount());

        // Scrolled to the end and settled, the count must not grow, so paging adds nothing from
        // outside this category; each row's title must match the server's, in order.
        layout(career, 300);
        career.scrollBy(0, 100000);
        settle();
        assertEquals(posts.size(), career.getAdapter().getItemCount());
        for (int i = 0; i < posts.size(); i++) {
            assertEquals(posts.get(i).getAsJsonObject().getAsJsonObject("title").get("rendered").getAsString(),
                    text(row(career, i), R.id.news_blog_vertical_title));
        }
    }

    @Test
    public void privacyPolicyShowsTheServersPolicy() {
        MainActivity main = moreTab();
        main.findViewById(R.id.privacy_policy_card).performClick();
        PrivacyPolicyActivity privacy = Driver.follow(main);
        // The WebView must have loaded the server's base address with privacy-policy appended.
        assertEquals(StartApp.serve() + "privacy-policy",
                shadowOf((WebView) privacy.findViewById(R.id.privacy_policy_webView)).getLastLoadedUrl());
    }

    @Test
    public void agenciesListTheirPeopleAndPropertiesAndAPropertyOpensItsDetail() {
        MainActivity main = moreTab();
        tap(main.findViewById(R.id.agency_list));
        View lists = fragment(more(main).getChildFragmentManager(), AgencyAgents.class).getView();
        RecyclerView agencies = lists.findViewById(R.id.agency_recycler);
        RecyclerView agents = lists.findViewById(R.id.agent_recycler);
        // The wait ends once the agencies list has an adapter and the agents list has rows.
        Driver.idleUntil(() -> agencies.getAdapter() != null && agents.getAdapter().getItemCount() > 0);
        // The agents list must hold the total that the server reports, not just the size of one
        // data array.
        assertEquals(Driver.get("api/agents").get("total").getAsInt(), agents.getAdapter().getItemCount());
        assertEquals(array("api/agencies").size(), agencies.getAdapter().getItemCount());
        // Position 1 is the agency whose details and listings are checked next; the requests below
        // use 2 for it.
        View summit = row(agencies, 1);
        assertEquals("Summit Property Services", text(summit, R.id.agency_name));

        summit.findViewById(R.id.agency_card).performClick();
        View detail = fragment(main, AgencyDetailFragment.class).getView();
        RecyclerView rows = detail.findViewById(R.id.agency_property_recycler);
        Driver.idleUntil(() -> rows.getAdapter() != null);
        JsonArray listings = Driver.get("api/agency/properties/2").getAsJsonArray("data");
        // The detail list has one header row before the listings, hence the plus one.
        assertEquals(listings.size() + 1, rows.getAdapter().getItemCount());
        View header = row(rows, 0);
        Driver.idleUntil(() -> text(header, R.id.agency_name).equals("Summit Property Services"));
        RecyclerView people = header.findViewById(R.id.agency_agents_recycler);
        // The header's own list of people has as many rows as the agency has users.
        assertEquals(array("api/agencies/2").get(0).getAsJsonObject().getAsJsonArray("users").size(), people.getAdapter().getItemCount());
        JsonObject newest = listings.get(0).getAsJsonObject();
        View card = row(rows, 1);
        assertEquals(newest.get("title").getAsString(), text(card, R.id.property_title));

        // Earlier starts are cleared, so the next started intent can only come from this tap.
        shadowOf(main).clearNextStartedActivities();
        tap(card.findViewById(R.id.cardView));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PremiumPropertyDetail.class.getName(), open.getComponent().getClassName());
        // The detail screen is opened with the listing's slug under SLUG.
        assertEquals(newest.get("slug").getAsString(), open.getStringExtra("SLUG"));
    }

    @Test
    public void agencyAndAgentRowsReusedForAnotherShowItsOwnBadgeAddressAndStatus() {
        MainActivity main = moreTab();
        tap(main.findViewById(R.id.agency_list));
        View lists = fragment(more(main).getChildFragmentManager(), AgencyAgents.class).getView();
        RecyclerView agencies = lists.findViewById(R.id.agency_recycler);
        RecyclerView agents = lists.findViewById(R.id.agent_recycler);
        Driver.idleUntil(() -> agencies.getAdapter() != null && agents.getAdapter().getItemCount() > 0);

        // the first agency's card reused for the unapproved one without an area, and that one's card for the first
        int unapproved = index(array("api/agencies"), "approved", "false");
        // Driver.rebind takes a list, a source position and a target position, as the comment
        // above describes. The badge shown for the first agency must be hidden for the unapproved
        // one, and the address line hidden for the one without an area must come back.
        assertEquals(View.GONE, Driver.rebind(agencies, 0, unapproved).findViewById(R.id.verified_property).getVisibility());
        assertEquals(View.VISIBLE, Driver.rebind(agencies, unapproved, 0).findViewById(R.id.agency_address2).getVisibility());
        JsonArray people = Driver.get("api/agents").getAsJsonArray("data");
        // A verified agent's row reused for an unverified agent must hide the badge.
        View agent = Driver.rebind(agents, index(people, "is_verified", "true"), index(people, "is_verified", "false"));
        assertEquals(View.GONE, agent.findViewById(R.id.verified_property).getVisibility());

        // Summit's sold premium listing's card, reused for one with neither a status nor a premium flag
        row(agencies, 1).findViewById(R.id.agency_card).performClick();
        RecyclerView rows = fragment(main, AgencyDetailFragment.class).getView().findViewById(R.id.agency_property_recycler);
        Driver.idleUntil(() -> rows.getAdapter() != null);
        JsonArray listings = Driver.get("api/agency/properties/2").getAsJsonArray("data");
        // Positions in the response are shifted by one for the header row; premium is matched as
        // null through index's text form.
        View card = Driver.rebind(rows, index(listings, "updated_status", "Sold") + 1, index(listings, "premium", "null") + 1);
        // No status text and no background may remain from the sold card.
        assertEquals("", text(card, R.id.property_status));
        assertNull(card.findViewById(R.id.property_status).getBackground());
        shadowOf(main).clearNextStartedActivities();
        tap(card.findViewById(R.id.cardView));
        // Tapping that card starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    private static MainActivity moreTab() {
        // Tab 4 is the one the tests call the More tab; idling lets its fragment appear before it
        // is searched.
        MainActivity main = StartApp.launch();
        tab(main, 4);
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** Opens "Interested" from the ⋮ menu of gita's listing 19 on the HOME list; returns the form. */
    private static View interestedInGitasLakeViewHouse(MainActivity main) {
        // The row is found by id 19 in the latest-properties response instead of a fixed position,
        // so a change in the server's order doesn't break the test.
        JsonArray latest = Driver.get("api/properties-latest").getAsJsonArray("data");
        int index = 0;
        while (latest.get(index).getAsJsonObject().get("id").getAsInt() != 19) {
            index++;
        }
        // Rows of the home list sit two positions after their index in that response; the title
        // check confirms that offset before the menu is used.
        assertEquals("Lake View House in Lakeside", text(row(HotPropertyFragment.property_recycler, index + 2), R.id.property_title));
        // cardMenu opens the card's menu at that row, and its Interested item shows the form as a
        // fragment of the activity.
        cardMenu(main, index + 2).findViewById(R.id.interested_menu).performClick();
        return fragment(main, InterestedFragment.class).getView();
    }

    /** A tab's list on the blog screen. */
    private static RecyclerView listOf(BlogActivity blog, int tab) {
        ViewPager pager = blog.findViewById(R.id.blog_viewPager);
        // The page fragment comes from the pager's adapter; its view exists only once the pager
        // has created the page, so the wait comes first.
        Fragment page = ((ViewPagerAdapter) pager.getAdapter()).getItem(tab);
        Driver.idleUntil(() -> page.getView() != null);
        return page.getView().findViewById(R.id.blog_recyclerView);
    }

    /** Opens Interested as the property detail does, with the listing's id and slug and a contact. */
    private static View openInterested(MainActivity main, int id, String slug) {
        // The arguments use the keys the property detail passes, so the form starts with this
        // contact even when the listing can't be loaded.
        InterestedFragment interested = new InterestedFragment();
        Bundle args = new Bundle();
        args.putInt("ID", id);
        args.putString("SLUG", slug);
        args.putString("Image_url", "none");
        args.putString("name", "Krishna Maharjan");
        args.putString("phone", "9851234567");
        args.putString("address", "Sanepa, Lalitpur");
        interested.setArguments(args);
        // showNow commits at once, so the view is ready to return on the next line.
        interested.showNow(main.getSupportFragmentManager(), "Dialog Fragment");
        return interested.getView();
    }

    /** The user leaves the app: the screen pauses and Android saves its state. */
    private static void leave(Activity screen) {
        // Pause, then save the state, the order Android uses when the app goes to the background;
        // the activity is neither stopped nor destroyed.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, new Bundle());
    }

    private static String error(View root, int id) {
        // String.valueOf turns an unset error into "null", so a missing error fails the comparison
        // with readable text.
        return String.valueOf(((TextInputLayout) root.findViewById(id)).getError());
    }

    /** Moves a seek bar as a finger would: the progress, then the release. */
    private static void slide(Activity activity, int id, int progress) {
        SeekBar bar = activity.findViewById(id);
        // setProgress does not count as a release, so the listener's onStopTrackingTouch is called
        // directly; the calculator shows its figure on release.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static double amount(EMICalculator emi) {
        // The shown amount is read as a number, so the tests compare values with a tolerance
        // instead of matching formatted text.
        return Double.parseDouble(((TextView) emi.findViewById(R.id.interestAmt)).getText().toString());
    }

    /** Waits until the app's calls to the server are answered and their callbacks have run. */
    private static void settle() {
        // The dispatcher belongs to the OkHttp client behind ApiClient's Retrofit instance, so it
        // counts each call the app makes through that client.
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        // Running and queued calls must both reach zero; the main looper is then idled so
        // callbacks posted to it run before the caller asserts.
        Driver.idleUntil(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
    }

    /** The position of the first object whose key holds the value, as text ("null" for none). */
    private static int index(JsonArray list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            JsonElement v = list.get(i).getAsJsonObject().get(key);
            // Values are compared as text, so booleans match "true" or "false" and a JSON null
            // matches "null".
            if (value.equals(v.isJsonNull() ? "null" : v.getAsString())) return i;
        }
        // A missing value fails the test with the key and the value in the message.
        throw new AssertionError("no " + key + " " + value);
    }

    /** The leads on the listings of the given account, as its owner reads them from the server. */
    private static JsonArray leadsOf(String email, String password) {
        // Logs in as the owner with a JSON body and reads the access token from data.access_token.
        String login = Driver.send("POST", "api/users/login", null, "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}");
        String token = new JsonParser().parse(login).getAsJsonObject().getAsJsonObject("data").get("access_token").getAsString();
        // The threads are read with that token in a Bearer header and parsed as one array.
        return new JsonParser().parse(Driver.send("GET", "api/my/threads", "Bearer " + token, null)).getAsJsonArray();
    }
}
