/*
 * Lists the user's accepted properties. onCreateView builds the views with a shimmer placeholder,
 * and every onResume requests the whole list again with the session token. Each answer replaces
 * the list and builds a new PendingRejectedAdapter, whose data observer shows the empty panel when
 * its count drops to zero. The add button opens PostNewProperty as a dialog over the host
 * activity.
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

/**
 * Lists the user's active (accepted) properties, fetched in a single request without paging. Each
 * card can be deleted or edited.
 */
public class ActiveProperty extends Fragment {

    private RecyclerView my_activeProperty_recycler;
    private PendingRejectedAdapter propertyAdapter;
    /**
     * Replaced on each load; each new adapter is built on the list that was current then.
     */
    private List<Property> propertyList = new ArrayList<>();
    private ApiInterface apiInterface;
    private Session session;
    private RelativeLayout no_active_property;
    private Button add_property;
    private ShimmerFrameLayout shimmer_layout;

    public ActiveProperty() {
    }

    /**
     * Runs after onCreateView too, so this is where the list loads, first time included.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadFirstPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_active_property, container, false);

        // The shimmer covers the list only until the first answer; later reloads don't show it
        // again.
        shimmer_layout = view.findViewById(R.id.shimmer_layout);
        shimmer_layout.setVisibility(View.VISIBLE);
        shimmer_layout.startShimmerAnimation();

        no_active_property = view.findViewById(R.id.no_active_property);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        my_activeProperty_recycler = view.findViewById(R.id.my_activeProperty_recycler);
        my_activeProperty_recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        my_activeProperty_recycler.setItemAnimator(new DefaultItemAnimator());
        my_activeProperty_recycler.setHasFixedSize(true);

        add_property = view.findViewById(R.id.add_property);

        add_property.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                PostNewProperty fragment = new PostNewProperty();
                fragment.show(fragmentManager, "Post Fragment");
            }
        });

        return view;
    }

    public void loadFirstPage() {

        // The Session is rebuilt on every load from the host activity.
        session = new Session(getActivity());

        // The same request is sent each time the fragment resumes, so the list is refreshed
        // whenever the fragment comes back into view.
        apiInterface.getMyActiveProperty(session.getAccessToken()).enqueue(new Callback<List<Property>>() {
            @Override
            public void onResponse(Call<List<Property>> call, Response<List<Property>> response) {
                // Stopped on any HTTP response, whatever its code.
                shimmer_layout.stopShimmerAnimation();
                shimmer_layout.setVisibility(View.GONE);
                // A 404, like an empty 200, means the user has no active properties.
                if (response.code() == 200 && response.body() != null) {
                    showList(response.body());
                } else if (response.code() == 404) {
                    showList(new ArrayList<Property>());
                } else {
                    // Other codes keep whatever list was shown before.
                    Toast.makeText(getContext(), "Error occured", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<Property>> call, Throwable t) {
                // On a failure the previous list, if any, stays on screen.
                Toast.makeText(getContext(), "Error occured", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the list, or the empty panel when there is nothing in it. The adapter drops a deleted
     * card from its own list, so the panel also shows once the last card is deleted.
     */
    private void showList(List<Property> list) {
        propertyList = list;
        // A fresh adapter is made per load, so an observer from an earlier load only watches an
        // adapter that is no longer shown.
        final PendingRejectedAdapter adapter = new PendingRejectedAdapter(propertyList, getActivity());
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only the drop to zero is handled here; the panel is hidden again only by a new
                // load that returns items.
                if (adapter.getItemCount() == 0) {
                    no_active_property.setVisibility(View.VISIBLE);
                }
            }
        });
        propertyAdapter = adapter;
        my_activeProperty_recycler.setAdapter(propertyAdapter);
        // An empty answer shows the panel at once, and a non-empty one hides a panel left over
        // from before.
        no_active_property.setVisibility(propertyList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
