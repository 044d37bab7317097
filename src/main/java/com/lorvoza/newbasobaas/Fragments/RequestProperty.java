/*
 * Shows a full-screen dialog form where a user enters a name, phone, email, an optional message
 * and a choice from a radio group, then posts it as a property request. Three text watchers keep
 * the nameValidated, phoneValidated and emailValidate flags in step with each edit. The submit
 * button passes those flags to checkValidation, which builds a RequestPropertyModel only when all
 * three are true. submitRequest then hides the keyboard, shows a progress dialog and sends the
 * model with the session access token through Retrofit; any HTTP response dismisses the dialog and
 * removes the fragment.
 */
package com.lorvoza.newbasobaas.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Models.RequestPropertyModel;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestProperty extends DialogFragment {

    /**
     * Kept as a field so checkValidation can later look up the checked radio button by id inside
     * the inflated layout.
     */
    public View main_view;
    ApiInterface apiInterface;
    private ImageView backBtn;
    private RadioGroup radio_purpose;
    private EditText request_name, request_phone, request_email, request_message;
    private TextInputLayout nameTextInputLayout, phoneTextInputLayout, emailTextInputLayout;
    private Button request_submin_btn;
    private Session session;

    /**
     * Android recreates fragments through a public no-argument constructor, so the API client is
     * built here once per instance rather than passed in.
     */
    public RequestProperty() {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
    }

    /**
     * All three flags start false, so submitting does nothing until each field's watcher has seen
     * valid text at least once.
     */
    private Boolean nameValidated = false;
    private Boolean phoneValidated = false;
    private Boolean emailValidate = false;
    /**
     * Used by the email watcher with String.matches, so the whole trimmed text must fit the
     * pattern, not just part of it.
     */
    private String emailRegex = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        main_view = inflater.inflate(R.layout.fragment_request_property, container, false);
        radio_purpose = main_view.findViewById(R.id.radio_purpose);
        radio_purpose.setSelected(true);

        backBtn = main_view.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the form by removing this fragment with a plain commit; nothing entered
                // is kept.
                getFragmentManager().beginTransaction().remove(RequestProperty.this).commit();
            }
        });

        request_name = main_view.findViewById(R.id.request_name);
        request_phone = main_view.findViewById(R.id.request_phone);
        request_email = main_view.findViewById(R.id.request_email);
        request_message = main_view.findViewById(R.id.request_message);

        nameTextInputLayout = main_view.findViewById(R.id.nameTextInputLayout);
        phoneTextInputLayout = main_view.findViewById(R.id.phoneTextInputLayout);
        emailTextInputLayout = main_view.findViewById(R.id.emailTextInputLayout);

        request_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length counts raw characters before any trim: "Al" (2) fails and "Ali" (3)
                // passes, and three spaces also pass.
                if (editable.toString().length() < 3) {
                    nameTextInputLayout.setErrorEnabled(true);
                    nameTextInputLayout.setError("You need to enter your name.");
                    nameValidated = false;
                } else {
                    nameValidated = true;
                    nameTextInputLayout.setErrorEnabled(false);
                }
            }
        });
        request_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // Dividing by 100000000 drops the last eight digits of a ten-digit number: 9812345678
            // / 100000000 = 98 and passes, while 9612345678 gives 96 and fails. The length test
            // runs first, so parsing only happens for ten-character input; the length is taken
            // before trimming, while the parse uses the trimmed text.
            @Override
            public void afterTextChanged(Editable editable) {
                // Valid numbers have 10 digits and start with 98 or 97
                if (editable.toString().length() == 10 && ((Long.parseLong(editable.toString().trim())) / 100000000 == 98 || (Long.parseLong(editable.toString().trim())) / 100000000 == 97)) {
                    phoneTextInputLayout.setErrorEnabled(false);
                    phoneValidated = true;
                } else {
                    phoneTextInputLayout.setErrorEnabled(true);
                    phoneTextInputLayout.setError("You need to enter your valid phone.");
                    phoneValidated = false;
                }
            }
        });
        request_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the field itself rather than the editable; the content is the same, and
                // trimming means surrounding spaces do not fail the match.
                if (request_email.getText().toString().trim().matches(emailRegex)) {
                    emailValidate = true;
                    emailTextInputLayout.setErrorEnabled(false);
                } else {
                    emailTextInputLayout.setErrorEnabled(true);
                    emailTextInputLayout.setError("Enter your valid email address.");
                    emailValidate = false;
                }
            }
        });
        request_submin_btn = main_view.findViewById(R.id.request_submin_btn);
        request_submin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the flag values as they stand at the moment of the click.
                checkValidation(nameValidated, phoneValidated, emailValidate);
            }
        });

        return main_view;
    }

    /**
     * The parameters shadow the fields of the same names. If any flag is false the method returns
     * without a message, and a field that was never edited shows no error at all because its
     * watcher never ran.
     */
    private void checkValidation(Boolean nameValidated, Boolean phoneValidated, Boolean emailValidate) {

        if (nameValidated && phoneValidated && emailValidate) {

            RequestPropertyModel requestsModel = new RequestPropertyModel();
            requestsModel.setName(request_name.getText().toString().trim());
            requestsModel.setEmail(request_email.getText().toString().trim());
            requestsModel.setPhone(request_phone.getText().toString().trim());

            // The message is optional: empty or whitespace-only input is sent as an empty string.
            if (!TextUtils.isEmpty(request_message.getText().toString().trim())) {
                requestsModel.setMessage(request_message.getText().toString().trim());
            } else {
                requestsModel.setMessage("");
            }

            // The checked button's id is resolved to its view in main_view, and that button's
            // label text is sent as the interested value.
            radio_purpose_selectedID = radio_purpose.getCheckedRadioButtonId();
            System.out.println("Selected id " + radio_purpose_selectedID);
            radio_purpose_result = main_view.findViewById(radio_purpose_selectedID);
            requestsModel.setInterested(radio_purpose_result.getText().toString().trim());

            submitRequest(requestsModel,getActivity());
        }
    }

    /**
     * These hold the selection from the latest submit; only checkValidation writes them.
     */
    private int radio_purpose_selectedID;
    private RadioButton radio_purpose_result;

    /**
     * The activity argument is used for the toasts inside the callback, while the keyboard and
     * session steps call getActivity() directly.
     */
    private void submitRequest(RequestPropertyModel requestsModel, FragmentActivity activity) {

        // The keyboard is hidden only when some view has focus, since the window token comes from
        // that view.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Submitting your requirements");


        // A new Session is created on each submit, so the access token is read at send time.
        session = new Session(getActivity().getApplicationContext());
        Call<ResponseBody> postRequirements = apiInterface.postRequirements(session.getAccessToken(),requestsModel);
        // The dialog is shown just before the call is queued, and both callbacks dismiss it.
        progressDialog.show();
        // enqueue runs the request in the background; Retrofit on Android delivers these callbacks
        // on the main thread, so toasts and fragment transactions can run here.
        postRequirements.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Codes 200 through 300 inclusive count as success: 201 shows the contact toast,
                // 400 shows the text_validation string.
                if(response.code()>= 200 && response.code() <=300){

                    try {
                        // A parse or read failure is only printed; the success toast below still
                        // shows.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(activity, "We will contact you soon.", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(activity, R.string.text_validation, Toast.LENGTH_SHORT).show();
                }
                // Every HTTP response, success or not, dismisses the progress dialog and removes
                // this fragment, unless the user has closed it already.
                progressDialog.dismiss();
                // commitAllowingStateLoss lets the removal go through even if the activity has
                // saved its state by the time the response arrives; the null check covers a
                // fragment already detached.
                if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(RequestProperty.this).commitAllowingStateLoss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure only the progress dialog goes away; the form stays open
                // with its entries, and no message is shown.
                progressDialog.dismiss();
            }
        });

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Placeholder content: DialogFragment later sets the view returned by onCreateView as the
        // dialog's content.
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Bottom gravity together with the match-parent size below makes the dialog fill the
        // screen on a white background.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The window size is set after setContentView so the window uses the full width and
        // height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;

    }
}
