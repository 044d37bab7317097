/*
 * Lists the users of one Agency, showing each one's name, email, phone and circle-cropped photo.
 * Both the row count and each row's data come from agency.getUsers(), so that list must be
 * non-null. AgencyAdapter creates it with the agency it loaded for its header.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvoza.newbasobaas.Models.Agency;
import com.lorvoza.newbasobaas.Models.Users;
import com.lorvoza.newbasobaas.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AgencyTopAdapter extends RecyclerView.Adapter<AgencyTopAdapter.ViewHolder> {

    private Agency agency;
    private Context context;

    public AgencyTopAdapter(Agency agency, Context context) {
        this.agency = agency;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.agency_agent, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Reads the user at this position from the agency's users list.
        Users user = agency.getUsers().get(position);

        // Only the name is guarded; a failure there leaves the previous text in place.
        try {
            viewHolder.agent_name.setText(user.getName());
        } catch (Exception ex) {

        }
        // The email and phone are set without a guard, so any exception here propagates.
        viewHolder.agent_email.setText(user.getEmail());
        viewHolder.agent_phone.setText(user.getPhone());
        // Shows the agent icon while loading or when the image can't be loaded.
        Glide.with(context).load(user.getImage()).placeholder(R.drawable.ic_user_agent).centerCrop().apply(RequestOptions.circleCropTransform()).into(viewHolder.agent_image);

    }

    @Override
    public int getItemCount() {
        // Throws if the agency has no users list.
        return agency.getUsers().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView agent_name;
        public TextView agent_email;
        public TextView agent_phone;
        public ImageView agent_image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            agent_name = itemView.findViewById(R.id.agent_name);
            agent_email = itemView.findViewById(R.id.agent_email);
            agent_phone = itemView.findViewById(R.id.agent_phone);
            agent_image = itemView.findViewById(R.id.agent_image);
        }
    }
}
