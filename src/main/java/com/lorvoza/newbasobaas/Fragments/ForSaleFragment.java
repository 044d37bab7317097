/*
 * Shows a paged, sortable and filterable list of properties for sale, fetched from the server with
 * Retrofit. onCreateView builds the views, checks connectivity and starts the first load.
 * loadProperty and performFilter each replace the list and adapter with the first page.
 * getNextData appends the page named in nextPageURL when the scroll listener reaches the bottom.
 * The filter values cat, maxprice, type and face are shared by every request; onResume fills them
 * from the PREFS_Name preferences, clears that file and calls performFilter. sortQuery holds the
 * current order and is reused by refresh, sorting and paging.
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
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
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
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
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

public class ForSaleFragment extends Fragment {
    /**
     * Static, so it always points at the recycler from the most recently created view; swipeToTop
     * and every callback below use it.
     */
    public static RecyclerView property_recycler;
    private NormalPropertyAdapter propertyAdapter;
    public TextView last_page, title;
    public TextView view_all;
    public ProgressBar progressBar;
    private List<Category> categoriesList;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout scroll;
    ApiInterface apiInterface;
    LinearLayoutManager manager;
    /**
     * Starts empty and is replaced by each full load; getNextData appends to whichever list object
     * was last handed to the adapter.
     */
    private List<Property> propertyList = new ArrayList<>();
    private Session session;
    private CategoriesAdapter categoriesAdapter;
    private ShimmerFrameLayout mShimmerLayout;
    private Datum datum;
    private LinearLayout offline, categoryLayout, catgegoryview, filter, filterLayout,filter_sort_layout, statusLayout,sort;
    private Animation fab_open, fab_close;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView ic_back;

    /**
     * Name of the preferences file that onResume reads filter values from and then clears.
     */
    public static final String PREFS_Name = "com.lorvoza.newbasobaas.FilteActivity";
    private AlertDialog sortDialog;
    /**
     * Copied from each first-page or next-page response; null means there is no further page,
     * which makes the scroll listener show view_all instead of paging.
     */
    private String nextPageURL = null;
    /**
     * True from the moment a next page is scheduled until its answer or failure arrives, so more
     * scroll events at the bottom do not load the same page again.
     */
    private boolean loadingNext = false;
    private Button filterBtn;
    /**
     * One of "latest", "oldest", "highest" or "lowest", as set in onCreateView and by the sort
     * dialog.
     */
    public String sortQuery;

    /**
     * Empty until onResume reads a filter, so the first load sends empty filter values; catid is
     * derived from cat in performFilter, and every request sends the four filter fields.
     */
    public String cat = "", maxprice = "", type = "", face = "", catid = "";


    /**
     * The order must match the index switch in showAlertDialog; for example, index 2, "Highest
     * Price", becomes sortQuery "highest".
     */
    String[] sortList = {"Latest", "Oldest", "Highest Price", "Lowest Price"};
    /**
     * Starts at 0, so the first filter tap passes the one-second check unless the device booted
     * less than a second ago.
     */
    private long mLastClickTime = 0;

    public ForSaleFragment() {
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets the order each time the view is built, matching the loadProperty("latest") call
        // at the end of this method.
        sortQuery = "latest";

        View rootView = inflater.inflate(R.layout.fragment_property, container, false);
        filter_sort_layout = rootView.findViewById(R.id.filter_sort_layout);
        sort = rootView.findViewById(R.id.sort);
        filterLayout = rootView.findViewById(R.id.filter_layout);
        ic_back = rootView.findViewById(R.id.ic_back);
        filter = rootView.findViewById(R.id.filter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Intent checkIntent = new Intent(getContext(), FilterActivity.class);
                // "Sale" is the same value that onResume compares with the Check preference.
                checkIntent.putExtra("Fragment", "Sale");
                startActivity(checkIntent);
            }
        });
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);

        // A null outline provider removes the app bar's elevation shadow; this API needs Lollipop,
        // hence the @RequiresApi on this method.
        appBarLayout.setOutlineProvider(null);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayoutProperty);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request only gets queued here, so the spinner is cleared and the toast shown
                // before any new data arrives.
                loadProperty(sortQuery);
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(rootView.getContext(), "Successfully refreshed.", Toast.LENGTH_SHORT).show();
            }
        });

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAlertDialog();
            }
        });



        title = rootView.findViewById(R.id.property_by_type);
        title.setText("Properties For Sale");
        mShimmerLayout = rootView.findViewById(R.id.shimmer_layout);
        mShimmerLayout.setVisibility(View.VISIBLE);
        mShimmerLayout.startShimmerAnimation();
        offline = rootView.findViewById(R.id.no_connection_state);
        // Connectivity is checked only when the view is built; the first load at the end still
        // runs even when offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            offline.setVisibility(View.GONE);
        } else {
            filter_sort_layout.setVisibility(View.GONE);
            offline.setVisibility(View.VISIBLE);
            TextView reload = rootView.findViewById(R.id.reload);

            reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Detaching and reattaching destroys and rebuilds the view, so onCreateView
                    // runs again and repeats the network check.
                    getFragmentManager().beginTransaction().detach(ForSaleFragment.this).attach(ForSaleFragment.this).commit();
                }
            });
        }

        apiInterface = ServiceGenerator.createService(ApiInterface.class, getContext());
        progressBar = rootView.findViewById(R.id.progress_bar_sub_item);
        view_all = rootView.findViewById(R.id.view_all_properties);
        view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AllPropFragment is shown as a dialog through the fragment manager under the tag
                // "All Properties".
                FragmentManager manager = getFragmentManager();
                AllPropFragment mPropDialog = new AllPropFragment();
                mPropDialog.show(manager, "All Properties");
            }
        });


        property_recycler = rootView.findViewById(R.id.hot_properties_recyclerviews);
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        property_recycler.setLayoutManager(manager);
        property_recycler.setHasFixedSize(true);
        property_recycler.setItemAnimator(new DefaultItemAnimator());

        property_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scrolling down hides the filter/sort bar; scrolling up or a zero dy shows it
                // again and hides the paging spinner.
                if (dy > 0) {
                    filter_sort_layout.setVisibility(View.GONE);
                    // Only the sign of the argument matters, and a positive value asks about
                    // scrolling down, so this is true once the list is at its bottom.
                    if (!recyclerView.canScrollVertically(130)) {
                        if (nextPageURL != null) {
                            // The flag blocks a second scheduled load while the 2000 ms delay or
                            // the request is still pending; the response callbacks clear it.
                            if (loadingNext) return;
                            loadingNext = true;
                            progressBar.setVisibility(View.VISIBLE);
                            Handler handler = new Handler();
                            // The runnable reads nextPageURL and sortQuery when it runs, two
                            // seconds later, not when it was posted.
                            handler.postDelayed(new Runnable() {
                                public void run() {

                                    getNextData(nextPageURL, sortQuery);
                                }
                            }, 2000);

                        } else {
                            // With no next page, the list has ended, so the view_all link appears
                            // in place of the spinner.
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
        // The first page always loads with "latest" and with whatever filter fields are set, which
        // are empty on a fresh fragment.
        loadProperty("latest");
        return rootView;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        System.out.println("test");
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Shows and starts the shimmer placeholder, the same steps onCreateView and onResume perform
     * inline.
     */
    private void showShimmer() {
        mShimmerLayout.setVisibility(View.VISIBLE);
        mShimmerLayout.startShimmerAnimation();

    }


    /**
     * Loads the first page with the current sortQuery and filters and replaces the adapter. The
     * progress dialog and shimmer are removed right after the request is queued, not when it
     * answers.
     */
    private void performFilter() {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage("Applying Filters...");
        dialog.setCancelable(false);
        dialog.show();
        // Map the category name to its server-side id
        switch (cat){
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
        session = new Session(getContext());
        // Example: cat "Land" gives catid "5", so with sortQuery "latest" the call sends "latest",
        // "5" and the maxprice, type and face read in onResume.
        apiInterface.getPropertiesForSale(session.getAccessToken(), sortQuery, catid, maxprice, type, face ).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {
                // Only a 200 reply changes the list; any other code or a failure leaves the
                // current list and nextPageURL as they were.
                if (response.code() == 200) {
                    datum = response.body();
                    propertyList = datum.getPropertyList();
                    propertyAdapter = new NormalPropertyAdapter(propertyList, getContext());
                    property_recycler.setAdapter(propertyAdapter);
                    datum.getCurrentPage();
                    String next_page_url = datum.getNextPageUrl();
                    // nextPageURL simply mirrors the response: set when the server names a next
                    // page, null otherwise.
                    if (datum.getNextPageUrl() != null) {
                        nextPageURL = next_page_url;
                    } else if (datum.getNextPageUrl() == null) {
                        nextPageURL = null;
                    }
                }
            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {

            }
        });
        dialog.dismiss();
        mShimmerLayout.stopShimmerAnimation();
        mShimmerLayout.setVisibility(View.GONE);
    }

    /**
     * Opens a list dialog of sortList entries; picking one sets sortQuery, reloads the first page
     * and scrolls to the top.
     */
    private void showAlertDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Select Your Choice");

        builder.setItems(sortList, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped index in sortList; for example, tapping "Oldest" (1) sets
                // "oldest".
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

                // The reload is asynchronous and installs a new adapter on success, so the notify
                // below acts on the adapter that is still showing.
                loadProperty(sortQuery);
                // propertyAdapter exists only after an earlier successful load.
                if (propertyAdapter != null) propertyAdapter.notifyDataSetChanged();
                property_recycler.smoothScrollToPosition(0);

            }
        });
        sortDialog = builder.create();
        sortDialog.show();
    }

    /**
     * Fetches the first page in the given order with the current filters, then replaces the list
     * and adapter and hides the shimmer, but only on a 200 reply.
     */
    private void loadProperty(String orderBy) {
        session = new Session(getContext());
        apiInterface.getPropertiesForSale(session.getAccessToken(), orderBy, catid, maxprice, type, face).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {
                if (response.code() == 200) {
                    datum = response.body();
                    propertyList = datum.getPropertyList();
                    propertyAdapter = new NormalPropertyAdapter(propertyList, getContext());
                    property_recycler.setAdapter(propertyAdapter);

                    datum.getCurrentPage();
                    String next_page_url = datum.getNextPageUrl();
                    if (datum.getNextPageUrl() != null) {
                        nextPageURL = next_page_url;
                    } else if (datum.getNextPageUrl() == null) {
                        nextPageURL = null;
                    }
                    mShimmerLayout.stopShimmerAnimation();
                    mShimmerLayout.setVisibility(View.GONE);
                    propertyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {

            }
        });


    }

    /**
     * Lets outside code scroll the list back to its first item.
     */
    public void swipeToTop() {
        property_recycler.smoothScrollToPosition(0);
    }

    /**
     * Appends one page to the list. It relies on propertyAdapter being set, which holds because
     * nextPageURL only becomes non-null after a successful first-page load.
     */
    private void getNextData(String next, String orderBy) {
        progressBar.setVisibility(View.VISIBLE);
        session = new Session(getContext());
        apiInterface.getNxtPages(session.getAccessToken(), next, orderBy, catid, maxprice, type, face).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {
                // Cleared before the status check, so a non-200 answer still lets the next bottom
                // scroll try again.
                loadingNext = false;
                if (response.code() == 200) {
                    datum = response.body();
                    // Adds to the list object the current adapter was built with, so
                    // notifyDataSetChanged shows the new rows below the existing ones.
                    propertyList.addAll(datum.getPropertyList());
                    propertyAdapter.notifyDataSetChanged();

                    String next_page_url = datum.getNextPageUrl();
                    if (datum.getNextPageUrl() != null) {
                        nextPageURL = next_page_url;
                    } else if (datum.getNextPageUrl() == null) {
                        nextPageURL = null;
                    }

                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {
                loadingNext = false;
            }
        });
    }




    /**
     * Applies a pending filter each time the fragment resumes, including when the user returns
     * from FilterActivity.
     */
    @Override
    public void onResume(){
        super.onResume();
        System.out.println("Tests sale");
        // Any exception in this block, for example from a null activity or context, is swallowed
        // and no filter is applied.
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences(PREFS_Name, Context.MODE_PRIVATE);
            String check = preferences.getString("Check", "no-entry");
            System.out.println("Tests " + check);
            // The default "no-entry" covers a missing key, so a filter runs only when Check is
            // exactly "Sale".
            if (check.equals("Sale")) {
                mShimmerLayout.startShimmerAnimation();
                mShimmerLayout.setVisibility(View.VISIBLE);
                System.out.println("Again");
                maxprice = preferences.getString("Price", "");
                type = preferences.getString("Type", "");
                cat = preferences.getString("Category", "");
                face = preferences.getString("Face", "");
                System.out.println("Category " + cat+type+maxprice);
                // Clearing with commit means the filter is applied once; the next resume finds
                // "no-entry" and skips this block.
                getContext().getSharedPreferences(PREFS_Name, Context.MODE_PRIVATE).edit().clear().commit();
                System.out.println("Category a");
                performFilter();
            }
        }catch (Exception e){

        }
    }
}
