/*
 * Lists per-property lead counts as cards, each showing the property id, its location, the number
 * of leads and a thumbnail loaded by Glide.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvoza.newbasobaas.Models.NormalizedLeads;
import com.lorvoza.newbasobaas.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class LeadsAdapter extends RecyclerView.Adapter<LeadsAdapter.ViewHolder> {
    private Context context;
    private List<NormalizedLeads> leads;

    public LeadsAdapter(Context context, List<NormalizedLeads> leads) {
        this.context=context;
        this.leads=leads;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.leads_card_items,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Appending "" turns the number into a String, so setText shows it as text instead of
        // looking it up as a string resource id.
        holder.leads_property_id.setText(leads.get(position).getProperty_id()+"");
        holder.leads_location.setText(leads.get(position).getLocation());
        holder.leads_count.setText(leads.get(position).getCount()+"");
        // The placeholder shows while the thumbnail loads and replaces the image left by a
        // recycled holder.
        Glide.with(context).load(leads.get(position).getProperty_thumb()).placeholder(R.drawable.placeholder).into(holder.leads_thumb);
       holder.cardView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
           }
       });

    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so an empty list gives 0 either way. The list must
        // not be null.
        if (leads.size() == 0)
            return 0;
        else
            return leads.size();
    }

    /**
     * Looks up the card's views once per holder, so binding only sets their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView leads_property_id,leads_count,leads_location;
        private ImageView leads_thumb;
        private CardView cardView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            leads_property_id=itemView.findViewById(R.id.leads_property_id);
            leads_thumb=itemView.findViewById(R.id.leads_property_imageView);
            leads_count=itemView.findViewById(R.id.total_lead);
            leads_location=itemView.findViewById(R.id.leads_property_location);
            cardView=itemView.findViewById(R.id.cardView);

        }
    }
}
