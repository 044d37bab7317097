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

import com.lorvoza.newbasobaas.Adapter.RejectedAdapter;
import com.lorvoza.newbasobaas.Models.RejectProperty;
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
 * Lists the user's rejected properties, fetched in a single request without paging. Each card
 * shows the rejection remark and can be deleted or edited.
 */
public class RejectedProperty extends Fragment {

    private RecyclerView my_rejectedProperty_recycler;
    private RejectedAdapter propertyAdapter;
    private List<RejectProperty> propertyList = new ArrayList<>();
    private ApiInterface apiInterface;
    private Session session;
    /**
     * Static so no_property() can be called without an instance. It holds the view from the most
     * recent onCreateView.
     */
    public static RelativeLayout no_rejected_property;
    private Button add_property;
    private ShimmerFrameLayout shimmer_layout;

    public RejectedProperty() {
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

        View view = inflater.inflate(R.layout.fragment_rejected_property, container, false);

        shimmer_layout = view.findViewById(R.id.shimmer_layout);
        shimmer_layout.setVisibility(View.VISIBLE);
        shimmer_layout.startShimmerAnimation();

        no_rejected_property = view.findViewById(R.id.no_rejected_property);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        my_rejectedProperty_recycler = view.findViewById(R.id.my_rejectedProperty_recycler);
        my_rejectedProperty_recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        my_rejectedProperty_recycler.setItemAnimator(new DefaultItemAnimator());
        my_rejectedProperty_recycler.setHasFixedSize(true);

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

    /**
     * Shows the empty panel. RejectedAdapter calls it once the last rejected property is deleted.
     */
    public static void no_property() {
        no_rejected_property.setVisibility(View.VISIBLE);
    }

    public void loadFirstPage() {

        session = new Session(getActivity());

        apiInterface.getMyRejectedProperty(session.getAccessToken()).enqueue(new Callback<List<RejectProperty>>() {
            @Override
            public void onResponse(Call<List<RejectProperty>> call, Response<List<RejectProperty>> response) {
                shimmer_layout.stopShimmerAnimation();
                shimmer_layout.setVisibility(View.GONE);
                // A 404, like an empty 200, means the user has no rejected properties.
                if (response.code() == 200 && response.body() != null) {
                    showList(response.body());
                } else if (response.code() == 404) {
                    showList(new ArrayList<RejectProperty>());
                } else {
                    Toast.makeText(getContext(), "Error occured", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<RejectProperty>> call, Throwable t) {
                Toast.makeText(getContext(), "Error occured", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the list, or the empty panel when there is nothing in it.
     */
    private void showList(List<RejectProperty> list) {
        propertyList = list;
        propertyAdapter = new RejectedAdapter(propertyList, getActivity());
        my_rejectedProperty_recycler.setAdapter(propertyAdapter);
        no_rejected_property.setVisibility(propertyList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
