/*
 * A bottom-anchored, full-window dialog lets a user send an enquiry about one property.
 * onCreateView reads the property id, slug and contact-card values from the fragment arguments,
 * fills the card and the form, and then calls getPropertyById, which fetches the property by slug
 * and may overwrite the card with owner or user data. A tap on submit passes a 2000 ms click guard
 * and a non-empty check, then goes to validateData and on to loadIntrestedApi, which posts the
 * shared Intrested object. onCreateDialog sets up the window that the inflated view is shown in.
 */
package com.lorvoza.newbasobaas.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Models.Intrested;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.InputValidatorHelper;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.helper.UtilityFunctions;
import com.lorvoza.newbasobaas.helper.ValidateFields;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InterestedFragment extends DialogFragment {

  private Session session;
  private EditText message, name, email, ph_no;
  private CheckBox allow, home_loan;
  private Button button;
  /**
   * Elapsed-realtime of the last accepted submit tap. It starts at 0, so the first tap is compared
   * against device uptime.
   */
  private long mLastClickTime = 0;
  private ShimmerFrameLayout interested_shimmer;
  ApiInterface apiInterface;
  String image_url,address,names,phone;
  /**
   * Property id from the "ID" argument. It is shown in the prefilled message and copied into the
   * request by validateData.
   */
  int index;
  String slug;
  private LinearLayout linearLayout;
  /**
   * A single instance is reused. Each accepted tap overwrites its fields before validation, so a
   * retry sends the latest form values.
   */
  Intrested intrested = new Intrested();
  private ImageView agent_image;
  /**
   * Set by validateData just before loadIntrestedApi, which clears it before enqueueing. The form
   * call is therefore sent once per successful validation.
   */
  public Boolean sendRequest = false;
  private TextView agent_name,agency_tv,agent_number;

  Boolean destroyed = false;

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

    // Inflate the layout to use as dialog or embedded fragment
    View v = inflater.inflate(R.layout.fragment_interested, container, false);

    // Reset every time the view is rebuilt, so a reopened dialog does not inherit the flag from a
    // back-press.
    destroyed = false;

    ImageView ic_back = v.findViewById(R.id.ic_back);
    ic_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The back icon sets the flag, removes the fragment with a transaction and then dismisses
        // the dialog.
        destroyed = true;
        getFragmentManager().beginTransaction().remove(InterestedFragment.this).commit();
        InterestedFragment.this.dismiss();
      }
    });

    agent_name = v.findViewById(R.id.agent_name);
    agent_number = v.findViewById(R.id.agent_number);
    agency_tv = v.findViewById(R.id.agent_agency);

    agent_image = v.findViewById(R.id.agent_image);


    // Without arguments these fields keep their defaults: null strings, and 0 for index.
    if(getArguments() !=null){
      index = getArguments().getInt("ID");
      slug = getArguments().getString("SLUG");
      image_url = getArguments().getString("Image_url");
      names = getArguments().getString("name");
      phone = getArguments().getString("phone");
      address = getArguments().getString("address");


    }
    agency_tv.setText(address);
    agent_name.setText(names);
    agent_number.setText(phone);

    // The exact string "none" means there is no agent photo, so only the bundled drawable is
    // shown. Any other value is loaded as a URL with that drawable as placeholder and a circle
    // crop.
    if("none".equals(image_url))
        Glide.with(getContext())
              .load(R.drawable.ic_user_agent)
              .into(agent_image);
    else
        Glide.with(getContext())
              .load(image_url)
              .placeholder(R.drawable.ic_user_agent)
              .apply(RequestOptions.circleCropTransform())
              .into(agent_image);

    interested_shimmer = v.findViewById(R.id.interested_shimmer_layouts);
    // The shimmer is started and stopped straight away, so the form is visible as soon as the view
    // is created.
    interested_shimmer.startShimmerAnimation();
    linearLayout = v.findViewById(R.id.interested_linear2);

    interested_shimmer.stopShimmerAnimation();
    interested_shimmer.setVisibility(View.GONE);
    linearLayout.setVisibility(View.VISIBLE);

    name = v.findViewById(R.id.intrested_name);

    ValidateFields.validateName(name);

    email = v.findViewById(R.id.intrested_email);

    ValidateFields.validateEmail(email);

    home_loan = v.findViewById(R.id.loan_checkbox);
    allow = v.findViewById(R.id.allow_checkbox);
    ph_no = v.findViewById(R.id.intrested_phone);
    ValidateFields.validatePhone(ph_no);
    message = v.findViewById(R.id.intrested_messagge);
    // Prefilled with the property id, for example index 42 gives "...property.[ BN 42 ]". This is
    // already longer than the 10 characters validateData requires for the message.
    message.setText("I'm Intrested in this property.[ BN "+ index + " ]");
    ValidateFields.validateMessage(message);

    button = v.findViewById(R.id.intrested_btn);

    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // mis-clicking prevention, using threshold of 2000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
          return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Only email, name and phone are checked for blank input here. The untrimmed text is
        // stored, and the message length is checked later in validateData.
        if ((!TextUtils.isEmpty(email.getText().toString().trim())) &&
              (!TextUtils.isEmpty(name.getText().toString().trim())) &&
              (!TextUtils.isEmpty(ph_no.getText().toString().trim()))) {

          intrested.setEmail(email.getText().toString());
          intrested.setFullName(name.getText().toString());
          intrested.setPhone(ph_no.getText().toString());
          intrested.setMessage(message.getText().toString());
          intrested.setHomeLoan(home_loan.isChecked());

          validateData(intrested);

        } else {
          Toast.makeText(getContext(), "Provide input to all field", Toast.LENGTH_SHORT).show();
        }
      }
    });

    // The fetch starts after every view is bound, so its callback can replace the values taken
    // from the arguments.
    getPropertyById();

    return v;
  }

  private void getPropertyById() {

    apiInterface = ApiClient.getClient().create(ApiInterface.class);
    session = new Session(getContext());

    apiInterface.getPropertiesDetail(session.getAccessToken(),slug).enqueue(new Callback<Property>() {
      @Override
      public void onResponse(Call<Property> call, Response<Property> response) {
        // Only a 200 response while the dialog is still open updates the card. Other codes and
        // failures leave the values passed in the arguments.
        if(response.code()==200 && getContext() != null) {

          Property property = response.body();
          // When show_owner_info is true the owner is shown. An empty name shows "Owner", and an
          // empty address or phone hides its text view.
          if(property.getShow_owner_info()){
            if(!Objects.equals(property.getOwner().getName(),"")) {
              agent_name.setText(property.getOwner().getName());
            }
            else{
              agent_name.setText("Owner");
            }

            if(!Objects.equals(property.getOwner().getAddress(),"")){
              agency_tv.setText(property.getOwner().getAddress());
            }
            else {
              agency_tv.setVisibility(View.GONE);
            }

            if(!Objects.equals(property.getOwner().getPhone(), "")){
              agent_number.setText(property.getOwner().getPhone());
            }
            else{
              agent_number.setVisibility(View.GONE);
            }

            agent_number.setText(property.getOwner().getPhone());
            Glide.with(getContext())
                .load(R.drawable.ic_user_agent)
                .into(agent_image);
          }
          else{
            // Otherwise the listing user is shown. The agency row falls back from the agency title
            // to the user's email if reading the title throws, and stays empty if that throws too.
            agent_name.setText(property.getUser().getName());
            agency_tv.setText("");
            try {
              agency_tv.setText(property.getUser().getAgency().getTitle().toString());
            }catch (Exception e){

              try {
                agency_tv.setText(property.getUser().getEmail());
              }catch (Exception e1){

              }
            }
            agent_number.setText(property.getUser().getPhone());
            // A null user image shows the bundled placeholder drawable.
            if(property.getUser().getImage()==null)
              Glide.with(getContext())
                  .load(R.drawable.ic_user_agent)
                  .into(agent_image);
            else
            {
              if(!destroyed) {
                ;
              }
            }

          }

        }
      }

      @Override
      public void onFailure(Call<Property> call, Throwable t) {

      }
    });
  }

  private void validateData(Intrested intrested) {
    InputValidatorHelper inputValidatorHelper = new InputValidatorHelper();

    if(intrested.getFullName().trim().length()>3) {
      if(
          intrested.getEmail().matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$") ) {
        if(intrested.getMessage().trim().length()>10){
          // The property id is attached only once all three checks pass.
          intrested.setPropertyId(index);
          sendRequest = true;
          loadIntrestedApi(intrested,getContext(),getFragmentManager());
        }else{
          Toast.makeText(getContext(), R.string.text_validation, Toast.LENGTH_LONG).show();
        }
      }else {
        Toast.makeText(getContext(), R.string.text_validation, Toast.LENGTH_LONG).show();
      }
    }
    else {
      Toast.makeText(getContext(),R.string.text_validation,Toast.LENGTH_LONG).show();
    }
  }

  /**
   * The callbacks use the context and fragment manager passed in at call time rather than the
   * fragment's own getters, which may return null once the fragment is detached.
   */
  private void loadIntrestedApi(Intrested intrested,final Context context, final FragmentManager fragmentManager) {

    final ProgressDialog progressDialog = new ProgressDialog(getContext());
    progressDialog.setMessage("Submitting");
    apiInterface = ApiClient.getClient().create(ApiInterface.class);
    session = new Session(getContext());

    Call<ResponseBody> responseBodyCall = apiInterface.getPropertyForm(session.getAccessToken(),intrested);
    // The progress dialog is shown before the flag check, and both callbacks dismiss it.
    progressDialog.show();
    if (sendRequest) {
      sendRequest = false;
      responseBodyCall.enqueue(new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
          if(response.code()==200){
            UtilityFunctions.showAlert(context,"Successful "," We will Contact You Soon. ");
          }
          else{
            Toast.makeText(context,"Please provide valid information",Toast.LENGTH_SHORT).show();
          }
          progressDialog.dismiss();
          // Any HTTP response closes the form. commitAllowingStateLoss lets the removal go ahead
          // even if the activity state was saved while the request was in flight.
          fragmentManager.beginTransaction().remove(InterestedFragment.this).commitAllowingStateLoss();
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
          // On a network failure the form stays open with its input, so the user can tap submit
          // again.
          progressDialog.dismiss();
          UtilityFunctions.showAlert(context,"Unsuccessful "," Please try again later. ");
        }
      });
    }
  }

  /**
   * Builds a title-less dialog around an empty full-size layout. Its window is anchored to the
   * bottom, has a white background, fills the screen and uses the DialogAnimation style.
   */
  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Embed the layout to the dialog and apply any styles that you want

    // Create an empty full-size layout to use as the content
    final LinearLayout content = new LinearLayout(getActivity());
    content.setLayoutParams(new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
    ));

    // Set the "card" as the content of the dialog
    final Dialog dialog = new Dialog(getActivity());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(content);

    // Apply the animations
    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

    // Anchor the dialog to the bottom and let it fill the window
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);

    return dialog;
  }


}
