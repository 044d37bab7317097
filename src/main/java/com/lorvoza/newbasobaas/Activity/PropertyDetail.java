/*
 * Shows one property. onCreate reads the SLUG, ID and notification_intent extras, wires the views
 * and starts two independent requests: the property by slug and similar properties by id. On a 200
 * answer, showProperty fills the text, the photo and feature lists and the contact block. It also
 * stores the contact fields that the interest button later passes to InterestedFragment.
 * Subclasses change the layout through contentLayout and may add to showProperty; any layout they
 * return must hold every view looked up here. The similar list appears whenever its own request
 * finishes, whatever happens to the detail request.
 */
package com.lorvoza.newbasobaas.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Adapter.FeaturesAdapter;
import com.lorvoza.newbasobaas.Adapter.ImagesAdapter;
import com.lorvoza.newbasobaas.Adapter.SimilarPropertyAdapter;
import com.lorvoza.newbasobaas.Fragments.InterestedFragment;
import com.lorvoza.newbasobaas.Models.Owner;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.Models.User;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One property, loaded by the "SLUG" extra: photos, price, place, details, features,
 * description, contact and similar properties ("ID" extra). Its buttons open the nearby-places
 * map and the interest form. PremiumPropertyDetail extends it with the video.
 */
public class PropertyDetail extends AppCompatActivity {

    /**
     * Category names by category_id, as the search screens number them.
     */
    private static final String[] categories = {"", "Apartment", "House", "Flat", "Hostel", "Land", "Office Space", "Business"};

    private ApiInterface apiInterface;
    private Session session;
    private ProgressBar progressBar;
    private LinearLayout detail_layout;
    private RecyclerView images_recycler, features_recycler, similar_recycler;
    private TextView property_title, property_price, property_location, property_details, property_description;
    private TextView contact_name, contact_phone, contact_address;
    private Button nearby_btn, interested_btn;
    /**
     * Feeds the similar-properties request and the interest form; it is 0 when the ID extra is
     * absent.
     */
    private int id;
    private String slug;
    private Boolean notification_intent;
    /**
     * Set only by showProperty, so they stay null until the property has loaded.
     */
    private String contactName, contactPhone, contactAddress, contactImage;

    /**
     * The layout; it holds every view looked up here.
     */
    protected int contentLayout() {
        return R.layout.activity_property_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentLayout is called here so a subclass's layout is used, and every findViewById
        // below must find its view in that layout.
        setContentView(contentLayout());
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        session = new Session(this);
        Intent intent = getIntent();
        slug = intent.getStringExtra("SLUG");
        id = intent.getIntExtra("ID", 0);
        notification_intent = intent.getBooleanExtra("notification_intent", false);

        ImageView back_arrow = findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(v -> {
            // Opened from a notification: MainActivity is started before this screen finishes, so
            // there is a screen to return to.
            if (notification_intent) {
                startActivity(new Intent(PropertyDetail.this, MainActivity.class));
            }
            finish();
        });

        progressBar = findViewById(R.id.progressBar);
        detail_layout = findViewById(R.id.detail_layout);
        property_title = findViewById(R.id.property_title);
        property_price = findViewById(R.id.property_price);
        property_location = findViewById(R.id.property_location);
        property_details = findViewById(R.id.property_details);
        property_description = findViewById(R.id.property_description);
        contact_name = findViewById(R.id.contact_name);
        contact_phone = findViewById(R.id.contact_phone);
        contact_address = findViewById(R.id.contact_address);

        images_recycler = findViewById(R.id.images_recycler);
        images_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // One photo per swipe
        new PagerSnapHelper().attachToRecyclerView(images_recycler);
        features_recycler = findViewById(R.id.features_recycler);
        // Three features per row.
        features_recycler.setLayoutManager(new GridLayoutManager(this, 3));
        // Nested scrolling is off so this list does not scroll on its own inside the page; the
        // same holds for the similar list below.
        features_recycler.setNestedScrollingEnabled(false);
        similar_recycler = findViewById(R.id.similar_recycler);
        similar_recycler.setLayoutManager(new LinearLayoutManager(this));
        similar_recycler.setNestedScrollingEnabled(false);

        nearby_btn = findViewById(R.id.nearby_btn);
        interested_btn = findViewById(R.id.interested_btn);
        // The form gets this listing's id and slug plus the contact shown on screen; contactImage
        // is "none" when there is no picture.
        interested_btn.setOnClickListener(v -> {
            InterestedFragment interestedFragment = new InterestedFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("ID", id);
            bundle.putString("SLUG", slug);
            bundle.putString("Image_url", contactImage);
            bundle.putString("name", contactName);
            bundle.putString("phone", contactPhone);
            bundle.putString("address", contactAddress);
            interestedFragment.setArguments(bundle);
            interestedFragment.show(getSupportFragmentManager(), "Dialog Fragment");
        });

        // The two requests run side by side and their answers may arrive in either order; neither
        // reads the other's result.
        loadProperty();
        loadSimilar();
    }

    private void loadProperty() {
        // The progress bar shows until the property arrives; the details stay hidden until then.
        progressBar.setVisibility(View.VISIBLE);
        detail_layout.setVisibility(View.GONE);
        // The slug selects the property, and the session's access token goes with the request.
        apiInterface.getPropertiesDetail(session.getAccessToken(), slug).enqueue(new Callback<Property>() {
            @Override
            public void onResponse(Call<Property> call, Response<Property> response) {
                progressBar.setVisibility(View.GONE);
                // Only 200 counts as success; any other code leaves the details hidden.
                if (response.code() == 200) {
                    // The views are filled before the layout is made visible.
                    showProperty(response.body());
                    detail_layout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(PropertyDetail.this, "Property not found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Property> call, Throwable t) {
                // The details stay hidden after a network failure, and nothing retries.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(PropertyDetail.this, "Error occured", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadSimilar() {
        // Uses the numeric id rather than the slug, so without an ID extra it asks for id 0.
        apiInterface.getSimilarProperty(session.getAccessToken(), id).enqueue(new Callback<List<Property>>() {
            @Override
            public void onResponse(Call<List<Property>> call, Response<List<Property>> response) {
                // On any other code, or on a failure, the similar list stays empty and no message
                // is shown.
                if (response.code() == 200) {
                    similar_recycler.setAdapter(new SimilarPropertyAdapter(response.body(), PropertyDetail.this));
                }
            }

            @Override
            public void onFailure(Call<List<Property>> call, Throwable t) {
            }
        });
    }

    /**
     * Fills the screen from the loaded property.
     */
    protected void showProperty(final Property property) {
        property_title.setText(property.getTitle());

        // The price must be a whole-number string within int range, or parseInt throws.
        // DecimalFormat uses only the width of the last group, three digits, so 1234567 prints as
        // "Rs. 1,234,567".
        String price = "Rs. " + new DecimalFormat("##,##,##,###").format(Integer.parseInt(property.getPrice()));
        // A non-null postfix follows the amount after one space.
        property_price.setText(property.getPricePostfix() == null ? price : price + " " + property.getPricePostfix());

        // Area and city are joined by " , ", and a street address, when present, goes on the line
        // above them.
        String place = property.getLocation().getArea() + " , " + property.getLocation().getCity();
        property_location.setText(TextUtils.isEmpty(property.getAddress()) ? place : property.getAddress() + "\n" + place);

        // A detail line is added only when it has a value, so missing fields leave no empty
        // labels.
        StringBuilder details = new StringBuilder();
        Integer category = property.getCategoryId();
        // A category_id from 1 to 7 maps to a name; null, 0 or an out-of-range id drops the line.
        // For example, 2 gives "Category: House".
        detail(details, "Category", category != null && category > 0 && category < categories.length ? categories[category] : null);
        detail(details, "Type", property.getType());
        detail(details, "Status", property.getStatus());
        // Counts of zero or less are dropped, so a listing with 0 bathrooms has no Bathrooms line.
        detail(details, "Bedrooms", count(property.getBedroomCount()));
        detail(details, "Bathrooms", count(property.getBathroomCount()));
        detail(details, "Kitchens", count(property.getKitchen_count()));
        detail(details, "Living rooms", count(property.getLivingroom_count()));
        detail(details, "Parking spaces", count(property.getParkingSpaceCount()));
        detail(details, "Area", withUnit(property.getAreaCovered(), property.getAreaUnits()));
        detail(details, "Built-up area", withUnit(property.getBuiltupArea(), property.getBuiltupAreaUnits()));
        detail(details, "Facing", property.getPropertyFace());
        detail(details, "Built year", property.getBuiltYear());
        detail(details, "Floors", property.getFloors());
        detail(details, "Furnishing", property.getFurnishing());
        detail(details, "Road access", withUnit(property.getAccessRoad(), property.getAccessRoadUnits()));
        detail(details, "Road type", property.getRoad_type());
        // trim removes the newline after the last line; with no details at all, the text is empty.
        property_details.setText(details.toString().trim());

        property_description.setText(property.getDescription());

        images_recycler.setAdapter(new ImagesAdapter(this, property.getImages()));
        features_recycler.setAdapter(new FeaturesAdapter(this, property.getFeaturesList()));

        // The owner is shown when the listing asks for it, else the account that posted it, as
        // the interest form does.
        if (Objects.equals(property.getShow_owner_info(), true)) {
            Owner owner = property.getOwner();
            // An owner with no name shows as "Owner". This branch never has a picture, so it uses
            // the same "none" that the user branch uses for a null image.
            contactName = TextUtils.isEmpty(owner.getName()) ? "Owner" : owner.getName();
            contactPhone = owner.getPhone();
            contactAddress = owner.getAddress();
            contactImage = "none";
        } else {
            User user = property.getUser();
            contactName = user.getName();
            contactPhone = user.getPhone();
            // The agency's title fills the address line when there is an agency; otherwise the
            // email does.
            contactAddress = user.getAgency() != null ? user.getAgency().getTitle() : user.getEmail();
            contactImage = user.getImage() != null ? user.getImage() : "none";
        }
        contact_name.setText(contactName);
        contact_phone.setText(contactPhone);
        contact_address.setText(contactAddress);

        // The listener captures this property, so the map gets its coordinates as strings under
        // "lat" and "lng" and its title under "name".
        nearby_btn.setOnClickListener(v -> startActivity(new Intent(PropertyDetail.this, MapsActivity.class)
                .putExtra("lat", String.valueOf(property.getGpslat()))
                .putExtra("lng", String.valueOf(property.getGpslng()))
                .putExtra("name", property.getTitle())));
    }

    /**
     * Appends "label: value" and a newline when value is non-null and its text is non-empty. For
     * example, ("Floors", "3") adds "Floors: 3".
     */
    private static void detail(StringBuilder details, String label, Object value) {
        if (value != null && !TextUtils.isEmpty(value.toString())) {
            details.append(label).append(": ").append(value).append('\n');
        }
    }

    /**
     * Turns counts of zero or less into null so detail skips them; 2 stays 2.
     */
    private static Integer count(int count) {
        return count > 0 ? count : null;
    }

    /**
     * Adds the unit after one space only when both exist: ("1200", "sq ft") gives "1200 sq ft". An
     * empty or null value is returned as it is, and detail then drops it.
     */
    private static String withUnit(String value, String unit) {
        return TextUtils.isEmpty(value) || unit == null ? value : value + " " + unit;
    }
}
