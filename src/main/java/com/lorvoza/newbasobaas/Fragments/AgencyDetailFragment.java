/*
 * Shows one agency's page, driven by the "ID" argument. onCreateView reads that argument, sets up
 * the recycler and its scroll listener, then calls loadFirstPage. The first response creates
 * AgencyAdapter over propertyList and stores nextPageURL. Further pages come through getNextData,
 * which appends to the same list and notifies the adapter. Paging can start only after that first
 * response, which is also what creates agencyAdapter, the adapter getNextData relies on.
 */
package com.lorvoza.newbasobaas.Fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Adapter.AgencyAdapter;
import com.lorvoza.newbasobaas.Models.Datum;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.EndlessRecyclerViewScrollListener;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full-screen dialog for one agency (argument "ID"): the agency itself, which AgencyAdapter
 * fetches for its first row, then the agency's properties page by page.
 */
public class AgencyDetailFragment extends DialogFragment {

    /**
     * Passed to the first-page request and to AgencyAdapter; later pages are addressed only by
     * their URL.
     */
    private int id;
    private RecyclerView agency_property_recycler;
    private AgencyAdapter agencyAdapter;
    /**
     * The adapter holds this same list, so appended pages show after notifyDataSetChanged.
     */
    private List<Property> propertyList = new ArrayList<>();
    /**
     * Null before the first page, while a page is loading (onLoadMore clears it) and after the
     * last page.
     */
    private String nextPageURL = null;
    private ApiInterface apiInterface;
    private Session session;
    private ShimmerFrameLayout shimmer_layout;
    private ProgressBar progressBar;

    public AgencyDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_agency_detail, container, false);

        // The fragment must be given an arguments bundle; Bundle.getInt returns 0 when the "ID"
        // key is missing.
        id = getArguments().getInt("ID");

        ImageView back_arrow = v.findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the fragment in a transaction rather than calling dismiss().
                getFragmentManager().beginTransaction().remove(AgencyDetailFragment.this).commit();
            }
        });

        shimmer_layout = v.findViewById(R.id.shimmer_layout);
        shimmer_layout.setVisibility(View.VISIBLE);
        shimmer_layout.startShimmerAnimation();
        // Used only for later pages; the shimmer stands in for the first one.
        progressBar = v.findViewById(R.id.progressBAr);

        agency_property_recycler = v.findViewById(R.id.agency_property_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        agency_property_recycler.setLayoutManager(manager);
        agency_property_recycler.setItemAnimator(new DefaultItemAnimator());
        // No page request can happen before loadFirstPage answers, because nextPageURL starts
        // null.
        agency_property_recycler.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Cleared while its page is on the way; the response sets the next one.
                if (nextPageURL != null) {
                    String url = nextPageURL;
                    nextPageURL = null;
                    getNextData(url);
                }
            }
        });

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        session = new Session(getActivity());
        // Runs after apiInterface and session are set, since the request uses both.
        loadFirstPage();

        return v;
    }

    private void loadFirstPage() {
        apiInterface.getAgencyProperty(session.getAccessToken(), id).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {
                // The shimmer stops on any HTTP answer, whatever its status.
                shimmer_layout.stopShimmerAnimation();
                shimmer_layout.setVisibility(View.GONE);
                propertyList.clear();
                // On a non-200 answer the list stays empty and nextPageURL stays null, but the
                // adapter below is still built, so the agency's header row appears with no
                // properties and no paging.
                if (response.code() == 200 && response.body() != null) {
                    Datum datum = response.body();
                    // An empty list makes the adapter show the header with its "no property" text.
                    propertyList.addAll(datum.getPropertyList());
                    nextPageURL = datum.getNextPageUrl();
                }
                // The activity is the adapter's context: the card menu and the call permission
                // need it.
                agencyAdapter = new AgencyAdapter(id, propertyList, getActivity());
                agency_property_recycler.setAdapter(agencyAdapter);
            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {
                shimmer_layout.stopShimmerAnimation();
                shimmer_layout.setVisibility(View.GONE);
                // On failure no adapter is set, so the recycler stays blank, and with nextPageURL
                // still null no later page is requested.
                Toast.makeText(getContext(), "Error occured", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getNextData(String url) {
        // Hidden again by whichever callback runs.
        progressBar.setVisibility(View.VISIBLE);
        apiInterface.getNxtPage(session.getAccessToken(), url).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {
                progressBar.setVisibility(View.GONE);
                if (response.code() == 200 && response.body() != null) {
                    Datum datum = response.body();
                    propertyList.addAll(datum.getPropertyList());
                    // Appending to propertyList is enough because AgencyAdapter was built over
                    // this same list object in loadFirstPage.
                    agencyAdapter.notifyDataSetChanged();
                    // A null URL from the last page, or a skipped non-200 branch, leaves
                    // nextPageURL null and ends paging.
                    nextPageURL = datum.getNextPageUrl();
                }
            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Untitled dialog with a white background and a match-parent window, so it covers the screen.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A placeholder: DialogFragment later replaces the content with the view from
        // onCreateView.
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }
}
