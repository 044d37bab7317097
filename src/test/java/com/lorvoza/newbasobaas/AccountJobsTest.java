/*
 * Robolectric tests that drive the app's account, favourites, notification and splash flows
 * through real screens. Each test starts the app with StartApp (launch for the main screen, or
 * serve alone when it builds one activity itself) and moves between screens with the Driver
 * helpers. It checks what the user sees (toasts, dialogs, views) and, through api, what the server
 * stored, reading the server directly rather than through the app. Login state is read from a new
 * Session, which shares its SharedPreferences with the app. Accounts made here get emails made
 * unique with System.nanoTime, so the tests can run again against the same server.
 */
package com.lorvoza.newbasobaas;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvoza.newbasobaas.Activity.CategoryActivity;
import com.lorvoza.newbasobaas.Activity.FavoritesActivity;
import com.lorvoza.newbasobaas.Activity.LoginActivity;
import com.lorvoza.newbasobaas.Activity.MainActivity;
import com.lorvoza.newbasobaas.Activity.PremiumPropertyDetail;
import com.lorvoza.newbasobaas.Activity.PropertyDetail;
import com.lorvoza.newbasobaas.Activity.SignUpActivity;
import com.lorvoza.newbasobaas.Fragments.EditProfileFragment;
import com.lorvoza.newbasobaas.Fragments.ForgotPasswordFragment;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiAuthenticator;
import com.lorvoza.newbasobaas.server.StartApp;
import com.onesignal.OneSignal;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Date;

import static com.lorvoza.newbasobaas.Driver.cardMenu;
import static com.lorvoza.newbasobaas.Driver.fragment;
import static com.lorvoza.newbasobaas.Driver.later;
import static com.lorvoza.newbasobaas.Driver.more;
import static com.lorvoza.newbasobaas.Driver.next;
import static com.lorvoza.newbasobaas.Driver.row;
import static com.lorvoza.newbasobaas.Driver.tap;
import static com.lorvoza.newbasobaas.Driver.text;
import static com.lorvoza.newbasobaas.Driver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account, favourites and notification jobs (issue 6), each run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The password of every account these tests create, in the sign-up body and in newAccount, so
     * loginAs can use it later.
     */
    private static final String PASSWORD = "secret123";
    /**
     * The toast expected when a favourites request fails for lack of a connection.
     */
    private static final String DROPPED = "Please check your internet connection.";

    // 1
    @Test
    public void emailLoginFromTheMoreTabGreetsTheUser() {
        // Launched as a guest, so the More tab offers login and sign-up and hides the user name.
        MainActivity main = StartApp.launch();
        View more = more(main).getView();
        assertEquals(View.VISIBLE, more.findViewById(R.id.login_btn).getVisibility());
        assertEquals(View.VISIBLE, more.findViewById(R.id.register_btn).getVisibility());
        assertEquals(View.GONE, more.findViewById(R.id.tv_userName).getVisibility());
        more.findViewById(R.id.login_btn).performClick();
        // Driver.follow returns the activity that the click on the More tab started.
        LoginActivity login = Driver.follow(main);
        type(login, R.id.loginEmail, "bikash@example.com");
        type(login, R.id.loginPassword, "bikash1234");
        login.findViewById(R.id.loginButton).performClick();
        MainActivity after = Driver.follow(login);
        // The login stores the account's id in the shared session, which is then non-zero.
        assertEquals(5, new Session(login).getUserID());
        assertEquals("Welcome Bikash Shrestha", ShadowToast.getTextOfLatestToast());
        // The new MainActivity started after the login shows the name in the More tab.
        assertEquals("Bikash Shrestha", text(more(after).getView(), R.id.tv_userName));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        // Only the server is started; the login screen is built on its own, with no main screen
        // behind it.
        StartApp.serve();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty the form stops at its own check and shows the validation toast.
        login.findViewById(R.id.loginButton).performClick();
        assertEquals(login.getString(R.string.text_validation), ShadowToast.getTextOfLatestToast());
        type(login, R.id.loginEmail, "bikash@example.com");
        type(login, R.id.loginPassword, "wrong-password");
        login.findViewById(R.id.loginButton).performClick();
        // The wrong password reaches the server, so the test waits for the answer's toast.
        Driver.idleUntil(() -> "Email or Password Incorrect".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves the user id at 0 and starts no activity.
        assertEquals(0, new Session(login).getUserID());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndARefusedOneIsNotSentAgain() throws IOException {
        // Logs in and keeps the session, whose stored token is the one the authenticator reads and
        // replaces.
        Session session = Driver.loginAs("bikash@example.com", "bikash1234");
        String old = session.getAccessToken();
        ApiAuthenticator authenticator = new ApiAuthenticator(RuntimeEnvironment.getApplication());
        // A 401 whose body says expired makes the authenticator get a new token, store it in the
        // session and return the request again with that token.
        Request retried = authenticator.authenticate(null, unauthorized(old, "{\"expired\": true}"));
        String fresh = session.getAccessToken();
        assertNotEquals(old, fresh);
        assertEquals(fresh, retried.header("Authorization"));
        // the server no longer knows the old token, so its refresh is refused and the stored token kept
        session.setAccessToken(old);
        // The refresh with the old token is refused, so the retried request carries the old token
        // still stored in the session.
        assertEquals(old, authenticator.authenticate(null, unauthorized(old, "{\"expired\": true}")).header("Authorization"));
        session.setAccessToken(fresh);
        // A 401 without the expired flag gets no retry: OkHttp treats a null from an Authenticator
        // as giving up.
        assertNull(authenticator.authenticate(null, unauthorized(fresh, "{\"message\": \"Unauthenticated.\"}")));
    }

    // 2
    @Test
    public void signUpFromTheMoreTabCreatesTheAccountAndLogsIn() {
        MainActivity main = StartApp.launch();
        more(main).getView().findViewById(R.id.register_btn).performClick();
        SignUpActivity signUp = Driver.follow(main);
        // A unique email, so the sign-up never meets an address a previous run has already taken.
        String email = "nabin" + System.nanoTime() + "@example.com";
        type(signUp, R.id.signUpName, "Nabin Gurung");
        type(signUp, R.id.signUpEmail, email);
        type(signUp, R.id.signUpPhone, "9812345678");
        type(signUp, R.id.signUpPassword, PASSWORD);
        signUp.findViewById(R.id.signUpButton).performClick();
        // A successful sign-up leads straight to the main screen, already logged in.
        assertEquals(MainActivity.class.getName(), next(signUp).getComponent().getClassName());
        Session session = new Session(signUp);
        assertEquals("Welcome Nabin Gurung", ShadowToast.getTextOfLatestToast());
        // The server record, fetched with the session's own id and token, must hold the email and
        // phone that were typed.
        JsonObject user = api("GET", "api/users/" + session.getUserID(), session.getAccessToken(), null);
        assertEquals(email, user.get("email").getAsString());
        assertEquals("9812345678", user.get("phone").getAsString());
    }

    @Test
    public void signUpRefusesAnInvalidFieldAndATakenEmail() {
        StartApp.serve();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.signUpName, "Nabin Gurung");
        // An email that fails the form's check: the button shows the validation toast and sends
        // nothing.
        type(signUp, R.id.signUpEmail, "not an email");
        type(signUp, R.id.signUpPhone, "9812345678");
        type(signUp, R.id.signUpPassword, PASSWORD);
        signUp.findViewById(R.id.signUpButton).performClick();
        assertEquals(signUp.getString(R.string.text_validation), ShadowToast.getTextOfLatestToast());
        // A valid but already registered email passes the form, so the refusal comes from the
        // server's message.
        type(signUp, R.id.signUpEmail, "bikash@example.com");
        signUp.findViewById(R.id.signUpButton).performClick();
        Driver.idleUntil(() -> "The email has already been taken.".equals(ShadowToast.getTextOfLatestToast()));
        // After both refusals the session is still logged out and no screen was started.
        assertEquals(0, new Session(signUp).getUserID());
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    // 3 and 7 (Facebook): a guest's post button leads to the login, which ends with the form open
    @Test
    public void facebookLoginFromThePostButtonLogsInAndOpensTheForm() {
        MainActivity main = StartApp.launch();
        LoginActivity login = loginFromThePostButton(main);
        // The click starts the Facebook login; completeLogIn then finishes it with a fresh token
        // that expires in one hour (3600000 ms) and must report success.
        login.findViewById(R.id.fb_login_button).performClick();
        String token = "fb-" + System.nanoTime();
        assertTrue(LoginManager.getInstance().completeLogIn(token, new Date(System.currentTimeMillis() + 3600000)));
        MainActivity after = Driver.follow(login);
        Session session = new Session(login);
        JsonObject user = api("GET", "api/users/" + session.getUserID(), session.getAccessToken(), null);
        // The name stored in the session must be the one the server has for the new session's
        // user.
        assertEquals(session.getUserName(), user.get("name").getAsString());
        assertEquals("Welcome " + user.get("name").getAsString(), ShadowToast.getTextOfLatestToast());
        // The login started from the post button ends on a main screen with the post form open.
        assertNotNull(after.getSupportFragmentManager().findFragmentByTag("Post Fragment"));
    }

    // 4
    @Test
    public void forgotPasswordMailsAKnownEmailAndRefusesAnUnknownOne() {
        MainActivity main = StartApp.launch();
        more(main).getView().findViewById(R.id.login_btn).performClick();
        LoginActivity login = Driver.follow(main);
        login.findViewById(R.id.forgot_password).performClick();
        // The forgot-password form is a fragment inside the login screen, not a new activity.
        View form = fragment(login, ForgotPasswordFragment.class).getView();
        type(form, R.id.et_forgotPassword, "bikash@example.com");
        form.findViewById(R.id.fp_button).performClick();
        // answer() skips the progress dialog, so this is the server's reply for the known email.
        AlertDialog mailed = answer();
        assertEquals("Please Check Your Mail To Reset Your Password", shadowOf(mailed).getMessage());
        // An email that no account has, made unique so it cannot exist.
        type(form, R.id.et_forgotPassword, "nobody" + System.nanoTime() + "@example.com");
        form.findViewById(R.id.fp_button).performClick();
        // Waits until a dialog other than the first reply is the latest one.
        Driver.idleUntil(() -> answer() != mailed);
        // The refusal's dialog shows the HTTP status, and an unknown email gets 404.
        assertTrue(shadowOf(answer()).getMessage().toString().contains("code=404"));
    }

    // 5
    @Test
    public void moreTabShowsTheUserEditsTheProfileAndLogsOut() {
        String email = "maya" + System.nanoTime() + "@example.com";
        // The account is made on the server directly; its login answer holds the access token and
        // the user id.
        JsonObject account = newAccount("Maya Tamang", email);
        // The same "Bearer " form the session stores, so api can send it as the Authorization
        // header.
        String token = "Bearer " + account.getAsJsonObject("data").get("access_token").getAsString();
        int id = account.getAsJsonObject("user").get("id").getAsInt();
        // One favourite is added before the app starts, so the More tab should count exactly 1.
        api("POST", "api/favorites", token, "{\"property_id\": " + latest().get(0).getAsJsonObject().get("id") + "}");
        // Logging in before the launch makes the app start with a user in the session.
        Session session = Driver.loginAs(email, PASSWORD);
        MainActivity main = StartApp.launch();
        View more = more(main).getView();
        // The count comes from a request, so the test waits for it before checking the rest of the
        // tab.
        Driver.idleUntil(() -> "1".equals(text(more, R.id.favourite_count)));
        assertEquals("Maya Tamang", text(more, R.id.tv_userName));
        assertEquals(View.GONE, more.findViewById(R.id.login_btn).getVisibility());
        // the user's picture, cropped to the view's size, replaces the smaller placeholder
        ImageView picture = more.findViewById(R.id.user_image);
        // Done only when the drawable is as wide as the view, which the placeholder is not.
        Driver.idleUntil(() -> picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() == picture.getWidth());
        // The image URL kept in the session must be the one the server has for the user.
        assertEquals(session.getUserImage(), api("GET", "api/users/" + id, token, null).get("image").getAsString());

        tap(more.findViewById(R.id.tv_editProfile));
        // The edit form is a child fragment of the More tab, so it is looked up in that tab's
        // fragment manager.
        View edit = fragment(more(main).getChildFragmentManager(), EditProfileFragment.class).getView();
        // The form fills in from the server, so the test waits for the email before typing.
        Driver.idleUntil(() -> email.equals(text(edit, R.id.edit_profile_email)));
        type(edit, R.id.edit_profile_name, "Maya Gurung");
        edit.findViewById(R.id.edit_profile_save).performClick();
        // Saving updates the name both in the More tab and on the server.
        Driver.idleUntil(() -> "Maya Gurung".equals(text(more(main).getView(), R.id.tv_userName)));
        assertEquals("Maya Gurung", api("GET", "api/users/" + id, token, null).get("name").getAsString());

        more(main).getView().findViewById(R.id.logout_card).performClick();
        // Logging out asks for confirmation; the positive button goes on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The session is cleared, so the user id reads 0 again.
        Driver.idleUntil(() -> session.getUserID() == 0);
        // Logging out starts a fresh main screen, which shows the login button again.
        MainActivity out = Driver.follow(main);
        assertEquals(View.VISIBLE, more(out).getView().findViewById(R.id.login_btn).getVisibility());
    }

    // 6
    @Test
    public void favouritesAddedFromACardMenuAreListedWithPaging() {
        String email = "hom" + System.nanoTime() + "@example.com";
        JsonObject account = newAccount("Hom Bahadur", email);
        String token = "Bearer " + account.getAsJsonObject("data").get("access_token").getAsString();
        // The server's list of this user's favourites, used to check what the app added.
        String favourites = "api/user/" + account.getAsJsonObject("user").get("id").getAsInt() + "/favorites";
        Driver.loginAs(email, PASSWORD);
        MainActivity main = StartApp.launch();
        JsonArray latest = latest();
        // Two pages of the newest properties, so there are ids for the first favourite and the ten
        // added after it (indexes 0 to 10).
        latest.addAll(Driver.get("api/properties-latest?page=2").getAsJsonArray("data"));
        JsonElement first = latest.get(0).getAsJsonObject().get("id");
        // The card menu's add button; the assertions below expect it to favourite the first of the
        // newest properties.
        cardMenu(main, 2).findViewById(R.id.addFavPop).performClick();
        assertEquals("Added To Favorites", ShadowToast.getTextOfLatestToast());
        // The request is only enqueued, so the test waits for the server's total to reach 1.
        Driver.idleUntil(() -> api("GET", favourites, token, null).get("total").getAsInt() == 1);
        assertEquals(first, api("GET", favourites, token, null).getAsJsonArray("data").get(0).getAsJsonObject().get("id"));
        // ten more, so that the list has a second page
        for (int k = 1; k <= 10; k++) {
            // With the first one that makes 11 favourites, one more than the first page holds.
            api("POST", "api/favorites", token, "{\"property_id\": " + latest.get(k).getAsJsonObject().get("id") + "}");
        }

        tap(more(main).getView().findViewById(R.id.favorite_card));
        FavoritesActivity list = Driver.follow(main);
        RecyclerView rows = list.findViewById(R.id.favorites_recyclerView);
        Driver.idleUntil(() -> rows.getAdapter() != null);
        // The first page holds 10 rows.
        assertEquals(10, rows.getAdapter().getItemCount());
        // Showing row 9 brings the list near its end: 9 + 5 > 10, so the scroll listener asks for
        // page 2.
        row(rows, 9);
        // The second page adds the 11th favourite.
        later(() -> rows.getAdapter().getItemCount() == 11);

        // a dropped connection: on the first page the placeholder goes and says so, on the next the bar goes and says so
        View shimmer = favourites(main, "favorites", 0, null).findViewById(R.id.shimmer_layout);
        // After the failed first page the shimmer placeholder is hidden, though no rows came.
        Driver.idleUntil(() -> shimmer.getVisibility() == View.GONE);
        assertEquals(DROPPED, ShadowToast.getTextOfLatestToast());
        // Cleared so that the next assertion can only see a toast from the failed second page.
        ShadowToast.reset();
        // Here the first page loads and the request for page 2 fails.
        FavoritesActivity dropped = favourites(main, "page=2", 0, null);
        nextPage(dropped);
        assertEquals(DROPPED, ShadowToast.getTextOfLatestToast());
        // reaching the end again asks for that page once more
        RecyclerView again = dropped.findViewById(R.id.favorites_recyclerView);
        // Scrolling back to the top first, so the move to row 9 is a new scroll that reaches the
        // end again.
        row(again, 0);
        row(again, 9);
        // The repeated request for page 2 is expected to bring the 11th favourite.
        later(() -> again.getAdapter().getItemCount() == 11);
        // a refused next page: the bar goes too
        nextPage(favourites(main, "page=2", 500, "{}"));
    }

    @Test
    public void aGuestIsAskedToLogInForFavourites() {
        MainActivity main = StartApp.launch();
        // As a guest, the card menu's favourite button asks to log in instead of adding.
        cardMenu(main, 2).findViewById(R.id.addFavPop).performClick();
        AlertDialog menuLogin = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.login_to_continue), shadowOf(menuLogin).getMessage());
        menuLogin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button opens the login screen.
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        tap(more(main).getView().findViewById(R.id.favorite_card));
        // The favourites card on the More tab asks too, with its own wording, and starts nothing.
        assertEquals("Please login to continue", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Opening the favourites screen directly as a guest shows that screen's own message.
        Robolectric.buildActivity(FavoritesActivity.class).setup();
        assertEquals("Please Login to access this feature.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    // 7 (email)
    @Test
    public void postingAsksAGuestToLogInThenOpensTheFormOnTheMainScreen() {
        MainActivity main = StartApp.launch();
        LoginActivity login = loginFromThePostButton(main);
        type(login, R.id.loginEmail, "bikash@example.com");
        type(login, R.id.loginPassword, "bikash1234");
        login.findViewById(R.id.loginButton).performClick();
        MainActivity after = Driver.follow(login);
        // After the login the post form is on the new main screen, and the login screen has none.
        assertNotNull(after.getSupportFragmentManager().findFragmentByTag("Post Fragment"));
        assertNull(login.getSupportFragmentManager().findFragmentByTag("Post Fragment"));
    }

    // 8
    @Test
    public void anOpenedNotificationRoutesByItsType() throws Exception {
        // OneSignal's initBuilder is set to null by reflection, so the first notification is
        // opened as if no handler had been set.
        Field lastInit = OneSignal.class.getDeclaredField("initBuilder");
        lastInit.setAccessible(true);
        lastInit.set(null, null); // the app is not running: no init has set a handler
        // Without a handler the notification is not opened at once.
        assertFalse(OneSignal.openNotification(new JSONObject().put("type", "rent")));
        MainActivity main = StartApp.launch();
        // Once the app is up, the rent notification opened before the launch has taken effect:
        // rent is tab 3.
        assertEquals(3, ((CustomViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        // The id arrives as the string "2" and reaches the category screen as the int extra 2.
        assertTrue(OneSignal.openNotification(new JSONObject().put("type", "category").put("id", "2").put("category_title", "House")));
        Intent category = next(main);
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(2, category.getIntExtra("ID", 0));
        // A property notification opens the detail screen and passes the slug on.
        OneSignal.openNotification(new JSONObject().put("type", "property").put("id", "4").put("slug", "some-house"));
        Intent property = next(main);
        assertEquals(PropertyDetail.class.getName(), property.getComponent().getClassName());
        assertEquals("some-house", property.getStringExtra("SLUG"));
        // A premiums notification opens the premium detail screen.
        OneSignal.openNotification(new JSONObject().put("type", "premiums").put("id", "5").put("slug", "a-premium"));
        assertEquals(PremiumPropertyDetail.class.getName(), next(main).getComponent().getClassName());

        CustomViewPager pager = main.findViewById(R.id.viewPager);
        String[] types = {"sale", "rent", "setting"};
        // Tabs for the types in the same order: sale 1, rent 3, setting 4.
        int[] tabs = {1, 3, 4};
        for (int k = 0; k < types.length; k++) {
            OneSignal.openNotification(new JSONObject().put("type", types[k]));
            // The type is passed as the failure message, so a failing case names itself.
            assertEquals(types[k], tabs[k], pager.getCurrentItem());
        }
    }

    // 9
    @Test
    public void splashWithoutNetworkOffersToTryAgain() {
        StartApp.serve();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(cm);
        // The real network infos are kept, so they can be put back for the retry.
        android.net.NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        android.net.NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // With both wifi and mobile set to null the app sees no connection.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash shows an appcompat dialog, not a framework one, so it is read through
        // ShadowDialog.
        android.support.v7.app.AlertDialog failed = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        assertEquals("Connection failed.", ((TextView) failed.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // Without a connection the splash starts nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());

        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // With the network back, the dialog's positive button tries again and reaches the main
        // screen.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    /** The latest dialog that is not a progress dialog, once there is one. */
    private static AlertDialog answer() {
        // A ProgressDialog is an AlertDialog too, so one shown while a request runs would count as
        // the answer.
        Driver.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A guest taps the post button and chooses Login in the dialog; returns the login screen. */
    private static LoginActivity loginFromThePostButton(MainActivity main) {
        // The floating post button; a guest gets the login dialog checked below.
        main.findViewById(R.id.fab).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please login to continue", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the login screen, which Driver.follow returns.
        return Driver.follow(main);
    }

    /** A 401 answer, with the given body, to a request made with the given token. */
    private static Response unauthorized(String token, String body) {
        // The request is built on the served base URL and carries the given token, which the
        // authenticator compares with the session's.
        Request request = new Request.Builder().url(StartApp.serve() + "api/users/5").header("Authorization", token).build();
        // A 401 with a JSON body, so the authenticator can read the body to choose what to do.
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }

    /** Opens the favourites from the More tab on a network that answers as Driver.intercepting does. */
    private static FavoritesActivity favourites(MainActivity main, String url, int code, String body) {
        // The tap runs before intercepting, so only the opening of the favourites screen runs
        // under the given answers.
        tap(more(main).getView().findViewById(R.id.favorite_card));
        return Driver.intercepting(url, code, body, () -> Driver.follow(main));
    }

    /** Scrolls the favourites to their tenth row, which asks for the next page, and waits for the progress bar to go. */
    private static void nextPage(FavoritesActivity list) {
        RecyclerView rows = list.findViewById(R.id.favorites_recyclerView);
        // The adapter is only set when the first page arrives.
        Driver.idleUntil(() -> rows.getAdapter() != null);
        View bar = list.findViewById(R.id.progressBAr);
        // Row 9 of 10 is near the end, so the next page is asked for and the progress bar shows at
        // once.
        row(rows, 9);
        assertEquals(View.VISIBLE, bar.getVisibility());
        later(() -> bar.getVisibility() == View.GONE);
    }

    /** The newest public properties, as the HOME tab lists them. */
    private static JsonArray latest() {
        // The first page of the newest properties.
        return Driver.get("api/properties-latest").getAsJsonArray("data");
    }

    /** A new account made on the server; returns its login answer. */
    private static JsonObject newAccount(String name, String email) {
        // The body is built by joining strings, so a name or email with a quote in it would break
        // the JSON.
        return api("POST", "api/users/signup", null, "{\"name\": \"" + name + "\", \"email\": \"" + email
                + "\", \"phone\": \"9812345678\", \"password\": \"" + PASSWORD + "\"}");
    }

    /** What the server answers to a request made with the given token, read without the app. */
    private static JsonObject api(String method, String path, String token, String json) {
        // The answer must be a JSON object; a top-level array would make getAsJsonObject throw.
        return new JsonParser().parse(Driver.send(method, path, token, json)).getAsJsonObject();
    }
}
