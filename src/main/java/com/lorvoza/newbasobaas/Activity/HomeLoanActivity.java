/*
 * Collects a home-loan application on one Android screen, checks it, and posts it to the backend.
 * onCreate binds the views, starts getCities, and attaches text watchers that show inline errors
 * as the user types. getCities fills the city spinner in the background and replaces the shared
 * cities list. The submit button checks the fields in a fixed order and stops at the first gap
 * with a toast or field error; otherwise it builds a HomeLoan and passes it to submitForm. The
 * city id comes from matching the spinner's selected name against cities, so it is only filled
 * once that list has arrived.
 */
package com.lorvoza.newbasobaas.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Models.Cities;
import com.lorvoza.newbasobaas.Models.HomeLoan;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.helper.ValidateFields;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both network calls here use the same ApiInterface and send the session's access token. Each
 * result arrives in a Retrofit callback rather than being returned.
 */
public class HomeLoanActivity extends AppCompatActivity {
    private EditText loan_name, loan_phone, loan_income, loan_email;
    private Spinner spinner_property_type, spinner_city;
    private RadioGroup radio_resident, radio_identified, radio_employment, radio_coborrower;
    /**
     * These hold the checked button of each group, looked up by id at submit time. Their label
     * text is what goes into the request.
     */
    private RadioButton radio_resident_result, radio_identified_result, radio_employment_result, radio_coborrower_result;
    private Button loan_submit_btn;
    private ImageView backBtn;

    private int radio_resident_selectedID, radio_identified_selectedID, radio_employment_selectedID,
            radio_coborrower_selectedID;

    private TextInputLayout nameTextInputLayout, phoneTextInputLayout, incomeTextInputLayout, emailTextInputLayout;
    /**
     * Starts empty and is replaced by getCities on a 200 reply. The names in the city spinner are
     * built from it in the same order, and submit matches the selected name back against it to
     * find an id.
     */
    public List<Cities> cities = new ArrayList<Cities>();

    /**
     * The name and phone watchers set these flags, but the submit handler repeats its own checks
     * on the raw field text.
     */
    private Boolean nameValidated = false;
    private Boolean phoneValidated = false;
    private Boolean emailValidate = false;
    private Session session;
    /**
     * Built once when the activity instance is created, before onCreate runs. getCities and
     * submitForm both call through it.
     */
    ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_loan);

        nameTextInputLayout = findViewById(R.id.nameTextInputLayout);
        phoneTextInputLayout = findViewById(R.id.phoneTextInputLayout);
        incomeTextInputLayout = findViewById(R.id.incomeTextInputLayout);
        emailTextInputLayout = findViewById(R.id.emailTextInputLayout);

        loan_name = findViewById(R.id.loan_name);
        loan_phone = findViewById(R.id.loan_phone);
        // ValidateFields is handed the raw EditText here. The watchers added below also react to
        // every change in the same field.
        ValidateFields.validatePhone(loan_phone);
        spinner_property_type = findViewById(R.id.spinner_property_type);

        radio_resident = findViewById(R.id.radio_resident);
        // setSelected only changes the view's selected state. It does not check any radio button,
        // so the submit handler still rejects the form until the user picks one.
        radio_resident.setSelected(true);
        loan_income = findViewById(R.id.loan_income);
        loan_email = findViewById(R.id.loan_email);
        ValidateFields.validateEmail(loan_email);
        radio_identified = findViewById(R.id.radio_identified);
        spinner_city = findViewById(R.id.spinner_city);
        radio_employment = findViewById(R.id.radio_employment);
        radio_coborrower = findViewById(R.id.radio_coborrower);
        loan_submit_btn = findViewById(R.id.loan_submin_btn);

        backBtn = findViewById(R.id.backBtn);

        // Captured as final so the submit listener can show the keyboard on whichever field it
        // sends focus to.
        final InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        //onclick
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs asynchronously. The spinner has no items until the reply arrives, and a failure
        // leaves it empty.
        getCities();

        loan_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit. Fewer than 3 characters shows the error: "Al" is flagged,
            // "Ali" clears it. The submit button accepts any non-blank name.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() < 3) {
                    nameTextInputLayout.setErrorEnabled(true);
                    nameTextInputLayout.setError("You need to eneter your name.");
                    nameValidated = false;
                } else {
                    nameValidated = true;
                    nameTextInputLayout.setErrorEnabled(false);
                }
            }
        });

        loan_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The conditions are evaluated left to right, so Long.parseLong only runs once the
            // text is known to be 10 digits. Dividing by 100000000 keeps the first two digits:
            // 9812345678 / 100000000 = 98 passes, while 9612345678 gives 96 and shows the error.
            @Override
            public void afterTextChanged(Editable s) {
                // A valid number has 10 digits and starts with 97 or 98
                if (s.toString().length() != 10 || !TextUtils.isDigitsOnly(s.toString().trim())
                        || (Long.parseLong(s.toString().trim()) / 100000000L != 98L && Long.parseLong(s.toString().trim()) / 100000000L != 97L)) {
                    phoneTextInputLayout.setErrorEnabled(true);
                    phoneTextInputLayout.setError("You need to enter your valid phone.");
                    phoneValidated = false;
                } else {
                    phoneTextInputLayout.setErrorEnabled(false);
                    phoneValidated = true;
                }
            }
        });
        loan_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only an empty field is flagged here. The same check runs for income below; neither
            // watcher looks at the content.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    emailTextInputLayout.setErrorEnabled(true);
                    emailTextInputLayout.setError("You need to eneter your email.");
                } else {
                    emailTextInputLayout.setErrorEnabled(false);
                }
            }
        });

        loan_income.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    incomeTextInputLayout.setErrorEnabled(true);
                    incomeTextInputLayout.setError("You need to eneter your income.");
                } else {
                    incomeTextInputLayout.setErrorEnabled(false);
                }
            }
        });

        // The checks are nested in this order: name, phone present, phone length 10, resident
        // type, income, email, property identified, employment type, co-borrower. The first
        // failure shows its message and the request is not sent. Text fields also get focus, an
        // inline error and the keyboard.
        loan_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(loan_name.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(loan_phone.getText().toString().trim())) {
                        // At submit time the phone must only be non-blank and exactly 10
                        // characters after trimming. The 97/98 prefix rule lives only in the text
                        // watcher.
                        if (loan_phone.getText().toString().trim().length() == 10) {
                            if(radio_resident.getCheckedRadioButtonId()==View.NO_ID) {
                                toast("select one resident type.");
                            } else{
                                radio_resident_selectedID = radio_resident.getCheckedRadioButtonId();
                                // The checked id is resolved back to its RadioButton so its
                                // visible label can be sent as the resident status.
                                radio_resident_result = findViewById(radio_resident_selectedID);
                                if(!TextUtils.isEmpty(loan_income.getText().toString().trim())) {
                                    if(!TextUtils.isEmpty(loan_email.getText().toString().trim())) {
                                        if(radio_identified.getCheckedRadioButtonId()==View.NO_ID) {
                                            toast("have you identified property?");
                                        } else{
                                            radio_identified_selectedID = radio_identified.getCheckedRadioButtonId();
                                            radio_identified_result = findViewById(radio_identified_selectedID);

                                            if(radio_employment.getCheckedRadioButtonId()==View.NO_ID) {
                                                toast("mention your employment type");
                                            } else{
                                                radio_employment_selectedID = radio_employment.getCheckedRadioButtonId();
                                                radio_employment_result = findViewById(radio_employment_selectedID);

                                                if(radio_coborrower.getCheckedRadioButtonId()==View.NO_ID) {
                                                    toast("mention about Co-Borrower");
                                                } else{
                                                    radio_coborrower_selectedID = radio_coborrower.getCheckedRadioButtonId();
                                                    radio_coborrower_result = findViewById(radio_coborrower_selectedID);


                                                    // The HomeLoan is filled only after all four radio
                                                    // groups have a checked button. Each result field
                                                    // read below is therefore non-null.
                                                    HomeLoan homeLoan = new HomeLoan();
                                                    // Only the exact label "Yes" counts as true. Any
                                                    // other label of the checked button gives false.
                                                    if("Yes".equals(radio_coborrower_result.getText().toString())){
                                                        homeLoan.setCo_borrower(true);
                                                    } else {
                                                        homeLoan.setCo_borrower(false);
                                                    }

                                                     homeLoan.setName(loan_name.getText().toString().trim());
                                                     homeLoan.setPhone(loan_phone.getText().toString().trim());
                                                     // The property-type spinner's selected item text is
                                                     // sent as the loan purpose.
                                                     homeLoan.setLoan_purpose(spinner_property_type.getSelectedItem().toString());
                                                     homeLoan.setResident_status(radio_resident_result.getText().toString());

                                                     homeLoan.setMonthly_income(loan_income.getText().toString().trim());
                                                     homeLoan.setEmail(loan_email.getText().toString().trim());

                                                    // This comparison trims the label first, unlike the
                                                    // co-borrower check above.
                                                    if("Yes".equals(radio_identified_result.getText().toString().trim())) {
                                                         homeLoan.setProperty_identified(true);
                                                    } else {
                                                         homeLoan.setProperty_identified(false);
                                                    }

                                                    String city_name = "";

                                                    // Every city is compared with the spinner's selected
                                                    // name, and the loop does not stop at a match, so
                                                    // with duplicate names the last match sets the id.
                                                    // If cities is still empty or nothing matches,
                                                    // city_id is never set on the request.
                                                    for(Cities item: cities) {
                                                        city_name = spinner_city.getSelectedItem().toString();
                                                        if(city_name.equals(item.getName())) {
                                                            homeLoan.setCity_id(String.valueOf(item.getId()));
                                                        }
                                                    }


                                                     homeLoan.setEmployment_type(radio_employment_result.getText().toString().trim());

                                                    // The request is sent here, and only when every
                                                    // nested check above has passed.
                                                    submitForm(homeLoan);

                                                }
                                            }

                                        }

                                    } else{
                                        toast("Enter email address.");
                                        emailTextInputLayout.setErrorEnabled(true);
                                        emailTextInputLayout.setError("You need to enter your email.");
                                        loan_email.requestFocus();
                                        // SHOW_FORCED asks for the keyboard to be shown even
                                        // though the focus change did not come from the user
                                        // touching the field.
                                        imm.showSoftInput(loan_email, InputMethodManager.SHOW_FORCED);
                                    }

                                } else{
                                    toast("Enter your monthly income.");
                                    incomeTextInputLayout.setErrorEnabled(true);
                                    incomeTextInputLayout.setError("You need to enter your income.");
                                    loan_income.requestFocus();
                                    imm.showSoftInput(loan_income, InputMethodManager.SHOW_FORCED);
                                }
                            }

                        } else {
                            toast("Enter valid phone number.");
                            phoneTextInputLayout.setErrorEnabled(true);
                            phoneTextInputLayout.setError("You need to enter your valid phone number.");
                            loan_phone.requestFocus();
                            imm.showSoftInput(loan_phone, InputMethodManager.SHOW_FORCED);
                        }
                    } else {
                        toast("Enter your phone number.");
                        phoneTextInputLayout.setErrorEnabled(true);
                        phoneTextInputLayout.setError("You need to enter your phone number.");
                        loan_phone.requestFocus();
                        imm.showSoftInput(loan_phone, InputMethodManager.SHOW_FORCED);
                    }
                } else {
                    toast("Enter valid name.");
                    nameTextInputLayout.setErrorEnabled(true);
                    nameTextInputLayout.setError("You need to enter your name.");
                    loan_name.requestFocus();
                    imm.showSoftInput(loan_name, InputMethodManager.SHOW_FORCED);
                }
            }
        });

    }


    /**
     * Creates a Session from the application context on each call and sends its access token. Only
     * a 200 reply replaces the cities field and rebuilds the spinner adapter. Other codes just
     * print a line, and a failure does nothing, leaving the previous list and spinner as they
     * were.
     */
    private void getCities() {
        session = new Session(getApplicationContext());
        Call<List<Cities>> call = apiInterface.getCities(session.getAccessToken());
        call.enqueue(new Callback<List<Cities>>() {
            @Override
            public void onResponse(Call<List<Cities>> call, Response<List<Cities>> response) {
                if(response.code() == 200) {
                    cities = response.body();
                    System.out.println("Response");
                    System.out.println("Size " + cities.size());
                    // The array is sized from the response list and filled in the same order.
                    // Spinner position i therefore shows the name of cities.get(i).
                    String[] cityNames = new String[cities.size()];
                    int i = 0;

                    for(Cities item: cities) {
                        cityNames[i] = item.getName();
                        System.out.println("City name " + item.getName());
                        i++;
                    }
                    // A new adapter is made on each success. It is given HomeLoanActivity.this
                    // because the Retrofit callback is an anonymous class.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(HomeLoanActivity.this, android.R.layout.simple_spinner_item, cityNames);
                    adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                    spinner_city.setAdapter(adapter);

                } else {
                    System.out.println("Errorrr");
                }
            }

            @Override
            public void onFailure(Call<List<Cities>> call, Throwable t) {

            }
        });
    }

    /**
     * Hides the keyboard if any view has focus, then shows a progress dialog while the loan is
     * posted with the session token. The dialog is dismissed on every reply and on failure. Only a
     * 2xx reply shows the confirmation toast and leaves the screen.
     */
    private void submitForm(HomeLoan homeLoan) {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Submitting form");

        // A fresh Session is built here too, so the token sent is whatever the session holds at
        // submit time.
        session = new Session(getApplicationContext());
        Call<ResponseBody> call = apiInterface.homeLoan(session.getAccessToken(), homeLoan);
        // The dialog is shown after the call is created but before it is queued, so it is already
        // visible when a callback dismisses it.
        progressDialog.show();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Every 2xx code counts as success.
                if(response.code()>=200 && response.code()<300) {
                    try {
                        // The parsed object is discarded, and parse or read errors are only
                        // logged. The success toast and closing the screen still happen after
                        // them. A reply without a body, such as 204, is not parsed.
                        if (response.body() != null) new JSONObject(response.body().string());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(HomeLoanActivity.this, "We will contact you soon ", Toast.LENGTH_SHORT).show();

                    // The screen is closed through the normal back handling, the same path the
                    // back button uses.
                    HomeLoanActivity.this.onBackPressed();

                } else {
                    // Any status outside 2xx shows the app's validation message and leaves the
                    // screen open so the form can be sent again.
                    Toast.makeText(HomeLoanActivity.this, R.string.text_validation, Toast.LENGTH_SHORT).show();
                }

                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only dismisses the dialog. No message is shown and the filled
                // form stays as it is.
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Every message passed here gets "Please, " in front of it, so callers pass lowercase phrases
     * like "select one resident type.".
     */
    private void toast(String msg) {
        Toast.makeText(this, "Please, "+msg, Toast.LENGTH_SHORT).show();
    }
}
