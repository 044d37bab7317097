/*
 * Lists the properties of one category in a vertical RecyclerView, fetched page by page from the
 * API, with sort, filter, pull-to-refresh and endless scrolling. loadFirstPage and performFilter
 * both request page one with the category id, sortQuery and the four filter strings, then replace
 * the list and its adapter. getNextData appends the following page to that same list. nextPageURL,
 * taken from each response, gates paging: the scroll listener clears it before a request, and the
 * response sets it again. Filters arrive through shared preferences read in onResume; the sort
 * choice comes from a dialog.
 */
package com.lorvoza.newbasobaas.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Adapter.NormalPropertyAdapter;
import com.lorvoza.newbasobaas.Models.Datum;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends AppCompatActivity {


    /**
     * filterMain is the filter/sort bar; it hides while scrolling down and reappears when
     * scrolling up.
     */
    private LinearLayout filterLayout, filterMain;
    private ApiInterface apiInterface;
    /**
     * The adapter shows this same list. First-page responses replace both the list and the
     * adapter, while later pages are added into it in place.
     */
    private List<Property> propertyList = new ArrayList<>();
    private NormalPropertyAdapter propertyAdapter;
    public ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Category id from the "ID" extra; it is sent with every page request.
     */
    public int id;
    private TextView toolbar_title;
    private AppBarLayout appBarLayout;
    private Toolbar tool;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Time of the last accepted tap on the filter button, in elapsedRealtime milliseconds, used to
     * drop quick repeat taps.
     */
    private long mLastClickTime = 0;
    /**
     * URL of the next page from the last response. While it is null, reaching the bottom of the
     * list requests nothing.
     */
    private String nextPageURL = null;
    private LinearLayout filter_sort_layout;
    /**
     * Filter values sent with every request; they stay empty until onResume copies them from
     * shared preferences.
     */
    public String status = "", maxprice = "", type = "", face = "";
    /**
     * Body of the last response; getNextData reads the next-page URL from it.
     */
    Datum datum;
    private TextView property_count, last_page;
    private LinearLayout filter;
    private AlertDialog sortDialog;
    private Session session;
    private ShimmerFrameLayout mShimmerLayout;


    String title;
    LinearLayoutManager manager;
    RelativeLayout no_property;
    /**
     * Preferences file read by onResume. When its "Check" entry equals "Category", the stored
     * filters are applied here.
     */
    public static final String PREFS_Name = "com.lorvoza.newbasobaas.FilteActivity";
    /**
     * True when the screen was opened from a notification; the back arrow then opens MainActivity
     * instead of going back.
     */
    private Boolean notification_intent;
    String toolbar_color;


    /**
     * Needs API 21 and up because setOutlineProvider on the app bar below requires it.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Must be set before loadFirstPage at the end of onCreate, since sortQuery goes into every
        // request; "latest" matches the first dialog option.
        sortQuery = "latest";
        filterMain = findViewById(R.id.filterMain);
        Intent intent = getIntent();
        // The field's current value, 0, is the fallback when "ID" is absent.
        id = intent.getExtras().getInt("ID", id);
        title = intent.getStringExtra("Title");
        notification_intent = intent.getBooleanExtra("notification_intent", false);

        Toolbar toolBar = findViewById(R.id.category_toolBar);
        this.setSupportActionBar(toolBar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(title);

        filter_sort_layout = findViewById(R.id.filter_sort_layout);
        filter = findViewById(R.id.filter);
        filter_sort_layout.setOnClickListener(v -> showAlertDialog());
        filter.setOnClickListener(v -> {
            // Ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // The "Category" extra tells the filter screen who called it. This screen picks up the
            // chosen filters in onResume rather than through an activity result.
            Intent filterIntent = new Intent(CategoryActivity.this, FilterActivity.class);
            filterIntent.putExtra("Fragment", "Category");
            startActivity(filterIntent);
        });


        tool = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.appBar);
        // A null outline provider removes the app bar's elevation shadow.
        appBarLayout.setOutlineProvider(null);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayoutCategory);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadFirstPage only enqueues the call, so the spinner stops and the toast shows
                // before the new data arrives.
                loadFirstPage();
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(CategoryActivity.this, "Successfully refreshed.", Toast.LENGTH_SHORT).show();

            }
        });

        no_property = findViewById(R.id.no_property);
        progressBar = findViewById(R.id.progressBAr);
        property_count = findViewById(R.id.property_count);


        ImageView back_arrow = findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(v -> {
            if (notification_intent) {
                Intent mainIntent = new Intent(CategoryActivity.this, MainActivity.class);
                startActivity(mainIntent);
                finish();
            } else {
                onBackPressed();
            }

        });

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, sort);


        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);


        recyclerView = findViewById(R.id.property_by_category_recyclerView);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that content changes don't alter its own size, so it can skip a full
        // relayout.
        recyclerView.setHasFixedSize(true);
        toolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the toolbar scrolls the list back to the top.
                recyclerView.smoothScrollToPosition(0);

            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the user is moving down the list.
                if (dy > 0) {
                    if (tool.isShown()) {
                        // Hides the filter bar while scrolling down, but only while the toolbar is
                        // shown.
                        filterMain.setVisibility(View.GONE);
                    }

                    // Reached the bottom: load the next page if there is one
                    if (!recyclerView.canScrollVertically(130)) {
                        if (nextPageURL != null) {

                            progressBar.setVisibility(View.VISIBLE);

                            // Taken once, so further scrolls at the bottom wait for this page.
                            String pageURL = nextPageURL;
                            nextPageURL = null;
                            // The copied URL goes to getNextData after a 500 ms delay. getNextData
                            // restores the URL if the request fails or returns a code other than
                            // 200, so the next scroll to the bottom retries.
                            new Handler().postDelayed(() -> getNextData(pageURL), 500);
                        } else {
                            nextPageURL = null;
                            progressBar.setVisibility(View.GONE);
                        }

                    }
                } else if (dy < 0) {
                    // Scrolling up shows the filter bar again and hides the paging spinner.
                    filterMain.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }
        });


        mShimmerLayout = findViewById(R.id.shimmer_layout);
        loadFirstPage();

    }

    /**
     * Sends the same first-page request as loadFirstPage, but behind a non-cancelable progress
     * dialog. On a 200 reply it replaces the list and adapter and stores the next-page URL. Every
     * branch of both callbacks dismisses the dialog.
     */
    private void performFilter() {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Applying Filters...");
        progress.setCancelable(false);
        progress.show();

        mShimmerLayout.setVisibility(View.VISIBLE);
        mShimmerLayout.startShimmerAnimation();

        session = new Session(CategoryActivity.this);
        Call<Datum> filterCall = apiInterface.getCategoryFilter(session.getAccessToken(), id, sortQuery, status, maxprice, type, face);
        filterCall.enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {
                // Only 200 counts as success; any other code leaves the current list on screen.
                if (response.code() == 200) {
                    filterMain.setVisibility(View.VISIBLE);
                    CategoryActivity.this.datum = response.body();
                    if (datum.getPropertyList().isEmpty()) {
                    }

                    propertyList = CategoryActivity.this.datum.getPropertyList();
                    propertyAdapter = new NormalPropertyAdapter(propertyList, CategoryActivity.this);
                    recyclerView.setAdapter(propertyAdapter);
                    progress.dismiss();
                    nextPageURL = CategoryActivity.this.datum.getNextPageUrl();
                } else {
                    progress.dismiss();
                }
                mShimmerLayout.stopShimmerAnimation();
                mShimmerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {
                // Cancelled calls are not logged.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                }
                progress.dismiss();
                mShimmerLayout.stopShimmerAnimation();

            }
        });
    }

    /**
     * Labels shown in the sort dialog; indices 0 to 3 map to the sortQuery values in
     * showAlertDialog.
     */
    String[] sort = new String[]{"Latest", "Oldest", "Highest Price", "Lowest Price"};
    public String sortQuery;

    /**
     * Opens a list dialog of the sort labels. Picking one sets sortQuery (for example, index 2,
     * "Highest Price", gives "highest"), reloads page one and scrolls to the top. The filter
     * fields are untouched, so the new sort applies on top of the current filters.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CategoryActivity.this, R.style.MyDialogTheme);
        builder.setTitle("Select Your Choice");

        builder.setItems(sort, (dialog, which) -> {
            switch (which) {
                case 0:
                    sortQuery = "latest";
                    break;

                case 1:
                    sortQuery = "oldest";
                    break;

                case 2:
                    sortQuery = "highest";
                    break;

                case 3:
                    sortQuery = "lowest";
                    break;

                default:
                    break;
            }

            sortDialog.dismiss();
            // loadFirstPage is asynchronous, so notifyDataSetChanged below still acts on the old
            // adapter; the response installs a new one.
            loadFirstPage();
            if (propertyAdapter != null) {
                propertyAdapter.notifyDataSetChanged();
            }

            recyclerView.smoothScrollToPosition(0);
        });
        sortDialog = builder.create();
        sortDialog.show();

    }

    /**
     * Requests page one with the current id, sort and filters while the shimmer covers the list.
     * On a 200 reply it replaces propertyList and installs a fresh adapter, which drops any pages
     * appended before, then records the next-page URL.
     */
    private void loadFirstPage() {

        mShimmerLayout.setVisibility(View.VISIBLE);
        mShimmerLayout.startShimmerAnimation();
        session = new Session(CategoryActivity.this);
        Call<Datum> getProperties = apiInterface.getCategoryFilter(session.getAccessToken(), id, sortQuery, status, maxprice, type, face);
        getProperties.enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {
                if (response.code() == 200) {
                    filterMain.setVisibility(View.VISIBLE);
                    datum = response.body();

                    propertyList = datum.getPropertyList();

                    propertyAdapter = new NormalPropertyAdapter(propertyList, CategoryActivity.this);
                    recyclerView.setAdapter(propertyAdapter);
                    // If this is null, the scroll listener stops requesting further pages.
                    nextPageURL = datum.getNextPageUrl();
                }
                mShimmerLayout.stopShimmerAnimation();
                mShimmerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {
                if (!call.isCanceled()) {
                    t.printStackTrace();
                }
                mShimmerLayout.stopShimmerAnimation();

            }
        });

    }

    /**
     * Fetches the following page with the same sort and filters and appends its items to
     * propertyList. The current adapter already wraps that list, so notifyDataSetChanged is
     * enough. The request uses the URL from the last stored datum; the parameter is used only to
     * restore nextPageURL on failure or a non-200 reply.
     */
    private void getNextData(String nextPageURL) {


        progressBar.setVisibility(View.VISIBLE);

        session = new Session(CategoryActivity.this);
        Call<Datum> getNextData = apiInterface.getNextFilterPage(session.getAccessToken(), datum.getNextPageUrl(), sortQuery, status, maxprice, type, face);
        getNextData.enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {
                if (response.code() == 200) {
                    datum = response.body();

                    // Appending in place relies on propertyAdapter wrapping this same list, as set
                    // up by loadFirstPage or performFilter.
                    propertyList.addAll(datum.getPropertyList());
                    propertyAdapter.notifyDataSetChanged();
                    // Written to the field, since the parameter has the same name, so the next
                    // scroll to the bottom can continue paging.
                    CategoryActivity.this.nextPageURL = datum.getNextPageUrl();

                    progressBar.setVisibility(View.GONE);

                } else {
                    CategoryActivity.this.nextPageURL = nextPageURL;
                }
            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {
                CategoryActivity.this.nextPageURL = nextPageURL;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences PrefsCheck = getSharedPreferences(PREFS_Name, MODE_PRIVATE);
        String check = PrefsCheck.getString("Check", "no-entry");
        // "no-entry" is the default when nothing is stored. Only "Category" triggers a refilter;
        // any other value leaves the list as it is.
        if (check.equals("Category")) {
            mShimmerLayout.startShimmerAnimation();
            mShimmerLayout.setVisibility(View.VISIBLE);
            SharedPreferences sharedPrefs = getSharedPreferences(PREFS_Name, MODE_PRIVATE);
            maxprice = sharedPrefs.getString("Price", "");
            type = sharedPrefs.getString("Type", "");
            status = sharedPrefs.getString("Status", "");
            face = sharedPrefs.getString("Face", "");

            // Clearing the file right after reading means these filters are applied once; the
            // fields still keep them for later sort and paging requests.
            getSharedPreferences(PREFS_Name, MODE_PRIVATE).edit().clear().commit();
            performFilter();


        }
    }


}
