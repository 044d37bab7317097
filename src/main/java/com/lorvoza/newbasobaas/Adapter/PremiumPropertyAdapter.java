/*
 * Renders each Property as a card from the premium_property_card_items layout. onCreateViewHolder
 * inflates the card and ViewHolder finds its child views once. onBindViewHolder then fills those
 * views from properties.get(position): agent name and avatar, formatted price, location, status
 * badge, room counts, area, thumbnail, title and verified mark. Tapping a card opens
 * PremiumPropertyDetail or PropertyDetail, depending on the premium string, and passes the video
 * id, slug and id as extras. Taps on all cards are throttled through the one shared
 * mLastClickTime, and PropertyAdapter builds this adapter from the premium-property response.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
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
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

public class PremiumPropertyAdapter extends RecyclerView.Adapter<PremiumPropertyAdapter.ViewHolder> {

    /**
     * Position indexes this list directly, and the list is used as given; a null list yields zero
     * rows through getItemCount.
     */
    private List<Property> properties;
    /**
     * Holds the thumbnail view of the most recently inflated card; each onCreateViewHolder call
     * overwrites it.
     */
    public ImageView imageView;
    private Context context;
    /**
     * Time of the last accepted card tap, in elapsedRealtime milliseconds, shared by every card of
     * this adapter; the starting 0 lets the first tap through.
     */
    private long mLastClickTime = 0;

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView title, price, location, bedroom, bathroom, parking, agentName, property_area;
        public ImageView propertythumb;
        public TextView property_status;
        public TextView property_negotiable;
        private ImageView agentImage;
        public CardView cardView;
        public ImageView popupMenu;
        public ImageView verified;


        /**
         * Finds each child view once, so binding does not search the view tree again every time a
         * card scrolls into view.
         */
        public ViewHolder(View view)
        {
            super(view);
            verified = view.findViewById(R.id.verified_property);
            cardView = view.findViewById(R.id.cardView);
            title = view.findViewById(R.id.property_title);
            price = view.findViewById(R.id.property_price);
            location = view.findViewById(R.id.property_location);
            bedroom = view.findViewById(R.id.property_bedroom);
            bathroom = view.findViewById(R.id.property_bathroom);
            parking = view.findViewById(R.id.property_parking);
            agentName = view.findViewById(R.id.property_agent_name);
            property_area = view.findViewById(R.id.property_area);
            property_status = view.findViewById(R.id.property_status);
            propertythumb = view.findViewById(R.id.property_imageView);
            agentImage = view.findViewById(R.id.property_agent_imageView);
            popupMenu = view.findViewById(R.id.popUp_menu);
        }
    }

    public PremiumPropertyAdapter(List<Property> properties, Context context)
    {
        this.properties = properties;
        this.context = context;
    }
    @Override
    public PremiumPropertyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.premium_property_card_items, parent, false);
        imageView = view.findViewById(R.id.property_imageView);
        return new PremiumPropertyAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PremiumPropertyAdapter.ViewHolder holder, final int position) {
        final Property model = properties.get(position);
        // Objects.equals treats a null flag as false, so only an explicit true shows owner info;
        // any other value shows the posting user's name and circle-cropped avatar.
        if(Objects.equals(model.getShow_owner_info(), true)){

            // A blank or whitespace-only owner name falls back to the label "Owner", and in this
            // branch the avatar is the generic agent drawable.
            if(Objects.equals(model.getOwner().getName().trim(), "")){
                holder.agentName.setText("Owner");
            }else{
                holder.agentName.setText(model.getOwner().getName());
            }
            Glide.with(context)
                    .load(R.drawable.ic_user_agent)
                    .into(holder.agentImage);
        }else {
            holder.agentName.setText(model.getUser().getName());
            Glide.with(context).load(model.getUser().getImage())
                    .placeholder(R.drawable.ic_user_agent).centerCrop()
                    .apply(RequestOptions.circleCropTransform())
                    .into(holder.agentImage);
        }

        // The price string must parse as an int. Java's DecimalFormat groups by the size of the
        // last group in the pattern, three digits, so 2500000 becomes "2,500,000" before the "Rs.
        // " prefix and any postfix are added.
        int price_of_property = Integer.parseInt(model.getPrice());
        String formatted = new DecimalFormat("##,##,##,###").format(price_of_property);
        if(model.getPricePostfix() == null) {
            holder.price.setText("Rs. " + formatted);
        }else{
            holder.price.setText("Rs. "+ formatted +"  "+model.getPricePostfix());
        }
        holder.location.setText(model.getLocation().getArea() + " , " +model.getLocation().getCity());
        // A null status clears both the text and the background, so a recycled card does not keep
        // the badge of an earlier property.
        if(model.getUpdatedStatus() != null) {
            holder.property_status.setText(model.getUpdatedStatus().toUpperCase());
            holder.property_status.setBackgroundColor(Color.parseColor("#ff6961"));
        }else{
            holder.property_status.setText("");
            holder.property_status.setBackground(null);
        }
        holder.bedroom.setText(Integer.toString(model.getBedroomCount()));
        holder.bathroom.setText(Integer.toString(model.getBathroomCount()));
        holder.parking.setText(Integer.toString(model.getParkingSpaceCount()));
        holder.property_area.setText(model.getAreaCovered() +" "+ model.getAreaUnits());
        Glide.with(context).load(model.getThumbnail())
                .placeholder(R.drawable.placeholder)
                .into(holder.propertythumb);


        // Premium is compared as a string: "true" opens PremiumPropertyDetail, "false" opens
        // PropertyDetail, and any other value sets no listener here.
        if(Objects.equals(model.getPremium(), "true")) {
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    // Example: an accepted tap at 5000 ms blocks a tap at 5600 ms (600 < 1000),
                    // while a tap at 6100 ms passes and becomes the new reference time.
                    mLastClickTime = SystemClock.elapsedRealtime();
                    int id = model.getId();
                    String slug = model.getSlug();
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run when context is not an
                    // Activity. The detail screen receives the "Video_id", "SLUG" and "ID" extras.
                    context.startActivity(new Intent(context, PremiumPropertyDetail.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("Video_id", model.getVideo())
                            .putExtra("SLUG", slug)
                            .putExtra("ID", id)

                    );
                }
            });
        }else if(Objects.equals(model.getPremium(), "false")){
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public void onClick(View view) {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    int id = model.getId();
                    context.startActivity(new Intent(context, PropertyDetail.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("Video_id", model.getVideo())
                            .putExtra("SLUG", model.getSlug())
                            .putExtra("ID", id)

                    );

                }
            });
        }

        holder.title.setText(model.getTitle());
        // Both branches set the visibility, so a recycled card never keeps the verified mark of a
        // previous property.
        if(model.getVerified()){
            holder.verified.setVisibility(View.VISIBLE);
        }else{
            holder.verified.setVisibility(View.GONE);
        }


    }




    @Override
    public int getItemCount()
    {
        if (properties == null)
        {
            return 0;
        }

        return properties.size();
    }

    @Override
    public void onViewDetachedFromWindow(final PremiumPropertyAdapter.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any animation still running on the row as it leaves the window, so a reused view
        // starts without it.
        holder.itemView.clearAnimation();
    }
}
