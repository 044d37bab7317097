/*
 * Shows Property items as cards from property_list_card_items_v2 with formatted price, views,
 * location, bed and bath counts, covered area and a Picasso thumbnail. A card tap starts
 * PropertyDetail with the property's slug and id. A null list makes getItemCount show a "No
 * Property Found" toast and report zero items.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Activity.PropertyDetail;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.R;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {

    private List<Property> properties;
    private Context context;

    public FavoriteAdapter(List<Property> properties, Context context) {
        this.properties = properties;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.property_list_card_items_v2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteAdapter.ViewHolder holder, int position) {

        // Final so the click listener can read this property's id and slug when the card is
        // tapped.
        final Property model = properties.get(position);

        // The price must be a plain integer string; "1500000" parses, while "15 lakh", a decimal
        // or null throws an exception that nothing here catches.
        int amount = Integer.parseInt(model.getPrice());

        // DecimalFormat uses only the last group size in the pattern, three, so 1234567 formats as
        // 1,234,567, with the default locale's grouping separator.
        String formatted = new DecimalFormat("##,##,##,###").format(amount);

        // With no postfix the text is just "Rs. " and the amount; otherwise two spaces and the
        // postfix follow, as in "Rs. 25,000  per month".
        if (model.getPricePostfix() == null) {
            holder.price.setText("Rs. " + formatted);
        } else {
            holder.price.setText("Rs. " + formatted + "  " + model.getPricePostfix());
        }
        // String concatenation prints a null count, area or unit as the word null rather than
        // throwing.
        holder.view_count.setText(model.getViews() + " Views");
        // Joins area and city with " , "; a null location throws here.
        holder.location.setText(model.getLocation().getArea() + " , " + model.getLocation().getCity());
        holder.bedroom.setText(model.getBedroomCount() + " Bedrooms");
        holder.bathroom.setText(model.getBathroomCount() + " Bathrooms");
        holder.property_area.setText(model.getAreaCovered() + " " + model.getAreaUnits());


        // Picasso shows the placeholder drawable until the thumbnail loads.
        Picasso.with(context).load(model.getThumbnail()).placeholder(R.drawable.placeholder).into(holder.propertythumb);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = model.getId();
                String slug = model.getSlug();
                // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context; the keys
                // SLUG and ID must match what PropertyDetail reads.
                context.startActivity(new Intent(context, PropertyDetail.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("SLUG", slug).putExtra("ID", id));
            }
        });


    }


    @Override
    public int getItemCount() {

        // Checking null before size() makes a missing list count as zero instead of throwing; the
        // toast shows on each such call.
        if (properties == null) {
            Toast.makeText(context, "No Property Found", Toast.LENGTH_SHORT).show();
            return 0;
        }
        return properties.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        public TextView price, location, bedroom, bathroom, property_area, view_count,title,
                parking,property_status,agentName;
        public ImageView popupMenu,propertythumb,agentImages;

        /**
         * Finds the card and the seven views that onBindViewHolder fills, once per inflated card.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cardView);
            price = itemView.findViewById(R.id.property_price);
            location = itemView.findViewById(R.id.property_location);
            bedroom = itemView.findViewById(R.id.property_bedroom);
            bathroom = itemView.findViewById(R.id.property_bathroom);
            property_area = itemView.findViewById(R.id.property_area);
            propertythumb = itemView.findViewById(R.id.property_imageView);
            view_count = itemView.findViewById(R.id.view_count);
        }
    }
}
