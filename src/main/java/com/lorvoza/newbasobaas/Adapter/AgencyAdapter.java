/*
 * Shows one agency's detail screen as a list. Row 0 is a header filled from a getAgency request,
 * and the other rows are property cards. When the response arrives, the header's contact rows are
 * wired to start email, browser and dialer intents. Each card shows price, location, status and
 * owner or agent, and a tap opens a detail activity; a popup menu opens a dialog. Header views
 * live in adapter fields that the async callback writes later. getItemCount sets propertyListed,
 * which is read when the header is inflated. context is cast to Activity and to FragmentActivity,
 * so it must be a FragmentActivity.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Activity.PremiumPropertyDetail;
import com.lorvoza.newbasobaas.Activity.PropertyDetail;
import com.lorvoza.newbasobaas.Fragments.PopUpMenu;
import com.lorvoza.newbasobaas.Models.Agency;
import com.lorvoza.newbasobaas.Models.Category;
import com.lorvoza.newbasobaas.Models.Datum;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.lorvoza.newbasobaas.rest.ServiceGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter whose row 0 is the agency header (fetched by ID) and whose other rows are property
 * cards. Card n reads properties.get(n - 1).
 */
public class AgencyAdapter extends RecyclerView.Adapter<AgencyAdapter.ViewHolder> {

    /**
     * Request code sent with the CALL_PHONE permission request in isPermissionGranted.
     */
    private static final int REQUEST_CALL_PHONE = 1;
    /**
     * Held by reference, so it is the same list the caller passed in; a null list gives an adapter
     * with no rows.
     */
    private List<Property> properties;
    private Context context;
    /**
     * The header views from here down are set each time a header row is inflated, and filled later
     * by the getAgency callback. A newer header inflation replaces them.
     */
    private LinearLayout email_linear;
    private LinearLayout phone_linear;
    private LinearLayout website_linear;
    private ImageView agency_logo;
    private ImageView agency_thumb;
    private TextView agency_name;
    private TextView agency_address;
    private TextView agency_email;
    private TextView agency_website;
    private TextView agency_phone;
    private RecyclerView agency_agents_recycler;
    private RecyclerView premium_property_recyclerView;
    ApiInterface apiInterface;
    private List<Category> categoriesList;
    private Agency agency;
    private PremiumPropertyAdapter premiumPropertyAdapter;
    private Button premium_property;
    private List<Property> propertyList = new ArrayList<>();
    private TextView agency_property_text;
    /**
     * getItemCount sets this to false when the list is empty, and the header reads it to show its
     * no-property text. Nothing here sets it back to true.
     */
    public Boolean propertyListed = true;
    private Datum datum;
    private List<Agency> agencyList;
    private Session session;
    /**
     * Elapsed-realtime of the last accepted card tap. Every card listener shares it, so after an
     * accepted tap any card ignores taps for 1000 ms.
     */
    private long mLastClickTime = 0;


    public AgencyAdapter(int id, List<Property> propertyList, Context context) {
        this.agencyId = id;
        this.properties = propertyList;
        this.context = context;
    }

    /**
     * Agency ID sent to getAgency each time the header row is created.
     */
    private int agencyId;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        ViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.first_row_agency_detail, viewGroup, false);

            // By the time rows are created, getItemCount has run, so an empty property list has
            // already cleared propertyListed.
            if (!propertyListed) {
                agency_property_text = view.findViewById(R.id.agency_property_text);
                agency_property_text.setText("Sorry, no property was listed.");
            }

            agency_logo = view.findViewById(R.id.agency_logo);
            agency_thumb = view.findViewById(R.id.agency_thumb);
            agency_name = view.findViewById(R.id.agency_name);
            agency_address = view.findViewById(R.id.agency_address);
            agency_email = view.findViewById(R.id.agency_email);
            agency_website = view.findViewById(R.id.agency_website);
            agency_phone = view.findViewById(R.id.agency_phone);
            email_linear = view.findViewById(R.id.email_linear);
            website_linear = view.findViewById(R.id.website_linear);
            phone_linear = view.findViewById(R.id.phone_linear);
            agency_agents_recycler = view.findViewById(R.id.agency_agents_recycler);

            // horizontal list of the agency's agents
            agency_agents_recycler.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayout.HORIZONTAL, false));
            // Keeps up to 20 off-screen agent views ready before recycling them, and enables the
            // high-quality drawing cache.
            agency_agents_recycler.setItemViewCacheSize(20);
            agency_agents_recycler.setDrawingCacheEnabled(true);
            agency_agents_recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            // The session supplies the access token sent with the agency request.
            session = new Session(view.getContext());
            apiInterface = ServiceGenerator.createService(ApiInterface.class, view.getContext());

            // The call is asynchronous, so the header first shows its layout defaults. A non-200
            // code or a failure leaves it that way, because only a 200 fills it.
            apiInterface.getAgency(session.getAccessToken(), agencyId).enqueue(new Callback<List<Agency>>() {
                @Override
                public void onResponse(Call<List<Agency>> call, Response<List<Agency>> response) {
                    if (response.code() == 200) {
                        System.out.println("Agent user response");
                        agencyList = response.body();
                        // Only the first agency in the returned list is shown.
                        agency = agencyList.get(0);

                        // Only null hides a contact row. An empty string still shows the row with
                        // blank text.
                        if (agency.getEmail() == null) {
                            email_linear.setVisibility(View.GONE);
                        }

                        if (agency.getWebsite() == null) {
                            website_linear.setVisibility(View.GONE);
                        }
                        if (agency.getPhone() == null) {
                            phone_linear.setVisibility(View.GONE);
                        }

                        agency_name.setText(agency.getTitle());
                        agency_address.setText(agency.getAddress());
                        agency_email.setText(agency.getEmail());
                        agency_website.setText(agency.getWebsite());
                        agency_phone.setText(agency.getPhone());
                        // The logo loads as is. The profile picture below is circle-cropped and
                        // shows the app logo while loading.
                        Glide.with(context).load(agency.getLogo()).into(agency_logo);

                        Glide.with(context).load(agency.getProfile_pic()).placeholder(R.drawable.basobaas_logo).apply(RequestOptions.circleCropTransform()).into(agency_thumb);

                        // The agent strip shares this Agency object, and its getUsers list decides
                        // how many agents appear.
                        agency_agents_recycler.setAdapter(new AgencyTopAdapter(agency, view.getContext()));

                        email_linear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // sendMail handles a missing email app itself, and any other
                                // exception is dropped silently here.
                                try {
                                    sendMail(agency.getEmail());
                                } catch (Exception ignored) {

                                }
                            }
                        });

                        website_linear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    openWebsite(agency.getWebsite());
                                } catch (Exception ignored) {

                                }
                            }
                        });

                        phone_linear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // While CALL_PHONE is missing, this tap only triggers the
                                    // permission prompt. Dialing happens on a later tap, after the
                                    // grant.
                                    if (isPermissionGranted()) {
                                        callPhone(agency.getPhone());
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(context, "Error in making a phone call.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                    // Sits outside the 200 branch, so it logs the status code for every response,
                    // 200 included.
                    System.out.println("Failure in agency loading " + response.code());
                }

                @Override
                public void onFailure(Call<List<Agency>> call, Throwable t) {

                }
            });

            holder = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.property_list_card_items, viewGroup, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }




    /**
     * Targets the Chrome package first. If that throws ActivityNotFoundException, it clears the
     * package so any browser can take the URL. A second failure propagates to the click handler,
     * which swallows it. NEW_TASK lets a non-activity context start the activity.
     */
    public void openWebsite(String url){

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url) );
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setPackage("com.android.chrome");
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException ex) {
            i.setPackage(null);
            context.startActivity(i);
        }
    }

    /**
     * Builds a dial intent for "tel:" plus the number, so "12345" gives tel:12345. Without
     * CALL_PHONE it returns without starting anything, so callers check isPermissionGranted first.
     * Any exception becomes a toast.
     */
    public void callPhone(String number) {
        try {
            Intent call = new Intent(Intent.ACTION_DIAL);
            call.setData(Uri.parse("tel:" + number));
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // we need to request for permission
                return;
            }
            context.startActivity(call);
        } catch (Exception e) {
            Toast.makeText(context, "Error in making a phone call.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it sends the system request
     * and returns false at once, without waiting for the user's answer. The cast needs context to
     * be an Activity.
     */
    public boolean isPermissionGranted() {

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    (Activity) context,
                    new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_CALL_PHONE
            );
            return false;
        }
        return true;
    }

    /**
     * Prefills the recipient, an empty CC, and a fixed subject and body. A missing email app shows
     * a toast, and any other exception goes to the caller.
     */
    public void sendMail(String email) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            String[] TO = {email};
            String[] CC = {""};
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_CC, CC);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Property");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "I'm interested in your property.");

            context.startActivity(emailIntent);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Position 0 is the header, which the async callback fills, so binding skips it.
        if (position > 0) {

        final Property model = properties.get(position - 1);

        try {

                // Objects.equals treats a null flag as false, so a null show_owner_info shows the
                // posting user's name and image.
                if (Objects.equals(model.getShow_owner_info(), true)) {
                    // An owner name of only spaces shows "Owner". A null owner or name throws, and
                    // the catch leaves agentName and agentImage as they were.
                    if (Objects.equals(model.getOwner().getName().trim(), "")) {
                        viewHolder.agentName.setText("Owner");
                    }
                    else {
                        viewHolder.agentName.setText(model.getOwner().getName());
                    }
                    Glide.with(context).load(R.drawable.ic_user_agent).into(viewHolder.agentImage);
                } else {
                    viewHolder.agentName.setText(model.getUser().getName());
                    Glide.with(context).load(model.getUser().getImage()).placeholder(R.drawable.ic_user_agent).centerCrop().apply(RequestOptions.circleCropTransform()).into(viewHolder.agentImage);
                }
        } catch (Exception ignored)
        {

        }

            // The price must parse as an int. A non-numeric or out-of-range string throws
            // NumberFormatException out of this method.
            int price = Integer.parseInt(model.getPrice());
            // DecimalFormat uses only the last grouping interval, three digits, so 1234567 is
            // formatted as 1,234,567.
            String output = new DecimalFormat("##,##,##,###").format(price);

            // With postfix "per month", the price reads "Rs. 1,234,567 per month"; without one it
            // ends after the number.
            if (model.getPricePostfix() == null)
                viewHolder.price.setText("Rs. " + output);
            else
                viewHolder.price.setText("Rs. " + output + " " + model.getPricePostfix());
            // Area and city are joined with " , ", so area A and city C give "A , C".
            viewHolder.location.setText(model.getLocation().getArea() + " , " + model.getLocation().getCity());

            // A null status empties the label.
            if (model.getUpdatedStatus() != null) {
                // A non-null status is uppercased and put on a fixed background color.
                viewHolder.property_status.setText(model.getUpdatedStatus().toUpperCase());
                viewHolder.property_status.setBackgroundColor(Color.parseColor("#FF5630"));
            } else {
                viewHolder.property_status.setText("");
                viewHolder.property_status.setBackground(null);
            }

            try {
                // Concatenating with "" turns each count into text. An exception in this block
                // skips the fields after it and leaves them as they were.
                viewHolder.bedroom.setText("" + model.getBedroomCount());
                viewHolder.bathroom.setText("" + model.getBathroomCount());
                viewHolder.parking.setText("" + model.getParkingSpaceCount());
                viewHolder.property_area.setText(model.getAreaCovered() + " " + model.getAreaUnits());
            } catch (Exception ignored)
            {

            }

        // fitCenter scales the thumbnail to fit the card image, and a placeholder shows while it
        // loads.
        Glide.with(context).load(model.getThumbnail()).placeholder(R.drawable.placeholder).fitCenter().into(viewHolder.propertythumb);

        // premium is compared as a string. Values other than "true" or "false" leave the card
        // without a listener.
        viewHolder.cardView.setOnClickListener(null);
        // The listener is cleared first, so a recycled card never keeps the last property's click
        // target.
        if (Objects.equals(model.getPremium(), "true")) {
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    // Recording the time only when a tap passes means rapid repeated taps are
                    // blocked until 1000 ms after the last accepted one.
                    mLastClickTime = SystemClock.elapsedRealtime();

                    int id = model.getId();
                    // Sends video, slug and ID extras to the premium detail screen. NEW_TASK
                    // allows starting it from a non-activity context.
                    context.startActivity(new Intent(context, PremiumPropertyDetail.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("Video_id", model.getVideo()).putExtra("SLUG", model.getSlug()).putExtra("ID", id));

                }
            });

        } else if (Objects.equals(model.getPremium(), "false")) {
            // Prints when the card is bound, not when it is tapped.
            System.out.println("Clicked card");
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    int id = model.getId();

                    // Same extras as the premium branch, but it opens the standard detail screen.
                    context.startActivity(new Intent(context, PropertyDetail.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("Video_id", model.getVideo()).putExtra("SLUG", model.getSlug()).putExtra("ID", id));
                }
            });
        }

        viewHolder.title.setText(model.getTitle());

        // Hides the badge when the flag is false, so a recycled card doesn't keep a badge from an
        // earlier property.
        if (model.getVerified()) {
            viewHolder.verified.setVisibility(View.VISIBLE);
        } else {
            viewHolder.verified.setVisibility(View.GONE);
        }

        // Replaced on each bind so the menu always carries this row's ID and slug. The cast needs
        // context to be a FragmentActivity.
        viewHolder.popupMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                PopUpMenu popUpMenu = new PopUpMenu();
                Bundle bundle = new Bundle();
                bundle.putInt("ID", model.getId());
                bundle.putString("SLUG", model.getSlug());
                popUpMenu.setArguments(bundle);
                popUpMenu.show(manager, "Dialog Fragment");
            }
        });
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any animation still running on a row as it leaves the window, so a reused view
        // doesn't keep playing it.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {

        // null gives 0 rows and no header. Empty gives 1 row: the header with its "no property"
        // text. Otherwise the header at position 0 plus one row per property.
        if (properties == null) {
            return 0;
        } else if (properties.size()==0) {
            // empty view case, return 1
            propertyListed = false;
            return 1;
        } else {
            return properties.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Card views are looked up in every row, header included, where an ID missing from that layout
     * gives null. The header's own views are held by the adapter instead.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView price;
        private TextView location;
        private TextView bathroom;
        private TextView parking;
        private TextView bedroom;
        private TextView agentName;
        private TextView property_area;
        private TextView property_status;
        private ImageView popupMenu;
        private ImageView agentImage;
        private ImageView propertythumb;
        private CardView cardView;
        private ImageView verified;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            verified = itemView.findViewById(R.id.verified_property);
            cardView = itemView.findViewById(R.id.cardView);
            title = itemView.findViewById(R.id.property_title);
            price = itemView.findViewById(R.id.property_price);
            location = itemView.findViewById(R.id.property_location);
            bedroom = itemView.findViewById(R.id.property_bedroom);
            bathroom = itemView.findViewById(R.id.property_bathroom);
            parking = itemView.findViewById(R.id.property_parking);
            agentName = itemView.findViewById(R.id.property_agent_name);
            property_area = itemView.findViewById(R.id.property_area);
            property_status = itemView.findViewById(R.id.property_status);
            propertythumb = itemView.findViewById(R.id.property_imageView);
            agentImage = itemView.findViewById(R.id.agent_image);
            popupMenu = itemView.findViewById(R.id.popUp_menu);
        }
    }
}
