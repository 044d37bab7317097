/*
 * Shows a horizontal strip of categories and a vertical, paged list of new properties, both loaded
 * asynchronously with the session's access token. onCreateView builds the views, starts both
 * shimmers, sends the category request and calls loadProperty, whose answer sets the list adapter
 * and the first nextPageURL. A scroll listener watches for the bottom of the list and, while
 * nextPageURL is set, calls getNextData after a delay. getNextData appends the next page to the
 * same list and advances nextPageURL until the server returns none. The loadingNext flag allows
 * only one page load to be pending at a time.
 */
package com.lorvoza.newbasobaas.Fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvoza.newbasobaas.Adapter.CategoriesAdapter;
import com.lorvoza.newbasobaas.Adapter.PropertyAdapter;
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

public class NewPropertyFragment extends Fragment {

    ApiInterface apiInterface;
    private PropertyAdapter propertyAdapter;
    private RecyclerView property_recycler;
    /**
     * Starts empty and is replaced by the first page's list in loadProperty; getNextData then
     * appends to that list, the one handed to propertyAdapter.
     */
    private List<Property> propertyList = new ArrayList<>();
    private Datum datum;
    /**
     * Null until a 200 answer that carries a next page arrives, and set back to null by the last
     * page; the scroll listener loads more only while it is non-null.
     */
    private String nextPageURL = null;
    /**
     * True from the moment a next page is scheduled until its answer or failure arrives, so more
     * scroll events at the bottom do not load the same page again.
     */
    private boolean loadingNext = false;
    public ProgressBar progressBar;
    public TextView last_page, title, view_all;
    private Session session;
    LinearLayoutManager manager;
    private RecyclerView categoryRecyclerView;
    private CategoriesAdapter categoriesAdapter;
    private List<Category> categoriesList;
    private ShimmerFrameLayout mShimmerLayout, catShimmer;
    LinearLayout catgegoryview, offline;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_property, container, false);

        apiInterface = ServiceGenerator.createService(ApiInterface.class, getContext());

        title = view.findViewById(R.id.property_by_type);
        title.setText("New Properties");

        progressBar = view.findViewById(R.id.progressBAr);

        mShimmerLayout = view.findViewById(R.id.shimmer_layout);

        mShimmerLayout.setVisibility(View.VISIBLE);
        mShimmerLayout.startShimmerAnimation();

        offline = view.findViewById(R.id.no_connection_state);

        // The connectivity check only toggles the offline layout; the category and property
        // requests below are sent either way.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected()) {
            offline.setVisibility(View.GONE);
        } else {
            offline.setVisibility(View.VISIBLE);
            TextView reload = view.findViewById(R.id.reload);
            reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Detaching and reattaching the same fragment destroys and recreates its view,
                    // so onCreateView runs again and repeats the connectivity check and both
                    // requests.
                    getFragmentManager()
                            .beginTransaction()
                            .detach(NewPropertyFragment.this)
                            .attach(NewPropertyFragment.this)
                            .commit();
                }
            });


        }

        view_all = view.findViewById(R.id.view_all_properties);

        view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getFragmentManager();
                AllPropFragment fragment = new AllPropFragment();
                fragment.show(fm, "All Properties");
            }
        });

        session = new Session(getContext());

        categoryRecyclerView = view.findViewById(R.id.category_recyclerview);
        catShimmer = view.findViewById(R.id.category_shimmer_layout);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        categoryRecyclerView.setHasFixedSize(true);

        catShimmer.setVisibility(View.VISIBLE);
        catShimmer.startShimmerAnimation();

        // Only a 200 answer fills the category strip and hides its shimmer; any other code or a
        // failure changes nothing on screen.
        apiInterface.getCategories(session.getAccessToken()).
                enqueue(new Callback<List<Category>>() {
                    @Override
                    public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                        if (response.code() == 200) {
                            categoriesList = response.body();
                            categoriesAdapter = new CategoriesAdapter(getContext(), categoriesList);
                            categoryRecyclerView.setAdapter(categoriesAdapter);
                            catShimmer.stopShimmerAnimation();
                            catShimmer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Category>> call, Throwable t) {

                    }
                });


        property_recycler = view.findViewById(R.id.hot_properties_recyclerview);
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        property_recycler.setLayoutManager(manager);
        property_recycler.setHasFixedSize(true);
        property_recycler.setItemAnimator(new DefaultItemAnimator());

        property_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the user scrolled down, and a positive direction to
                // canScrollVertically asks whether more content lies below, so false means the
                // bottom has been reached.
                if (dy > 0) {
                    if (!recyclerView.canScrollVertically(130)) {

                        // With a next page known and no load pending, it shows the progress bar
                        // and waits 2000 ms before requesting; loadingNext stays true through that
                        // delay, so more bottom scrolls in that window return early.
                        if (nextPageURL != null) {
                            if (loadingNext) return;
                            loadingNext = true;
                            progressBar.setVisibility(View.VISIBLE);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads the field when the delay ends, not its value when the
                                    // task was scheduled.
                                    getNextData(nextPageURL);
                                }
                            }, 2000);

                        } else {
                            // No next page means the list is complete, so the view-all link is
                            // shown instead of loading more.
                            nextPageURL = null;
                            view_all.setVisibility(View.VISIBLE);

                        }
                    }
                }
            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }
        });

        loadProperty();
        return view;

    }

    /**
     * Loads the first page. The adapter is built in the same 200 branch that first sets
     * nextPageURL, so getNextData can never run before propertyAdapter exists.
     */
    private void loadProperty() {

        session = new Session(getContext());

        apiInterface.getNewProperties(session.getAccessToken()).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {

                if (response.code() == 200) {
                    datum = response.body();
                    propertyList = datum.getPropertyList();
                    propertyAdapter = new PropertyAdapter(propertyList, getContext());
                    property_recycler.setAdapter(propertyAdapter);
                    datum.getCurrentPage();
                    // For example, a first page with a next page URL stores it and enables loading
                    // on scroll; a page with none sets nextPageURL to null, and the next bottom
                    // scroll shows view_all instead.
                    String nextPage = datum.getNextPageUrl();
                    if (datum.getNextPageUrl() != null) {
                        nextPageURL = nextPage;
                    } else if (datum.getNextPageUrl() == null) {
                        nextPageURL = null;
                    }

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
     * The parameter hides the field of the same name, so the callback writes the field through
     * NewPropertyFragment.this.
     */
    private void getNextData(String nextPageURL) {
        progressBar.setVisibility(View.VISIBLE);
        session = new Session(getContext());

        apiInterface.getNxtPage(session.getAccessToken(), nextPageURL).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {
                // Cleared before the status check, so any answer, not only a 200, lets the next
                // bottom scroll try again.
                loadingNext = false;

                if (response.code() == 200) {
                    datum = response.body();
                    // Appends the new page to the list already shown and redraws, so rows from
                    // earlier pages stay in place.
                    propertyList.addAll(datum.getPropertyList());
                    propertyAdapter.notifyDataSetChanged();
                    String nextPage = datum.getNextPageUrl();
                    if (datum.getNextPageUrl() != null) {
                        NewPropertyFragment.this.nextPageURL = nextPage;
                    } else if (datum.getNextPageUrl() == null) {
                        NewPropertyFragment.this.nextPageURL = null;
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
}
