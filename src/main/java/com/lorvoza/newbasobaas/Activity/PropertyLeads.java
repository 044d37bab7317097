/*
 * Shows the signed-in user's property leads in a list fetched from the API with the session's
 * access token, filtered by property id, thread status and source, and shown in normal or reversed
 * order. loadLeads is the central path: onCreate calls it, the filter panel's button calls it
 * again after reading the spinners, and each successful bulk update triggers it once more. The
 * first successful fetch also groups the leads by property id to fill the property spinner. A
 * second status spinner, a date field and a button apply one status to every lead marked 1 in the
 * static bulk_selected map. That map, bulk_open and the bulk_update panel are static so
 * checkSelected can reach them without an instance, but the panel only exists once onCreate has
 * run.
 */
package com.lorvoza.newbasobaas.Activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Adapter.LeadsMainAdapter;
import com.lorvoza.newbasobaas.Models.DataLead;
import com.lorvoza.newbasobaas.Models.NormalizedLeads;
import com.lorvoza.newbasobaas.Models.RequestSimpleResponse;
import com.lorvoza.newbasobaas.Models.UpdateThread;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Leads;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.lorvoza.newbasobaas.rest.ServiceGenerator;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PropertyLeads extends AppCompatActivity {

    /**
     * Holds the full list from the last 200 response; loadLeads replaces it on each fetch and
     * filters from it into showingDataLeads.
     */
    public Leads datalead = new Leads();
    /**
     * The filtered leads bound to the list adapter. loadLeads clears and refills it in place, so
     * the adapter built on it sees the new contents.
     */
    public List<DataLead> showingDataLeads = new ArrayList<DataLead>();
    public static List<DataLead> dataLeadsTemp = new ArrayList<DataLead>();
    public static Boolean beforeFilter = false;

    /**
     * A value of 1 marks a lead as selected; checkSelected and submitChanges act only on entries
     * equal to 1. Because the map is static, onCreate and submitChanges clear it so selections do
     * not carry over.
     */
    public static HashMap<Integer,Integer> bulk_selected = new HashMap(); //Stores leads id
    /**
     * Mirrors whether the bulk_update panel is showing, so checkSelected changes visibility only
     * when the state actually flips.
     */
    public static Boolean bulk_open = false;


    public static Animation slide_down;
    public static Animation slide_up;

    /**
     * Per-filter holders set inside loadLeads's loop: each is set to the current lead when its
     * filter is off, and to the lead that matched when it is on.
     */
    private DataLead showingDataLeadsProperty = new DataLead();
    private DataLead  showingDataLeadsStatus = new DataLead();
    private DataLead  showingDataLeadsSource = new DataLead();
    public List<NormalizedLeads> normalizedLeads  = new ArrayList<NormalizedLeads>();
    /**
     * One entry per distinct property id with a lead count, filled once by setSpinnerAdapter and
     * used to build the property spinner's choices.
     */
    public List<NormalizedLeads> sortedNormalizedLeads  = new ArrayList<NormalizedLeads>();

    private NormalizedLeads normLead = new NormalizedLeads();



    private RelativeLayout no_property;
    private HashMap<String, Integer> leadCount = new HashMap();

    /**
     * Scratch flag for setSpinnerAdapter, reset for each lead before the existing groups are
     * scanned.
     */
    public Boolean alreadyIncluded = false;


    /**
     * The current filter choices, read from the spinners when the filter button is pressed; an
     * empty string turns that filter off.
     */
    public String property = "";
    public String status = "";
    public String source = "";
    /**
     * Recomputed from the strings above by addProperty, addStatus and addSource, so they are only
     * current just after those calls.
     */
    public Boolean propertyAdded = false;
    public Boolean statusAdded = false;
    public Boolean sourceAdded = false;
    /**
     * Only a value equal to "oldest", ignoring case, changes the display; any other text gives the
     * normal order.
     */
    public String sort = "";

    /**
     * Set to false after the first successful fetch, so the property spinner is built only once
     * and keeps those choices for later fetches.
     */
    public Boolean firstTime = true;
    public Boolean firstTimeProperty = true;
    public Boolean firstTimeStatus = true;
    public Boolean firstTimeSource = true;


    private LinearLayout filter_sort_layout;

    private AppBarLayout appBarLayout;

    private ImageView ic_back;
    ApiInterface apiInterface;
    public Session session;


    private RecyclerView recyclerView;
    private ShimmerFrameLayout shimmer_layout;
    private LeadsMainAdapter leadsAdapter;

    private Spinner property_spinner;
    private Spinner status_spinner;

    private Spinner sort_spinner;
    private ImageView back_button;

    private static LinearLayout bulk_update;


    private Spinner status_spinners;
    private TextView statusDate;

    private LinearLayout filter_linear;
    private Spinner source_spinner;
    private Button update_bulk_button,filterBtn;
    private Button bulkUpdateBtn;

    /**
     * Tracks whether the filter toggle is shown by the scroll listener, so each open or close
     * animation plays once per change of scroll direction.
     */
    public Boolean fab_open = true;
    private ImageView ic_back_filter;
    private ProgressBar progressBar;


    /**
     * Stops at the first entry equal to 1 and shows the panel if it was hidden; if no entry is 1
     * and the panel is open, it hides it. For example {5:1, 7:0} shows the panel, and after 5 is
     * set to 0 the next call hides it. bulk_update must already be set by onCreate.
     */
    public static void checkSelected(){
        Boolean atleastOneSelected = false;

        for (HashMap.Entry<Integer, Integer> entry: bulk_selected.entrySet()){
            if (entry.getValue()==1){
                if (bulk_open==false) {
                    bulk_open = true;
                    bulk_update.setVisibility(View.VISIBLE);
                }
                atleastOneSelected= true;
                break;
            }
        }

        if (atleastOneSelected==false && bulk_open==true){
            bulk_open=false;
            bulk_update.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_leads);



        // init all objs

        slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_open);
        slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_close);
        no_property=findViewById(R.id.no_property);

        shimmer_layout = findViewById(R.id.shimmer_layout);
        // The shimmer placeholder stays until loadLeads gets any response or fails.
        shimmer_layout.setVisibility(View.VISIBLE);
        shimmer_layout.startShimmerAnimation();




        property_spinner= findViewById(R.id.property_spinner);
        status_spinner = findViewById(R.id.status_spinner);
        source_spinner=findViewById(R.id.source_spinner);
        sort_spinner=findViewById(R.id.sort_spinner);

        filter_sort_layout=findViewById(R.id.filter_sort);
        filter_linear=findViewById(R.id.filter_linear);

        ic_back_filter=findViewById(R.id.ic_back_filter);

        //bulk update

        bulk_update=findViewById(R.id.bulk_update);





        status_spinner=findViewById(R.id.status_spinner);
        // The bulk-update status picker, separate from status_spinner, which is the filter for the
        // list.
        status_spinners=findViewById(R.id.status_spinners_main);

        statusDate=findViewById(R.id.status_date);

        // The selection is lowercased because setUpStatusDate switches on lowercase labels. Picking
        // "visited" or "closed" opens the date picker at once.
        status_spinners.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                System.out.println("Item selected " + status_spinners.getSelectedItem().toString());
                String selected = adapterView.getSelectedItem().toString().toLowerCase();
                setUpStatusDate(selected,statusDate,view);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // bulk_selected is static, so this drops ids left from an earlier instance before any lead
        // can be selected here.
        bulk_selected.clear();

        //initiate simple obj
        back_button=findViewById(R.id.ic_back);
        recyclerView = findViewById(R.id.recyclerView);
        filterBtn=findViewById(R.id.filterBtn);

        //set recycler layout
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        // loadLeads later replaces this layout manager to apply the chosen order.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // Must be set before loadLeads, which reads the access token from it.
        session = new Session(getApplicationContext());

        // set click listener for back button



        ic_back=findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //call function to call api
        loadLeads();




        // set click listener for filter btn to open filter

        filter_sort_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the filter panel and hides the toggle that opened it; both listeners below
                // are attached again each time, replacing the earlier ones.
                filter_linear.setVisibility(View.VISIBLE);
                filter_linear.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up));
                filter_sort_layout.setVisibility(View.GONE);


                filterBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // All four spinners are read only at the moment of pressing, so choices
                        // made without pressing have no effect. The "(none)" labels become empty
                        // strings, which the add methods treat as no filter. The sort label is not
                        // mapped, but only "oldest" changes the order.
                        property = property_spinner.getSelectedItem().toString().trim();
                        status = status_spinner.getSelectedItem().toString().trim();
                        source = source_spinner.getSelectedItem().toString().trim();
                        sort = sort_spinner.getSelectedItem().toString().trim();

                        if (property.equals("Property (none)")){
                            property ="";
                        }

                        if (status.equals("Status (none)")){
                            status ="";
                        }

                        if (source.equals("Source (none)")){
                            source ="";
                        }



                        filter_linear.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down));
                        filter_linear.setVisibility(View.GONE);
                        filter_sort_layout.setVisibility(View.VISIBLE);
                        //reload leads
                        loadLeads();
                    }
                });


                // Closes the panel without reading the spinners or reloading, so the previous
                // filters stay in force.
                ic_back_filter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        filter_linear.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down));
                        filter_linear.setVisibility(View.GONE);
                        filter_sort_layout.setVisibility(View.VISIBLE);
                    }
                });

            }
        });


        progressBar=findViewById(R.id.progress_bar);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scrolling down hides the toggle and makes it unclickable; scrolling up, or a
                // call with dy of 0, shows it again.
                if (dy > 0) { // check for scroll down
                    if(fab_open) {

                        filter_sort_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_close));
                        filter_sort_layout.setClickable(false);
                        fab_open = false;
                    }
                } else {
                    if(!fab_open) {
                        filter_sort_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_open));
                        filter_sort_layout.setClickable(true);
                        fab_open = true;
                    }
                }

            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }
        });






    }

    /**
     * Sends one updateMyThread call for every lead selected in bulk_selected, each with the same
     * status. The date goes only with "Visited" or "Closed". That check is
     * case-sensitive, so the caller passes the spinner text without lowercasing it. After each
     * successful update the leads are fetched again and loadLeads runs.
     */
    private void submitChanges(String thread_status, String visitedClosedDate,ProgressBar progressBar) {



        // Each request is enqueued asynchronously, so this loop ends before any response arrives.
        for (HashMap.Entry<Integer, Integer> entry : bulk_selected.entrySet()){

            // Leads the user unchecked again are kept with 0 and are not updated.
            if (entry.getValue() != 1){
                continue;
            }
            // The id is captured by the request made below, so clearing the map after the loop
            // does not change which lead each call updates.
            Integer leads_id = entry.getKey();
            System.out.println("Enters submit change main " + entry.getKey());


            UpdateThread updateThread= new UpdateThread();
            updateThread.setThread_status(thread_status);


            if (thread_status.equals("Visited")){
                System.out.println("test visited");
                updateThread.setVisited_date(visitedClosedDate);
            }else if (thread_status.equals("Closed")){
                System.out.println("test closed");
                updateThread.setClosed_date(visitedClosedDate);
            }


            System.out.println("updating " + leads_id);

            // A fresh client is created for each selected lead; loadLeads uses ServiceGenerator
            // instead.
            apiInterface = ApiClient.getClient().create(ApiInterface.class);


            session = new Session(getApplicationContext());

            apiInterface.updateMyThread(session.getAccessToken(),leads_id,updateThread).enqueue(new Callback<RequestSimpleResponse>() {
                @Override
                public void onResponse(Call<RequestSimpleResponse> call, Response<RequestSimpleResponse> response) {

                    // Only code 200 counts as success; any other code, or a network failure, shows
                    // the error toast and leaves the list as it was.
                    if (response.code()==200){
                        Toast.makeText(getApplicationContext(),"Update successfully",Toast.LENGTH_SHORT).show();

                        session = new Session(getApplicationContext().getApplicationContext());


                        // The body of this fetch is not used; a 200 only triggers loadLeads, which
                        // fetches and filters the list again itself. So N successful updates lead
                        // to N reloads.
                        ApiClient.getClient().create(ApiInterface.class).getMyLeads(session.getAccessToken()).enqueue(new Callback<List<DataLead>>() {
                            @Override
                            public void onResponse(Call<List<DataLead>> call, Response<List<DataLead>> response) {

                                if (response.code()==200){
                                    loadLeads();
                                }

                            }

                            @Override
                            public void onFailure(Call<List<DataLead>> call, Throwable t) {
                                System.out.println("Failure " + t);

                            }
                        });


                    }else{
                        Toast.makeText(getApplicationContext(),"Error in update",Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<RequestSimpleResponse> call, Throwable t) {
                    Toast.makeText(getApplicationContext(),"Error in update",Toast.LENGTH_SHORT).show();

                }
            });

        }

        // These run right after the requests are enqueued, not after they finish, so the progress
        // bar hides and the selection clears at once.
        progressBar.setVisibility(View.GONE);
        recyclerView.setClickable(true);


        bulk_selected.clear();
        bulk_update.setVisibility(View.GONE);
        bulk_open=false;

    }

    /**
     * Expects a lowercase label. The first three cases hide and clear the date, so an old date is
     * not sent with a status that needs none. Visited and closed show the field, open the picker
     * at once, and let a click open it again. Labels that match no case leave the field as it is.
     */
    private void setUpStatusDate(String thread_status, TextView view,View layout) {
        System.out.println("Visited called " +thread_status );


        switch (thread_status){


            case "unfollowed":

                //hide date view
                view.setVisibility(View.GONE);
                view.setText("");
                view.setClickable(false);
                view.setBackgroundResource(R.drawable.spinner_background);
                break;
            case "followed":

                //hide date view
                view.setVisibility(View.GONE);
                view.setText("");
                view.setClickable(false);
                view.setBackgroundResource(R.drawable.spinner_background);
                break;
            case "interested":

                //hide date view
                view.setVisibility(View.GONE);
                view.setText("");
                view.setClickable(false);
                view.setBackgroundResource(R.drawable.spinner_background);
                break;
            case "visited":

                //show date view
                view.setClickable(true);
                view.setHint("yyyy-mm-dd");
                openCalender(layout,view);
                view.setVisibility(View.VISIBLE);


                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCalender(v,view);

                    }
                });


                break;
            case "closed":

                //show date view
                view.setClickable(true);
                view.setHint("yyyy-mm-dd");
                openCalender(layout,view);
                view.setVisibility(View.VISIBLE);


                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCalender(v,view);

                    }
                });

                break;
        }



    }

    /**
     * The dialog takes its context from the view's root rather than the application context,
     * because a dialog needs a window-bound context. The picker starts at today's date.
     */
    private void openCalender(View aview,TextView view) {

        System.out.println("Open calender called");
        Calendar today = Calendar.getInstance();
        DatePickerDialog mDatePicker = new DatePickerDialog(aview.getRootView().getContext(),R.style.CalenderTheme, new DatePickerDialog.OnDateSetListener() {
            // onDateSet gets a zero-based month, so one is added. Month and day are written
            // without zero padding, so the text can be shorter than the yyyy-mm-dd hint. The new
            // background marks the field as filled.
            @Override
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                // month is zero based
                view.setText(selectedyear + "-"+ (selectedmonth+1) + "-" + selectedday  );
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.round_white_button);

            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

        mDatePicker.show();
    }

    @Override
    public void onBackPressed() {
        // When the filter panel is open, back closes it and shows the toggle again instead of
        // leaving the activity.
        if (filter_linear.getVisibility()==View.VISIBLE){
            filter_linear.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down));

            filter_linear.setVisibility(View.GONE);
            filter_sort_layout.setVisibility(View.VISIBLE);
        }

        else{
        super.onBackPressed();

        }
    }

    private void filterLeads(){

        try {

            dataLeadsTemp.clear();
            dataLeadsTemp = datalead.getDataLeads();

            System.out.println("Filter is called" + datalead.getDataLeads().size());
            leadsAdapter= new LeadsMainAdapter(getApplication(),datalead.getDataLeads());
            recyclerView.setAdapter(leadsAdapter);


            for (int i=0;i<datalead.getDataLeads().size();i++){


                DataLead dataLead= datalead.getDataLeads().get(i);

                addProperty();
                addStatus();
                addSource();

                if (propertyAdded==true){
                    //check property
                    if (String.valueOf(dataLead.getProperty_id()).equals(property)){
                        showingDataLeadsProperty = dataLead;
                    }

                }else{
                    showingDataLeadsProperty = dataLead;

                }

                if (statusAdded==true){
                    //check status
                    if (dataLead.getThread_status().equals(status)){
                        showingDataLeadsStatus = dataLead;
                    }
                }else{
                    showingDataLeadsStatus = dataLead;

                }

                if (sourceAdded==true){
                    //check source
                    if (dataLead.getSource().equals(source)){
                        showingDataLeadsSource= dataLead;
                    }
                }else{
                    showingDataLeadsSource = dataLead;

                }

                showingDataLeads.clear();




                if (showingDataLeadsProperty.getId()==showingDataLeadsStatus.getId()){
                    if (showingDataLeadsStatus.getId()==showingDataLeadsSource.getId()){
                        showingDataLeads.add(dataLead);
                        System.out.println("counting");
                    }else {
                        dataLeadsTemp.remove(dataLead);

                    }
                }






            }
            System.out.println("sieze is " + showingDataLeads.size());

            leadsAdapter.notifyDataSetChanged();

        }catch (Exception e){
            System.out.println("Exception occur");
        }

    }

    public static void bulkUpdate(){
        for(HashMap.Entry<Integer, Integer> entry : bulk_selected.entrySet()){
            if (entry.getValue()==1){
                System.out.println("To update " + entry.getKey());
                performUpdate(entry.getKey());
            }
        }
    }

    private static void performUpdate(Integer leadsID) {

        UpdateThread updateThread= new UpdateThread();
        updateThread.setThread_status("Followed");

    }

    //load leads
    private void loadLeads(){

        // Each call creates a new service. The callbacks below run on the main thread, as Retrofit
        // does on Android, so they can touch views directly.
        apiInterface = ServiceGenerator.createService(ApiInterface.class,getApplicationContext());
        apiInterface.getMyLeads(session.getAccessToken()).enqueue(new Callback<List<DataLead>>() {
            @Override
            public void onResponse(Call<List<DataLead>> call, Response<List<DataLead>> response) {


                // Non-200 responses skip all list handling and only hide the shimmer below.
                if (response.code()==200){

                    shimmer_layout.stopShimmerAnimation();
                    shimmer_layout.setVisibility(View.GONE);

                    // Each flag becomes true at the first lead that matches its filter and is
                    // never reset within this load.
                    Boolean propInclude = false;
                    Boolean statInclude = false;
                    Boolean sourInclude= false;



                    datalead.setDataLeads(response.body());

                    // The property spinner is built from the first successful response only.
                    if (firstTime){
                        setSpinnerAdapter(datalead.getDataLeads());
                        firstTime=false;
                    }

                    showingDataLeads.clear();

                    for (DataLead dataLead : datalead.getDataLeads()){
                            // Every lead starts unchecked after each fetch.
                            dataLead.setChecked(false);
                        // The add methods turn the current filter strings into the three flags; an
                        // empty string means that filter is off.
                        addProperty();
                        addStatus();
                        addSource();

                        System.out.println("Status are " + dataLead.getThread_status());

                        if (propertyAdded==true){
                            //check property
                            if (String.valueOf(dataLead.getProperty_id()).equals(property)){
                                showingDataLeadsProperty = dataLead;
                                propInclude = true;
                            }

                        }else{
                            showingDataLeadsProperty = dataLead;

                        }

                        if (statusAdded==true){
                            //check status
                            if (dataLead.getThread_status().toLowerCase().equals(status.toLowerCase())){
                                showingDataLeadsStatus = dataLead;
                                System.out.println("Null status found" + status);
                                statInclude= true;
                            }
                        }else{
                            showingDataLeadsStatus = dataLead;
                        }

                        if (sourceAdded==true){
                            //check source
                            if (dataLead.getSource().toLowerCase().equals(source.toLowerCase())){
                                showingDataLeadsSource= dataLead;
                                sourInclude = true;
                            }
                        }else{
                            showingDataLeadsSource = dataLead;

                        }



                        // Leads before the first match for an active filter are skipped here.
                        // After that the id check below decides. For example, with property "12"
                        // and leads A(5), B(12), C(5): A is skipped, B matches and is added, and C
                        // reaches the check with B still in the property holder, so C is not
                        // added.
                        if (propertyAdded==true&& propInclude==false){

                            System.out.println("Null property " + property);


                        }else if (statusAdded==true&& statInclude==false){

                            System.out.println("Null status " + status);


                        }else if (sourceAdded==true&& sourInclude==false){

                            System.out.println("Null source " + source);


                        }else{

                            // Each holder keeps the last lead that passed its filter. A lead is
                            // added only when all three holders carry this lead's id.
                            if (showingDataLeadsProperty.getId()==showingDataLeadsStatus.getId()){
                                if (showingDataLeadsStatus.getId()==showingDataLeadsSource.getId() && showingDataLeadsSource.getId()==dataLead.getId()){
                                    showingDataLeads.add(dataLead);
                                }
                            }

                        }

                    }

                    //sort according to time line

                    if (showingDataLeads.size()!=0){

                        System.out.println("size test " + showingDataLeads.size());
                        no_property.setVisibility(View.GONE);
                        if (sort.toLowerCase().equals("oldest")){
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
                            layoutManager.setReverseLayout(true);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.smoothScrollToPosition(0);


                        }else{
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
                            layoutManager.setReverseLayout(false);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.smoothScrollToPosition(0);



                        }


                        // A new adapter is built over showingDataLeads on each non-empty load,
                        // using the application context.
                        leadsAdapter= new LeadsMainAdapter(getApplicationContext(),showingDataLeads);
                        recyclerView.setAdapter(leadsAdapter);



                    }else{
                        no_property.setVisibility(View.VISIBLE);
                        // The adapter still bound to showingDataLeads learns that it was emptied.
                        if (leadsAdapter != null) leadsAdapter.notifyDataSetChanged();

                    }



                    // The bulk button's listener is attached here, so it does nothing until the
                    // first successful fetch; each later load replaces it.
                    bulkUpdateBtn=findViewById(R.id.update_bulk_button_main);
                    bulkUpdateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println("Clicked");
                            progressBar.setVisibility(View.VISIBLE);
                            recyclerView.setClickable(false);

                            // The label is lowercased only for this check; the trimmed text passed
                            // on keeps its case.
                            String selected = status_spinners.getSelectedItem().toString().trim().toLowerCase();
                            if (selected.equals("visited") || selected.equals("closed")){
                                //check date
                                System.out.println("clicked");
                                // An empty date for visited or closed shows a toast and reopens
                                // the picker instead of submitting.
                                if (statusDate.getText().toString().trim().isEmpty()){
                                    Toast.makeText(getApplicationContext(),"Please enter date",Toast.LENGTH_SHORT).show();
                                    openCalender(view,statusDate);
                                }else{
                                    System.out.println("Enters submit change");
                                    submitChanges(status_spinners.getSelectedItem().toString().trim(),statusDate.getText().toString().trim(),progressBar);

                                }



                            }else{
                                // For statuses other than Visited and Closed, the date text is
                                // passed but submitChanges does not attach it.
                                submitChanges(status_spinners.getSelectedItem().toString().trim(),statusDate.getText().toString().trim(),progressBar);

                            }

                        }
                    });

                }

                // Runs for every response code, so the placeholder also disappears after an error
                // response.
                shimmer_layout.stopShimmerAnimation();
                shimmer_layout.setVisibility(View.GONE);








            }

            @Override
            public void onFailure(Call<List<DataLead>> call, Throwable t) {
                // On a network failure only the placeholder is removed; the list and filters stay
                // as they were.
                shimmer_layout.stopShimmerAnimation();
                shimmer_layout.setVisibility(View.GONE);

            }
        });

    }

    private void showNotFound(){
        no_property.setVisibility(View.VISIBLE);
    }

    private void getSelectedItemFromSpinner(){

        property_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!adapterView.getSelectedItem().toString().trim().equals("Property (none)")){
                    property = adapterView.getSelectedItem().toString().trim();
                }else{
                    property = "" ;
                }
            }



            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        status_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (!adapterView.getSelectedItem().toString().trim().equals("Status (none)")){
                    status = adapterView.getSelectedItem().toString().trim();
                    System.out.println("Status is " + status);

                }else{
                    status = "" ;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        source_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (!adapterView.getSelectedItem().toString().trim().equals("Source (none)")){
                    source = adapterView.getSelectedItem().toString().trim();
                    System.out.println("Source is " + source);

                }else{
                    source = "" ;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sort_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (!adapterView.getSelectedItem().toString().trim().equals("Sort (none)")){
                    sort = adapterView.getSelectedItem().toString().trim();

                }else{
                    sort = "" ;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Groups leads by property id with a count, then fills the property spinner with "Property
     * (none)" followed by each distinct id in the order first seen. For example, ids 4, 9, 4 give
     * the entries "Property (none)", "4", "9" and counts 4→2 and 9→1.
     */
    private void setSpinnerAdapter(List<DataLead> dataLeads ){

        for (DataLead dataLead : dataLeads){

            //Check if property_id already in normalized leads

                // Each property gets its own group object.
                normLead = new NormalizedLeads();
                alreadyIncluded = false;
                // The group's id is the property id, and it is what the spinner later shows.
                normLead.setId(dataLead.getProperty_id());

                normLead.setProperty_id(dataLead.getProperty_id());
                normLead.setProperty_thumb(dataLead.getProperty().getThumbnail().getUrl());


                System.out.println("thumb is " + normLead.getProperty_thumb());

            try{
                // The location reads "area, city"; any exception while reading it falls back to a
                // fixed text.
                normLead.setLocation(dataLead.getProperty().getLocation().getArea()+ ", " + dataLead.getProperty().getLocation().getCity());

            }catch (Exception e){
                normLead.setLocation("Test location");

            }

                // The first lead always starts a group with a count of 1.
                if (sortedNormalizedLeads.size()==0){
                    normLead.setCount(1);
                    sortedNormalizedLeads.add(normLead);

                }else{

                    //if previously have
                    for (NormalizedLeads normalizedLead : sortedNormalizedLeads ){
                        // The scan does not stop at a match, so every group with this id has its
                        // count raised.
                        if (dataLead.getProperty_id()==normalizedLead.getProperty_id()){
                            System.out.println("Run ");

                            //increment count and alreadyincluded==true
                            Integer count = normalizedLead.getCount();
                            System.out.println("Count is " + count);
                            normalizedLead.setCount(count+1);
                            alreadyIncluded = true;
                        }
                    }

                    // add if no previously saved
                    if (!alreadyIncluded){
                        normLead.setCount(1);
                        sortedNormalizedLeads.add(normLead);
                        alreadyIncluded = false;
                    }




                }

        }

        // One slot more than the number of groups, to hold the "(none)" placeholder at index 0.
        String[] propertyEntries = new String[sortedNormalizedLeads.size()+1];

         propertyEntries[0] = "Property (none)";
        int entry = 1;
        for (NormalizedLeads normalizedLeads : sortedNormalizedLeads){

            propertyEntries[entry++] = normalizedLeads.getId()+ "";
        }



        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, propertyEntries );
        dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        property_spinner.setAdapter(dataAdapter);

    }

    /**
     * Any non-empty source turns the source filter on; called once per lead in loadLeads's loop.
     */
    private void addSource() {

        if (!source.equals("")){
            sourceAdded =true;
        }else {
            sourceAdded=false;
        }
    }

    /**
     * Any non-empty status turns the status filter on, including labels that no lead carries.
     */
    private void addStatus() {
        if (!status.equals("")){
            statusAdded =true;
        }else {
            statusAdded=false;
        }
    }

    /**
     * Any non-empty property id text turns the property filter on.
     */
    private void addProperty() {
        if (!property.equals("")){
            propertyAdded =true;
        }else {
            propertyAdded=false;
        }
    }
}
