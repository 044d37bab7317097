/*
 * Loads a paged feed into one recycler. onCreateView creates the API service, starts the shimmer,
 * sets up the recycler and its scroll listener, then calls loadProperty. The first response
 * replaces propertyList with the list from the answer, builds PropertyAdapter over it, and stores
 * nextPageURL. getNextData appends later pages to that same list and notifies the adapter. Each
 * request builds a fresh Session to read the access token.
 */
package com.lorvoza.newbasobaas.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lorvoza.newbasobaas.Adapter.PropertyAdapter;
import com.lorvoza.newbasobaas.Models.Datum;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.EndlessRecyclerViewScrollListener;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.lorvoza.newbasobaas.rest.ServiceGenerator;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The HOME tab: the home feed (category strip, premium and blog row, then the newest properties).
 * Further pages load when the list nears its end.
 */
public class HotPropertyFragment extends Fragment {

    /**
     * Static so MainActivity can scroll it to the top on a tab reselect or a toolbar tap.
     */
    public static RecyclerView property_recycler;
    /**
     * Created only in loadProperty's 200 branch. getNextData can run only after that, because
     * nextPageURL is set in the same branch.
     */
    private PropertyAdapter propertyAdapter;
    private List<Property> propertyList = new ArrayList<>();
    /**
     * Holds the most recent page's response; each method reads the list and the next URL from it
     * right away.
     */
    private Datum datum;
    /**
     * Null means there is no further page.
     */
    private String nextPageURL = null;
    private ApiInterface apiInterface;
    private Session session;
    private ShimmerFrameLayout mShimmerLayout;
    public ProgressBar progressBar;
    /**
     * Shared with the endless-scroll listener, which reads scroll positions from this manager.
     */
    LinearLayoutManager manager;

    public HotPropertyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_hot_property, container, false);

        // ServiceGenerator is given the context when the service is built.
        apiInterface = ServiceGenerator.createService(ApiInterface.class, getContext());

        progressBar = view.findViewById(R.id.progress_bar_sub_item);

        mShimmerLayout = view.findViewById(R.id.shimmer_layout);
        mShimmerLayout.setVisibility(View.VISIBLE);
        mShimmerLayout.startShimmerAnimation();

        property_recycler = view.findViewById(R.id.hot_properties_recyclerview);
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        property_recycler.setLayoutManager(manager);
        property_recycler.setHasFixedSize(true);
        property_recycler.setItemAnimator(new DefaultItemAnimator());

        // The listener asks again only after the list has grown, so a page is requested once.
        property_recycler.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The URL is not cleared here, unlike the agency dialogs; the listener's own state
                // keeps one page from being requested twice.
                if (nextPageURL != null) {
                    getNextData(nextPageURL);
                }
            }
        });

        loadProperty();
        return view;
    }

    /**
     * Loads the first page of the newest properties and creates the adapter over it.
     */
    private void loadProperty() {

        // Session is built here, not in onCreateView, and getNextData builds another.
        session = new Session(getContext());

        apiInterface.getAllProp(session.getAccessToken()).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {

                // A non-200 answer skips the adapter and leaves nextPageURL null, so the list
                // stays empty and never pages.
                if (response.code() == 200) {
                    datum = response.body();
                    // The field now points at the response's list, so the adapter and every later
                    // append share one list object.
                    propertyList = datum.getPropertyList();
                    propertyAdapter = new PropertyAdapter(propertyList, getContext());
                    property_recycler.setAdapter(propertyAdapter);
                    nextPageURL = datum.getNextPageUrl();
                }
                // The shimmer stops after any HTTP answer, whether or not the list was filled.
                mShimmerLayout.stopShimmerAnimation();
                mShimmerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {

            }
        });
    }

    /**
     * Appends the page at the given URL to the list the adapter holds.
     */
    private void getNextData(String next) {
        progressBar.setVisibility(View.VISIBLE);
        session = new Session(getContext());

        apiInterface.getNxtPage(session.getAccessToken(), next).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {

                if (response.code() == 200) {
                    datum = response.body();
                    // Appending mutates the list the adapter was built over, so
                    // notifyDataSetChanged shows the new rows.
                    propertyList.addAll(datum.getPropertyList());
                    propertyAdapter.notifyDataSetChanged();
                    // The last page returns a null URL, and onLoadMore then stops asking.
                    nextPageURL = datum.getNextPageUrl();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {
                // A failed page keeps the old nextPageURL, so scrolling on may request it again.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
