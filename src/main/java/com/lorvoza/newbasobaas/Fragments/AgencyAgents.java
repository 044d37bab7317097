/*
 * Builds both lists as soon as its view exists. onCreateView wires the two recyclers and the tabs,
 * then starts two independent requests. loadAgencies fills the agency list once. loadFirstAgents
 * fills agentsList and stores the first nextPageURL. After that, the scroll listener passes each
 * stored URL to getNextAgents, which appends to the same list. agentsList and nextPageURL are the
 * only state the callbacks share, and apiInterface and session must be set before either load
 * starts.
 */
package com.lorvoza.newbasobaas.Fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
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

import com.lorvoza.newbasobaas.Adapter.AgencyListAdapter;
import com.lorvoza.newbasobaas.Adapter.AgentListAdapter;
import com.lorvoza.newbasobaas.Models.AgencyList;
import com.lorvoza.newbasobaas.Models.Agents;
import com.lorvoza.newbasobaas.Models.AgentsDatum;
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
 * Full-screen dialog with two tabs: the agencies, in one request, and the agents, page by page as
 * the list is scrolled. Each tab is its own RecyclerView; the tabs only switch which one shows.
 */
public class AgencyAgents extends DialogFragment {

    /**
     * The agency recycler gets its adapter only when the agency response arrives; the agent
     * recycler gets its adapter at once, over a list that is still empty.
     */
    private RecyclerView agency_recycler, agent_recycler;
    private AgentListAdapter agentListAdapter;
    /**
     * Only loadFirstAgents clears this list; every later page is appended to it.
     */
    private List<Agents> agentsList = new ArrayList<>();
    /**
     * The server's link to the next agents page; null before the first page and after the last.
     */
    private String nextPageURL = null;
    private ApiInterface apiInterface;
    private Session session;
    private ShimmerFrameLayout shimmer_layout;
    private ProgressBar progressBar;

    /**
     * Fragments are re-created by the framework through this no-argument constructor, so any state
     * must come from arguments or requests, not constructor parameters.
     */
    public AgencyAgents() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_agency_agents, container, false);

        ImageView back_arrow = v.findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog by removing the fragment in a transaction rather than calling
                // dismiss().
                getFragmentManager().beginTransaction().remove(AgencyAgents.this).commit();
            }
        });

        shimmer_layout = v.findViewById(R.id.shimmer_layout);
        // The shimmer covers the agency list only: the agency callbacks stop it, and the agents
        // requests never touch it.
        shimmer_layout.setVisibility(View.VISIBLE);
        shimmer_layout.startShimmerAnimation();
        // The progress bar is shown only while a later agents page is loading, never for the first
        // page.
        progressBar = v.findViewById(R.id.progressBAr);

        agency_recycler = v.findViewById(R.id.agency_recycler);
        // The list stays blank until loadAgencies sets an adapter; a failed or non-200 answer
        // leaves it without one.
        agency_recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        agency_recycler.setItemAnimator(new DefaultItemAnimator());

        agent_recycler = v.findViewById(R.id.agent_recycler);
        LinearLayoutManager agentManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        agent_recycler.setLayoutManager(agentManager);
        agent_recycler.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds this same list, so appended pages show after a notify.
        agentListAdapter = new AgentListAdapter(getActivity(), agentsList);
        agent_recycler.setAdapter(agentListAdapter);
        agent_recycler.addOnScrollListener(new EndlessRecyclerViewScrollListener(agentManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The URL is cleared while its page is on the way, so further scroll events do not
                // request it again; the response sets the next one.
                if (nextPageURL != null) {
                    String url = nextPageURL;
                    nextPageURL = null;
                    getNextAgents(url);
                }
            }
        });

        // Both tabs are added before the listener exists, so the automatic selection of the first
        // tab fires nothing, and the starting visibility of the two recyclers comes from the
        // layout.
        TabLayout tabLayout = v.findViewById(R.id.agency_agents_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("AGENCIES"));
        tabLayout.addTab(tabLayout.newTab().setText("AGENTS"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is AGENCIES because it was added first; any other position shows the
                // agents list.
                boolean agencies = tab.getPosition() == 0;
                agency_recycler.setVisibility(agencies ? View.VISIBLE : View.GONE);
                agent_recycler.setVisibility(agencies ? View.GONE : View.VISIBLE);
                if (agencies) {
                    // Hides a bar left visible by a pending agents page. When that page answers,
                    // its callback also hides the bar.
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Both loads below use apiInterface and session, so these two assignments must come first.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        session = new Session(getActivity());
        // The two requests run in parallel, and either may answer first, since neither callback
        // depends on the other.
        loadAgencies();
        loadFirstAgents();

        return v;
    }

    private void loadAgencies() {
        apiInterface.getAgency(session.getAccessToken()).enqueue(new Callback<List<AgencyList>>() {
            @Override
            public void onResponse(Call<List<AgencyList>> call, Response<List<AgencyList>> response) {
                // The shimmer stops on any HTTP answer, including a non-200 one that leaves the
                // list empty without a message.
                shimmer_layout.stopShimmerAnimation();
                shimmer_layout.setVisibility(View.GONE);
                if (response.code() == 200 && response.body() != null) {
                    // The activity is the adapter's context: a tap casts it to AppCompatActivity to
                    // show the agency's detail.
                    agency_recycler.setAdapter(new AgencyListAdapter(getActivity(), response.body()));
                }
            }

            @Override
            public void onFailure(Call<List<AgencyList>> call, Throwable t) {
                shimmer_layout.stopShimmerAnimation();
                shimmer_layout.setVisibility(View.GONE);
                Toast.makeText(getContext(), "Error occured", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadFirstAgents() {
        apiInterface.getAllAgents(session.getAccessToken()).enqueue(new Callback<AgentsDatum>() {
            @Override
            public void onResponse(Call<AgentsDatum> call, Response<AgentsDatum> response) {
                if (response.code() == 200 && response.body() != null) {
                    AgentsDatum datum = response.body();
                    // Clearing first lets a repeated first load replace the list instead of
                    // doubling it.
                    agentsList.clear();
                    agentsList.addAll(datum.getAgentsList());
                    agentListAdapter.notifyDataSetChanged();
                    // A null URL here means a single page, and onLoadMore then never requests
                    // more.
                    nextPageURL = datum.getNextPageUrl();
                }
            }

            @Override
            public void onFailure(Call<AgentsDatum> call, Throwable t) {
                // On failure nextPageURL stays null, so the agents tab stays empty and paging
                // never starts.
                t.printStackTrace();
            }
        });
    }

    private void getNextAgents(String url) {
        // The bar stays visible until one of the two callbacks below hides it.
        progressBar.setVisibility(View.VISIBLE);
        apiInterface.getNxtPageAgents(session.getAccessToken(), url).enqueue(new Callback<AgentsDatum>() {
            @Override
            public void onResponse(Call<AgentsDatum> call, Response<AgentsDatum> response) {
                progressBar.setVisibility(View.GONE);
                if (response.code() == 200 && response.body() != null) {
                    AgentsDatum datum = response.body();
                    agentsList.addAll(datum.getAgentsList());
                    agentListAdapter.notifyDataSetChanged();
                    // Restores the URL that onLoadMore cleared. On a non-200 answer the branch is
                    // skipped and the URL stays null, so no further page is requested in this
                    // dialog.
                    nextPageURL = datum.getNextPageUrl();
                }
            }

            @Override
            public void onFailure(Call<AgentsDatum> call, Throwable t) {
                // A failed page leaves nextPageURL null, as for a refused one, so scrolling no
                // longer loads more.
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
        // This empty layout is only a placeholder: DialogFragment sets the view returned by
        // onCreateView as the dialog's content afterwards.
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Setting the window to match-parent in both directions after the content is set makes the
        // dialog fill the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }
}
