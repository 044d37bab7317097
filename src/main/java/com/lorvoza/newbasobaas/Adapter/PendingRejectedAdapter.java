/*
 * Shows properties as pending_rejected_property_items cards, filled the same way as the normal
 * property cards, with delete and edit actions on each. Delete asks for confirmation, sends
 * deleteProperty with the session's access token through Retrofit and, on an HTTP 200 reply, swaps
 * in a new list without that id and redraws. Edit asks for confirmation and opens
 * EditPropertyActivity with the property's slug. When the list is empty the adapter calls the
 * static PendingProperty.no_propety.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Activity.EditPropertyActivity;
import com.lorvoza.newbasobaas.Fragments.PendingProperty;
import com.lorvoza.newbasobaas.Fragments.PopUpMenu;
import com.lorvoza.newbasobaas.Models.DeleteProperty;
import com.lorvoza.newbasobaas.Models.Property;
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

public class PendingRejectedAdapter extends RecyclerView.Adapter<PendingRejectedAdapter.ViewHolder> {

    /**
     * Replaced, not modified, after a successful delete, so a list given to the constructor still
     * holds the deleted entry.
     */
    private List<Property> properties;
    /**
     * Must be an Activity for the dialogs and the edit screen, and a FragmentActivity for the
     * popup menu cast.
     */
    private Context context;
    private long mLastClickTime = 0;
    /**
     * Created anew from the application context on each confirmed delete; only its access token is
     * read.
     */
    private Session session;

    public PendingRejectedAdapter(List<Property> properties, Context context) {
        this.properties = properties;
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pending_rejected_property_items, parent, false);
        return (new ViewHolder(view));
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Property model = properties.get(position);

        // An empty list calls PendingProperty.no_propety; otherwise the current count is printed.
        if (getItemCount() == 0) {
            PendingProperty.no_propety();
        }else {
            System.out.println("Property count " + getItemCount());

        }


            try {
                // Objects.equals keeps null flags from unboxing: a null show_owner_info takes the
                // else branch and a null accepted shows the user's name. Any exception here, such
                // as a missing owner or user, is dropped so the rest of the card still binds.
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


        // getPrice must be a whole number within int range; other text, including null, makes
        // parseInt throw.
        final int price = Integer.parseInt(model.getPrice());

        // Groups in threes, the size after the last comma: 250000 becomes "250,000", shown as "Rs.
        // 250,000" when there is no postfix.
        String formattedPrice = new DecimalFormat("##,##,##,###").format(price);

        if (model.getPricePostfix() == null) {
            holder.price.setText("Rs. " + formattedPrice);
        } else {
            holder.price.setText("Rs. " + formattedPrice + " " + model.getPricePostfix());
        }

        // Shown as "area , city"; a null part prints as "null".
        holder.location.setText(model.getLocation().getArea() + " , " + model.getLocation().getCity());
        holder.bedroom.setText(Integer.toString(model.getBedroomCount()));
        holder.bathroom.setText(Integer.toString(model.getBathroomCount()));
        holder.parking.setText(Integer.toString(model.getParkingSpaceCount()));
            holder.property_area.setText(model.getAreaCovered() + " " + model.getAreaUnits());


        Glide.with(context)
                .load(model.getThumbnail())
                .placeholder(R.drawable.placeholder)
                .fitCenter()
                .into(holder.propertythumb);

        holder.title.setText(model.getTitle());

        // Both branches are needed because a reused card may still show an earlier property's
        // badge.
        if (model.getVerified()){
            holder.verified.setVisibility(View.VISIBLE);
        }else {
            holder.verified.setVisibility(View.GONE);
        }

        // The cast needs context to be a FragmentActivity. The property id goes to the dialog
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

        holder.delete_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // setCancelable(false) stops back presses and outside taps from closing the
                    // dialog, so only Ok or Cancel dismisses it.
                    builder.setMessage("Do you want to delete this property?")
                            .setCancelable(false)
                            .setIcon(R.drawable.delete_red)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Built at confirm time from the application context, so the
                                    // token read is the one current when Ok is pressed.
                                    session = new Session(context.getApplicationContext());

                                    ApiInterface apiService =
                                            ApiClient.getClient().create(ApiInterface.class);

                                    // Copied before the request so the response handler can filter
                                    // the list by this id.
                                    final int deletedId = model.getId();

                                    Call<DeleteProperty> call = apiService.deleteProperty(session.getAccessToken(), model.getId());

                                    // enqueue runs the request in the background; Retrofit on
                                    // Android calls onResponse and onFailure on the main thread,
                                    // which is why the toasts and adapter updates below can run
                                    // there.
                                    call.enqueue(new Callback<DeleteProperty>() {
                                        @Override
                                        public void onResponse(Call<DeleteProperty> call, Response<DeleteProperty> response) {

                                            // Only status 200 counts as success; any other code,
                                            // such as 204 or 401, shows the error toast and leaves
                                            // the list unchanged.
                                            if (response.code() == 200) {
                                                Toast.makeText(context, "Success in deleting property", Toast.LENGTH_SHORT).show();

                                                List<Property> filteredModelList;


                                                filteredModelList = new ArrayList<>();

                                                // keep every property except the deleted one
                                                for (Property p: properties) {

                                                    // Example: ids 4, 7, 9 with 7 deleted leave 4, 9; a
                                                    // repeated id would drop every entry carrying it.
                                                    if (p.getId() != deletedId) {
                                                        filteredModelList.add(p);
                                                    }

                                                }

                                                // A new list object, so the deletion is visible only
                                                // through this adapter.
                                                properties = filteredModelList;

                                                System.out.println("Property count " + properties.size());
                                                // Deleting the last card, such as only id 4 present,
                                                // leaves an empty list and calls no_propety.
                                                if (filteredModelList.size() == 0) {

                                                    PendingProperty.no_propety();

                                                }

                                                // A full refresh is used because the deleted item's
                                                // position is not tracked.
                                                notifyDataSetChanged();

                                            } else {
                                                Toast.makeText(context, "Error in deleting property", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<DeleteProperty> call, Throwable t) {
                                            // Reached when no HTTP response was produced, such as
                                            // a network failure.
                                            Toast.makeText(context, "Error in deleting property", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.setTitle("Delete property");
                    alert.show();
                // getButton returns the button only after show() has built the dialog, so the
                // colour has to be set after it.
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.lightRed));
                }

        });

        holder.edit_card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Do you want to edit this property?")
                                        .setCancelable(false)
                                        .setIcon(R.drawable.edit_dark)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                // Any exception from starting the edit screen is
                                                // caught and dropped, so the dialog then closes with
                                                // no effect.
                                                try {
                                                    Intent i = new Intent(context, EditPropertyActivity.class);

                                                    // The extra named "id" carries the slug, not the
                                                    // numeric id.
                                                    i.putExtra("id", model.getSlug());
                                                    context.startActivity(i);
                                                } catch (Exception e) {

                                                }
                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });

                                AlertDialog alert = builder.create();
                                alert.setTitle("Edit property");
                                alert.show();
                            // Set after show() for the same reason as on the delete dialog.
                            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
                            }
        });

    }

    /**
     * Returns the model's updated status in upper case, for example "rejected" becomes "REJECTED".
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
        // Stops any view animation still running on a card leaving the screen, so a reused holder
        // does not show it midway.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (properties == null)
            return 0;
        else
            return properties.size();
    }

    /**
     * Looks up each card view once per inflated row; the delete_card and edit_card ids are what
     * set this layout apart from the normal property card.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title, price, location, bedroom, bathroom, parking, agentName, property_area, property_status;
        public CardView cardView;
        public ImageView propertythumb, popupMenu, verified;
        private ImageView agentImage;
        private LinearLayout delete_card, edit_card;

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
            delete_card = view.findViewById(R.id.delete_card);
            edit_card = view.findViewById(R.id.edit_card);
        }
    }

}
