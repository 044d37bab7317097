/*
 * Signs a user in with email and password or through Facebook, saves the returned token and
 * profile in a Session, then opens MainActivity. onCreate wires the buttons. The email path runs
 * userLogin, while the Facebook button runs facebookLogin, whose success callback hands the SDK
 * token to sendAccessTokenToServer. Both server answers are parsed by storeLogin into the session.
 * The from value, read once in onCreate, decides whether a "show" extra is added when MainActivity
 * is started. onActivityResult forwards to callbackManager, which only exists after facebookLogin
 * has run, so the Facebook callbacks can fire.
 */
package com.lorvoza.newbasobaas.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Fragments.ForgotPasswordFragment;
import com.lorvoza.newbasobaas.Models.Facebook;
import com.lorvoza.newbasobaas.Models.User;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.APIUtilityfunctions;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.helper.ValidateFields;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.lorvoza.newbasobaas.rest.ServiceGenerator;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.internal.ImageRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private Button loginfbButton;
    private EditText loginEmail, loginPassword;
    private TextView forgot_password, register;
    private Button userLogin;
    private User user;
    private Session session;
    ApiInterface apiInterface;
    CallbackManager callbackManager;
    /**
     * Caller tag from the launching intent. It stays "" when the intent has no extras, because
     * getExtras() then returns null and the resulting exception is caught below.
     */
    public String from = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        session = new Session(getApplicationContext());
        Intent intent = getIntent();
        try {
            // The "other" default applies only when extras exist but lack the key.
            from = intent.getExtras().getString("from", "other");
        } catch (Exception e) {
            e.printStackTrace();
        }

        loginfbButton = (LoginButton) findViewById(R.id.fb_login_button);
        loginfbButton.setOnClickListener(v -> {
            // Each click creates a fresh CallbackManager and registers the login callback again.
            facebookLogin(v);
        });
        loginEmail = findViewById(R.id.loginEmail);
        ValidateFields.validateEmail(loginEmail);
        loginPassword = findViewById(R.id.loginPassword);
        ValidateFields.validatePassword(loginPassword);
        userLogin = findViewById(R.id.loginButton);

        userLogin.setOnClickListener(v -> {
            // Only both fields being empty is rejected here. A single empty field still goes to
            // the server, and the ValidateFields helpers attached above are the only other checks
            // shown.
            if (loginEmail.getText().toString().isEmpty() && loginPassword.getText().toString().isEmpty()) {
                Toast.makeText(LoginActivity.this, R.string.text_validation, Toast.LENGTH_SHORT).show();
            } else {
                // Hashes the app's signing certificates; the digest is not used
                PackageInfo info;
                try {
                    info = getPackageManager().getPackageInfo("com.lorvoza.newbasobaas", PackageManager.GET_SIGNATURES);
                    for (Signature signature : info.signatures) {
                        MessageDigest md;
                        md = MessageDigest.getInstance("SHA");
                        md.update(signature.toByteArray());
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                userLogin();
            }

        });


        register = findViewById(R.id.register);
        register.setOnClickListener(view -> {
                    Intent i = new Intent(getApplicationContext(), SignUpActivity.class);
                    startActivity(i);
                }
        );


        forgot_password = findViewById(R.id.forgot_password);
        forgot_password.setOnClickListener(view -> {
            FragmentManager fm = getSupportFragmentManager();
            ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();

            // Shown as a dialog under the tag "Forgot Password".
            forgotPasswordFragment.show(fm, "Forgot Password");
        });


        ImageView backArrow = findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(view -> LoginActivity.this.finish());
    }

    public void facebookLogin(View view) {

        // callbackManager is created here, so onActivityResult can only route Facebook results
        // after this method has run at least once.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The token sent to the server is read from the SDK's current token, not from
                // loginResult.
                String accessToken = AccessToken.getCurrentAccessToken().getToken();
                ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
                progressDialog.setMessage("Logging in");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The server call starts before the expiry check and the profile request below,
                // and each then proceeds on its own.
                sendAccessTokenToServer(accessToken, progressDialog);

                // An expired token logs out of Facebook and clears the session, but the request
                // already sent above keeps running.
                if (AccessToken.getCurrentAccessToken().isExpired()) {
                    LoginManager.getInstance().logOut();
                    session.destroySession();
                }
                // Runs asynchronously. Both this callback and storeLogin write the session image,
                // and whichever finishes later sets the final value.
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), (object, response) -> {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        if (object != null) {

                            // Builds a 500 by 500 picture URI from the Graph id. If id is absent,
                            // optString gives an empty string.
                            String personPhotoUrl = ImageRequest.getProfilePictureUri(object.optString("id"), 500, 500).toString();
                            session.setUserImage(personPhotoUrl);

                        } else
                            return;
                    } else
                        return;
                });
                GraphRequest.executeBatchAsync(request);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        });
    }


    private void sendAccessTokenToServer(final String accessToken, ProgressDialog progressDialog) {

        Facebook facebook = new Facebook();
        facebook.setFb_token(accessToken);
        // This path builds its client through ServiceGenerator with the app context, whereas
        // userLogin uses ApiClient.
        apiInterface = ServiceGenerator.createService(ApiInterface.class, getApplicationContext());
        Call<ResponseBody> call = apiInterface.fb(facebook);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        // storeLogin fills the token, name, id and image, and the next call uses
                        // the id just stored.
                        storeLogin(session, response.body().string());

                        APIUtilityfunctions.setUserToSession(getApplicationContext(), session.getUserID());
                        Toast.makeText(LoginActivity.this, "Welcome " + session.getUserName(), Toast.LENGTH_SHORT).show();

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached for every response, whatever its code. The dialog closes and
                // MainActivity opens even when the status is not 200 or parsing failed.
                progressDialog.cancel();
                if (from.equals("postProperty")) {
                    Intent i = new Intent(LoginActivity.this, MainActivity.class);
                    i.putExtra("show", "postProperty");
                    startActivity(i);
                } else {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "Some error occurred! Please try again later", Toast.LENGTH_LONG).show();
            }
        });

    }


    public void userLogin() {
        User user = new User();
        // The local User and Session shadow the fields, and storeLogin below writes into this
        // local session.
        Session session = new Session(LoginActivity.this);
        user.setEmail(loginEmail.getText().toString().trim());
        user.setPassword(loginPassword.getText().toString().trim());
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Authenticating..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Sends the currently stored access token along with the trimmed credentials.
        apiInterface.logMeIn(session.getAccessToken(), user).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        // A body that is not the expected JSON throws and is reported as wrong
                        // credentials, the same message shown for a non-200 code.
                        storeLogin(session, response.body().string());

                        progressDialog.dismiss();
                        Toast.makeText(LoginActivity.this, "Welcome " + session.getUserName(), Toast.LENGTH_SHORT).show();

                        if (from.equals("postProperty")) {
                            // MainActivity opens the post form for this extra.
                            startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("show", "postProperty"));
                        } else {
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(LoginActivity.this, "Email or Password Incorrect", Toast.LENGTH_LONG).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "Email or Password Incorrect", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the toast appends the Throwable's message to the text.
                Toast.makeText(LoginActivity.this, "Sorry! Somme Error Occurred" + t.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();

            }
        });
    }

    /**
     * Stores a login answer in the session. The token sits under "data", while name, id and image
     * sit under a sibling "user" object. A missing key throws JSONException, and the session fields
     * after it are not written. SignUpActivity stores its answer, which has the same shape, here too.
     */
    static void storeLogin(Session session, String answer) throws JSONException {
        JSONObject jsonObject = new JSONObject(answer);
        JSONObject dataObject = jsonObject.getJSONObject("data");
        JSONObject userObject = jsonObject.getJSONObject("user");
        String accessToken = dataObject.getString("access_token");
        // Stored already prefixed with "Bearer ", which is the form userLogin later passes to
        // logMeIn.
        session.setAccessToken("Bearer " + accessToken);

        String userName = userObject.getString("name");
        session.setUserName(userName);

        int id = userObject.getInt("id");
        session.setUserID(id);

        String userImage = userObject.getString("image");
        session.setUserImage(userImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the Facebook SDK so the callback registered in facebookLogin
        // receives onSuccess, onCancel or onError. callbackManager is null until the Facebook
        // button has been clicked.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
