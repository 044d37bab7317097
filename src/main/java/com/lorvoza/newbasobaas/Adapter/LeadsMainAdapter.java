/*
 * Binds a list of leads into cards that show contact details, the creation date, a status badge
 * coloured by status and a property thumbnail. Tapping a card's status row opens a panel with a
 * status spinner, an optional date and Update/Cancel buttons. Update builds an UpdateThread and
 * sends it with the session's access token through Retrofit. On a 200 reply the adapter fetches
 * the whole lead list again, unchecks every lead and redraws. Tapping a card's checked row toggles
 * that lead's checked flag, records 1 or 0 for its id in PropertyLeads.bulk_selected and calls
 * PropertyLeads.checkSelected. The fields dataLead, created_at, openDate and closeDate are shared
 * scratch state that each bind overwrites.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Activity.PropertyLeads;
import com.lorvoza.newbasobaas.Models.DataLead;
import com.lorvoza.newbasobaas.Models.RequestSimpleResponse;
import com.lorvoza.newbasobaas.Models.UpdateThread;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.bumptech.glide.Glide;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Status dates reach the panel's date view through the OnDateSetListener built in openCalender,
 * not through the onDateChanged method this class declares.
 */
public class LeadsMainAdapter extends RecyclerView.Adapter<LeadsMainAdapter.ViewHolder> implements DatePicker.OnDateChangedListener {

    private ApiInterface apiInterface;
    private Session session;

    /**
     * Holds whichever lead was bound last, so click listeners never read it; they use the captured
     * id or leads.get(position) instead.
     */
    private DataLead dataLead;

    private String created_at;
    /**
     * openDate and closeDate start empty and take each bound lead's visited and closed dates
     * before being handed to changeStatusColor.
     */
    private String openDate="";
    private String closeDate="";

    public HashMap<Integer, Integer> bulk_selected = new HashMap<>();
    public HashMap<Integer, Integer> sorted_bulk_selected = new HashMap<>();

    private String TAG = "LeadsAdapter";

    private Context context;
    private List<DataLead> leads;

    /**
     * Keeps the caller's list reference itself, so the leads.clear() in submitChanges empties that
     * same list object before the field is pointed at the refetched one.
     */
    public LeadsMainAdapter(Context context, List<DataLead> leads) {
        this.context = context;
        this.leads = leads;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.leads_main_card, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        //fab buttons animations
        final Animation show_fab = AnimationUtils.loadAnimation(context, R.anim.fab_open);
        // Both animations are loaded on every bind and captured by this card's listeners, which
        // replay show_fab when the panel opens and hide_fab when it closes.
        final Animation hide_fab = AnimationUtils.loadAnimation(context, R.anim.fab_close);

        // Overwrites the shared field, so it is valid only until the next bind.
        dataLead = leads.get(position);
        final int id = dataLead.getId();

        // The lead's checked flag picks the tick image and the blue or dark round background. If
        // anything here throws, the recycled card keeps its previous look.
        try{
            if (dataLead.getChecked()){
                holder.checkbox_imageView.setVisibility(View.VISIBLE);
                holder.checkbox_background.setBackground(context.getResources().getDrawable(R.drawable.round_blue_button));
            }else {
                holder.checkbox_imageView.setVisibility(View.GONE);
                holder.checkbox_background.setBackground(context.getResources().getDrawable(R.drawable.round_dark_button));
            }


        }catch (Exception e){

        }

        // A lead with no property or thumbnail makes this chain throw before into() is reached,
        // and the catch skips the image for that card.
        try{
            Glide.with(context)
                    .load(dataLead.getProperty().getThumbnail().getUrl())
                    .placeholder(R.drawable.placeholder)
                    .into(holder.property_thumb);
        }catch (Exception e){

        }

        // A reused card may still show another lead's status panel and listener. A lead whose
        // fields throw below gets no listener, as on a new card.
        holder.change_status.setVisibility(View.GONE);
        holder.statusLinearLayout.setOnClickListener(null);

        // One try covers all text fields and the listener, so the first getter that throws stops
        // every step after it and leaves those views with the values from the card's previous
        // lead.
        try{


            holder.leadId.setText(dataLead.getId() + "");
            holder.leadsStatus.setText(dataLead.getThread_status());

            holder.leadsName.setText(dataLead.getContact().getName());
            holder.leadsContact.setText(dataLead.getContact().getPhone());
            holder.leadsEmail.setText(dataLead.getContact().getEmail());

            created_at = dataLead.getCreated_at();

            // Drops the last nine characters of created_at; a 19-character timestamp keeps its
            // first 10. A value shorter than nine characters throws
            // StringIndexOutOfBoundsException, which the outer catch absorbs.
            String clippedDate = created_at.substring(0, created_at.length() - 9);

            holder.leadsDate.setText(clippedDate);

            // Each date getter sits in its own try, so one that throws leaves the field as it was
            // and binding continues.
            try{
                openDate = dataLead.getVisited_date();
            }catch (Exception e){

            }

            try{
                closeDate = dataLead.getClosed_date();
            }catch (Exception e){

            }



            // The status is lowercased and trimmed so that it matches the lowercase case labels in
            // changeStatusColor. A status outside the five known values leaves the badge styled as
            // it was.
            changeStatusColor(holder.statusSpinner, holder.leadsStatus,dataLead.getThread_status().toLowerCase().trim(), openDate, closeDate, holder.leadsStatusDate);

            //to open the status change panel
            holder.statusLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Sets the spinner to the stored status and this lead's date before the
                    // selection listener is attached below.
                    setupUpdateContent(holder.statusSpinner, holder.statusDate, leads.get(position).getThread_status(), leads.get(position).getVisited_date(), leads.get(position).getClosed_date());
                    //open spinner view

                    holder.change_status.setVisibility(View.VISIBLE);
                    holder.change_status.startAnimation(show_fab);
                    // While the panel is open the status row stops taking clicks. Both Cancel and
                    // Update make it clickable again.
                    holder.statusLinearLayout.setClickable(false);
                    holder.change_status.setClickable(true);
                    holder.btnCancel.setClickable(true);
                    holder.btnUpdate.setClickable(true);


                    // For each selection, only the lowercased label of the selected item is used.
                    // The inner position and id parameters shadow the bind's position and lead id
                    // and are ignored.
                    holder.statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                        {
                            String status = parent.getSelectedItem().toString().toLowerCase();
                            setUpStatusDate(status,holder.statusDate, view);
                        }
                        @Override
                        public void onNothingSelected(AdapterView <?> parent) {
                        }
                    });
                    holder.btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel only hides the panel; the spinner and date are left as they
                            // are until the next open, where setupUpdateContent resets them from
                            // the stored lead.
                            holder.change_status.startAnimation(hide_fab);
                            holder.btnCancel.setClickable(false);
                            holder.statusLinearLayout.setClickable(true);
                            holder.change_status.setClickable(false);
                            holder.btnUpdate.setClickable(false);
                            holder.change_status.setVisibility(View.GONE);

                        }
                    });
                    holder.btnUpdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            System.out.println("Button clicked");
                            // Clickability is restored before validation, so these four lines run
                            // whether or not the request below is sent.
                            holder.btnUpdate.setClickable(false);
                            holder.btnCancel.setClickable(false);
                            holder.statusLinearLayout.setClickable(true);
                            holder.change_status.setClickable(false);
                            String date = holder.statusDate.getText().toString();
                            System.out.println("Date iss "+ date);
                            // This lowercased copy is used only for the comparison. The value sent
                            // in selectedStatus keeps the spinner's original case.
                            String status = holder.statusSpinner.getSelectedItem().toString().trim().toLowerCase();

                            if (status.equals("visited") || status.equals("closed")){
                                System.out.println("clicked");
                                // Visited and closed need a date. An empty one shows a toast and
                                // opens the picker instead of submitting, and the user has to
                                // press Update again once a date is picked.
                                if (holder.statusDate.getText().toString().trim().isEmpty()){
                                    Toast.makeText(context, "Please enter date", Toast.LENGTH_SHORT).show();
                                    openCalender(v, holder.statusDate);
                                }
                                else{
                                    String selectedStatus = holder.statusSpinner.getSelectedItem().toString().trim();
                                    submitChanges(selectedStatus, date, id, holder.change_status, hide_fab);
                                }

                            }
                            else{
                                // Other statuses are submitted with whatever the date view holds,
                                // which setUpStatusDate has cleared to an empty string for them.
                                String selectedStatus = holder.statusSpinner.getSelectedItem().toString().trim();
                                submitChanges(selectedStatus, date, id, holder.change_status, hide_fab);
                            }
                        }
                    });

                }
            });
        }catch (Exception exception){

        }

     }


    /**
     * Maps a stored status to a spinner index from 0 to 4. This relies on the spinner's entries
     * being ordered unfollowed, followed, interested, visited, closed. Visited and closed also
     * show their stored date in the panel. A status that matches no case changes nothing.
     */
    private void setupUpdateContent(Spinner spinner, TextView textView, String status, String openDate, String closeDate){
        switch (status.toLowerCase()){
            case "unfollowed":
                textView.setVisibility(View.GONE);
                spinner.setSelection(0);
                break;
            case "followed":
                textView.setVisibility(View.GONE);
                spinner.setSelection(1);

                break;
            case "interested":
                textView.setVisibility(View.GONE);

                spinner.setSelection(2);
                break;
            case "visited":
                spinner.setSelection(3);
                textView.setText(openDate);
                textView.setVisibility(View.VISIBLE);

                break;
            case "closed":
                spinner.setSelection(4);
                textView.setText(closeDate);
                textView.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Applies a background drawable and text colour to the badge for each of the five statuses.
     * For example, "visited" gives the yellow background and yellow text, and also shows the date
     * view in yellow with openDate. The three statuses without a date hide the date view.
     */
    private void changeStatusColor(Spinner spinner, TextView view, String status, String openDate, String closedDate, TextView leadsStatusDate){

        switch (status){
            case "visited":
                view.setBackgroundResource(R.drawable.back_light_yellow_round);
                leadsStatusDate.setTextColor(context.getResources().getColor(R.color.button_text_yellow));
                leadsStatusDate.setVisibility(View.VISIBLE);

                leadsStatusDate.setText(openDate);

                view.setTextColor(context.getResources().getColor(R.color.button_text_yellow));
                break;

            case "closed":
                view.setBackgroundResource(R.drawable.back_light_grey_round);
                leadsStatusDate.setTextColor(context.getResources().getColor(R.color.button_text_grey));
                leadsStatusDate.setVisibility(View.VISIBLE);

                leadsStatusDate.setText(closedDate);

                view.setTextColor(context.getResources().getColor(R.color.button_text_grey));
                break;
            case "unfollowed":
                view.setBackgroundResource(R.drawable.back_light_red_round);
                leadsStatusDate.setVisibility(View.GONE);

                view.setTextColor(context.getResources().getColor(R.color.button_text_red));
                break;

            case "followed":
                view.setBackgroundResource(R.drawable.back_light_green_round);

                leadsStatusDate.setVisibility(View.GONE);
                view.setTextColor(context.getResources().getColor(R.color.button_text_green));
                break;

            case "interested":
                view.setBackgroundResource(R.drawable.back_light_blue_round);
                leadsStatusDate.setVisibility(View.GONE);
                view.setTextColor(context.getResources().getColor(R.color.button_text_blue));
                break;
        }

    }

    /**
     * Builds the update body, hides the panel and sends the request. A new ApiInterface and
     * Session are created on every call.
     */
    private void submitChanges(String status, String date, int id, RelativeLayout relativeLayout, Animation hide_fab) {

        //Create thread for updating
        System.out.println("id is " + id);
        System.out.println("Status is " + status + "\nDate is " + date);

        UpdateThread updateThread = new UpdateThread();
        updateThread.setThread_status(status);
        // The comparison lowercases the status because it arrives in the spinner's case. Only
        // visited and closed attach a date, each in its own field.
        if (status.toLowerCase().equals("visited")){
            System.out.println("test visited");
            updateThread.setVisited_date(date);
        }
        else if (status.toLowerCase().equals("closed")){
            System.out.println("test closed");
            updateThread.setClosed_date(date);
        }
        // The panel is hidden as soon as the request is queued, before any reply arrives.
        relativeLayout.startAnimation(hide_fab);
        relativeLayout.setVisibility(View.GONE);

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        session = new Session(context);
        // The lead id identifies which thread to update, and the session's access token is passed
        // as the first argument.
        Call<RequestSimpleResponse> call = apiInterface.updateMyThread(session.getAccessToken(), id, updateThread);

        call.enqueue(new Callback<RequestSimpleResponse>() {
            @Override
            public void onResponse(Call<RequestSimpleResponse> call, Response<RequestSimpleResponse> response) {
                // Only status code 200 counts as success. Any other code, or a network failure,
                // shows the same error toast and changes no data.
                if (response.code() == 200){
                    Toast.makeText(context, "Update successfully", Toast.LENGTH_SHORT).show();
                    session = new Session(context.getApplicationContext());
                    ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
                    // Instead of patching one item, the whole list is fetched again and replaces
                    // the shown data.
                    apiInterface.getMyLeads(session.getAccessToken()).enqueue(new Callback<List<DataLead>>() {
                        @Override
                        public void onResponse(Call<List<DataLead>> call, Response<List<DataLead>> response) {
                            if (response.code() == 200){
                                // clear() empties the list the adapter was holding, which is the
                                // constructor caller's list, before the field switches to the
                                // response body. Later reads by the adapter use the new list.
                                leads.clear();
                                leads = response.body();
                                // Every refetched lead starts unchecked.
                                // PropertyLeads.bulk_selected is not changed here.
                                for (DataLead l: leads){
                                    l.setChecked(false);
                                }
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Call<List<DataLead>> call, Throwable t) {
                            System.out.println("Failure "+ t);
                        }
                    });
                }
                else{
                    Toast.makeText(context, "Error in update", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RequestSimpleResponse> call, Throwable t) {
                Toast.makeText(context, "Error in update", Toast.LENGTH_SHORT).show();

            }
        });

    }


    //shows a date picker for "visited"/"closed", hides and clears the status date otherwise
    private void setUpStatusDate(String status, final TextView leadsStatusDate, View view){
        // The label arrives lowercased but untrimmed from the spinner, so a label with surrounding
        // spaces matches no case and leaves the date view untouched.
        switch (status){
            case "visited":
                leadsStatusDate.setClickable(true);
                leadsStatusDate.setHint("yyyy-mm-dd");
                // Selecting visited or closed opens the picker at once. The click listener set
                // below reopens it on later taps on the date view.
                openCalender(view, leadsStatusDate);

                leadsStatusDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openCalender(v, leadsStatusDate);
                    }
                });
                break;

            case "closed":
                leadsStatusDate.setClickable(true);
                leadsStatusDate.setHint("yyyy-mm-dd");
                openCalender(view, leadsStatusDate);

                leadsStatusDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        openCalender(v, leadsStatusDate);
                    }
                });
                break;
            case "unfollowed":
                // For statuses without a date, the view is hidden and emptied, so a later Update
                // sends an empty date.
                leadsStatusDate.setVisibility(View.GONE);
                leadsStatusDate.setText("");

                leadsStatusDate.setClickable(false);
                leadsStatusDate.setBackgroundResource(R.drawable.spinner_background);
                break;

            case "followed":
                leadsStatusDate.setVisibility(View.GONE);
                leadsStatusDate.setText("");

                leadsStatusDate.setClickable(false);
                leadsStatusDate.setBackgroundResource(R.drawable.spinner_background);
                break;

            case "interested":
                leadsStatusDate.setVisibility(View.GONE);
                leadsStatusDate.setText("");
                leadsStatusDate.setClickable(false);
                leadsStatusDate.setBackgroundResource(R.drawable.spinner_background);

                break;
        }

    }

    /**
     * The dialog uses the root view's context and starts on today's date. The chosen date is
     * written without zero padding: zero-based month 2 and day 7 give year-3-7.
     */
    private void openCalender(View view, final TextView leadsStatusDate) {
        // The last three arguments are the picker's starting year, month and day: today.
        Calendar today = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(view.getRootView().getContext(), R.style.CalenderTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based
                leadsStatusDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                leadsStatusDate.setVisibility(View.VISIBLE);
                leadsStatusDate.setBackgroundResource(R.drawable.round_white_button);
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }


    @Override
    public int getItemCount() {
        // leads must not be null here; an empty list returns 0, the same as its size.
        if(leads.size() == 0) {
            return 0;
        }
        return leads.size();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }

    /**
     * Only checked_linear uses this holder as its click listener. The status row and the panel
     * buttons get their listeners in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView leadId, leadsName, leadsContact, leadsEmail, leadsStatus, leadsDate, leadsStatusDate;
        private ImageView property_thumb;



        //For Bulk Action
        private CheckBox checkBox_id;
        private LinearLayout check_box, checked_linear, change_status_linear;
        private RelativeLayout change_status, checkbox_background;
        private Button btnUpdate, btnCancel;
        private TextView statusDate;
        private ImageView checkbox_imageView;


        private Spinner statusSpinner;
        private LinearLayout statusLinearLayout;



        public ViewHolder(View v) {
            super(v);

            checkBox_id = v.findViewById(R.id.checkbox_id);
            checked_linear = v.findViewById(R.id.checked_linear);
            // Registered once for each holder. The click reads its position when it fires, so it
            // follows whichever lead the card currently shows.
            checked_linear.setOnClickListener(this);


            leadId = v.findViewById(R.id.lead_id);
            property_thumb = v.findViewById(R.id.property_thumb);
            leadsName = v.findViewById(R.id.leads_name);
            leadsContact = v.findViewById(R.id.leads_contact);
            leadsEmail = v.findViewById(R.id.leads_email);
            leadsStatus = v.findViewById(R.id.leads_status);
            leadsDate = v.findViewById(R.id.leads_date);
            leadsStatusDate = v.findViewById(R.id.leads_status_date);
            statusLinearLayout = v.findViewById(R.id.status_linearLayout);

            //for bulk action
            check_box = v.findViewById(R.id.check_box);
            change_status_linear = v.findViewById(R.id.change_status_linear);



            //bottom view that opens on click of status
            change_status = v.findViewById(R.id.change_status);
            btnUpdate = v.findViewById(R.id.btnUpdate);
            btnCancel = v.findViewById(R.id.btncancel);
            statusSpinner = v.findViewById(R.id.status_spinner);
            statusDate =  v.findViewById(R.id.status_date);

            checkbox_background = v.findViewById(R.id.checkbox_background);
            checkbox_imageView = v.findViewById(R.id.checkbox_imageView);




        }

        @Override
        public void onClick(View v) {
            // The position is read at click time rather than captured at bind time, because the
            // holder is reused for other leads.
            int position = getAdapterPosition();
            DataLead lead = leads.get(position);
            System.out.println("Position is " + leads.get(position).getId() + leads.get(position).getChecked());

            System.out.println("Clicked "+lead.getId());
            // Flips the flag; for example, an unchecked lead becomes checked and its id is then
            // put with value 1.
            leads.get(position).setChecked(!lead.getChecked());

            if(leads.get(position).getChecked()){
                PropertyLeads.bulk_selected.put(lead.getId(),1);
            }
            else{
                PropertyLeads.bulk_selected.put(lead.getId(),0);
            }

            // After PropertyLeads updates its own selection state, notifyDataSetChanged rebinds
            // every card so the tick images follow the new flags.
            PropertyLeads.checkSelected();

            System.out.println("Clicked " + leads.get(position).getChecked() + position);
            notifyDataSetChanged();
        }

    }
}
