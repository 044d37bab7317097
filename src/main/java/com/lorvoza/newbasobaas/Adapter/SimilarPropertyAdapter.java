/*
 * Shows similar property listings as cards, each with price, location, status, room counts, area,
 * thumbnail and verified badge. Tapping a card opens one of two detail screens, chosen by the
 * listing's premium string, and passes its video, slug and id. A single click timestamp shared by
 * all cards ignores repeat taps within one second, so two quick taps open one screen.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvoza.newbasobaas.Activity.PremiumPropertyDetail;
import com.lorvoza.newbasobaas.Activity.PropertyDetail;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.R;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

public class SimilarPropertyAdapter extends RecyclerView.Adapter<SimilarPropertyAdapter.ViewHolder>  {

    private List<Property> properties;
    private Context context;
    /**
     * Time of the last accepted tap from SystemClock.elapsedRealtime(). It is shared by every card
     * of this adapter.
     */
    private long mLastClickTime = 0;

    public SimilarPropertyAdapter(List<Property> properties, Context context) {
        this.properties = properties;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.similar_property_card_items,parent,false);
        // This field is overwritten on each inflation, so it holds the thumbnail view of the most
        // recently created row.
        imageView = view.findViewById(R.id.property_imageView);
        return new ViewHolder(view);
    }
    public ImageView imageView;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Property model = properties.get(position);

        // The price must parse as an int. Grouping is by three digits, so 2500000 gives
        // "2,500,000".
        int price =  Integer.parseInt(model.getPrice());
        String new_price = new DecimalFormat("##,##,##,###").format(price);
        // Only the "Rs." amount is wrapped in bold tags. A postfix follows outside the bold after
        // two spaces.
        String text = model.getPricePostfix() == null ? "<b>Rs. "+new_price+"</b>" : "<b>Rs. "+new_price+"</b>  "+model.getPricePostfix();

        // Html.fromHtml turns the bold tags into styled text instead of showing them literally.
        holder.price.setText(Html.fromHtml(text));

        holder.location.setText(model.getLocation().getArea() +" , "+ model.getLocation().getCity());



        // A listing with no status shows an empty label. Any status is shown in upper case on the
        // fixed red background.
        if(model.getUpdatedStatus() != null){
            holder.property_status.setText(model.getUpdatedStatus().toUpperCase());
            holder.property_status.setBackgroundColor(Color.parseColor("#ff6961"));
        }else {
            holder.property_status.setText("");
            holder.property_status.setBackground(null);
        }


        holder.bedroom.setText(Integer.toString(model.getBedroomCount()));
        holder.bathroom.setText(Integer.toString(model.getBathroomCount()));
        holder.parking.setText(Integer.toString(model.getParkingSpaceCount()));
        holder.property_area.setText(model.getAreaCovered() + " " +model.getAreaUnits());

        // The placeholder stays visible until the thumbnail loads, and also when no thumbnail
        // loads.
        Glide.with(context).load(model.getThumbnail()).placeholder(R.drawable.placeholder).into(holder.propertythumb);



        // premium is compared as a string. Only "true" and "false" get a click listener here, and
        // any other value leaves the card without one.
        holder.cardView.setOnClickListener(null);
        if(Objects.equals(model.getPremium(), "true")){
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps less than 1000 ms after the last accepted tap on any card are ignored.
                    // A tap on one card at 5000 ms blocks a tap on another card at 5600 ms.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    int post_id = model.getId();
                    String post_slug = model.getSlug();

                    // Premium listings open PremiumPropertyDetail. NEW_TASK lets the start succeed
                    // even when the context is not an activity.
                    context.startActivity(new Intent(context,
                            PremiumPropertyDetail.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("Video_id", model.getVideo())
                            .putExtra("SLUG", post_slug)
                            .putExtra("ID", post_id)
                    );
                }
            });
        }else if(Objects.equals(model.getPremium(), "false")){
            // Non-premium listings open PropertyDetail with the same three extras and the same
            // flag as the premium branch.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View view) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    int post_id = model.getId();

                    context.startActivity(new Intent(context,
                            PropertyDetail.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("Video_id", model.getVideo())
                            .putExtra("SLUG", model.getSlug())
                            .putExtra("ID", post_id)
                    );
                }

            });
        }

        holder.title.setText(model.getTitle());

        // The verified badge is set in both directions, so a recycled row never keeps a previous
        // listing's badge.
        if(model.getVerified()){
            holder.verified.setVisibility(View.VISIBLE);
        }else {
            holder.verified.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {

            // A null list counts as zero rows.
            if(properties == null){
                return 0;
            }else {
                return properties.size();
            }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Ends any running animation on a detached row before it is reused.
        holder.itemView.clearAnimation();
    }


    /**
     * Looks up each card's views once. Only some of them are filled by onBindViewHolder.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public TextView price, location,bedroom,bathroom,parking,property_area;
        public TextView property_status,property_negotiable;
        public CardView cardView;
        public ImageView propertythumb;
        public ImageView verified;
        public ImageView popupMenu;

        public ViewHolder(@NonNull View view) {
            super(view);
            verified = view.findViewById(R.id.verified_property);
            cardView = view.findViewById(R.id.cardView);
            title = view.findViewById(R.id.property_title);
            price = view.findViewById(R.id.property_price);
            location = view.findViewById(R.id.property_location);

            bedroom = view.findViewById(R.id.property_bedroom);
            bathroom = view.findViewById(R.id.property_bathroom);
            parking = view.findViewById(R.id.property_parking);
            property_area = view.findViewById(R.id.property_area);

            property_status = view.findViewById(R.id.property_status);
            propertythumb = view.findViewById(R.id.property_imageView);
            popupMenu  = view.findViewById(R.id.popUp_menu);
        }
    }

}
