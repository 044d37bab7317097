/*
 * Shows a user's rejected property listings as cards and lets the user read the rejection remark,
 * delete a listing or edit it. onBindViewHolder fills each card from a RejectProperty and attaches
 * four click handlers: the popup menu, the remark dialog, the delete confirmation and the edit
 * confirmation. A confirmed delete sends a Retrofit call with the session's access token. On HTTP
 * 200 the adapter swaps in a filtered copy of its list and rebinds every row. The list field is
 * therefore shared between binding, getItemCount and the delete callback.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Activity.EditPropertyActivity;
import com.lorvoza.newbasobaas.Fragments.PendingProperty;
import com.lorvoza.newbasobaas.Fragments.PopUpMenu;
import com.lorvoza.newbasobaas.Fragments.RejectedProperty;
import com.lorvoza.newbasobaas.Models.DeleteProperty;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.Models.RejectProperty;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RejectedAdapter  extends RecyclerView.Adapter<RejectedAdapter.ViewHolder>{
    /**
     * Starts as the caller's list. After a successful delete it points to a new filtered copy, so
     * later deletes never change the caller's list.
     */
    private List<RejectProperty> properties;
    private Context context;
    private long mLastClickTime = 0;

    /**
     * Filled only when a delete is confirmed, and then used to read the access token for that
     * request.
     */
    private Session session;
    public RejectedAdapter(List<RejectProperty> properties, Context context) {
        this.properties = properties;
        this.context = context;
    }

    @NonNull
    @Override
    public RejectedAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rejected_property_items,parent,false);
        return new RejectedAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RejectedAdapter.ViewHolder holder, int position) {
        // The remark listener below reads properties.get(position) when clicked. Delete and edit
        // act on model, so an open dialog keeps its listing when a delete replaces the list.
        final RejectProperty model = properties.get(position);
        if(getItemCount() == 0){
            PendingProperty.no_propety();
        }

        // Any exception thrown while filling the agent name and image is swallowed, for example a
        // null owner or user. Those two views then keep whatever they showed when the holder was
        // last bound.
        try {
            // Objects.equals against true treats a null show_owner_info like false. A blank owner
            // name such as "  " trims to "" and shows the label "Owner".
            if(Objects.equals(model.getShow_owner_info(), true)){
                if (Objects.equals(model.getOwner().getName().trim(), "")) {
                    holder.agentName.setText("Owner");
                } else {
                    holder.agentName.setText(model.getOwner().getName());
                }
                Glide.with(context).load(R.drawable.ic_user_agent).into(holder.agentImage);
            }else if(Objects.equals(model.getAccepted(), false)) {
                holder.agentName.setText("Owner");
                Glide.with(context).load(R.drawable.ic_user_agent).into(holder.agentImage);
            }else {
                holder.agentName.setText(model.getUser().getName());
                // The user's photo is circle-cropped, and the agent icon stands in until it loads.
                Glide.with(context).load(model.getUser().getImage()).placeholder(R.drawable.ic_user_agent).centerCrop().apply(RequestOptions.circleCropTransform()).into(holder.agentImage);
            }
        }catch (Exception e){}

        // The price string must parse as an int. Otherwise parseInt throws here, outside the try
        // above. DecimalFormat uses the interval after the last grouping comma, so grouping is by
        // three: 1500000 becomes "1,500,000".
        int price =  Integer.parseInt(model.getPrice());
        String new_price = new DecimalFormat("##,##,##,###").format(price);
        // A postfix, when present, follows the formatted price after one space, for example "Rs.
        // 1,500,000 " plus the postfix.
        if(model.getPricePostfix() == null){
            holder.price.setText("Rs. "+ new_price);
        }else {
            holder.price.setText("Rs. " + new_price + " "+model.getPricePostfix());
        }

        // Shown as "area , city" with a spaced comma between the two parts.
        holder.location.setText(model.getLocation().getArea() +" , "+ model.getLocation().getCity());
        holder.bedroom.setText(Integer.toString(model.getBedroomCount()));
        holder.bathroom.setText(Integer.toString(model.getBathroomCount()));
        holder.parking.setText(Integer.toString(model.getParkingSpaceCount()));

        holder.property_area.setText(model.getAreaCovered() + " " +model.getAreaUnits());

        Glide.with(context).load(model.getThumbnail()).placeholder(R.drawable.placeholder).fitCenter().into(holder.propertythumb);
        holder.title.setText(model.getTitle());

        if(model.getVerified()){
            holder.verified.setVisibility(View.VISIBLE);
        }else {
            holder.verified.setVisibility(View.GONE);
        }

        // The context is cast to FragmentActivity, so the adapter must be created with an activity
        // of that kind for this dialog to be shown.
        holder.popupMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = ((FragmentActivity) context)
                        .getSupportFragmentManager();

                PopUpMenu dialog = new PopUpMenu();

                Bundle bundle = new Bundle();
                // The popup menu receives the listing's numeric id under the key "ID" and its slug
                // under "SLUG".
                bundle.putInt("ID", model.getId());
                bundle.putString("SLUG", model.getSlug());
                dialog.setArguments(bundle);

                dialog.show(fragmentManager, "Dialog Fragment");
            }
        });

        holder.message_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The remark dialog cannot be dismissed by back or an outside touch. Its Ok
                // handler is empty and only closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(properties.get(position).getApproval_remark());
                builder.setCancelable(false);
                builder.setIcon(R.drawable.ic_notification_green);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });


                AlertDialog alert = builder.create();
                alert.setTitle("Rejection notification");
                alert.show();

                // AlertDialog creates its buttons during show(), so the button can only be
                // recolored after the call above.
                Button btn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                btn.setTextColor(context.getResources().getColor(R.color.darkGreen));
            }
        });

        holder.delete_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is deleted until the user presses Ok. Cancel only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Do you want to delete this property?");
                builder.setCancelable(false);
                builder.setIcon(R.drawable.delete_red);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                session = new Session(context.getApplicationContext());
                                ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

                                // The id is copied so the success callback filters by this
                                // listing, whatever rows have been bound or removed in the
                                // meantime.
                                final int deletedId = model.getId();
                                Call<DeleteProperty> call = apiService.deleteProperty(session.getAccessToken(), model.getId());

                                call.enqueue(new Callback<DeleteProperty>() {
                                    @Override
                                    public void onResponse(Call<DeleteProperty> call, Response<DeleteProperty> response) {
                                        // Only status 200 counts as success. Any other status, and
                                        // a network failure in onFailure, shows the same error
                                        // toast and leaves the list unchanged.
                                        if(response.code() == 200){
                                            Toast.makeText(context,"Success in deleting property",Toast.LENGTH_SHORT).show();

                                            // Every entry whose id equals the deleted id is left
                                            // out. With ids [4, 7, 9] and 7 deleted, the new list
                                            // is [4, 9].
                                            List<RejectProperty> tempList = new ArrayList<RejectProperty>();

                                            for(RejectProperty property: properties){
                                                if(property.getId() != deletedId){
                                                    tempList.add(property);
                                                }
                                            }
                                            properties = tempList;

                                            // When the last listing is removed, the
                                            // rejected-property screen is told to show its empty
                                            // state before the rows are refreshed.
                                            if(properties.size() == 0){
                                                RejectedProperty.no_property();
                                            }
                                            // A full refresh rebinds each row, so listeners
                                            // capture the positions of the new list.
                                            notifyDataSetChanged();
                                        }else {
                                            Toast.makeText(context,"Error in deleting property",Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<DeleteProperty> call, Throwable t) {
                                        Toast.makeText(context,"Error in deleting property",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.setTitle("Delete property");
                alert.show();

                Button btn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                btn.setTextColor(context.getResources().getColor(R.color.lightRed));
            }
        });

        holder.edit_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen opens only after confirmation. The listing's slug is passed
                // under the extra key "id".
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Do you want to edit this property?");
                builder.setCancelable(false);
                builder.setIcon(R.drawable.edit_dark);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent=new Intent(context, EditPropertyActivity.class);
                                intent.putExtra("id",model.getSlug());
                                context.startActivity(intent);
                            }
                        });
                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.setTitle("Edit property");
                alert.show();

                Button btn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                btn.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        });
    }
    /**
     * Returns the updated status in upper case, or an empty string when the status is null.
     */
    private String getUpdatedStatus(Property post){


        if(post.getUpdatedStatus() != null){
            return post.getUpdatedStatus().toUpperCase();
        }
        return "";
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Stops any animation still running on a row leaving the screen, so it does not carry over
        // when the row is recycled.
        holder.itemView.clearAnimation();
    }
    @Override
    public int getItemCount() {

        // A null list is treated as empty, so the RecyclerView shows no rows.
        if(properties == null){
            return 0;
        }else {
            return properties.size();
        }
    }



    /**
     * Looks each child view up once per inflated row, so binding can fill a recycled row without
     * searching the layout again.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout message_card;

        public TextView title;
        public TextView agentName;
        public TextView price, location,bedroom,bathroom,parking,property_area;
        public TextView  property_status;
        public CardView cardView;
        public ImageView propertythumb;
        public ImageView verified;
        public ImageView popupMenu;
        private ImageView agentImage;
        private LinearLayout delete_card;
        private LinearLayout edit_card;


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
            agentName = view.findViewById(R.id.property_agent_name);
            property_area = view.findViewById(R.id.property_area);

            property_status = view.findViewById(R.id.property_status);
            propertythumb = view.findViewById(R.id.property_imageView);
            agentImage = view.findViewById(R.id.agent_image);
            popupMenu  = view.findViewById(R.id.popUp_menu);
            delete_card = view.findViewById(R.id.delete_card);

            edit_card = view.findViewById(R.id.edit_card);
            message_card = view.findViewById(R.id.message_card);

        }
    }
}
