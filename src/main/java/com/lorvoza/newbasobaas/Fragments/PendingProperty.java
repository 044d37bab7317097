/*
 * Lists the signed-in user's pending properties in a vertical list, showing a shimmer until the
 * answer arrives and an empty-state layout with an add button when the server reports none.
 * onCreateView sets up the views and API client and calls loadFirstPage, and onResume calls it
 * again. Each 200 answer builds a fresh adapter and sets it on the recycler, so the newest answer
 * decides what is shown. The add button opens PostNewProperty as a dialog. no_pending_property is
 * static so no_propety can show the empty state without a fragment instance.
 */
package com.lorvoza.newbasobaas.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Adapter.PendingRejectedAdapter;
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

public class PendingProperty extends Fragment {

    private RecyclerView my_pendingProperty_recycler;
    private PendingRejectedAdapter propertyAdapter;
    private List<Property> propertyList = new ArrayList<>();
    Datum datum;
    private String nextPageURL = null;
    private ApiInterface apiInterface;
    private Session session;
    /**
     * Holds the view from the latest onCreateView; no_propety needs that to have run first.
     */
    public static RelativeLayout no_pending_property;
    private Button add_property;
    private ShimmerFrameLayout shimmer_layout;

    public PendingProperty() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new list, so the one the attached adapter shows stays as it is until the reload.
        propertyList = new ArrayList<>();
        propertyAdapter = new PendingRejectedAdapter(propertyList, getActivity());
        propertyAdapter.notifyDataSetChanged();
        // When the fragment first appears, onCreateView has already called loadFirstPage, so this
        // sends a second request; it also reloads the list each time the fragment resumes.
        loadFirstPage();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pending_property, container, false);

        shimmer_layout = view.findViewById(R.id.shimmer_layout);
        shimmer_layout.setVisibility(View.VISIBLE);
        shimmer_layout.startShimmerAnimation();

        propertyList.clear();
        // This adapter is not set on the recycler; the recycler gets an adapter only in
        // loadFirstPage's 200 branch.
        propertyAdapter = new PendingRejectedAdapter(propertyList, getActivity());
        propertyAdapter.notifyDataSetChanged();

        System.out.println("Created called ");


        no_pending_property = view.findViewById(R.id.no_pending_property);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        my_pendingProperty_recycler = view.findViewById(R.id.my_pendingProperty_recycler);
        my_pendingProperty_recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        my_pendingProperty_recycler.setItemAnimator(new DefaultItemAnimator());
        my_pendingProperty_recycler.setHasFixedSize(true);

        add_property = view.findViewById(R.id.add_property);

        add_property.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                PostNewProperty fragment = new PostNewProperty();
                fragment.show(fragmentManager, "Post Fragment");
            }
        });


        loadFirstPage();


        return view;
    }


    public static void no_propety() {
        no_pending_property.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the response code to the screen: 404 hides the shimmer and shows the empty state, 200
     * hides it and shows the returned list, and any other code changes nothing. A transport
     * failure only shows a toast.
     */
    public void loadFirstPage() {

        session = new Session(getActivity());

        apiInterface.getMyPendingProperty(session.getAccessToken()).enqueue(new Callback<List<Property>>() {
            @Override
            public void onResponse(Call<List<Property>> call, Response<List<Property>> response) {
                if (response.code() == 404) {
                    shimmer_layout.stopShimmerAnimation();
                    shimmer_layout.setVisibility(View.GONE);
                    no_pending_property.setVisibility(View.VISIBLE);
                } else if (response.code() == 200) {
                    shimmer_layout.stopShimmerAnimation();
                    shimmer_layout.setVisibility(View.GONE);
                    propertyList = response.body();
                    propertyAdapter = new PendingRejectedAdapter(propertyList, getActivity());
                    my_pendingProperty_recycler.setAdapter(propertyAdapter);
                }
            }

            @Override
            public void onFailure(Call<List<Property>> call, Throwable t) {
                Toast.makeText(getContext(), "Error occured", Toast.LENGTH_SHORT).show();
            }
        });


    }

}
