/*
 * Shows a list of properties sorted by the option picked in a spinner, and loads more pages as the
 * list is scrolled to its end. Each spinner choice calls sortFirstPage. It turns the label into a
 * lowercase sort key, fetches the first page with the session's access token, builds a new adapter
 * and stores the next page URL. Reaching the bottom calls getNextData with that URL and the same
 * key, which appends to the same list. loadingPage blocks a second request until the first one
 * answers, and a null next page URL ends paging. When shown as a dialog, the window is
 * full-screen, white and has no title.
 */
package com.lorvoza.newbasobaas.Fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Adapter.PropertyAdapter;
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

public class AllPropFragment extends DialogFragment {

    /**
     * Holds the latest response. sortFirstPage and getNextData each overwrite it, and only its
     * property list and next page URL are read.
     */
    private Datum datum;
    private Spinner sort_spinner;
    /**
     * sortQuery is the lowercase key built from the spinner label and sent with every page of one
     * sort. nextPageURL comes from the last successful response, and null means there is no
     * further page.
     */
    private String sortQuery, nextPageURL = null;
    /**
     * True while the next page is on its way, so reaching the bottom again meanwhile asks for
     * nothing more.
     */
    private boolean loadingPage = false;
    private PropertyAdapter propertyAdapter;
    /**
     * The list the current adapter was built with. getNextData appends to it, so it must stay the
     * same object until the next sort replaces both the list and the adapter.
     */
    private List<Property> propertyList = new ArrayList<>();
    private RecyclerView property_recycler;
    LinearLayoutManager manager;
    private ApiInterface apiInterface;
    private TextView last_page;
    public Session session;
    public ProgressBar progressBar;
    /**
     * Spinner labels in display order. sortFirstPage compares these exact strings, so renaming one
     * changes the sort key sent to the server.
     */
    String[] sort={"Latest","Oldest","Highest Price","Lowest Price"};
    private ShimmerFrameLayout mShimmerLayout;

    public AllPropFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_all_prop, container, false);

        Toolbar toolbar = v.findViewById(R.id.allProperties_toolBar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ImageView back_arrow = v.findViewById(R.id.back_arrow);

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen by removing this fragment in a new transaction.
                getFragmentManager().beginTransaction().remove(AllPropFragment.this).commit();
            }
        });


        progressBar=v.findViewById(R.id.progressBAr);

        sort_spinner=v.findViewById(R.id.sort_spinner);

        ArrayAdapter sortAdapter=new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item,sort);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        sort_spinner.setAdapter(sortAdapter);
        // This listener is the only caller of sortFirstPage. Each new choice restarts the list
        // from the first page with the new key.
        sort_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                sortFirstPage();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Built here so that sortFirstPage and getNextData, both reached only from listeners, have
        // a client to call.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        property_recycler= v.findViewById(R.id.viewAllProperties);
        manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false);
        property_recycler.setLayoutManager(manager);
        property_recycler.setHasFixedSize(true);
        property_recycler.setItemAnimator(new DefaultItemAnimator());
        property_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0){
                    // A positive argument to canScrollVertically asks about scrolling down, so the
                    // test passes once the end of the list is on screen. dy > 0 limits this to
                    // downward drags, and loadingPage stops repeats while a page is on its way.
                    if (!recyclerView.canScrollVertically(130) && !loadingPage){
                        if(nextPageURL!=null)
                            getNextData(nextPageURL);
                        else{
                            // There is no further page, so nothing is requested and the loading
                            // bar is hidden.
                            nextPageURL=null;
                            progressBar.setVisibility(View.GONE);

                        }
                    }
                }

            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }
        });


        mShimmerLayout = v.findViewById(R.id.shimmer_layout);
        return v;
    }
    private void sortFirstPage() {
        mShimmerLayout.setVisibility(View.VISIBLE);
        mShimmerLayout.startShimmerAnimation();
        String s=sort_spinner.getSelectedItem().toString();
        if (s.equals("Highest Price")){
            // Strips the six characters " Price". "Highest Price" has 13 characters, so
            // substring(0, 7) gives "Highest" and the key "highest". "Lowest Price" gives "lowest"
            // the same way.
            sortQuery=s.substring(0,s.length()-6).toLowerCase();
        }else if(s.equals("Lowest Price")){
            sortQuery=s.substring(0,s.length()-6).toLowerCase();
        }else
            sortQuery=s.toLowerCase();
        session=new Session(getContext());
        // Creates a Session each time to read the current access token for the request.
        apiInterface.sortPorperty(session.getAccessToken(),sortQuery).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {
                // Only a 200 replaces the list and the adapter. Any other code keeps the old list
                // and just stops the shimmer.
                if(response.code()==200){
                    datum=response.body();
                    propertyList=datum.getPropertyList();
                    propertyAdapter=new PropertyAdapter(propertyList,getContext());
                    property_recycler.setAdapter(propertyAdapter);

                    // Stored for the scroll listener. A null here ends paging for this sort.
                    nextPageURL=datum.getNextPageUrl();

                }
                mShimmerLayout.stopShimmerAnimation();
                mShimmerLayout.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {
                // A cancelled call is not printed, but the shimmer still stops and the toast still
                // shows.
                if(!call.isCanceled()){
                    t.printStackTrace();}
                mShimmerLayout.stopShimmerAnimation();
                mShimmerLayout.setVisibility(View.GONE);
                Toast.makeText(mShimmerLayout.getContext(), "Sorry! Some error occurred", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getNextData(String nextPageURL) {

        // The same sort value as the first page, for example "highest".
        String sortType=sortQuery;
        // loadingPage is set before the request is queued, so another bottom scroll in the
        // meantime is ignored.
        progressBar.setVisibility(View.VISIBLE);
        loadingPage = true;
        session = new Session(getContext());
        // Sends the full next page URL together with the token and the sort key of the first page.
        apiInterface.getNxtSortPage(session.getAccessToken(),nextPageURL,sortType).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {
                // Cleared first, for any reply code, so paging can go on.
                loadingPage = false;
                if(response.code()==200){
                    datum=response.body();
                    // Adds to the list the adapter was built with, then asks the adapter to
                    // redraw.
                    propertyList.addAll(datum.getPropertyList());
                    propertyAdapter.notifyDataSetChanged();
                    // Qualified with the class name because the parameter of the same name holds
                    // the URL that was just requested.
                    AllPropFragment.this.nextPageURL=datum.getNextPageUrl();
                    progressBar.setVisibility(View.GONE);

                }

            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {
                // Only the flag is reset. The stored URL is unchanged, so the next bottom scroll
                // asks for the same page again.
                loadingPage = false;
            }
        });
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An empty, full-size layout used as the dialog's first content.
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog  = new Dialog(getActivity());
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(layout);
        // The white background and match_parent size make the dialog cover the whole screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

}
