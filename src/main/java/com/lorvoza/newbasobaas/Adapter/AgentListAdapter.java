/*
 * Binds a list of Agents to cards inflated from agency_list, filling name, address, phone, email,
 * photo and a verified badge for each position. onBindViewHolder stores the item in the shared
 * agents field, then fills each view in its own try block, so a failure in one field falls back to
 * "n/a" or a hidden view without stopping the rest. The second address and phone views are hidden
 * on every bind.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvoza.newbasobaas.Models.Agents;
import com.lorvoza.newbasobaas.R;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Objects;

public class AgentListAdapter extends RecyclerView.Adapter<AgentListAdapter.ViewHolder> {

    private Context context;
    private List<Agents> agentsList;
    /**
     * Holds the item of the latest bind; each onBindViewHolder call overwrites it before any view
     * reads it.
     */
    private Agents agents;

    public AgentListAdapter(Context context, List<Agents> agentsList) {
        this.context = context;
        this.agentsList = agentsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself; passing the
        // parent still applies the layout params from agency_list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.agency_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AgentListAdapter.ViewHolder holder, int position) {
        agents = agentsList.get(position);

        System.out.println("Agent name " + agentsList.size());

        try {
            holder.agencyName.setText(agents.getName());
        }
        catch (Exception ex){
            holder.agencyName.setVisibility(View.GONE);
        }



        try {
            // An address needs more than one non-blank character, so "A" shows n/a while "12 Main"
            // shows as given; a null address throws on trim and the catch also shows n/a.
            if (agents.getAddress().trim().length()>1){
                holder.agencyAddress1.setText(agents.getAddress());
            }
            else {
                holder.agencyAddress1.setText("n/a");
            }
        }
        catch (Exception ex){

            holder.agencyAddress1.setText("n/a");
        }
        holder.agencyAddress2.setVisibility(View.GONE);

        try {

            // Unlike the address, one non-blank character is enough for the phone; a null phone
            // throws on trim and falls to the catch.
            if (agents.getPhone().trim().length()>0){
                holder.agencyPhone1.setText(agents.getPhone());
            }
            else {
                holder.agencyPhone1.setText("n/a");
            }
        }
        catch (Exception ex){

            holder.agencyPhone1.setText("n/a");
        }
        holder.agencyPhone2.setVisibility(View.GONE);


        try {
            // A null email leaves the field blank rather than n/a, because TextView.setText
            // accepts null.
            holder.agencyMail.setText(agents.getEmail());
        }
        catch (Exception ex){

            holder.agencyMail.setText("n/a");
        }

        // Glide shows the ic_user_agent placeholder until the image loads, and keeps it if the
        // image value cannot be loaded.
        Glide.with(context)
                .load(agents.getImage())
                .placeholder(R.drawable.ic_user_agent)
                .into(holder.agencyProfile);


        // Objects.equals treats a null flag as not verified.
        if (Objects.equals(agents.getIs_verified(), true)) {
            holder.verifiedProperty.setVisibility(View.VISIBLE);
        } else {
            holder.verifiedProperty.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (agentsList.size() == 0){
            return 0;
        }
        return agentsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView agencyProfile;
        private TextView agencyName,agencyAddress1,agencyAddress2;
        private TextView agencyPhone1,agencyPhone2,agencyMail,verifiedProperty;
        private LinearLayout addressLinear,cardView;

        /**
         * Looks up each view once when the holder is created, so later binds reuse the same
         * references.
         */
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
            addressLinear = itemView.findViewById(R.id.addressLinear);
        }
    }
}
