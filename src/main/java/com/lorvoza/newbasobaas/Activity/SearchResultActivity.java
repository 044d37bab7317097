/*
 * Shows search results for the keyword passed in the launching intent, fetched page by page from
 * the search API into a RecyclerView. onCreate builds the filter spinners and a scroll listener,
 * then calls loadProperty, which replaces the list with the first page, stores the next-page URL
 * and wires the filter and sort controls. Reaching the bottom of the list hands that stored URL to
 * getNextData, which appends the next page using the same keyword, sort and filter values.
 * performFilter copies spinner choices into the selected_* and catid fields that both requests
 * send, so it has to run before loadProperty for a filter to apply. A choice in the sort dialog
 * sets selected_sort and reruns loadProperty from the first page.
 */
package com.lorvoza.newbasobaas.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Adapter.NormalPropertyAdapter;
import com.lorvoza.newbasobaas.Models.Datum;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.Models.SearchFirstDatum;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private EditText search;
    /**
     * Read from the "keyword" intent extra in onCreate; sent with every search and next-page
     * request and shown in the not-found message.
     */
    public String keyword;
    private TextView notFoundKeyword;
    private Session session;
    private AlertDialog sortDialog;
    private LinearLayout filter_sort_layout, sortLayout,sort_by,filterLayout;
    private Spinner price_spinner, property_type_spinner, property_face_spinner, property_status_spinner, category_spinner,sort_spinner;
    private LinearLayout filter;
    private Button filter_btn;
    RelativeLayout no_property;
    /**
     * Index 0 of this and the next four arrays is a prompt; performFilter turns a prompt selection
     * into an empty filter value, so that filter is sent as "".
     */
    String[] property_status = {"Select property status","Sell", "Rent", "Lease"};
    /**
     * The chosen label itself, such as "2.5Cr", is what gets sent as the price filter.
     */
    String[] max_price = {"Select maximum price","1Cr", "1.5Cr", "2Cr", "2.5Cr", "3Cr", "3.5Cr", "4Cr", "4.5Cr", "5Cr", "10Cr", "15Cr"};
    String[] property_type = {"Select property type","Commercial", "Residential"};
    String[] property_face = {"Select property face","East", "West", "South", "North", "South East", "South West", "North West", "North East"};
    String[] category = {"Select category","Apartment", "House", "Flat", "Hostel", "Business","Land","Office Space"};
    /**
     * Replaced by the first page's list in loadProperty, which may be null, and extended by
     * getNextData; the adapter is built from the list held here after the first page.
     */
    private List<Property> propertyList = new ArrayList<>();
    private NormalPropertyAdapter propertyAdapter;
    ApiInterface apiInterface;
    private Datum datum;
    /**
     * Dialog labels only; the sort dialog maps their index to the keys latest, oldest, highest and
     * lowest, which go to the server.
     */
    String[] sort = {"Newest", "Oldest", "Highest Price", "Lowest Price"};
    /**
     * Stays empty until a sort is picked, and the empty value is sent as is.
     */
    public String selected_sort = "";
    private LinearLayout sortBtn;
    public String selected_category = "";
    public String selected_status = "";
    public String selected_price = "";
    public String selected_type = "";
    public String selected_face = "";
    /**
     * Category id string set by performFilter from the category spinner; empty when no category or
     * an unknown one is chosen.
     */
    public String catid = "";
    public String title;
    private ProgressBar progressBar;
    private ShimmerFrameLayout mShimmerLayout;


    {
        // Instance initializer, so the API client exists during construction, before onCreate
        // issues the first request.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
    }
    /**
     * Null means the server reported no further page or a page is being fetched; the scroll
     * listener only fetches more while this is non-null.
     */
    private String nextPageURL = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        progressBar = findViewById(R.id.progress_bar);
        EditText my_search = findViewById(R.id.searchBar);
        // Tapping the search box does not edit here; it goes back to the previous screen.
        my_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        no_property = findViewById(R.id.no_property);
        keyword = getIntent().getStringExtra("keyword");
        notFoundKeyword = findViewById(R.id.notFound2);
        sortBtn = findViewById(R.id.sort);

        // Shows the searched keyword in the box as read-only context for the results.
        my_search.setText(keyword);
        Toolbar toolbar = findViewById(R.id.category_toolBar);

        setSupportActionBar(toolbar);
        ImageView back_arrow = findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //////////////////////////FILTER COMPONENTS START////////////////////////////////////////////////////////////////////
        sortLayout = findViewById(R.id.sort_layout);

        property_status_spinner = findViewById(R.id.status_spinner);
        ArrayAdapter statusAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, property_status);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        property_status_spinner.setAdapter(statusAdapter);

        price_spinner = findViewById(R.id.price_spinner);
        ArrayAdapter priceAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, max_price);
        priceAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        price_spinner.setAdapter(priceAdapter);

        property_type_spinner = findViewById(R.id.type_spinner);
        ArrayAdapter typeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, property_type);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        property_type_spinner.setAdapter(typeAdapter);

        property_face_spinner = findViewById(R.id.face_spinner);
        ArrayAdapter faceAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, property_face);
        faceAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        property_face_spinner.setAdapter(faceAdapter);

        category_spinner = findViewById(R.id.category_spinner);
        ArrayAdapter categoryAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, category);
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        category_spinner.setAdapter(categoryAdapter);
        filter_sort_layout = findViewById(R.id.filter_sort_layout);
        // Hidden until a first page arrives; loadProperty shows it on success.
        filter_sort_layout.setVisibility(View.GONE);
        filter = findViewById(R.id.filter);
        filter_btn = findViewById(R.id.filter_btn);
        filter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // performFilter stores the spinner choices and shows its own dialog; loadProperty
                // then queues a fresh first-page request with them and shows a "Searching..."
                // dialog, so the filter dialog is dismissed right after queuing.
                ProgressDialog progress = performFilter();
            loadProperty();
                    progress.dismiss();
                filter_sort_layout.setVisibility(View.VISIBLE);
                // filterLayout is looked up in the filter control's click handler set in
                // loadProperty.
                filterLayout.setVisibility(View.GONE);
            }
        });
        search = findViewById(R.id.searchBar);
        recyclerView = findViewById(R.id.popular_search_recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The RecyclerView's own size does not depend on its items, which lets it skip relayout of
        // itself when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //check for scroll down
                if (dy > 0) {
                    // Scrolling down hides the filter and sort bar; scrolling up, handled below,
                    // shows it again.
                    if (filter_sort_layout.isShown()){
                        filter_sort_layout.setVisibility(View.GONE);
                    }
                    // A positive direction asks about scrolling down, so false here means the list
                    // is at its bottom.
                    if (!recyclerView.canScrollVertically(130)) {

                        if (nextPageURL!=null) {
                            //pull the next topics sublist
                            progressBar.setVisibility(View.VISIBLE);
                            // The next page is fetched 2000 ms after the bottom is reached. Its
                            // URL is taken now and cleared until the page's answer, so reaching the
                            // bottom again meanwhile fetches nothing.
                            String url = nextPageURL;
                            nextPageURL = null;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                       getNextData(url);
                                }
                            },2000);

                        } else {
                            nextPageURL = null;
                        }
                    }
                } else if (dy < 0){

                    filter_sort_layout.setVisibility(View.VISIBLE);

                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        loadProperty();

    }
    /**
     * Requests the page at url, sending the current keyword, sort and filter fields so the page
     * continues the same query; on success it appends items and stores the following page's URL,
     * and on error or failure it restores url so a later bottom reach retries it.
     */
    private void getNextData(String url) {
        //pagination for list
        System.out.println("next page url "+url +url +keyword +selected_sort +selected_category +selected_price +selected_type +selected_face);
        // A new Session is made per request to read the current access token.
        session = new Session(getApplication());
        Call<SearchFirstDatum> call = apiInterface.getNxtSearch(session.getAccessToken(),url,keyword,selected_sort,selected_status,catid,selected_price,selected_type,selected_face);
        call.enqueue(new Callback<SearchFirstDatum>() {
            @Override
            public void onResponse(Call<SearchFirstDatum> call, Response<SearchFirstDatum> response) {
                // Only status 200 adds the page; any other puts its URL back. loadProperty accepts
                // 200 to 230.
                if (response.code() == 200) {
                    datum = response.body().getResult();
                    // Items are appended to the list the adapter was built from, then
                    // notifyDataSetChanged redraws it.
                    propertyList.addAll(datum.getPropertyList());
                    propertyAdapter.notifyDataSetChanged();
                    String nxt = datum.getNextPageUrl();

                    // Whatever the server reports is stored; a null next URL ends pagination
                    // because the scroll listener then fetches nothing.
                    if (datum.getNextPageUrl()!=null) {
                        nextPageURL = nxt;
                    }else if (datum.getNextPageUrl()==null){
                        nextPageURL = null;
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    // Putting the URL back lets the next bottom reach ask for the same page again.
                    nextPageURL = url;
                    progressBar.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<SearchFirstDatum> call, Throwable t) {
                nextPageURL = url;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SearchResultActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Reads every filter spinner into the selected_* fields and catid, with a prompt choice giving
     * "", then shows a non-cancelable "Applying Filters..." dialog and returns it for the caller
     * to dismiss.
     */
    private ProgressDialog performFilter() {
        no_property.setVisibility(View.GONE);
        // The spinner items are the array's own string literals, so the prompt entry is the same
        // object as this literal.
        if (property_status_spinner.getSelectedItem().toString()=="Select property status"){
                selected_status="";
            }else {
                selected_status = property_status_spinner.getSelectedItem().toString();
            }

        if (price_spinner.getSelectedItem().toString()=="Select maximum price"){
            selected_price = "";
        }
        else
            {selected_price = price_spinner.getSelectedItem().toString();}
        if (property_type_spinner.getSelectedItem().toString()=="Select property type"){
            selected_type = "";
        }
        else {selected_type = property_type_spinner.getSelectedItem().toString();}
        if (property_face_spinner.getSelectedItem().toString()=="Select property face"){
            selected_face = "";
        }else {
            selected_face = property_face_spinner.getSelectedItem().toString();
        }
            if (category_spinner.getSelectedItem().toString()=="Select category"){
                selected_category = "";
                catid = "";
            }else {
                selected_category = category_spinner.getSelectedItem().toString();
                // Maps the category label to the id the server expects; the ids do not follow
                // spinner order, e.g. "Business", fifth in the spinner, gives "7" and "Land" gives
                // "5".
                switch (selected_category) {
                    case "Apartment":
                        catid = "1";
                        break;
                    case "House":
                        catid = "2";
                        break;
                    case "Flat":
                        catid = "3";
                        break;
                    case "Hostel":
                        catid = "4";
                        break;
                    case "Land":
                        catid = "5";
                        break;
                    case "Office Space":
                        catid = "6";
                        break;
                    case "Business":
                        catid = "7";
                        break;

                    // Any label not listed here, which none of the current spinner entries are,
                    // leaves catid empty and so sends no category.
                    default:
                        catid = "";
                }
            }
            price_spinner.getSelectedItem().toString();
            property_type_spinner.getSelectedItem().toString();
            property_face_spinner.getSelectedItem().toString();
            category_spinner.getSelectedItem().toString();

        // Not cancelable, so only the caller's dismiss call removes it.
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Applying Filters...");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();
        return progress;
    }

    /**
     * Loads page one of the search with the current keyword, sort and filter fields; on a 200 to
     * 230 reply it swaps in the new list and a new adapter, stores the next-page URL and registers
     * the filter and sort handlers, while other codes show the no-property view and a failure
     * shows a connection toast.
     */
    private void loadProperty() {
        // Empties the current list before the new first page replaces it.
        if (propertyList != null) propertyList.clear();
        no_property.setVisibility(View.GONE);
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Searching...");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();
        session = new Session(getApplicationContext());
        // The next-page request in getNextData sends these same fields after its url, keeping
        // pages of one query consistent.
        Call<SearchFirstDatum> call = apiInterface.getSearch(session.getAccessToken(),keyword,selected_sort,selected_status,catid,selected_price,selected_type,selected_face);
        call.enqueue(new Callback<SearchFirstDatum>() {
            @Override
            public void onResponse(Call<SearchFirstDatum> call, Response<SearchFirstDatum> response) {
                if (response.code() >= 200 && response.code() <= 230) {
                    progress.dismiss();
                    datum = response.body().getResult();
                    // The reference is replaced rather than copied into, so getNextData appends to
                    // the list from this reply.
                    propertyList = datum.getPropertyList();
                    System.out.println("Size of search "+(propertyList == null ? 0 : propertyList.size()));
                    filter_sort_layout.setVisibility(View.VISIBLE);

                    propertyAdapter = new NormalPropertyAdapter(propertyList, SearchResultActivity.this);
                    recyclerView.setAdapter(propertyAdapter);
                    progress.dismiss();
                    datum.getCurrentPage();
                    String nxt = datum.getNextPageUrl();

                    // A null next URL here also blocks any next-page fetch left over from an
                    // earlier query.
                    if (datum.getNextPageUrl()!=null) {
                        nextPageURL = nxt;
                    }else if (datum.getNextPageUrl()==null){
                        nextPageURL = null;
                    }
                    TextView property_count = findViewById(R.id.property_count_search);
                    // A null item list from the server counts as no results; the keyword is echoed
                    // in the message.
                    if (propertyList == null) {
                        no_property.setVisibility(View.VISIBLE);
                        notFoundKeyword.setText("We've searched for "+keyword);
                        progress.dismiss();
                    }else {
                        // The total comes from the server, so it counts all pages, not just the
                        // items loaded so far.
                        property_count.setText(datum.getTotal() + " Properties");

                        filter_sort_layout.setVisibility(View.VISIBLE);
                        // With 0 or 1 loaded items the filter and sort bar stays hidden.
                        if (propertyList.size() < 2) {
                            filter_sort_layout.setVisibility(View.GONE);
                        }
                        // Handlers are set only on a successful reply with a non-null list, so
                        // filter and sort become usable only after such a first page; each
                        // successful load replaces them.
                        filter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                filterLayout = findViewById(R.id.filter_layout);
                                filter_sort_layout.setVisibility(View.GONE);
                                // Opening the filter panel hides the bar; the panel's back arrow
                                // reverses both.
                                filterLayout.setVisibility(View.VISIBLE);

                                ImageButton back_arrow = findViewById(R.id.ic_back);
                                back_arrow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        filterLayout.setVisibility(View.GONE);
                                        filter_sort_layout.setVisibility(View.VISIBLE);
                                    }
                                });

                            }
                        });

                        sortBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(SearchResultActivity.this);
                                builder.setTitle("Select Your Choice");
                                // which is the label's index in sort, e.g. tapping "Highest Price"
                                // gives 2 and selected_sort "highest".
                                builder.setItems(sort, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The 'which' argument contains the index position
                                        // of the selected item
                                        switch (which) {
                                            case 0:
                                                selected_sort="latest";
                                                break;
                                            case 1:
                                                selected_sort="oldest";
                                                break;
                                            case 2:
                                                selected_sort="highest";
                                                break;
                                            case 3:
                                                selected_sort="lowest";
                                                break;
                                        }
                                        sortDialog.dismiss();

                                        // loadProperty only queues the request, so the next two
                                        // lines act on the adapter present now; the new adapter
                                        // replaces it when the reply arrives.
                                        loadProperty();
                                        propertyAdapter.notifyDataSetChanged();
                                        recyclerView.smoothScrollToPosition(0);
                                    }
                                });
                                sortDialog = builder.create();
                                sortDialog.show();


                            }
                        });
                    }


                }else {
                    // Any code outside 200 to 230 leaves the current list showing under the
                    // no-property view.
                    progress.dismiss();
                    no_property.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(Call<SearchFirstDatum> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(SearchResultActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Sorts the loaded list in place, newest first, through sortbyNewestProperty.
     */
    private void sortNew() {
        sortbyNewestProperty();
    }

    private void showSortDialog(String[] items) {

    }

    /**
     * Sorts propertyList in place by createdAt, oldest first; each date is parsed with the pattern
     * below, and one that does not parse raises IllegalArgumentException wrapping the
     * ParseException, which ends the sort.
     */
    private void sortbyOldestProperty() {
        Collections.sort(propertyList, new Comparator<Property>() {
            // Each sort call creates its own formatter inside the comparator, so no formatter is
            // shared between calls.
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            @Override
            public int compare(Property o1, Property o2) {
                try {
                    return f.parse(o1.getCreatedAt()).compareTo(f.parse(o2.getCreatedAt()));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });
    }
    /**
     * Same as sortbyOldestProperty but with o2 and o1 swapped, giving newest first, e.g.
     * "2020-05-01 10:00:00" ahead of "2019-01-01 09:00:00".
     */
    private void sortbyNewestProperty() {
        Collections.sort(propertyList, new Comparator<Property>() {
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            @Override
            public int compare(Property o1, Property o2) {
                try {
                    return f.parse(o2.getCreatedAt()).compareTo(f.parse(o1.getCreatedAt()));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });
    }
    /**
     * Sorts propertyList in place by price, highest first: comparing "500" with "900" returns 1,
     * so "900" comes first. Each price must parse as an int, otherwise parseInt throws
     * NumberFormatException.
     */
    private void sortbyHighPrice() {
        Collections.sort(propertyList, (a, b) -> {
            return Integer.parseInt(a.getPrice()) < Integer.parseInt(b.getPrice()) ? 1
                    : Integer.parseInt(a.getPrice()) > Integer.parseInt(b.getPrice()) ? -1
                    : 0;
        });
    }
    /**
     * Mirror of sortbyHighPrice with the comparisons reversed, giving lowest price first; the same
     * int parsing rule applies.
     */
    private void sortbyLowestPrice() {
        Collections.sort(propertyList, (a, b) -> {
            return Integer.parseInt(a.getPrice()) > Integer.parseInt(b.getPrice()) ? 1
                    : Integer.parseInt(a.getPrice()) < Integer.parseInt(b.getPrice()) ? -1
                    : 0;
        });
    }


}
