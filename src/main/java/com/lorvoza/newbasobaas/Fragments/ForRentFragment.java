/*
 * Shows a paged list of rental properties fetched through the REST interface, with sorting,
 * filtering and pull-to-refresh. onCreateView wires the views, checks connectivity and loads the
 * first page sorted by "latest". Scrolling to the bottom then fetches later pages by the URL the
 * server returned and appends them. A sort chosen in a dialog, and filter values read from shared
 * preferences in onResume, fill shared fields (sortQuery, cat, maxprice, type, face, catid), and
 * every request sends those fields with the session's access token. A first-page answer replaces
 * the list and its adapter, while a next-page answer adds to the same list.
 */
package com.lorvoza.newbasobaas.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Activity.FilterActivity;
import com.lorvoza.newbasobaas.Adapter.CategoriesAdapter;
import com.lorvoza.newbasobaas.Adapter.NormalPropertyAdapter;
import com.lorvoza.newbasobaas.Models.Category;
import com.lorvoza.newbasobaas.Models.Datum;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.lorvoza.newbasobaas.rest.ServiceGenerator;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForRentFragment extends Fragment {

    /**
     * Name of the shared preferences file that onResume reads filter values from and then clears.
     */
    public static final String PREFS_Name = "com.lorvoza.newbasobaas.FilteActivity";
    /**
     * Static, so swipeToTop and any other holder of the class reach the list of the most recently
     * created view.
     */
    public static RecyclerView property_recycler;
    ApiInterface apiInterface;
    LinearLayoutManager manager;
    public TextView view_all;
    private NormalPropertyAdapter propertyAdapter;
    private CategoriesAdapter categoriesAdapter;
    /**
     * Holds the rows now shown: a first-page answer replaces it and each next-page answer appends
     * to it.
     */
    private List<Property> propertyList = new ArrayList<>();
    private List<Category> categoriesList;
    /**
     * Last answer received, from either the first-page or the next-page request.
     */
    private Datum datum;
    /**
     * Address of the page after the last one loaded, as returned by the server; null means no
     * further page, so the scroll listener shows view_all instead of loading more.
     */
    private String nextPageURL = null;
    /**
     * True from the moment the next page is asked for until its answer, so reaching the bottom
     * again meanwhile asks for nothing more.
     */
    private boolean loadingPage = false;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Session session;
    private LinearLayout catgegoryview;
    /**
     * Time of the last accepted filter click, in elapsedRealtime milliseconds, kept for the
     * one-second double-click guard.
     */
    private long mLastClickTime = 0;
    /**
     * Request parameters shared by all three request methods; cat holds a category name that is
     * turned into catid just before a request is sent.
     */
    public String sortQuery,cat = "",maxprice="",type="",face="",catid="";
    public ProgressBar progressBar;
    private ShimmerFrameLayout mShimmerLayout;
    private LinearLayout offline;

    // Initializing Sort List
    String[] sortList = {"Latest", "Oldest", "Highest Price", "Lowest Price"};

    private AlertDialog sortDialog;
    private LinearLayout filter, sort, filter_sort_layout;

    private AppBarLayout appBarLayout;
    public TextView title;
    public TextView last_page;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reset on each view creation, so a new view starts with the "latest" sort even if another
        // was chosen before.
        sortQuery = "latest";
        View view = inflater.inflate(R.layout.fragment_property, container, false);
        filter_sort_layout = view.findViewById(R.id.filter_sort_layout);
        sort = view.findViewById(R.id.sort);
        filter = view.findViewById(R.id.filter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Preventing multiple clicks, using threshold of 1 second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Intent i = new Intent(getContext(), FilterActivity.class);
                // Tells the filter screen which fragment opened it.
                i.putExtra("Fragment","Rent");
                startActivity(i);

            }
        });

        appBarLayout = view.findViewById(R.id.app_bar_layout);
        appBarLayout.setOutlineProvider(null);

        // Swipe Refresh
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayoutProperty);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the first page with the current sort, replacing the list and the adapter
                // and resetting the next-page address.
                loadProperty(sortQuery);
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(view.getContext(), "Successfully refreshed.", Toast.LENGTH_SHORT).show();
            }
        });

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });


        title = view.findViewById(R.id.property_by_type);
        title.setText("Properties For Rent");

        // Shimmer
        mShimmerLayout = view.findViewById(R.id.shimmer_layout);
        mShimmerLayout.setVisibility(View.VISIBLE);
        mShimmerLayout.startShimmerAnimation();

        // Offline
        offline = view.findViewById(R.id.no_connection_state);
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Without an active connection, the offline panel replaces the filter and sort bar, but
        // the first-page request below is still queued.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            offline.setVisibility(View.GONE);
        } else {
            filter_sort_layout.setVisibility(View.GONE);
            offline.setVisibility(View.VISIBLE);
            TextView reload = view.findViewById(R.id.reload);
            reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Detaching and reattaching this fragment rebuilds its view, so onCreateView
                    // runs again and repeats the connectivity check and the first load.
                    getFragmentManager()
                            .beginTransaction()
                            .detach(ForRentFragment.this)
                            .attach(ForRentFragment.this)
                            .commit();
                }
            });
        }

        apiInterface = ServiceGenerator.createService(ApiInterface.class, getContext());
        progressBar = view.findViewById(R.id.progress_bar_sub_item);
        view_all = view.findViewById(R.id.view_all_properties);
        view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getFragmentManager();
                AllPropFragment fragment = new AllPropFragment();
                fragment.show(fm, "All Properties");
            }
        });
        property_recycler = view.findViewById(R.id.hot_properties_recyclerviews);
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        property_recycler.setLayoutManager(manager);
        property_recycler.setHasFixedSize(true);
        property_recycler.setItemAnimator(new DefaultItemAnimator());
        property_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A positive dy means the list moved down: the filter bar is hidden while
                // scrolling down and shown again on any upward or zero move.
                if (dy > 0) {
                    filter_sort_layout.setVisibility(View.GONE);
                    // Acts only when the list cannot scroll further down and no page request is in
                    // flight.
                    if (!recyclerView.canScrollVertically(130) && !loadingPage) {
                        if (nextPageURL != null) {

                            progressBar.setVisibility(View.VISIBLE);
                            // Set before the delayed request, so more scroll events at the bottom
                            // during the 2000 ms wait and the request do not queue a second fetch.
                            loadingPage = true;
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    // Reads nextPageURL and sortQuery when the delay ends, not
                                    // when the scroll happened.
                                    getNextData(nextPageURL,sortQuery);
                                }
                            }, 2000);
                        } else {
                            nextPageURL = null;
                            progressBar.setVisibility(View.GONE);
                            view_all.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    filter_sort_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }
        });

        // Always starts with "latest", matching the sortQuery set at the top of this method.
        loadProperty("latest");
        return view;
    }

    /**
     * Scrolls the shared static list back to its first row.
     */
    public void swipeToTop(){
        property_recycler.smoothScrollToPosition(0);
    }

    private void showAlertDialog(){
        // Initializing the AlertDialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);

        // Setting Title
        builder.setTitle("Select Your Choice");

        builder.setItems(sortList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped entry in sortList; for example, "Highest Price"
                // at index 2 gives the query "highest".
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
                }
                sortDialog.dismiss();

                // Loads the first page again with the new sort; the answer brings a new adapter
                // and a new next-page address.
                loadProperty(sortQuery);
                // There is no adapter yet while the first page has not come.
                if (propertyAdapter != null) propertyAdapter.notifyDataSetChanged();
                property_recycler.smoothScrollToPosition(0);
            }
        });

        // Initialize the AlertDialog using Builder object
        sortDialog = builder.create();

        // Finally, display the alert dialog
        sortDialog.show();
    }

    /**
     * Requests the first page with the given sort and the stored filters, then shows it. cat is
     * first mapped to catid: for example, "Flat" gives "3", and an empty or unknown name gives an
     * empty catid.
     */
    private void loadProperty(String sortQuery) {
        switch (cat) {
            case "House":
                catid = "2";
                break;
            case "Land":
                catid = "5";
                break;
            case "Flat":
                catid = "3";
                break;
            case "Apartment":
                catid = "1";
                break;
            case "Business":
                catid = "7";
                break;
            case "Office Space":
                catid = "6";
                break;
            case "Hostel":
                catid = "4";
                break;
            default:
                catid = "";
                break;
        }

        System.out.println("testt "+sortQuery+cat+maxprice+type+face);
        session = new Session(getContext());
        // Asynchronous: this method returns at once, and the callback sets the list, the adapter
        // and nextPageURL when the answer arrives.
        apiInterface.getPropertiesForRent(session.getAccessToken(), sortQuery , catid, maxprice,type,face).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {
                // Only a 200 answer changes anything; other codes and failures leave the current
                // list, the shimmer and nextPageURL untouched.
                if (response.code() == 200) {
                    datum = response.body();
                    propertyList = datum.getPropertyList();
                    // A new adapter over the fresh list, so rows of earlier pages or of an earlier
                    // sort are no longer shown.
                    propertyAdapter = new NormalPropertyAdapter(propertyList, getContext());
                    property_recycler.setAdapter(propertyAdapter);
                    // Pagination
                    datum.getCurrentPage();
                    String next = datum.getNextPageUrl();
                    if (datum.getNextPageUrl() != null) {
                        nextPageURL = next;
                    } else if (datum.getNextPageUrl() == null) {
                        nextPageURL = null;
                    }
                    // The placeholder animation started in onCreateView or onResume stops only
                    // once a first page has arrived.
                    mShimmerLayout.stopShimmerAnimation();
                    mShimmerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches the page at url with the same sort and filters as the first page, so every appended
     * page follows the same query.
     */
    private void getNextData(String url,String sortQuery) {
        session = new Session(getContext());
        apiInterface.getNxtPages(session.getAccessToken(), url, sortQuery,catid,maxprice,type,face).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {
                // Cleared in both callbacks, so after an answer or a failure the next scroll to
                // the bottom can request a page again.
                loadingPage = false;
                if (response.code() == 200) {
                    datum = response.body();
                    // Appends to propertyList and tells the current adapter that its data changed,
                    // so the new rows appear below the existing ones.
                    propertyList.addAll(datum.getPropertyList());
                    propertyAdapter.notifyDataSetChanged();
                    // Pagination
                    String next = datum.getNextPageUrl();
                    if (datum.getNextPageUrl() != null) {
                        nextPageURL = next;
                    } else if (datum.getNextPageUrl() == null) {
                        nextPageURL = null;
                    }
                    // The progress bar is hidden only on a 200 answer; on other codes it stays
                    // visible until the user scrolls up.
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {
                loadingPage = false;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        System.out.println("Tests rent");

        // Any exception in this block is caught and ignored, so the fragment keeps its current
        // list and filters.
        try{
            SharedPreferences preferences = getActivity().getSharedPreferences(PREFS_Name, Context.MODE_PRIVATE);
            // "no-entry" is the value when the key is absent, so only a stored "Rent" leads to a
            // new filtered load.
            String Check = preferences.getString("Check", "no-entry");

            System.out.println("Tests rent"+ Check);
            if (Check.equals("Rent")){
                mShimmerLayout.startShimmerAnimation();
                mShimmerLayout.setVisibility(View.VISIBLE);
                System.out.println("Again");
                maxprice = preferences.getString("Price", "");
                type = preferences.getString("Type", "");
                cat = preferences.getString("Category", "");
                System.out.println("Category "+cat+type+maxprice);
                face = preferences.getString("Face", "");
                // Clears every key in the file, not just Check, so these filter values are applied
                // once and a later resume without new values does not load again.
                getContext().getSharedPreferences(PREFS_Name, Context.MODE_PRIVATE).edit().clear().commit();
                // maxprice, type, face and cat are now set; performFilter turns cat into catid and
                // sends the request.
                performFilter();
            }
        } catch (Exception e){
        }
    }

    /**
     * Shows a blocking progress dialog and then requests the first page with the current sort and
     * the newly stored filters. cat is mapped in two steps, first to categoryIndex and then to
     * catid.
     */
    private void performFilter(){
        final ProgressDialog progressdialog;
        progressdialog = new ProgressDialog(getContext());
        progressdialog.setMessage("Applying Filters...");
        // Stays 0 for "House", which has no assignment in the switch below, so "House" gives index
        // 0 and catid "2".
        int categoryIndex = 0;
        progressdialog.setCancelable(false);
        progressdialog.show();
        switch (cat) {
            case "Hostel":
                categoryIndex = 6;
                break;
            case "Office Space":
                categoryIndex = 5;
                break;
            case "Business":
                categoryIndex = 4;
                break;
            case "Apartment":
                categoryIndex = 3;
                break;
            case "Flat":
                categoryIndex = 2;
                break;
            case "Land":
                categoryIndex = 1;
                break;
            case "House":
                break;
            default:
                categoryIndex = -1;
                break;
        }
        // Gives the same catid as the mapping in loadProperty; for example, "Flat" gives index 2
        // and then catid "3", and an unknown name gives index -1 and an empty catid.
        switch (categoryIndex) {
            case 0:
                catid = "2";
                break;
            case 1:
                catid = "5";
                break;
            case 2:
                catid = "3";
                break;
            case 3:
                catid = "1";
                break;
            case 4:
                catid = "7";
                break;
            case 5:
                catid = "6";
                break;
            case 6:
                catid = "4";
                break;
            default:
                catid = "";
                break;
        }

        session = new Session(getContext());
        // Same request and callback as in loadProperty, so a 200 answer replaces the list and the
        // adapter and sets nextPageURL.
        apiInterface.getPropertiesForRent(session.getAccessToken(), sortQuery , catid, maxprice,type,face).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {
                if (response.code() == 200) {
                    datum = response.body();
                    propertyList = datum.getPropertyList();
                    propertyAdapter = new NormalPropertyAdapter(propertyList, getContext());
                    property_recycler.setAdapter(propertyAdapter);
                    // Pagination
                    datum.getCurrentPage();
                    String next = datum.getNextPageUrl();
                    if (datum.getNextPageUrl() != null) {
                        nextPageURL = next;
                    } else if (datum.getNextPageUrl() == null) {
                        nextPageURL = null;
                    }
                }
            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {

            }
        });
        // Runs right after the request is queued, not when its answer arrives.
        progressdialog.dismiss();
        mShimmerLayout.stopShimmerAnimation();
        mShimmerLayout.setVisibility(View.GONE);

    }
}
