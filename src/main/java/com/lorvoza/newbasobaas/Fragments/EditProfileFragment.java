/*
 * Edits the profile with a load-then-save flow. onCreateView builds the API service from
 * ServiceGenerator, attaches the ValidateFields rules, wires Back and Save, then calls loadProfile
 * to fill the fields. Save goes through updateProfile only when name and email are present and no
 * field carries an error. On a 200 answer, updateProfile writes the name to Session, closes the
 * dialog, and re-attaches the parent fragment, if there is one, so it rebuilds.
 */
package com.lorvoza.newbasobaas.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Models.User;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.helper.ValidateFields;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.lorvoza.newbasobaas.rest.ServiceGenerator;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full-screen dialog that edits the logged-in user's name, email and phone. The fields are filled
 * from the server; Save sends them back, stores the new name in Session and rebuilds the fragment
 * that opened the dialog (MoreFragment), whose header reads the name from Session.
 */
public class EditProfileFragment extends DialogFragment {

    /**
     * The Save handler reads the error state that ValidateFields leaves on these fields, not only
     * their text.
     */
    private EditText etName, etEmail, etPhone;
    private Session session;
    private ApiInterface apiInterface;

    public EditProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // session and apiInterface must be set before loadProfile, which runs at the end of this
        // method.
        session = new Session(getContext());
        apiInterface = ServiceGenerator.createService(ApiInterface.class, getContext());

        etName = v.findViewById(R.id.edit_profile_name);
        ValidateFields.validateName(etName);
        etEmail = v.findViewById(R.id.edit_profile_email);
        ValidateFields.validateEmail(etEmail);
        etPhone = v.findViewById(R.id.edit_profile_phone);
        ValidateFields.validatePhone(etPhone);

        ImageView back_arrow = v.findViewById(R.id.back_arrow);
        // Unlike the agency dialogs, Back here closes the dialog with dismiss().
        back_arrow.setOnClickListener(view -> dismiss());

        Button save = v.findViewById(R.id.edit_profile_save);
        save.setOnClickListener(view -> {
            // The phone may stay empty (an account made through Facebook has none); a field whose
            // text breaks its ValidateFields rule carries an error.
            if (etName.getText().toString().trim().isEmpty() || etEmail.getText().toString().trim().isEmpty()
                    || etName.getError() != null || etEmail.getError() != null || etPhone.getError() != null) {
                Toast.makeText(getContext(), R.string.text_validation, Toast.LENGTH_SHORT).show();
            } else {
                updateProfile();
            }
        });

        loadProfile();
        return v;
    }

    private void loadProfile() {
        // The profile is fetched for the user ID held in Session, with the same access token as
        // the update.
        apiInterface.getUser(session.getAccessToken(), session.getUserID()).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                // A non-200 answer leaves the fields empty without a message, and Save then stops
                // at the empty-name check.
                if (response.code() == 200 && user != null) {
                    etName.setText(user.getName());
                    etEmail.setText(user.getEmail());
                    etPhone.setText(user.getPhone());
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                Toast.makeText(getContext(), "Sorry! Some error occurred", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateProfile() {
        // Only name, email and phone are set on the User sent; the phone may be an empty string.
        User user = new User();
        user.setName(etName.getText().toString().trim());
        user.setEmail(etEmail.getText().toString().trim());
        user.setPhone(etPhone.getText().toString().trim());
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Saving..");
        // Not cancelable, so the user cannot leave mid-save; both callbacks dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        apiInterface.updateUser(session.getAccessToken(), session.getUserID(), user).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.code() == 200) {
                    // The answer is the updated account.
                    try {
                        // The body is read once with string(), and its "name" becomes the name
                        // Session keeps.
                        session.setUserName(new JSONObject(response.body().string()).getString("name"));
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        // If the body cannot be read or has no "name", the trimmed name that was
                        // sent is stored instead.
                        session.setUserName(user.getName());
                    }
                    Toast.makeText(getContext(), "Profile updated", Toast.LENGTH_SHORT).show();
                    // The parent is non-null only when the opener showed this dialog through its
                    // child fragment manager; otherwise no refresh happens after saving.
                    Fragment parent = getParentFragment();
                    dismiss();
                    // Re-attaching the opener runs its onCreateView again, so it shows the new
                    // name from Session.
                    if (parent != null && parent.getFragmentManager() != null) {
                        // Detach and attach in one transaction make the parent rebuild its view
                        // without being removed.
                        parent.getFragmentManager().beginTransaction().detach(parent).attach(parent).commit();
                    }
                } else {
                    // A refused update (e.g. the email is taken) carries the reason as "message".
                    String message = getString(R.string.text_validation);
                    try {
                        message = new JSONObject(response.errorBody().string()).getString("message");
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                // The fields keep their text on failure, so Save can be tapped again.
                Toast.makeText(getContext(), "Sorry! Some error occurred", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Untitled dialog with a white background and a match-parent window, so it covers the screen.
     */
    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        // A placeholder: DialogFragment sets the view from onCreateView as the content afterwards.
        final LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(linearLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }
}
