/*
 * Shows a list of agencies as cards with name, two address lines, two phones, email, profile image
 * and an approval badge. Tapping a card, with a 1000 ms debounce shared by all cards, opens
 * AgencyDetailFragment as a dialog with the agency's ID. context is cast to AppCompatActivity to
 * reach the fragment manager, so it must be one.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvoza.newbasobaas.Fragments.AgencyDetailFragment;
import com.lorvoza.newbasobaas.Models.AgencyList;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.lorvoza.newbasobaas.rest.ServiceGenerator;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Objects;

public class AgencyListAdapter extends RecyclerView.Adapter<AgencyListAdapter.ViewHolder> {
    private List<AgencyList> agencyList;
    private Context context;
    private Session session;
    private String token;
    private ApiInterface apiInterface;
    /**
     * Holds only the item from the latest bind. Click handlers take their ID from a final local,
     * so a later bind doesn't change them.
     */
    private AgencyList agencyListing; 
    /**
     * Shared by every card's listener, so an accepted tap on one card blocks taps on all cards for
     * 1000 ms.
     */
    private long mLastClickTime = 0;

    /**
     * Keeps the caller's list by reference; getItemCount calls size() on it, so it must not be
     * null.
     */
    public AgencyListAdapter(Context context, List<AgencyList> agencyList) {
        this.context = context;
        this.agencyList = agencyList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.agency_list, viewGroup, false);

        // Runs on every view holder creation and replaces these fields each time.
        session = new Session(context);
        token = session.getAccessToken();
        apiInterface = ServiceGenerator.createService(ApiInterface.class, context);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        agencyListing = agencyList.get(position);
        // Copied to a final local so each card's listener keeps this row's ID after agencyListing
        // moves on to another row.
        final int id = agencyListing.getId();

        // A view is hidden only when setText throws. A null value just shows empty text. The
        // address line, the one that can throw, is shown again when it binds.
        try {
            viewHolder.agencyName.setText(agencyListing.getTitle());
        } catch (Exception ex) {
            viewHolder.agencyName.setVisibility(View.GONE);
        }

        try {
            viewHolder.agencyAddress1.setText(agencyListing.getAddress());
        } catch (Exception ex) {
            viewHolder.agencyAddress1.setVisibility(View.GONE);
        }

        try {
            // Joins area name and city name, so area A and city C give "A, C". A null area or city
            // throws, and the catch hides the line.
            viewHolder.agencyAddress2.setText(agencyListing.getAreas().getName() + ", " + agencyListing.getAreas().getCity().getName());
            viewHolder.agencyAddress2.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            viewHolder.agencyAddress2.setVisibility(View.GONE);
        }

        try {
            viewHolder.agencyPhone1.setText(agencyListing.getPhone());
        } catch (Exception ex) {
            viewHolder.agencyPhone1.setVisibility(View.GONE);
        }

        try {
            viewHolder.agencyPhone2.setText(agencyListing.getMobile());
        } catch (Exception ex) {
            viewHolder.agencyPhone2.setVisibility(View.GONE);
        }

        try {
            viewHolder.agencyMail.setText(agencyListing.getEmail());
        } catch (Exception ex) {
            viewHolder.agencyMail.setVisibility(View.GONE);
        }

        // Shows the agent icon while loading or when the picture can't be loaded.
        Glide.with(context).load(agencyListing.getProfile_pic()).placeholder(R.drawable.ic_user_agent).into(viewHolder.agencyProfile);

        // A null approval counts as unapproved.
        if (Objects.equals(agencyListing.getApproved(), true)) {
            // Only an approval of exactly true shows the badge. Both states are set, so recycled
            // cards don't keep a stale badge.
            viewHolder.verifiedProperty.setVisibility(View.VISIBLE);
        } else {
            viewHolder.verifiedProperty.setVisibility(View.GONE);
        }
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The cast fails unless context is an AppCompatActivity.
                AppCompatActivity activity = (AppCompatActivity) context;
                AgencyDetailFragment agencyDetailFragment = new AgencyDetailFragment();
                FragmentManager manager = activity.getSupportFragmentManager();

                Bundle bundle = new Bundle();

                bundle.putInt("ID", id);
                System.out.println("ID is " + id);
                agencyDetailFragment.setArguments(bundle);
                // Opens the detail as a dialog fragment; its only argument is the ID bundled
                // above.
                agencyDetailFragment.show(manager, "agency Fragment");

            }
        });
    }

    @Override
    public int getItemCount() {
        return agencyList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView agencyProfile;
        private TextView agencyName;
        private TextView agencyAddress1;
        private TextView agencyAddress2;
        private TextView agencyPhone1;
        private TextView agencyPhone2;
        private TextView agencyMail;
        private TextView verifiedProperty;
        private LinearLayout cardView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            agencyProfile = itemView.findViewById(R.id.agency_profile);
            agencyName = itemView.findViewById(R.id.agency_name);
            agencyAddress1 = itemView.findViewById(R.id.agency_address1);
            agencyAddress2 = itemView.findViewById(R.id.agency_address2);
            agencyPhone1 = itemView.findViewById(R.id.agency_phone1);
            agencyPhone2 = itemView.findViewById(R.id.agency_phone2);
            agencyMail = itemView.findViewById(R.id.agency_mail);
            verifiedProperty = itemView.findViewById(R.id.verified_property);
            cardView = itemView.findViewById(R.id.agency_card);
        }
    }
}
