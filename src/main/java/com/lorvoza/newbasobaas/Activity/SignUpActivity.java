/*
 * Collects name, email, phone and password, each field checked as it changes by ValidateFields,
 * and on a valid submit posts a User to the sign-up endpoint. A 200 answer's body goes through
 * LoginActivity.storeLogin and MainActivity opens. Other codes show the server's message, or the
 * generic validation text when that message can't be read. A progress dialog that can't be
 * cancelled covers the whole request, and each callback dismisses it first.
 */
package com.lorvoza.newbasobaas.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Models.User;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.helper.ValidateFields;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates an account from name, email, phone and password. The server answers a sign-up as it
 * answers a login, so the new user is logged in from that answer: the token, name, id and image go
 * to Session and MainActivity is opened.
 */
public class SignUpActivity extends AppCompatActivity {

    private EditText signUpName, signUpEmail, signUpPhone, signUpPassword;
    private Session session;
    ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        session = new Session(getApplicationContext());

        signUpName = findViewById(R.id.signUpName);
        // Each validator is attached once here; isInvalid later reads the errors they set on the
        // fields.
        ValidateFields.validateName(signUpName);
        signUpEmail = findViewById(R.id.signUpEmail);
        ValidateFields.validateEmail(signUpEmail);
        signUpPhone = findViewById(R.id.signUpPhone);
        ValidateFields.validatePhone(signUpPhone);
        signUpPassword = findViewById(R.id.signUpPassword);
        ValidateFields.validatePassword(signUpPassword);

        Button signUpButton = findViewById(R.id.signUpButton);
        signUpButton.setOnClickListener(v -> {
            // ValidateFields leaves an error on a field whose text breaks its rule; an untouched
            // field is empty and has none.
            if (isInvalid(signUpName) || isInvalid(signUpEmail) || isInvalid(signUpPhone) || isInvalid(signUpPassword)) {
                Toast.makeText(SignUpActivity.this, R.string.text_validation, Toast.LENGTH_SHORT).show();
            } else {
                userSignUp();
            }
        });

        ImageView backArrow = findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(view -> SignUpActivity.this.finish());
    }

    /**
     * A field that is empty after trimming, or that carries a validator error, is invalid; a name
     * of only spaces fails.
     */
    private boolean isInvalid(EditText field) {
        return field.getText().toString().trim().isEmpty() || field.getError() != null;
    }

    private void userSignUp() {
        // Every value is trimmed, the password included, so leading and trailing spaces are not
        // sent.
        User user = new User();
        user.setName(signUpName.getText().toString().trim());
        user.setEmail(signUpEmail.getText().toString().trim());
        user.setPhone(signUpPhone.getText().toString().trim());
        user.setPassword(signUpPassword.getText().toString().trim());
        // The client is created on each submit, and this field is used only here.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Creating account..");
        // The dialog can't be closed by back or outside taps, so the form can't be sent again
        // while the request runs.
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiInterface.signMeUp(session.getAccessToken(), user).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                // Only 200 is a success.
                if (response.code() == 200) {
                    try {
                        // Same answer as the login, stored the same way.
                        LoginActivity.storeLogin(session, response.body().string());

                        Toast.makeText(SignUpActivity.this, "Welcome " + session.getUserName(), Toast.LENGTH_SHORT).show();
                        // This activity is not finished, so it stays on the back stack under
                        // MainActivity.
                        startActivity(new Intent(SignUpActivity.this, MainActivity.class));
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(SignUpActivity.this, "Sorry! Some error occurred", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A refused sign-up (e.g. the email is taken) carries the reason as "message".
                    String message = getString(R.string.text_validation);
                    // If the error body isn't JSON or has no "message", the default text set above
                    // is shown.
                    try {
                        message = new JSONObject(response.errorBody().string()).getString("message");
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(SignUpActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                // Network failures show the exception's message, which can be null.
                Toast.makeText(SignUpActivity.this, "Sorry! Some error occurred: " + t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
