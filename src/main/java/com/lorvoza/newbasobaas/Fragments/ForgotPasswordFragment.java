/*
 * Dialog fragment that asks for an email address and posts it as JSON to the server's
 * forgot-password call. onCreateView inflates the form and wires the close icon. onViewCreated
 * attaches the submit handler, which rejects an empty field and otherwise calls sendRequest.
 * onCreateDialog supplies an untitled, full-screen dialog with a white background to host the
 * inflated view. A 200 reply shows an info dialog carrying a LoginActivity intent that clears the
 * task; other replies show the raw response, and failures show a toast.
 */
package com.lorvoza.newbasobaas.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Activity.LoginActivity;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.helper.UtilityFunctions;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.lorvoza.newbasobaas.rest.ServiceGenerator;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordFragment extends DialogFragment{

    private EditText etEmail;
    private Button btnSubmit;

    public ForgotPasswordFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        etEmail=view.findViewById(R.id.et_forgotPassword);
        btnSubmit=view.findViewById(R.id.fp_button);
        ImageView ib_close=view.findViewById(R.id.ib_close);
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog by removing this fragment in a new transaction rather than
                // calling dismiss().
                getFragmentManager().beginTransaction().remove(ForgotPasswordFragment.this).commit();

            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String recipient=etEmail.getText().toString();
                // Only an empty string is rejected; spaces or a malformed address still go to the
                // server.
                if (recipient.isEmpty()){
                    Toast.makeText(getContext(),"Please provide an email address" ,Toast.LENGTH_LONG).show();
                }
                else {
                    sendRequest(recipient);
                }
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds the body {"email": recipient}, sends it with the session's access token, and keeps a
     * progress dialog up until either callback runs.
     */
    private void sendRequest(String recipient) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", recipient);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, getContext());
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage("Checking...");
        // The JSON text is sent with a UTF-8 JSON media type.
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        final Session session = new Session(getContext());
        Call<ResponseBody> call = apiInterface.forgotPassword(session.getAccessToken(),body);
        dialog.show();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                if (response.code() == 200) {
                    UtilityFunctions.showInfoDialogWithAction(getContext(), "Forgot Password", "Please Check Your Mail To Reset Your Password",
                            new Intent(getContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }else{
                    // Any non-200 code shows OkHttp's response summary (protocol, code, message
                    // and URL) as the dialog text.
                    UtilityFunctions.showInfoDialog(getContext(), null, response.raw().toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Runs on network or conversion errors, not on server error codes, which reach
                // onResponse.
                Toast.makeText(getContext(), "Please provide valid email address.", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
    }


    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        // The empty layout is only a placeholder; DialogFragment later sets the view from
        // onCreateView as the dialog's content.
        final LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(linearLayout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // MATCH_PARENT for both sizes makes the dialog fill the screen instead of wrapping its
        // content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }
}
