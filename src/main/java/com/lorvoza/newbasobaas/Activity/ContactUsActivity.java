/*
 * Shows a contact form whose four fields get ValidateFields checks as they are wired up, along
 * with a back arrow and a call link that opens the dialer. On submit, the typed text is copied
 * into one reused ContactUs object. validateData then checks the name, email and message, and only
 * a passing form goes to submitForm, which posts it through Retrofit with the session's access
 * token. A 200 answer shows a thanks toast and opens MainActivity, any other code shows the
 * validation text, and a network failure only closes the progress dialog.
 */
package com.lorvoza.newbasobaas.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Models.ContactUs;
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

public class ContactUsActivity extends AppCompatActivity {

    private EditText etname, etemail, etphone, etmessage;
    private Session session;
    private Button submit;

    /**
     * One instance serves every submit; each click overwrites all four fields before validation,
     * so no earlier attempt's values remain.
     */
    ContactUs contactUs = new ContactUs();
    /**
     * The Retrofit service is built once, when the activity instance is created.
     */
    ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        etname = findViewById(R.id.contact_us_name);
        ValidateFields.validateName(etname);

        etemail = findViewById(R.id.contact_us_email);
        ValidateFields.validateEmail(etemail);


        etphone = findViewById(R.id.contact_us_phone);
        ValidateFields.validatePhone(etphone);

        etmessage = findViewById(R.id.Message);
        ValidateFields.validateMessage(etmessage);

        Toolbar toolBar = findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        ImageView backToolbar = findViewById(R.id.back_arrow);
        backToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView callHelpline = findViewById(R.id.call);
        callHelpline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only puts the number into the dialer without placing the call, so no
                // call permission is used here.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:015550123"));
                startActivity(callIntent);
            }
        });

        submit = findViewById(R.id.contact_us_submit_btn);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                contactUs.setFullName(etname.getText().toString());
                contactUs.setEmail(etemail.getText().toString());
                contactUs.setPhone(etphone.getText().toString());
                contactUs.setMessage(etmessage.getText().toString());
                validateData(contactUs);
            }
        });

    }

    /**
     * Needs a trimmed name longer than 3 characters and a trimmed message longer than 4: "Ana" (3)
     * fails and "Anna" (4) passes. The email must match the pattern exactly as typed, since it is
     * not trimmed, so a trailing space fails. The phone number is not checked here.
     */
    private void validateData(ContactUs form) {
        if (form.getFullName().trim().length() > 3 && form.getEmail().matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")
                && form.getMessage().trim().length() > 4) {
            submitForm(form);
        } else {
            Toast.makeText(this, R.string.text_validation, Toast.LENGTH_SHORT).show();
        }
    }

    private void submitForm(ContactUs form) {

        ProgressDialog progressDialog;
        // Hide the soft keyboard before submitting
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        progressDialog = new ProgressDialog(ContactUsActivity.this);
        progressDialog.setMessage("Submitting form");
        // The session is created at submit time, so the token sent is whatever is stored at that
        // moment.
        session = new Session(getApplicationContext());
        Call<ResponseBody> contactCall = apiInterface.contactUs(session.getAccessToken(), form);
        // The dialog is shown before the call is queued, and each callback path dismisses it.
        progressDialog.show();
        contactCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        // The body is read and parsed, but the resulting JSONObject is not kept;
                        // read or parse errors are only logged and do not change the toast or
                        // navigation that follow.
                        new JSONObject(response.body().string());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(ContactUsActivity.this, "We will contact you soon ", Toast.LENGTH_SHORT).show();

                    // MainActivity is started on top of this screen; this activity is not
                    // finished.
                    Intent intent = new Intent(ContactUsActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(ContactUsActivity.this, R.string.text_validation, Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // No message is shown on a network failure; the form keeps its text and can be
                // submitted again.
                progressDialog.dismiss();
            }
        });
    }


}
