/*
 * Builds the More tab. It is a menu of cards that open other activities or child dialog fragments.
 * Sections are shown or hidden depending on whether the Session holds a user ID other than 0.
 * onCreateView wires every view each time the view is built, and reads Session to switch the
 * profile, login, register and after-login areas. The favourite count comes from
 * ApiInterface.userFav, called both from getFavorites (at view creation, only for a logged-in
 * user) and from onResume; each writes the returned total into favorite_count. Several handlers
 * share mLastClickTime as a one-second guard against repeated taps, and the logout dialog ends the
 * session and restarts MainActivity.
 */
package com.lorvoza.newbasobaas.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Activity.AboutUsActivity;
import com.lorvoza.newbasobaas.Activity.BlogActivity;
import com.lorvoza.newbasobaas.Activity.ContactUsActivity;
import com.lorvoza.newbasobaas.Activity.EMICalculator;
import com.lorvoza.newbasobaas.Activity.FavoritesActivity;
import com.lorvoza.newbasobaas.Activity.HomeLoanActivity;
import com.lorvoza.newbasobaas.Activity.LandConverterActivity;
import com.lorvoza.newbasobaas.Activity.LoginActivity;
import com.lorvoza.newbasobaas.Activity.MainActivity;
import com.lorvoza.newbasobaas.Activity.MapsActivity;
import com.lorvoza.newbasobaas.Activity.PopularAreaActivity;
import com.lorvoza.newbasobaas.Activity.PrivacyPolicyActivity;
import com.lorvoza.newbasobaas.Activity.PropertyLeads;
import com.lorvoza.newbasobaas.Activity.SignUpActivity;
import com.lorvoza.newbasobaas.Models.Datum;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreFragment extends Fragment {

    private LinearLayout contact, about_us, privacy, logout,afterLogin, favourites, agency_list,property_leads,
            request_property, my_property, maps,home_loan, terms,blog,property_by_area,converter,calculator,add_property;
    private ImageView fb_image, userImage;
    private Button login_btn, register_btn;
    private Session session;
    private TextView loginTextView, editProfile,userName,favorite_count;
    /**
     * The favourites handler appends every element of propertyList to propertyArrayList on each
     * click without clearing it, so propertyArrayList grows by the size of propertyList per
     * accepted click.
     */
    public List<Property> propertyList = new ArrayList<>();
    public ArrayList<Property> propertyArrayList = new ArrayList<>();
    private ApiInterface apiInterface;
    /**
     * Holds the body of the latest favourites response with HTTP 200; both the onResume and
     * getFavorites callbacks overwrite it.
     */
    private Datum datum;

    // Prevent double click
    private long mLastClickTime = 0;

    /**
     * The framework re-creates fragments through this no-argument constructor, so it has to stay
     * public and take no arguments.
     */
    public MoreFragment() {
        // Required empty public constructor
    }

    /**
     * Runs every time the view is rebuilt, including after the detach/attach in the login dialog,
     * so all session-based visibility is recomputed from a fresh Session.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_more, container, false);

        /**
         * Getting Session Token
         */
        session = new Session(getContext());

        /**
         * User Profile photo
         */
        fb_image = v.findViewById(R.id.user_image);
        try {
            // Loads the session's image into a circular crop, with the agent icon shown as the
            // placeholder. If Glide throws while starting the request, the catch loads that same
            // icon through Picasso so the avatar is not left blank.
            Glide.with(this.getActivity()).
                    load(session.getUserImage()).apply(RequestOptions.circleCropTransform())
                    .placeholder(R.drawable.ic_user_agent).into(fb_image);

        } catch (Exception e) {
            e.printStackTrace();
            Picasso.with(this.getActivity())
                    .load(R.drawable.ic_user_agent)
                    .into(fb_image);
        }
        /**
         * Agency List
         */
        agency_list = v.findViewById(R.id.agency_list);
        // Worked example of the guard used here and in the other guarded handlers: with
        // mLastClickTime at 4500, a tap at 5000 gives 500 < 1000 and returns without touching the
        // stamp. A tap at 5600 gives 1100, goes through and stores 5600.
        agency_list.setOnClickListener(view -> {
            // Prevent double click
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            // The stamp is written only after the check passes, so ignored taps don't extend the
            // window. Because the field is shared, an accepted tap on any guarded item also blocks
            // every other guarded item for one second.
            mLastClickTime = SystemClock.elapsedRealtime();

            AgencyAgents agencyAgents = new AgencyAgents();
            FragmentManager agentManager = getChildFragmentManager();
            // Shown through the child fragment manager, which ties the dialog to this fragment's
            // lifecycle; the tag names it within that manager.
            agencyAgents.show(agentManager, "Agency & agents listing Fragment");
        });
        /**
         * Maps
         */
        maps = v.findViewById(R.id.maps);
        maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), MapsActivity.class));
            }
        });
        /**
         * Property Lead
         */
        property_leads = v.findViewById(R.id.property_leads);
        property_leads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), PropertyLeads.class));
            }
        });
        /**
         *
         * Add property
         */
        add_property = v.findViewById(R.id.add_property);
        add_property.setOnClickListener(view -> {
            // Prevent double click
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            // Same shared one-second guard as the agency list.
            mLastClickTime = SystemClock.elapsedRealtime();

            /**
             * Add new post
             */
            PostNewProperty postNewProperty = new PostNewProperty();
            FragmentManager addPropertyManager = getChildFragmentManager();
            postNewProperty.show(addPropertyManager, "Add Property Fragment");

        });
        /**
         * Favorites CardView - Favourite activity open here
         */
        favourites = v.findViewById(R.id.favorite_card);
        favourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prevent double click
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // A user ID of 0 means nobody is logged in; every session check in this class uses
                // this same test.
                if (session.getUserID() != 0) {
                    // Copies each property into propertyArrayList before opening
                    // FavoritesActivity. The intent carries no extras, so the lists are not passed
                    // along with it.
                    Iterator iterator = propertyList.iterator();
                    while (iterator.hasNext()) {
                        Property property = (Property) iterator.next();
                        System.out.println("Test " + property.getPrice());
                        propertyArrayList.add(property);
                    }
                    Intent favorite = new Intent(getContext(), FavoritesActivity.class);
                    startActivity(favorite);
                } else {
                    /**
                     * Alert dialog
                     */
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                    alertDialog.setTitle("Login");
                    alertDialog.setIcon(R.mipmap.ic_launcher_basobaas_round);
                    // Being cancelable, back or an outside tap closes the dialog just as Cancel
                    // does.
                    alertDialog.setCancelable(true);
                    alertDialog.setMessage("Please login to continue");
                    alertDialog.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
                    alertDialog.setPositiveButton("Login", (dialog, which) -> {
                        startActivity(new Intent(getContext(), LoginActivity.class));
                        // Detaching and re-attaching this fragment destroys and rebuilds its view,
                        // so onCreateView runs again and re-reads the session.
                        getFragmentManager().beginTransaction().detach(MoreFragment.this).attach(MoreFragment.this).commit();
                    });
                    alertDialog.show();
                }
                }
        });
        /**
         * Property By Area
         */
        property_by_area = v.findViewById(R.id.property_by_area);
        property_by_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), PopularAreaActivity.class));
            }
        });
        /**
         * Request Property
         */
        request_property = v.findViewById(R.id.request_peoperty);
        // Same shared one-second guard as the other dialog-opening items.
        request_property.setOnClickListener(view -> {
            // Prevent double click
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // Show request property fragment
            RequestProperty property = new RequestProperty();
            FragmentManager fragmentManager = getChildFragmentManager();
            property.show(fragmentManager, "Request property fragment");
        });


        /**
         * Favorites Count
         */
        favorite_count = v.findViewById(R.id.favourite_count);
        // Guests get the count hidden. For logged-in users it becomes visible straight away and
        // keeps its layout text until the asynchronous getFavorites response sets the total.
        if (session.getUserID()==0){
            favorite_count.setVisibility(View.GONE);
        }else{
            favorite_count.setVisibility(View.VISIBLE);
            getFavorites();
        }


        /**
         * Land Converter
         */
        converter = v.findViewById(R.id.land_converter);
        converter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), LandConverterActivity.class));
            }
        });
        /**
         * EMI Calculator
         */
        calculator = v.findViewById(R.id.emi_calculator);
        calculator.setOnClickListener(view -> startActivity(new Intent(getContext(), EMICalculator.class)));
        /**
         * Home Loan
         */
        home_loan = v.findViewById(R.id.home_loan);
        home_loan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), HomeLoanActivity.class));
            }
        });

        /**
         * Blog
         */
        blog = v.findViewById(R.id.blog);
        blog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), BlogActivity.class));
            }
        });
        /**
         * Privacy Policy CardView
         */
        privacy = v.findViewById(R.id.privacy_policy_card);
        privacy.setOnClickListener(view -> startActivity(new Intent(getContext(), PrivacyPolicyActivity.class)));

        /**
         * Edit Profile
         */
        editProfile = v.findViewById(R.id.tv_editProfile);
        // The edit-profile click listener is attached only for a logged-in user; guests get the
        // view hidden and no listener at all.
        if (session.getUserID() == 0) {
            editProfile.setVisibility(View.GONE);
        } else {
            editProfile.setVisibility(View.VISIBLE);
            editProfile.setOnClickListener(view -> {
                // Prevent double click
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                /**
                 * Open edit profile fragment
                 */
                EditProfileFragment editProfileFragment = new EditProfileFragment();
                FragmentManager manager = getChildFragmentManager();
                manager.beginTransaction().addSharedElement(fb_image, "profile_image_transition");
                // Opens the edit profile dialog in the child fragment manager behind the same
                // one-second guard.
                editProfileFragment.show(manager, "EditPrifile Fragment");

            });
        }
        /**
         * User Name
         */
        userName = v.findViewById(R.id.tv_userName);
        if (session.getUserID() == 0) {
            userName.setVisibility(View.GONE);
        } else {
            userName.setVisibility(View.VISIBLE);
            // The name comes straight from Session, so it reflects whatever was stored at login.
            userName.setText(session.getUserName());
        }

        /**
         * TextView
         */
        loginTextView = v.findViewById(R.id.loginTextView);
        // The login prompt is shown only to guests, the reverse of userName and editProfile.
        if (session.getUserID() == 0) {
            loginTextView.setVisibility(View.VISIBLE);
        } else {
            loginTextView.setVisibility(View.GONE);
        }
        /**
         * Login button
         */
        login_btn = v.findViewById(R.id.login_btn);
        // Guests get a listener that opens LoginActivity; logged-in users get the button hidden
        // and no listener.
        if (session.getUserID() == 0) {
            login_btn.setOnClickListener(view ->
                    startActivity(new Intent(getContext(), LoginActivity.class)));

        } else {
            login_btn.setVisibility(View.GONE);
        }

        /**
         * Register Button
         */
        register_btn = v.findViewById(R.id.register_btn);
        // Same split as the login button, opening SignUpActivity for guests.
        if (session.getUserID() == 0) {
            register_btn.setOnClickListener(view ->
                    startActivity(new Intent(getContext(), SignUpActivity.class)));

        } else {
            register_btn.setVisibility(View.GONE);
        }

        /**
         * Contact Us CardView
         */
        contact = v.findViewById(R.id.contact_us_card);
        contact.setOnClickListener(view ->
                startActivity(new Intent(getContext(), ContactUsActivity.class)));

        /**
         * About Us CardView --start activity
         */
        about_us = v.findViewById(R.id.about_us_card);
        about_us.setOnClickListener(view -> startActivity(new Intent(getContext(), AboutUsActivity.class)));

        /**
         * My Property
         */
        my_property = v.findViewById(R.id.my_property);
        // Same shared one-second guard before opening the my property dialog.
        my_property.setOnClickListener(view -> {
            // Prevent double click
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            /**
             * Open my property fragment
             */
            MyPropertyFragment myPropertyFragment = new MyPropertyFragment();
            FragmentManager fragmentManager = getChildFragmentManager();
            myPropertyFragment.show(fragmentManager, "MyProperty Fragment");
        });

        /**
         * Logout CardView
         */
        logout = v.findViewById(R.id.logout_card);
        afterLogin = v.findViewById(R.id.afterLogin);
        // The Facebook token is read once when the view is built. The logout handler checks this
        // captured value, so LoginManager.logOut runs only if a token existed at that moment.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (session.getUserID() == 0) {
            afterLogin.setVisibility(View.GONE);
        }
        logout.setOnClickListener(view -> {

            // A tap on logout first makes afterLogin visible, then builds the confirmation dialog.
            afterLogin.setVisibility(View.VISIBLE);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setTitle("Logout");
            alertDialog.setIcon(R.mipmap.ic_launcher_basobaas_round);
            alertDialog.setCancelable(true);
            alertDialog.setMessage("Are you sure you want to logout ?");
            alertDialog.setNegativeButton("Cancel", (dialog, which) ->
                    dialog.cancel());
            alertDialog.setPositiveButton("Ok", (dialog, which) -> {
                if (accessToken != null) {
                    LoginManager.getInstance().logOut();
                }
                // The session is cleared after the Facebook logout and before navigation, so
                // MainActivity starts with no stored user.
                session.destroySession();
                Toast.makeText(getContext(), "Thank you for your time", Toast.LENGTH_SHORT).show();
                /**
                 * On Logout
                 */

                Intent main = new Intent(getContext(), MainActivity.class);
                // CLEAR_TOP closes activities above an existing MainActivity in the task, and
                // NEW_TASK lets the start come from a plain Context. The host activity is then
                // finished, and the cast works because a fragment's context is its host Activity.
                main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(main);
                ((Activity) getContext()).finish();
            });
            alertDialog.show();
        });

        return v;
    }


    /**
     * Sends the favourites request again on every resume, so the count updates after returning
     * from other screens such as FavoritesActivity. A new Session and API client are created each
     * time.
     */
    @Override
    public void onResume() {
        super.onResume();
        session = new Session(getContext());
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.userFav(session.getAccessToken(), session.getUserID()).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(@NonNull Call<Datum> call, @NonNull Response<Datum> response) {
                // Only HTTP 200 updates the count; other codes leave the text unchanged, and the
                // body is read as non-null.
                if (response.code() == 200) {
                    datum = response.body();

                    int total = datum.getTotal();

                    // Concatenating with an empty string passes a String. Passing the int alone
                    // would call setText(int), which treats it as a string resource id.
                    favorite_count.setText("" + total);

                }
            }

            // Failures are ignored, so the count keeps whatever text it last had.
            @Override
            public void onFailure(@NonNull Call<Datum> call, @NonNull Throwable t) {

            }
        });

    }
    /**
     * Called only from onCreateView for a logged-in user and sends the same request as onResume.
     * On first show both can be in flight, and whichever response arrives last sets the text.
     */
    private void getFavorites() {
        session = new Session(getContext());
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.userFav(session.getAccessToken(), session.getUserID()).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(@NonNull Call<Datum> call, @NonNull Response<Datum> response) {
                if (response.code() == 200) {
                    datum = response.body();

                    int total = datum.getTotal();

                    favorite_count.setText("" + total);
                    System.out.println("Favourite count session " + total);

                }
            }

            @Override
            public void onFailure(@NonNull Call<Datum> call, @NonNull Throwable t) {

            }
        });
    }
}
