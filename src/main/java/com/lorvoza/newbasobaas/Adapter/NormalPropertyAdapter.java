/*
 * Binds a list of Property models to property_list_card_items cards in a RecyclerView and handles
 * taps on them. onBindViewHolder fills each card from its model: agent name and picture, formatted
 * price, location, room counts, area, Glide thumbnail, title and verified badge. A tap on the card
 * opens PremiumPropertyDetail or PropertyDetail, chosen by the model's premium text, and a tap on
 * the menu icon shows a PopUpMenu dialog for that property. One last-click timestamp is shared by
 * all cards, so the one-second tap guard works across the whole list, not per card.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvoza.newbasobaas.Activity.PremiumPropertyDetail;
import com.lorvoza.newbasobaas.Activity.PropertyDetail;
import com.lorvoza.newbasobaas.Fragments.PopUpMenu;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

public class NormalPropertyAdapter extends RecyclerView.Adapter<NormalPropertyAdapter.ViewHolder> {

    /**
     * Held by reference and never modified or reassigned here; null counts as an empty list.
     */
    private List<Property> properties;
    /**
     * Used for Glide, for starting activities and, through casts, as an Activity and a
     * FragmentActivity, so card and menu taps need it to be a FragmentActivity.
     */
    private Context context;
    /**
     * Elapsed-realtime of the last accepted card tap, shared by every card; 0 lets the first tap
     * through once the device has been up more than a second.
     */
    private long mLastClickTime = 0;

    public NormalPropertyAdapter(List<Property> properties, Context context) {
        this.properties = properties;
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout params from the XML are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.property_list_card_items, parent, false);
        return (new ViewHolder(view));
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Property model = properties.get(position);

        // Objects.equals keeps null flags from unboxing: a null show_owner_info takes the else
        // branch, and a null accepted is treated like true, so the user's name is shown. Any
        // exception in this block, such as a missing owner or user, is caught and dropped so the
        // rest of the card still binds.
        try {
            if (Objects.equals(model.getShow_owner_info(), true)) {

                if (Objects.equals(model.getOwner().getName().trim(), "")) {
                    holder.agentName.setText("Owner");
                } else {
                    holder.agentName.setText(model.getOwner().getName());
                }

                Glide.with(context).load(R.drawable.ic_user_agent).into(holder.agentImage);
            } else {

                if (Objects.equals(model.getAccepted(), false)) {
                    holder.agentName.setText("Owner");
                    Glide.with(context).load(R.drawable.ic_user_agent).into(holder.agentImage);
                } else {
                    holder.agentName.setText(model.getUser().getName());
                    Glide.with(context)
                            .load(model.getUser().getImage())
                            .placeholder(R.drawable.ic_user_agent)
                            .centerCrop()
                            .apply(RequestOptions.circleCropTransform())
                            .into(holder.agentImage);
                }

            }
        } catch (Exception e) {
        }

        // getPrice must hold a whole number within int range; any other text, including null,
        // makes parseInt throw and the bind fails.
        final int price = Integer.parseInt(model.getPrice());

        // DecimalFormat uses the group size after the last comma, so this pattern groups in
        // threes: 1500000 becomes "1,500,000".
        String formattedPrice = new DecimalFormat("##,##,##,###").format(price);

        // With a null postfix the text is "Rs. 1,500,000"; otherwise the postfix follows after one
        // space.
        if (model.getPricePostfix() == null) {
            holder.price.setText("Rs. " + formattedPrice);
        } else {
            holder.price.setText("Rs. " + formattedPrice + " " + model.getPricePostfix());
        }

        // Shown as "area , city"; a null part prints as the text "null".
        holder.location.setText(model.getLocation().getArea() + " , " + model.getLocation().getCity());
        holder.bedroom.setText(String.valueOf(model.getBedroomCount()));
        holder.bathroom.setText(String.valueOf(model.getBathroomCount()));
        holder.parking.setText(String.valueOf(model.getParkingSpaceCount()));
        holder.property_area.setText(model.getAreaCovered() + " " + model.getAreaUnits());

        Glide.with(context)
                .load(model.getThumbnail())
                .placeholder(R.drawable.placeholder)
                .fitCenter()
                .into(holder.propertythumb);

        // Premium is compared as text. A value other than "true" or "false", including null, leaves
        // the card without a listener.
        holder.cardView.setOnClickListener(null);
        // Clearing the listener first matters because holders are reused: without it a card could
        // keep a listener that opens a previously bound property.
        if (Objects.equals(model.getPremium(),"true")) {

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    // The time is stored before launching, so a double tap opens one screen: taps
                    // at 5000 ms and 5600 ms start one activity, a further tap at 6100 ms starts
                    // another.
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // The premium screen gets the video id, slug and id but no thumbnail, and
                    // opens without a shared-element transition.
                    int id = model.getId();

                    // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context.
                    context.startActivity(new Intent(context, PremiumPropertyDetail.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("Video_id", model.getVideo())
                            .putExtra("SLUG", model.getSlug())
                            .putExtra("ID",id));
                }
            });


        } else if (Objects.equals(model.getPremium(), "false")){

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // mis-clicking prevention, using threshold of 1000 ms
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    // Uses the same timestamp as the premium branch, so a tap on any card blocks
                    // taps on every other card for one second.
                    mLastClickTime = SystemClock.elapsedRealtime();

                    int id = model.getId();
                    String slug = model.getSlug();
                    System.out.println("Slug " + slug);

                    // One shared element, the card's thumbnail, under the transition name
                    // "imageTransition"; the detail screen's image needs the same name for the
                    // animation to pair them.
                    Pair[] pairs = new Pair[1];
                    pairs[0] = new Pair<View, String>(holder.propertythumb, "imageTransition");

                    // makeSceneTransitionAnimation needs an Activity and exists from API 21, which
                    // is why this method carries RequiresApi for LOLLIPOP.
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, pairs);

                    Intent intent = new Intent(context, PropertyDetail.class)
                              .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                              .putExtra("Image_url", model.getThumbnail()) //image
                              .putExtra("Video_id", model.getVideo()) //video
                              .putExtra("SLUG", model.getSlug())
                              .putExtra("ID", id);

                    ((Activity) context).startActivity(intent, options.toBundle());

                }
            });

        }


        holder.title.setText(model.getTitle());

        // Both branches set visibility because a reused card may still show the badge of an
        // earlier property.
        if (model.getVerified()){
            holder.verified.setVisibility(View.VISIBLE);
        }else {
            holder.verified.setVisibility(View.GONE);
        }

        // The cast needs context to be a FragmentActivity. The property id is passed to the dialog
        // under "ID" and its slug under "SLUG".
        holder.popupMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();

                PopUpMenu popUpMenu = new PopUpMenu();
                Bundle args = new Bundle();
                args.putInt("ID", model.getId());
                args.putString("SLUG", model.getSlug());
                popUpMenu.setArguments(args);
                popUpMenu.show(manager, "Dialog Fragment");

            }
        });

    }

    /**
     * Returns the model's updated status in upper case, for example "pending" becomes "PENDING".
     */
    private String getUpdatedStatus(Property property) {

        String status;

        if (!property.getUpdatedStatus().equals(null)) {
            status = (property.getUpdatedStatus()).toUpperCase();
        } else {
            status = "";
        }

        return status;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any view animation still running on the card when it scrolls off, so a reused
        // holder does not show it midway.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before data arrives.
        if (properties == null)
            return 0;
        else
            return properties.size();
    }

    /**
     * Looks up each card view once when a row is inflated, so binding only sets values; every id
     * must exist in property_list_card_items.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title, price, location, bedroom, bathroom, parking, agentName, property_area, property_status;
        public CardView cardView;
        public ImageView propertythumb, popupMenu, verified;
        private ImageView agentImage;

        public ViewHolder(View view) {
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
            agentImage = view.findViewById(R.id.agent_image);
            popupMenu = view.findViewById(R.id.popUp_menu);
        }
    }

}
