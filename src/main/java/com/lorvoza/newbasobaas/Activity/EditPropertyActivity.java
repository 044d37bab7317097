/*
 * Lets a signed-in user edit an existing property listing. onCreate builds the form and getData
 * fetches the listing named by the "id" extra, then fills every field, tile, spinner and the image
 * strip from the reply. The text watchers registered by validateData keep one Boolean flag per
 * required field and copy accepted values into the static createProperty. uploadBody completes
 * that model from the spinners and room counts and sends it with editProperty under propertyId.
 * Picked gallery images pass through onActivityResult, uploadPickedImages, compressBitmap and
 * uploadImage, and the returned URLs are appended to the static imagesList that the gallery
 * adapter shows. Several lists, the adapter and createProperty are static, so they outlive the
 * activity, and the static deleteItem and deleteUrl work on them without an instance.
 */
package com.lorvoza.newbasobaas.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Adapter.FeatureEditAdapter;
import com.lorvoza.newbasobaas.Adapter.GalleryUrlAdapterEdit;
import com.lorvoza.newbasobaas.Adapter.SwipeAndDrag.EditItemTouchHelperCallbackEdit;
import com.lorvoza.newbasobaas.Adapter.SwipeAndDrag.OnStartDragListener;
import com.lorvoza.newbasobaas.Models.Areas;
import com.lorvoza.newbasobaas.Models.City;
import com.lorvoza.newbasobaas.Models.CreateProperty;
import com.lorvoza.newbasobaas.Models.DeleteImage;
import com.lorvoza.newbasobaas.Models.Feature;
import com.lorvoza.newbasobaas.Models.Features;
import com.lorvoza.newbasobaas.Models.FeaturesList;
import com.lorvoza.newbasobaas.Models.Image;
import com.lorvoza.newbasobaas.Models.ImageUpload;
import com.lorvoza.newbasobaas.Models.Images;
import com.lorvoza.newbasobaas.Models.Owner;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.Models.RequestSimpleResponse;
import com.lorvoza.newbasobaas.Models.User;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.lorvoza.newbasobaas.rest.ServiceGenerator;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that a single onClick switch serves the type, category and
 * furnishing tiles, the room-count buttons and the back arrows. Implements OnStartDragListener so
 * that a drag on the image strip can be handed to mItemTouchHelper through onStartDrag.
 */
public class EditPropertyActivity extends AppCompatActivity implements View.OnClickListener, OnStartDragListener {
    /**
     * Request code for the storage permission prompt. verifyStoragePermissions returns false while
     * it asks, so on that tap the picker does not open and the gallery can only be reached by a
     * later tap once the permission is held.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * onActivityResult compares against this code to tell the gallery pick apart from any other
     * result that reaches the activity.
     */
    private static final int GALLERY_REQUEST_CODE = 2;
    /**
     * Static set that uploadBody copies when it builds newFeatureList. Because it is static it is
     * shared by every instance of the screen, which is why onCreate clears it before the form is
     * filled again.
     */
    public static Set<Features> edtiFeatures = new HashSet<>();
    /**
     * Both storage permissions are requested in one prompt. verifyStoragePermissions checks only
     * the write permission when it decides whether to ask.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Spinner spinner_totalArea, spinner_builtUpArea, spinner_property_face, spinner_road_type, spinner_city, spinner_area
            , spinner_price_label, spinner_unit_roadAccess;
    /**
     * Copied from the listing in getData. When it is true, showDifferentInfo blanks and unlocks
     * the contact fields. When it is false, showDifferentInfo fills them from the stored owner.
     */
    public boolean show_owner_info = false;
    /**
     * Static form model. The field watchers, getData and uploadBody all write into it, and
     * editProperty sends it. onCreate replaces it with a fresh object whose defaults are category
     * 2 and "Full Furnished", so no values carry over from an earlier screen.
     */
    public static CreateProperty createProperty;
    private Spinner built_year, total_floors;
    /**
     * categoryID mirrors the category id stored in createProperty. getData and the category taps
     * in onClick set it to the same value they give the model.
     */
    public int categoryID, areadID;
    /**
     * city and city_area hold only the listing's city and area names, set in getData. The getIndex
     * overloads compare these names with the spinner text to preselect both spinners once
     * getAreasFirst has filled them.
     */
    public City city = new City();
    public Areas city_area = new Areas();
    /**
     * Rebuilt on each submit from the chosen entries of edtiFeatures. It is sent as the model's
     * feature list only while both type and category allow amenities. Otherwise the features are
     * sent as null.
     */
    public List<Features> newFeatureList = new ArrayList<>();
    private EditText post_property_description, post_property_total_area, post_property_builtUp_area, post_property_road_access, post_property_youtube_videoId, post_property_price, post_property_user_name, post_property_user_phone, post_property_user_email, post_property_title, address;
    private RelativeLayout image_pick;
    private RadioGroup radio_group_status;
    private RadioButton radio_rent, radio_lease, radio_sale, radio_use_my_info, radio_use_diff_info;
    /**
     * The parallel id arrays below are index-aligned. Entry i of a linear, image and text array
     * belongs to the same selector tile, and showSelected, showSelectedCategory and
     * showSelectedFurnishing rely on that alignment.
     */
    private int[] main_linear_id = {R.id.residential_linear, R.id.commercial_linear, R.id.agriculture_linear};
    private int[] furnished_linear_id = {R.id.fullFurnished_linear, R.id.semiFurnished_linear, R.id.unFurnished_linear};
    private int[] main_image_id = {R.id.residential_image, R.id.commercial_image, R.id.agriculture_image};
    private int[] main_textView_id = {R.id.residential_textView, R.id.commercial_textView, R.id.agriculture_textView};
    private int[] furnish_textView_id = {R.id.fullFurnished_textView, R.id.semiFurnished_textView, R.id.unFurnished_textView};
    /**
     * Category tiles in order: house, land, flat, apartment, business, office space and hostel.
     * The tile index is not the category id. Land is tile 1 but category 5, apartment is tile 3
     * but category 1, and hostel is tile 6 but category 4.
     */
    private int[] linear_id = {R.id.house_linear, R.id.land_linear, R.id.flat_linear, R.id.apartment_linear, R.id.business_linear, R.id.office_space_linear, R.id.hostel_linear};
    private int[] image_id = {R.id.house_image, R.id.land_image, R.id.flat_image, R.id.apartment_image, R.id.business_image, R.id.office_space_image, R.id.hostel_image};
    private int[] textView_id = {R.id.house_textView, R.id.land_textView, R.id.flat_textView, R.id.apartment_textView, R.id.business_textView, R.id.office_space_textView, R.id.hostel_textView};
    /**
     * The view arrays take their sizes from the id arrays, so the loops in onCreate can fill them
     * with the same index.
     */
    private TextView[] mainTextView = new TextView[main_textView_id.length];
    private TextView[] furnishTextView = new TextView[furnish_textView_id.length];
    private TextView[] textViews = new TextView[textView_id.length];
    private ImageView[] mainImageView = new ImageView[main_image_id.length];
    private ImageView[] imageViews = new ImageView[image_id.length];
    private LinearLayout[] mainLinearLayouts = new LinearLayout[main_linear_id.length];
    private LinearLayout[] furnishLinearLayouts = new LinearLayout[furnished_linear_id.length];
    private LinearLayout[] linearLayouts = new LinearLayout[linear_id.length];
    /**
     * Built with ApiClient. showMyInfo and uploadImage reassign this shared field, to a
     * ServiceGenerator service and to a new ApiClient service, so every later call uses whichever
     * client was assigned last.
     */
    ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
    private RecyclerView gallery_url_recyclerView;
    /**
     * Made visible while picked images are prepared and uploaded. It is hidden when an upload
     * reply arrives and again after uploadPickedImages has queued every upload.
     */
    private RelativeLayout loading_indicator;

    private LinearLayoutManager managers;
    /**
     * Replaced by the URL list from the most recent successful image upload reply.
     */
    public List<String> imageUrls = new ArrayList<>();
    /**
     * typeHasFeatures follows the type (false only for Agricultural), and categoryHasFeatures
     * follows the category (false only for land). Built-up area, room counts and amenities apply
     * only when both are true.
     */
    public Boolean typeHasFeatures = true, categoryHasFeatures = true;
    /**
     * File path of the latest recompressed image. It is overwritten for each picked image inside
     * the loop in uploadPickedImages.
     */
    String imagePath;
    /**
     * Static so that the static deleteItem and deleteUrl can notify it. It is created only in
     * getData's reply, so those methods, uploadImage's refresh and onStartDrag all depend on that
     * reply having been handled.
     */
    public static GalleryUrlAdapterEdit galleryUrlAdapter;
    /**
     * Holds the body of the last upload reply that came back with HTTP 200.
     */
    ImageUpload imageUpload = new ImageUpload();
    private LinearLayoutManager manager;
    /**
     * Each room row has six buttons. The first five stand for counts 1 to 5. The sixth swaps the
     * row for a free-entry field so that larger counts can be typed.
     */
    private int bedroom_id[] = {R.id.bed1, R.id.bed2, R.id.bed3, R.id.bed4, R.id.bed5, R.id.bed6};
    private int bathroom_id[] = {R.id.bath1, R.id.bath2, R.id.bath3, R.id.bath4, R.id.bath5, R.id.bath6};
    private int[] park_id = {R.id.park1, R.id.park2, R.id.park3, R.id.park4, R.id.park5, R.id.park6};
    private int[] living_id = {R.id.living1, R.id.living2, R.id.living3, R.id.living4, R.id.living5, R.id.living6};
    private int[] kitchend_id = {R.id.kitchen1, R.id.kitchen2, R.id.kitchen3, R.id.kitchen4, R.id.kitchen5, R.id.kitchen6};
    private ImageView image_indicator;
    /**
     * Room counts that uploadBody sends. They are set either by the row buttons through
     * showSelectedButton or by parsing the matching *_count_edit field. A value of 0 means no
     * count was chosen.
     */
    public int bedroom_count = 0;
    public int bathroom_count = 0, living_count = 0, kitchen_count = 0, parking_space_count = 0;
    private Button[] bedCountBtn = new Button[bedroom_id.length];
    private Button[] bathCountBtn = new Button[bathroom_id.length];
    private Button[] parkCountBtn = new Button[park_id.length];
    private Button[] livingCountBtn = new Button[living_id.length];
    private Button[] kitchenCountBtn = new Button[kitchend_id.length];
    int check;
    /**
     * One placeholder slot plus 77 years, so 78 entries. onCreate fills it, and built_year shows
     * it.
     */
    private String[] years = new String[78];
    /**
     * One placeholder slot plus the floor counts 0 to 20, so 1 + 21 = 22 entries, filled in
     * onCreate.
     */
    private String[] floors = new String[22];
    private RecyclerView feature_recycler;
    /**
     * One list shared by the total area and built-up area spinners. getIndex matches a stored unit
     * against these strings ignoring case, so a stored "sq. feet" still selects "Sq. Feet".
     */
    private String[] area_units = {"Sq. Feet", "Sq. Meter", "Ropani", "Bigha", "Kattha", "Dhur", "Haat", "Aana", "Paisa", "Daam"};
    /**
     * Entry 0 is the placeholder. uploadBody and the price watcher both turn it into an empty
     * price_postfix rather than sending the placeholder text.
     */
    private String[] price_label = {"Select label", "onwards", "per month", "per Ropani", "per Bigha", "per Kattha", "per Dhur", "per Haat", "per Aana", "per Paisa", "per Daam"};

    /**
     * Each room row has a button strip (the flex layout) and an edit strip (edit_linear) with a
     * back arrow. The sixth button and the back arrow switch which of the two is visible.
     */
    private LinearLayout bed_edit_linear, bath_edit_linear, kitchen_edit_linear, living_edit_linear, park_edit_linear;
    private FlexboxLayout bed_flex, bath_flex, kitchen_flex, living_flex, park_flex;
    private Animation swipe_left, swipe_right;
    private ImageView bed_back_arrow, bath_back_arrow, kitchen_back_arrow, living_back_arrow, park_back_arrow;
    private EditText bed_count_edit, bath_count_edit, kitchen_count_edit, living_count_edit, park_count_edit;
    private Button uploadBtn;
    /**
     * Spinner entries for the property face. getData matches the stored face against them
     * case-insensitively.
     */
    String[] property_face = new String[]{"East", "West", "South", "North", "South East", "South West", "North West", "North East"};
    private String[] road_type = new String[]{"Soil Stabilized", "Gravelled", "Paved", "Blacktopped", "Concrete", "Alley"};
    private LinearLayout gallery, camera, linear_builltUpArea, linear_amneties;
    /**
     * Built in fetchFeatures from the server's full feature list together with selectedFeature.
     */
    private FeatureEditAdapter featureEditAdapter;


    private Session session;
    public ItemTouchHelper mItemTouchHelper;
    private ImageButton ib_close;

    /**
     * Indicator icons beside the required fields. Each shows an asterisk while its field is empty,
     * a warning sign for text that fails the field's pattern, and a check once the text is
     * accepted.
     */
    private ImageView totalArea_warning, builtArea_warning, roadAccess_warning, address_warning, price_warning, description_warning;
    /**
     * Verification flags. The watchers registered in validateData set them, and validateData reads
     * them in a fixed order. The name flag starts true and the others start false. showMyInfo and
     * showDifferentInfo also set the contact flags directly.
     */
    private Boolean totalAreaVerified = false;
    private Boolean builtAreaVerified = false;
    private Boolean roadAccessVerified = false;
    private Boolean proppertyPriceVerified = false;
    private Boolean propertyUserNameVerified = true;
    private Boolean propertyUserPhoneVerified = false;
    private Boolean propertyUserEmailVerified = false;
    private Boolean propertyDescriptionVerified = false;
    private Boolean propertyAddressVerified = false;
    private Boolean uploadedImage;
    /**
     * True when the contact fields hold someone other than the signed-in user. uploadBody then
     * sends show_owner_info as false instead of true.
     */
    public boolean differentInfo = false;
    User user = new User();
    /**
     * Full area list from getAreas or getAreasFirst, where each entry carries its city. getArea
     * filters it by city id, and uploadBody looks up the chosen area's id in it by name.
     */
    public List<Areas> areas = new ArrayList<>();
    /**
     * Runnables posted here run on the UI thread, which is why uploadPickedImages can touch views
     * from its posted block.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private List<String> mPath;
    private InputMethodManager imm;
    /**
     * The listing's owner, taken from getData. showDifferentInfo copies its name, phone and email
     * into the contact fields when the listing does not show the user's own info.
     */
    public Owner ownerProperty = new Owner();
    /**
     * Id of the listing being edited, taken from the detail reply and passed to editProperty. It
     * stays 0 if that reply never arrives or comes back empty.
     */
    public int propertyId = 0;
    /**
     * Features already on the listing, built from its feature list in getData. fetchFeatures then
     * passes this list, together with the server's full feature list, to FeatureEditAdapter.
     */
    public List<Feature> selectedFeature = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_property);
        // Only imagesPath and the static edtiFeatures are cleared here. imagesList is static and
        // is emptied in onBackPressed, so images left by an earlier instance remain unless that ran.
        imagesPath.clear();
        edtiFeatures.clear();
        address = findViewById(R.id.address);
        linear_builltUpArea = findViewById(R.id.linear_builtUp_area);
        linear_amneties = findViewById(R.id.linear_amneties);
        ib_close = findViewById(R.id.ib_close);
        // The close button goes through onBackPressed, so the static imagesList is emptied exactly
        // as it is when the system back key is pressed.
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Feature chips are laid out in rows and wrap onto new rows as needed.
        FlexboxLayoutManager featureLayoutManager = new FlexboxLayoutManager(this);
        featureLayoutManager.setFlexDirection(FlexDirection.ROW);

        feature_recycler = findViewById(R.id.feature_recycler);
        feature_recycler.setLayoutManager(featureLayoutManager);
        feature_recycler.setItemAnimator(new DefaultItemAnimator());
        feature_recycler.setHasFixedSize(true);
        // Each screen gets a fresh model. getData later overwrites these defaults with the
        // listing's own category and furnishing.
        createProperty = new CreateProperty();
        createProperty.setCategory_id(2);
        createProperty.setFurnishing("Full Furnished");
        radio_group_status = findViewById(R.id.radio_group_status);
        radio_sale = findViewById(R.id.radio_sale);
        radio_rent = findViewById(R.id.radio_rent_out);
        radio_lease = findViewById(R.id.radio_lease_out);
        loading_indicator = findViewById(R.id.loading_indicator);
        image_indicator = findViewById(R.id.image_indicator);
        spinner_totalArea = findViewById(R.id.spinner_unit_totalArea);
        spinner_builtUpArea = findViewById(R.id.spinner_unit_builtUpArea);
        spinner_property_face = findViewById(R.id.spinner_property_face);
        spinner_road_type = findViewById(R.id.spinner_road_type);
        spinner_city = findViewById(R.id.spinner_city);
        spinner_area = findViewById(R.id.spinner_area);
        spinner_price_label = findViewById(R.id.spinner_price_label);
        spinner_unit_roadAccess = findViewById(R.id.spinner_unit_roadAccess);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        post_property_total_area = findViewById(R.id.post_property_total_area);
        post_property_builtUp_area = findViewById(R.id.post_property_builtUp_area);
        post_property_road_access = findViewById(R.id.post_property_road_access);
        post_property_youtube_videoId = findViewById(R.id.post_property_youtube_videoId);
        post_property_price = findViewById(R.id.post_property_price);
        post_property_user_name = findViewById(R.id.post_property_user_name);
        post_property_user_phone = findViewById(R.id.post_property_user_number);
        post_property_user_email = findViewById(R.id.post_property_user_email);
        post_property_description = findViewById(R.id.post_property_description);
        post_property_youtube_videoId = findViewById(R.id.post_property_youtube_videoId);
        post_property_title = findViewById(R.id.post_property_title);
        totalArea_warning = findViewById(R.id.total_area_warning);
        address_warning = findViewById(R.id.address_warning);
        builtArea_warning = findViewById(R.id.builtUp_area_warning);
        roadAccess_warning = findViewById(R.id.road_access_warning);
        price_warning = findViewById(R.id.price_warning);
        description_warning = findViewById(R.id.description_warning);
        // Every indicator starts as an asterisk. The watchers change them once text arrives, and
        // that includes the text getData sets while loading the listing.
        totalArea_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
        address_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
        builtArea_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
        roadAccess_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
        price_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
        description_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
        Drawable img = getResources().getDrawable(R.drawable.ic_asterisk_symbol);
        img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
        built_year = findViewById(R.id.built_year);
        total_floors = findViewById(R.id.total_floors);
        // The same adapter backs both area unit spinners, so they always show the same list of
        // units.
        ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, area_units);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner_totalArea.setAdapter(unitAdapter);
        spinner_builtUpArea.setAdapter(unitAdapter);
        ArrayAdapter<String> faceAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, property_face);
        faceAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner_property_face.setAdapter(faceAdapter);
        ArrayAdapter<String> roadTypeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, road_type);
        roadTypeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner_road_type.setAdapter(roadTypeAdapter);
        ArrayAdapter<String> priceLabelAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, price_label);
        priceLabelAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner_price_label.setAdapter(priceLabelAdapter);
        String[] roadAccessUnits = {"Feet", "Meter"};
        years[0] = "Built Year";
        // This fills years[1..77] newest first. k runs from 76 down to 0, so years[1] is "2076" and
        // years[77] is "2000". Index 0 keeps the "Built Year" placeholder.
        int temp = 1, k = 76;
        for (int i = 76; i >= 0; i--) {
            years[temp] = String.valueOf(k + 2000);
            k--;
            temp++;
        }
        // After the loop, floors[1] is "0" and floors[21] is "20", so a stored floor count of 3 is
        // found at index 4.
        floors[0] = "Total Floors";
        for (int i = 0; i <= 20; i++) {
            floors[i + 1] = String.valueOf(i);
        }
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, years);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        built_year.setAdapter(yearAdapter);
        ArrayAdapter<String> floorAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, floors);
        floorAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        total_floors.setAdapter(floorAdapter);
        // Each loop binds the views by index and routes the tiles' clicks to this activity's
        // onClick. If a layout id is missing, findViewById returns null and the setOnClickListener
        // call throws.
        for (int i = 0; i < main_linear_id.length; i++) {
            mainLinearLayouts[i] = findViewById(main_linear_id[i]);
            mainImageView[i] = findViewById(main_image_id[i]);
            mainTextView[i] = findViewById(main_textView_id[i]);
            mainLinearLayouts[i].setOnClickListener(this);
        }
        for (int i = 0; i < furnished_linear_id.length; i++) {
            furnishLinearLayouts[i] = findViewById(furnished_linear_id[i]);
            furnishTextView[i] = findViewById(furnish_textView_id[i]);
            furnishLinearLayouts[i].setOnClickListener(this);
        }
        for (int i = 0; i < linear_id.length; i++) {
            linearLayouts[i] = findViewById(linear_id[i]);
            imageViews[i] = findViewById(image_id[i]);
            textViews[i] = findViewById(textView_id[i]);
            linearLayouts[i].setOnClickListener(this);
        }
        // The loop is bounded by bathroom_id.length. That length equals bedroom_id.length, six, so
        // all six bed buttons are bound.
        for (int i = 0; i < bathroom_id.length; i++) {
            bedCountBtn[i] = findViewById(bedroom_id[i]);
            bedCountBtn[i].setOnClickListener(this);
        }
        for (int i = 0; i < kitchend_id.length; i++) {
            kitchenCountBtn[i] = findViewById(kitchend_id[i]);
            kitchenCountBtn[i].setOnClickListener(this);
        }
        for (int i = 0; i < living_id.length; i++) {
            livingCountBtn[i] = findViewById(living_id[i]);
            livingCountBtn[i].setOnClickListener(this);
        }
        for (int i = 0; i < bathroom_id.length; i++) {
            bathCountBtn[i] = findViewById(bathroom_id[i]);
            bathCountBtn[i].setOnClickListener(this);
        }

        for (int i = 0; i < park_id.length; i++) {
            parkCountBtn[i] = findViewById(park_id[i]);
            parkCountBtn[i].setOnClickListener(this);
        }
        image_pick = findViewById(R.id.image_pick);
        uploadBtn = findViewById(R.id.uploadBtn);
        gallery_url_recyclerView = findViewById(R.id.gallery_url_recyclerView);
        manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        gallery_url_recyclerView.setLayoutManager(manager);
        radio_use_my_info = findViewById(R.id.radio_use_my_info);
        radio_use_diff_info = findViewById(R.id.radio_use_different_info);
        // Each radio button has its own listener. If checking one button unchecks the other, both
        // listeners fire and both branches reach the same result. Checking "different info" runs
        // showDifferentInfo twice and leaves differentInfo true. Checking "my info" runs
        // showMyInfo twice, which sends two user requests.
        radio_use_my_info.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (radio_use_my_info.isChecked()) {
                    showMyInfo();
                    differentInfo = false;
                } else {
                    showDifferentInfo(ownerProperty);
                }
            }
        });
        radio_use_diff_info.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (radio_use_diff_info.isChecked()) {
                    showDifferentInfo(ownerProperty);
                    differentInfo = true;
                } else {
                    showMyInfo();
                    differentInfo = false;
                }
            }
        });
        // The gallery opens only when the write permission is already held. Otherwise this tap
        // just raises the permission prompt, and the user has to tap again after granting.
        image_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (verifyStoragePermissions(EditPropertyActivity.this)) {
                    openGallery();
                }
            }
        });

        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The status is read from the radio buttons before validation, so the model
                // carries the status that is on screen at submit time.
                getRadio();
                // The progress dialog cannot be cancelled. uploadBody and its callbacks dismiss it
                // on every path, and the catch below when uploadBody throws.
                if (validateData()) {
                    System.out.println("Image uploading process");
                    ProgressDialog progressDialogNext = new ProgressDialog(EditPropertyActivity.this);
                    progressDialogNext.setMessage("Submitting form");
                    progressDialogNext.setCancelable(false);
                    progressDialogNext.show();
                    try {
                        uploadBody(progressDialogNext);
                    } catch (Exception e) {
                        progressDialogNext.dismiss();
                        Toast.makeText(EditPropertyActivity.this, "Error in posting your property.", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs the checks again after the submit attempt. Like every call, it attaches one
                // more watcher to each validated field.
                validateData();
            }
        });

        // This first call runs while firstTime is true. It registers the watchers but skips the
        // checks and toasts, so it always returns false.
        validateData();
        bed_flex = findViewById(R.id.bed_flex);
        bath_flex = findViewById(R.id.bath_flex);
        kitchen_flex = findViewById(R.id.kitchen_flex);

        living_flex = findViewById(R.id.living_flex);

        park_flex = findViewById(R.id.park_flex);
        bed_edit_linear = findViewById(R.id.bed_edit_linear);

        bath_edit_linear = findViewById(R.id.bath_edit_linear);

        kitchen_edit_linear = findViewById(R.id.kitchen_edit_linear);

        living_edit_linear = findViewById(R.id.living_edit_linear);
        park_edit_linear = findViewById(R.id.park_edit_linear);
        swipe_left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_left);
        swipe_right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_right);
        bed_back_arrow = findViewById(R.id.bed_back_arrow);

        bath_back_arrow = findViewById(R.id.bath_back_arrow);

        kitchen_back_arrow = findViewById(R.id.kitchen_back_arrow);

        living_back_arrow = findViewById(R.id.living_back_arrow);

        park_back_arrow = findViewById(R.id.park_back_arrow);

        bed_count_edit = findViewById(R.id.bed_count_edit);

        bath_count_edit = findViewById(R.id.bath_count_edit);

        kitchen_count_edit = findViewById(R.id.kitchen_count_edit);

        living_count_edit = findViewById(R.id.living_count_edit);
        park_count_edit = findViewById(R.id.park_count_edit);
        bed_back_arrow.setOnClickListener(this);
        bath_back_arrow.setOnClickListener(this);
        kitchen_back_arrow.setOnClickListener(this);
        living_back_arrow.setOnClickListener(this);
        park_back_arrow.setOnClickListener(this);
        // The count fields feed the same counters that the row buttons set, and an empty field
        // resets the counter to 0. Integer.parseInt throws NumberFormatException on text that is
        // not a whole int, for example a number past Integer.MAX_VALUE.
        bed_count_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")) {
                    bedroom_count = Integer.parseInt(s.toString().trim());
                } else {
                    bedroom_count = 0;
                }
            }


        });
        bath_count_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")) {
                    bathroom_count = Integer.parseInt(s.toString().trim());
                } else {
                    bathroom_count = 0;
                }
            }
        });
        kitchen_count_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")) {
                    kitchen_count = Integer.parseInt(s.toString().trim());
                } else {
                    kitchen_count = 0;
                }
            }
        });
        living_count_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")) {
                    living_count = Integer.parseInt(s.toString().trim());
                } else {
                    living_count = 0;
                }
            }
        });

        park_count_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")) {
                    parking_space_count = Integer.parseInt(s.toString().trim());
                } else {
                    parking_space_count = 0;
                }
            }
        });
        // The title and video id watchers only change the background once the field is non-empty.
        // Neither field is part of validateData's chain of checks.
        post_property_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    post_property_title.setBackgroundResource(R.drawable.round_white_button);
                }
            }
        });
        post_property_youtube_videoId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    post_property_youtube_videoId.setBackgroundResource(R.drawable.round_white_button);
                }
            }
        });
        // The screen needs an extras bundle holding an "id" string. getData treats the value
        // "empty" as nothing to load and leaves the form at its defaults.
        String slug = getIntent().getExtras().getString("id");
        getData(slug);
    }

    /**
     * Fetches the signed-in user and puts that user's name, phone and email into the contact
     * fields. It then locks the fields against editing and marks all three contact checks as
     * passed. It also replaces the shared apiInterface with a ServiceGenerator service. A failed
     * call leaves the fields unchanged. A null body throws inside the inner try, which swallows
     * it, so the fields stay unchanged in that case too.
     */
    private void showMyInfo() {
        Session session = new Session(this);
        apiInterface = ServiceGenerator.createService(ApiInterface.class, this);
        Call<User> getUser = apiInterface.getUser(session.getAccessToken(), session.getUserID());
        try {
            getUser.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {

                    user = response.body();
                    try {
                        post_property_user_name.setText(user.getName());

                        post_property_user_phone.setText(user.getPhone());
                        post_property_user_email.setText(user.getEmail());
                        // The fields are locked after their text is set. The watchers have
                        // therefore already run on this text, and the flags set just below
                        // override whatever those watchers decided.
                        disableEditText(post_property_user_email);
                        disableEditText(post_property_user_phone);
                        disableEditText(post_property_user_name);
                        propertyUserNameVerified = true;
                        propertyUserPhoneVerified = true;
                        propertyUserEmailVerified = true;
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * When show_owner_info is true, switching to different info starts from empty, unlocked
     * fields, and the phone check fails until a valid number is typed. Otherwise the listing's
     * stored owner fills the fields and all three checks pass. A null owner throws at the first
     * setText, and the catch leaves the phone flag as it was before.
     */
    private void showDifferentInfo(Owner owner) {
        if (show_owner_info) {
            post_property_user_name.setText("");
            post_property_user_phone.setText("");
            post_property_user_email.setText("");
            enableEditText(post_property_user_name);
            enableEditText(post_property_user_email);
            enableEditText(post_property_user_phone);
            // These flags are set after the setText calls, so they take precedence over the values
            // the field watchers set while the text was being cleared.
            propertyUserPhoneVerified = false;
            propertyUserEmailVerified = true;
            propertyUserNameVerified = true;
        } else {
            differentInfo = true;
            propertyUserEmailVerified = true;
            propertyUserNameVerified = true;
            try {
                post_property_user_name.setText(owner.getName());
                post_property_user_phone.setText(owner.getPhone());
                post_property_user_email.setText(owner.getEmail());
                enableEditText(post_property_user_name);
                enableEditText(post_property_user_email);
                enableEditText(post_property_user_phone);
                // Set after setText, so the phone check passes even if the phone watcher rejected
                // the stored number while the text was being set.
                propertyUserPhoneVerified = true;
            } catch (Exception e) {

            }
        }
    }

    /**
     * This matches the spinner text case-insensitively. It returns 0 when nothing matches or
     * value is null, which selects the first entry, usually a placeholder such as "Built Year"
     * or "Select label".
     */
    private int getIndex(Spinner spinner, String value)
    {

        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(value)){
                return i;
            }
        }

        return 0;
    }
    /**
     * Matches the city name exactly, case included, by calling equals on each spinner item. It
     * returns 0, the first entry, when no entry matches.
     */
    private int getIndex(Spinner spinner, City city)
    {

        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).equals(city.getName())){
                return i;
            }
        }
        return 0;
    }

    /**
     * Same exact, case-sensitive match as the city overload, applied to the area name. It returns
     * 0 when the area is not in the current list.
     */
    private int getIndex(Spinner spinner, Areas area)
    {
        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).equals( area.getName())){
                return i;
            }}
        return 0;
    }

    /**
     * Finishes through the default back handling, then empties the static imagesList so that the
     * next edit screen does not show these images. imageList is not touched here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        imagesList.clear();
    }

    /**
     * Loads the listing named by slug and pushes its values into the views and into
     * createProperty. Setting text on a watched field also fires the watchers validateData
     * registered, so the flags and the model follow the loaded values. This method starts
     * getAreasFirst and fetchFeatures, whose replies arrive later. A failed call leaves the form
     * untouched.
     */
    private void getData(String slug) {
        System.out.println("slug is "+slug);
        if (!slug.equals("empty")) {
            session = new Session(this);
            apiInterface.getPropertiesDetail(session.getAccessToken(), slug).enqueue(new Callback<Property>() {
                @Override
                public void onResponse(Call<Property> call, Response<Property> response) {
                    Property singleResponse = response.body();
                    // An error status carries no listing; the form then keeps its defaults.
                    if (singleResponse == null) {
                        return;
                    }
                    propertyId = singleResponse.getId();
                    System.out.println("Property id " + propertyId);
                    String status = singleResponse.getStatus();
                    String type = singleResponse.getType();
                    categoryID = singleResponse.getCategoryId();
                    // The type is stored in the model right away. The branches below call setType
                    // again for the three known names. Any other type name leaves all three type
                    // tiles unselected.
                    createProperty.setType(type);
                    try {
                        address.setText(singleResponse.getAddress());
                    } catch (Exception e) {

                    }
                    try {
                        ownerProperty = singleResponse.getOwner();
                    } catch (Exception e) {

                    }
                    // This decides which contact source is shown: the signed-in user's info or the
                    // stored owner's. The setChecked calls then fire the radio listeners, which
                    // call showMyInfo or showDifferentInfo once more.
                    show_owner_info = singleResponse.getShow_owner_info();
                    if (singleResponse.getShow_owner_info()) {
                        showMyInfo();
                        radio_use_my_info.setChecked(true);
                    } else {
                        showDifferentInfo(ownerProperty);
                        radio_use_diff_info.setChecked(true);
                    }
                    // Setting this text fires the total area watcher. If the value passes the
                    // pattern, the watcher sets the area again together with the unit currently
                    // shown, and the stored unit is applied further down.
                    createProperty.setArea_covered(singleResponse.getAreaCovered());
                    post_property_total_area.setText(singleResponse.getAreaCovered());

                    try {
                        post_property_builtUp_area.setText(singleResponse.getBuiltupArea());

                    } catch (Exception e) {

                    }
                    post_property_road_access.setText(singleResponse.getAccessRoad());
                    createProperty.setAccess_road(singleResponse.getAccessRoad());
                    // The coordinates have no view on this form. They are carried into the model
                    // as text, so whatever String.valueOf produces is what gets sent, including
                    // "null" for a null value.
                    createProperty.setGpslat(String.valueOf(singleResponse.getGpslat()));
                    createProperty.setGpslng(String.valueOf(singleResponse.getGpslng()));
                    // Only the names are kept here. getAreasFirst later compares them with the
                    // spinner text to preselect the city and the area. getLocation must be
                    // non-null, or these calls throw inside the callback.
                    city.setName(singleResponse.getLocation().getCity());
                    city_area.setName(singleResponse.getLocation().getArea());
                    getAreasFirst();
                    // Each existing feature becomes a Feature carrying only its id and title.
                    // getFeaturesList must not be null, because size() is called on it before the
                    // loop.
                    List<FeaturesList> features = singleResponse.getFeaturesList();
                    System.out.println("Size of featues " + features.size());
                    for (FeaturesList featuresList : features) {
                        Feature feature = new Feature();
                        feature.setId(featuresList.getFeatureId());
                        feature.setTitle(featuresList.getTitle());
                        selectedFeature.add(feature);
                    }
                    System.out.println("Size of featues " + features.size());
                    // fetchFeatures runs only after selectedFeature has been filled, because the
                    // adapter it builds later receives this list.
                    try {
                        fetchFeatures();
                    } catch (Exception e) {

                    }
                    post_property_description.setText(singleResponse.getDescription());
                    // String.valueOf keeps whatever getPrice returns. Setting the text then runs
                    // the price watcher, which stores the text as the model's price and sets the
                    // postfix.
                    String price = String.valueOf(singleResponse.getPrice());
                    post_property_price.setText(price + "");

                    try {
                        post_property_youtube_videoId.setText(singleResponse.getVideo());
                    } catch (Exception e) {

                    }
                    try {
                        post_property_title.setText(singleResponse.getPropertyName());
                        createProperty.setProperty_name(singleResponse.getPropertyName());

                    } catch (Exception e) {

                    }

                    // Each known type selects one tile: Residential is 0, Commercial is 1 and
                    // Agricultural is 2. Only Agricultural clears typeHasFeatures and pre-passes
                    // the built-up check, because showFeatures hides the built-up field for it.
                    if (type.equals("Residential")) {
                        System.out.println("Type is " + type.toLowerCase());
                        typeHasFeatures = true;
                        setType("Residential");
                        showFeatures();

                        showSelected(0);
                    } else if (type.equals("Commercial")) {
                        System.out.println("Type is " + type.toLowerCase());
                        typeHasFeatures = true;
                        setType("Commercial");
                        showFeatures();

                        showSelected(1);
                    } else if (type.equals("Agricultural")) {
                        System.out.println("Type is " + type.toLowerCase());
                        typeHasFeatures = false;
                        builtAreaVerified = true;
                        showFeatures();
                        setType("Agricultural");

                        showSelected(2);
                    }


                    System.out.println("status is " + status);
                    // The status is compared in lower case, so "SALE" and "Sale" both check the
                    // sale button. Any other status leaves both the radio group and the model's
                    // status unchanged.
                    if (status.toLowerCase().equals("sale")) {
                        radio_group_status.check(R.id.radio_sale);
                        createProperty.setStatus("Sale");
                    } else if (status.toLowerCase().equals("rent")) {
                        radio_group_status.check(R.id.radio_rent_out);
                        createProperty.setStatus("Rent");
                    } else if (status.toLowerCase().equals("lease")) {
                        radio_group_status.check(R.id.radio_lease_out);
                        createProperty.setStatus("Lease");
                    }

                    System.out.println("Category is " + categoryID);
                    // Category ids map to tiles as follows: 2 is house (0), 1 is apartment (3), 3
                    // is flat (2), 4 is hostel (6), 5 is land (1), 6 is office (5) and 7 is
                    // business (4), the same pairs onClick uses. Only id 5 clears
                    // categoryHasFeatures. An unknown id leaves every tile unselected.
                    if (categoryID == 2) {
                        System.out.println("Category is " + categoryID);
                        createProperty.setCategory_id(2);
                        categoryHasFeatures = true;
                        showSelectedCategory(0);
                        showFeatures();
                        categoryID = 2;
                    } else if (categoryID == 1) {
                        System.out.println("Category is " + categoryID);
                        createProperty.setCategory_id(1);
                        categoryHasFeatures = true;
                        showFeatures();

                        showSelectedCategory(3);
                        categoryID = 1;
                    } else if (categoryID == 3) {
                        System.out.println("Category is " + categoryID);
                        createProperty.setCategory_id(3);
                        categoryHasFeatures = true;
                        showFeatures();

                        showSelectedCategory(2);
                        categoryID = 3;
                    } else if (categoryID == 4) {
                        System.out.println("Category is " + categoryID);
                        createProperty.setCategory_id(4);
                        categoryHasFeatures = true;
                        showFeatures();

                        showSelectedCategory(6);
                        categoryID = 4;
                    } else if (categoryID == 5) {
                        System.out.println("Category is " + categoryID);
                        createProperty.setCategory_id(5);
                        categoryHasFeatures = false;
                        builtAreaVerified = true;
                        showFeatures();

                        showSelectedCategory(1);
                        categoryID = 5;
                    } else if (categoryID == 6) {
                        System.out.println("Category is " + categoryID);
                        createProperty.setCategory_id(6);
                        categoryHasFeatures = true;
                        showFeatures();

                        showSelectedCategory(5);
                        categoryID = 6;
                    } else if (categoryID == 7) {
                        System.out.println("Category is " + categoryID);
                        createProperty.setCategory_id(7);
                        categoryHasFeatures = true;
                        showFeatures();

                        showSelectedCategory(4);
                        categoryID = 7;
                    }
                    // The built-up value is loaded into the model and the field only when the
                    // category allows it. The built-up check is marked passed in both branches,
                    // overriding what the built-up watcher decided while the text was being set.
                    if (categoryHasFeatures) {
                        createProperty.setBuiltup_area(singleResponse.getBuiltupArea());
                        post_property_builtUp_area.setText(singleResponse.getBuiltupArea());
                        builtAreaVerified = true;
                    } else {
                        builtAreaVerified = true;
                    }

                    // These locals shadow the fields of the same names. The fields change only
                    // through the count watchers and showSelectedButton, never by direct
                    // assignment here.
                    int bedroom_count = singleResponse.getBedroomCount();
                    int bathroom_count = singleResponse.getBathroomCount();
                    int living_count = singleResponse.getLivingroom_count();
                    int kitchen_count = singleResponse.getKitchen_count();
                    int parking_space_count = singleResponse.getParkingSpaceCount();
                    // A count above five opens that row's free-entry field and writes the number
                    // there, and the field's watcher sets the counter. A count from 1 to 5 selects
                    // button count - 1, so a bathroom count of 3 calls showSelectedButton(2, 2). A
                    // count of 0 leaves the row empty.
                    if (singleResponse.getBedroomCount() > 5) {
                        bed_flex.setVisibility(View.GONE);
                        bed_edit_linear.setVisibility(View.VISIBLE);
                        bed_count_edit.setText(String.valueOf(bedroom_count));
                    } else if (singleResponse.getBedroomCount() > 0) {
                        // showSelectedButton toggles. This call selects the button because the
                        // field counters start at 0 on a fresh screen.
                        showSelectedButton(singleResponse.getBedroomCount() - 1, 1);
                    }
                    if (singleResponse.getBathroomCount() > 5) {
                        bath_flex.setVisibility(View.GONE);
                        bath_edit_linear.setVisibility(View.VISIBLE);
                        bath_count_edit.setText(String.valueOf(bathroom_count));
                    } else if (singleResponse.getBathroomCount() > 0) {
                        showSelectedButton(singleResponse.getBathroomCount() - 1, 2);
                    }
                    if (singleResponse.getKitchen_count() > 5) {
                        kitchen_flex.setVisibility(View.GONE);
                        kitchen_edit_linear.setVisibility(View.VISIBLE);
                        kitchen_count_edit.setText(String.valueOf(kitchen_count));
                    } else if (singleResponse.getKitchen_count() > 0) {
                        showSelectedButton(singleResponse.getKitchen_count() - 1, 4);
                    }
                    if (singleResponse.getLivingroom_count() > 5) {
                        living_flex.setVisibility(View.GONE);
                        living_edit_linear.setVisibility(View.VISIBLE);
                        living_count_edit.setText(String.valueOf(living_count));
                    } else if (singleResponse.getLivingroom_count() > 0) {
                        showSelectedButton(singleResponse.getLivingroom_count() - 1, 3);
                    }
                    if (singleResponse.getParkingSpaceCount() > 5) {
                        park_flex.setVisibility(View.GONE);
                        park_edit_linear.setVisibility(View.VISIBLE);
                        park_count_edit.setText(String.valueOf(parking_space_count));
                    } else if (singleResponse.getParkingSpaceCount() > 0) {
                        showSelectedButton(singleResponse.getParkingSpaceCount() - 1, 5);
                    }
                    // Any furnishing other than the two exact names, null included, selects the
                    // Unfurnished tile. The model keeps the raw value from the server either way.
                    createProperty.setFurnishing(singleResponse.getFurnishing());
                    if ("Full Furnished".equals(singleResponse.getFurnishing())) {
                        showSelectedFurnishing(0);
                    } else if ("Semi Furnished".equals(singleResponse.getFurnishing())) {
                        showSelectedFurnishing(1);
                    } else {
                        showSelectedFurnishing(2);
                    }

                    // getIndex(Spinner, String) matches ignoring case. A stored value that is not
                    // in the list selects index 0.
                    spinner_builtUpArea.setSelection(getIndex(spinner_builtUpArea, singleResponse.getBuiltupAreaUnits()));
                    createProperty.setBuiltup_area_units(singleResponse.getBuiltupAreaUnits());
                    spinner_totalArea.setSelection(getIndex(spinner_totalArea, singleResponse.getAreaUnits()));
                    createProperty.setArea_units(singleResponse.getAreaUnits());
                    spinner_road_type.setSelection(getIndex(spinner_road_type, singleResponse.getRoad_type()));
                    System.out.println("Access road " + singleResponse.getRoad_type());
                    createProperty.setRoad_type(singleResponse.getAccessRoad());
                    spinner_unit_roadAccess.setSelection(getIndex(spinner_unit_roadAccess, singleResponse.getAccessRoadUnits()));
                    createProperty.setAccess_road_units(singleResponse.getAccessRoadUnits());
                    spinner_property_face.setSelection(getIndex(spinner_property_face, singleResponse.getPropertyFace()));
                    createProperty.setProperty_face(singleResponse.getPropertyFace());
                    // The year is turned into text before matching. A year outside 2000 to 2076
                    // selects the "Built Year" placeholder.
                    built_year.setSelection(getIndex(built_year, String.valueOf(singleResponse.getBuiltYear())));
                    createProperty.setBuilt_year(singleResponse.getBuiltYear() + "");
                    System.out.println("Built year " + singleResponse.getBuiltYear() + singleResponse.getFloors());
                    total_floors.setSelection(getIndex(total_floors, singleResponse.getFloors()));
                    createProperty.setFloors(singleResponse.getFloors());
                    // String.valueOf turns a null postfix into the text "null". That matches no
                    // entry, so "Select label" is selected.
                    spinner_price_label.setSelection(getIndex(spinner_price_label, String.valueOf(singleResponse.getPricePostfix())));
                    try {
                        createProperty.setPrice_postfix(String.valueOf(spinner_price_label));
                    } catch (Exception e) {

                    }
                    // imageList keeps the server's Image objects. imagesList gets one Images per
                    // image, holding its url and a position taken from imagecount, so three images
                    // get positions 0, 1 and 2 on a fresh instance.
                    imageList = singleResponse.getImages();

                    for (Image image : imageList) {
                        Images newImage = new Images();
                        newImage.setUrl(image.getUrl());
                        newImage.setPosition(imagecount);
                        imagesList.add(newImage);
                        imagecount++;
                    }

                    // The adapter and the drag helper are created only here, after the images have
                    // loaded. The static deleteItem and deleteUrl, uploadImage's refresh and
                    // onStartDrag all use them.
                    gallery_url_recyclerView.setHasFixedSize(true);
                    gallery_url_recyclerView.setItemAnimator(new DefaultItemAnimator());
                    galleryUrlAdapter = new GalleryUrlAdapterEdit(imagesList, EditPropertyActivity.this);
                    gallery_url_recyclerView.setAdapter(galleryUrlAdapter);

                    EditItemTouchHelperCallbackEdit callback = new EditItemTouchHelperCallbackEdit(galleryUrlAdapter);
                    mItemTouchHelper = new ItemTouchHelper(callback);
                    mItemTouchHelper.attachToRecyclerView(gallery_url_recyclerView);

                    // The area list comes from the areas field as it is at this moment. Until
                    // getAreasFirst's reply arrives, that field is the empty initial list, which
                    // gives an empty spinner until getAreasFirst sets its own adapter.
                    int cityId = singleResponse.getLocation().getCityId();
                    List<String> area_lists = new ArrayList<>();
                    int i = 0;
                    area_lists = getArea(cityId, areas);
                    String areaName[] = new String[area_lists.size()];
                    for (String item : area_lists) {
                        areaName[i] = item;
                        i++;
                    }
                    ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(EditPropertyActivity.this, R.layout.spinner_item, areaName);
                    areaAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                    spinner_area.setAdapter(areaAdapter);
                }

                @Override
                public void onFailure(Call<Property> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Removes the entry at position from imageList and asks the adapter to redraw. position must
     * be inside imageList, or remove throws IndexOutOfBoundsException. Because the method is
     * static, it works without an instance, but galleryUrlAdapter must already exist.
     */
    public static void deleteUrl(int position) {
        System.out.println("Adapter position " + position);
        imageList.remove(position);
        galleryUrlAdapter.notifyDataSetChanged();//notify adapter
    }

    /**
     * imagesList holds what the adapter shows and what uploadBody sends. imageUris collects every
     * uri that has been picked. imageList holds the server's Image objects loaded by getData.
     */
    public static List<Images> imagesList = new ArrayList<>();
    public static List<Uri> imageUris = new ArrayList<>();
    public static List<Image> imageList = new ArrayList<>();

    /**
     * TYPE_NULL combined with turning focus off makes the field read-only while it still shows its
     * text. enableEditText restores focus in touch mode and gives the field an input type again.
     */
    private void disableEditText(EditText editText) {
        editText.setInputType(InputType.TYPE_NULL);
        editText.setFocusable(false);
    }

    /**
     * Only the email field gets the email input variation. The name and phone fields get plain
     * text input.
     */
    private void enableEditText(EditText editText) {
        editText.setFocusableInTouchMode(true);
        if (editText == post_property_user_email) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Loads the full feature list and builds FeatureEditAdapter from it and selectedFeature. A
     * failed call leaves feature_recycler without an adapter. A null body is passed to the adapter
     * unchanged.
     */
    private void fetchFeatures() {
        session = new Session(this);
        apiInterface.getFeatures(session.getAccessToken()).enqueue(new Callback<List<Feature>>() {
            @Override
            public void onResponse(Call<List<Feature>> call, Response<List<Feature>> response) {
                List<Feature> features = response.body();
                featureEditAdapter = new FeatureEditAdapter(EditPropertyActivity.this, features, selectedFeature);
                feature_recycler.setAdapter(featureEditAdapter);
            }

            @Override
            public void onFailure(Call<List<Feature>> call, Throwable t) {

            }
        });
    }

    /**
     * When no status button is checked, the model keeps the status that getData set earlier.
     */
    private void getRadio() {
        if (radio_sale.isChecked()) {
            createProperty.setStatus("Sale");
        } else if (radio_rent.isChecked()) {
            createProperty.setStatus("Rent");
        } else if (radio_lease.isChecked()) {
            createProperty.setStatus("Lease");
        }
        System.out.println("Status is " + createProperty.getStatus());
    }

    /**
     * Completes createProperty from the current views and sends it with editProperty. The request
     * goes out only when imagesList is non-empty; otherwise the dialog is dismissed with an
     * "Error" toast. The watchers have already stored the area, road access, price and
     * description, and this method fills in the rest. It also overwrites some watcher values, such
     * as the units and the price postfix.
     */
    private void uploadBody(ProgressDialog progressDialogNext) {
        // hide the soft keyboard
        EditPropertyActivity.this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (imagesList.size() != 0) {
            System.out.println("Upload body enters");

            // The postfix is taken from the label spinner here. If the placeholder is selected, a
            // later step blanks it.
            createProperty.setPrice_postfix(spinner_price_label.getSelectedItem().toString().trim());
            // Read at submit time, so the units match the spinners even if they changed after the
            // areas were typed.
            createProperty.setArea_units(spinner_totalArea.getSelectedItem().toString().trim());
            createProperty.setAccess_road_units(spinner_unit_roadAccess.getSelectedItem().toString().trim());
            System.out.println("label iss " + spinner_price_label.getSelectedItem().toString().trim());
            createProperty.setRoad_type(spinner_road_type.getSelectedItem().toString());
            createProperty.setCategory_id(createProperty.getCategory_id());
            // The selected area's id is looked up by name in areas. If no entry matches, the
            // model's area id keeps whatever value it had before.
            String area = spinner_area.getSelectedItem().toString().trim();
            for (Areas candidate : areas) {
                if (candidate.getName() == area) {
                    createProperty.setArea_id(candidate.getId());
                }
            }
            createProperty.setProperty_face(spinner_property_face.getSelectedItem().toString().trim());
            if (built_year.getSelectedItem().toString().trim() == "Built Year") {
                createProperty.setBuilt_year("");

            } else {
                createProperty.setBuilt_year(built_year.getSelectedItem().toString().trim());
            }
            if (total_floors.getSelectedItem().toString().trim() != "Total Floors") {
                createProperty.setFloors(total_floors.getSelectedItem().toString().trim());
            } else {
                createProperty.setFloors("0");
            }
            createProperty.setAddress(address.getText().toString().trim());
            // The loop works on a list copy of the static set, so it reads a fixed snapshot of
            // edtiFeatures.
            List<Features> chosenFeatures = new ArrayList<>();
            chosenFeatures.addAll(edtiFeatures);
            newFeatureList.clear();
            for (Features feature : chosenFeatures) {
                System.out.println("test feature " + feature.getFeature_id() + "\t" + feature.getValue());
                if (feature.getValue() == "1") {
                    newFeatureList.add(feature);
                    System.out.println("Feature name " + feature.getFeature_id() + "\tFeature value " + feature.getValue() + "\n");
                }
            }
            for (Features feature : newFeatureList) {
                System.out.println("Features check" + feature.getFeature_id());
            }
            // While amenities apply, a count is copied into the model only when it is non-zero.
            // When they do not apply, every counter is zeroed and the features are sent as null.
            if (typeHasFeatures && categoryHasFeatures) {
                createProperty.setBuiltup_area(post_property_builtUp_area.getText().toString());
                if (bedroom_count != 0) {
                    createProperty.setBedroom_count(bedroom_count);
                }
                if (kitchen_count != 0) {
                    createProperty.setKitchen_count(kitchen_count);
                }
                if (bathroom_count != 0) {
                    createProperty.setBathroom_count(bathroom_count);
                }
                if (living_count != 0) {
                    createProperty.setLivingroom_count(living_count);
                }

                if (parking_space_count != 0) {
                    createProperty.setParking_space_count(parking_space_count);
                }
                System.out.println("Bedroom/bathroom/living/park " + bedroom_count + " " + bathroom_count + " " + living_count + " " + parking_space_count);
                createProperty.setFeatures(newFeatureList);
            } else {
                System.out.println("setup bedroom");
                createProperty.setBuiltup_area("");
                // The counter fields are zeroed too, not just the model, so a later submit on this
                // screen also starts from 0.
                bedroom_count = 0;
                createProperty.setBedroom_count(bedroom_count);
                bathroom_count = 0;
                createProperty.setBathroom_count(bathroom_count);
                kitchen_count = 0;
                createProperty.setKitchen_count(kitchen_count);
                parking_space_count = 0;
                createProperty.setParking_space_count(parking_space_count);
                living_count = 0;
                createProperty.setLivingroom_count(living_count);
                createProperty.setFeatures(null);
            }
            // These lines set every count again from the fields and blank the built-up area in
            // every case. The try block further down then sets the built-up area and its unit once
            // more, so those values are the ones actually sent.
            createProperty.setBuiltup_area("");
            createProperty.setBedroom_count(bedroom_count);
            createProperty.setBathroom_count(bathroom_count);
            createProperty.setKitchen_count(kitchen_count);
            createProperty.setParking_space_count(parking_space_count);
            createProperty.setLivingroom_count(living_count);
            System.out.println("Counts are " + createProperty.getBedroom_count() + bathroom_count + kitchen_count + parking_space_count + living_count);
            // The whole image list, in adapter order, becomes the set of images sent with the
            // edit.
            createProperty.setImages(imagesList);

            // These fields are optional. An empty video id, title or contact entry leaves the
            // model's earlier value in place instead of clearing it.
            if (!TextUtils.isEmpty(post_property_youtube_videoId.getText().toString().trim())) {
                createProperty.setVideo(post_property_youtube_videoId.getText().toString().trim());
            }
            if (!TextUtils.isEmpty(post_property_title.getText().toString().trim())) {
                createProperty.setProperty_name(post_property_title.getText().toString().trim());
            }
            if (!TextUtils.isEmpty(post_property_user_name.getText().toString().trim())) {
                createProperty.setOwner_name(post_property_user_name.getText().toString().trim());

            }
            if (!TextUtils.isEmpty(post_property_user_phone.getText().toString().trim())) {
                createProperty.setOwner_phone(post_property_user_phone.getText().toString().trim());

            }
            if (!TextUtils.isEmpty(post_property_user_email.getText().toString().trim())) {
                createProperty.setOwner_email(post_property_user_email.getText().toString().trim());

            }
            createProperty.setDescription(post_property_description.getText().toString().trim());
            // This value is provisional. The differentInfo check below decides the final
            // show_owner_info value.
            createProperty.setShow_owner_info(true);
            session = new Session(getApplicationContext());
            try {

                // The built-up area and its unit are read from the views here whatever the type
                // and category. If this throws, the values set before are kept.
                createProperty.setBuiltup_area(post_property_builtUp_area.getText().toString());
                createProperty.setBuiltup_area_units(spinner_builtUpArea.getSelectedItem().toString());
            } catch (Exception e) {
            }
            // If the placeholder label is still selected, an empty postfix is sent instead of the
            // placeholder text.
            if (spinner_price_label.getSelectedItem().toString().trim().equals("Select label")) {
                createProperty.setPrice_postfix("");
            }
            // The contact fields are packed into an Owner. An empty name or email becomes "", and
            // the phone is sent without trimming.
            Owner owner = new Owner();
            if (!TextUtils.isEmpty(post_property_user_name.getText().toString().trim())) {
                owner.setName(post_property_user_name.getText().toString().trim());
            } else {
                owner.setName("");
            }
            if (!TextUtils.isEmpty(post_property_user_email.getText().toString().trim())) {
                owner.setEmail(post_property_user_email.getText().toString().trim());
            } else {
                owner.setEmail("");
            }
            owner.setPhone(post_property_user_phone.getText().toString());
            createProperty.setUser(owner);
            // differentInfo decides show_owner_info: true when the user's own info is shown, false
            // when a different contact is shown. The Owner is attached in both cases.
            if (differentInfo == true) {
                createProperty.setUser(owner);
                createProperty.setShow_owner_info(false);
            } else {
                createProperty.setShow_owner_info(true);
            }

            // propertyId must already be set by getData. If it is still 0, the request is sent for
            // id 0.
            apiInterface.editProperty(session.getAccessToken(), propertyId, createProperty).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        System.out.println("Test bedroom"+createProperty.getBuiltup_area());
                        System.out.println("Success in getting response "+response.code());
                    // Codes 200 through 210 count as success. Any other code shows an error toast
                    // and dismisses the dialog.
                    if (response.code() >= 200 && response.code() <= 210) {
                        System.out.println("Success in getting response 200");
                        try {
                            // The body must parse as a JSON object. If it does not, the catch
                            // skips the success dialog, and the dismiss after this branch still
                            // closes the progress dialog.
                            final JSONObject object = new JSONObject(response.body().string());
                            uploadBtn.setEnabled(true);
                            uploadBtn.setBackgroundResource(R.drawable.green_round_btn);
                            uploadBtn.setTextColor(getResources().getColor(R.color.textLight));
                            System.out.println("Success in posting your property");
                            progressDialogNext.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(EditPropertyActivity.this);
                            builder.setMessage("Your edited listing is on the way.\nYou can further edit, view it in \"My property\" section.")
                                    .setCancelable(false).setIcon(R.mipmap.ic_launcher_basobaas_round).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Ok leaves the screen through onBackPressed, which also
                                    // clears imagesList.
                                    onBackPressed();

                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.setTitle("Success!");
                            alert.show();
                            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
                            }
                        catch (Exception e)
                        {
                        }
                    }
                    else
                    {

                            Toast.makeText(EditPropertyActivity.this, "Error in posting your property.", Toast.LENGTH_SHORT).show();
                        progressDialogNext.dismiss();
                    }
                    // Runs for every response, so the progress dialog is closed even when the
                    // success branch threw before reaching its own dismiss.
                    progressDialogNext.dismiss();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(EditPropertyActivity.this, "Failure in submit body", Toast.LENGTH_SHORT).show();
                    System.out.println("Error in upload body is " + t);
                    uploadBtn.setEnabled(true);
                    uploadBtn.setBackgroundResource(R.drawable.green_round_btn);
                    uploadBtn.setTextColor(getResources().getColor(R.color.textLight));
                    progressDialogNext.dismiss();
                    Toast.makeText(EditPropertyActivity.this, "Error in posting your property.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            progressDialogNext.dismiss();
            Toast.makeText(EditPropertyActivity.this, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets the first validateData call register the watchers without showing any toast.
     */
    private Boolean firstTime = true;

    /**
     * Local paths of images picked on this screen. uploadPickedImages adds to it, and each HTTP
     * 200 upload reply clears it.
     */
    public List<String> galleryImages = new ArrayList<>();

    /**
     * Registers text watchers on the form fields. On every call except the first, it then checks
     * the flags in this order: total area, built-up area, road access, price, name, email, phone,
     * description, address. The first failing flag focuses its field and shows a toast, and the
     * result is true only when all of them pass. Each call attaches one more watcher per field, so
     * after n calls a single edit runs n copies of it.
     */
    private Boolean validateData() {

        Boolean valid = false;
        // Any non-empty text, even spaces alone, passes the address check. Emptying the field
        // brings back the asterisk.
        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    address.setBackgroundResource(R.drawable.round_white_button);
                    propertyAddressVerified = true;

                    address_warning.setBackgroundResource(R.drawable.ic_check_);
                } else {
                    address.setBackgroundResource(R.drawable.spinner_background);
                    propertyAddressVerified = false;
                    address_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
                }
            }
        });
        post_property_total_area.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 0) {
                    post_property_total_area.setBackgroundResource(R.drawable.spinner_background);
                    totalArea_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
                    totalAreaVerified = false;
                } else if (!s.toString().trim().matches("^[0-9]*(-[0-9]+)*$")) {
                    post_property_total_area.setBackgroundResource(R.drawable.round_white_button);
                    post_property_total_area.setBackgroundResource(R.drawable.spinner_background_error);
                    totalArea_warning.setBackgroundResource(R.drawable.ic_warning_sign);
                    totalAreaVerified = false;
                    System.out.println("Total area unit " + spinner_totalArea.toString());
                } else {
                    post_property_total_area.setBackgroundResource(R.drawable.round_white_button);
                    totalArea_warning.setBackgroundResource(R.drawable.ic_check_);
                    totalAreaVerified = true;
                    // The unit is read here and again by uploadBody, so a unit picked after
                    // typing is the one sent.
                    createProperty.setArea_covered(s.toString().trim());
                    createProperty.setArea_units(spinner_totalArea.getSelectedItem().toString().trim());
                }
            }
        });
        post_property_builtUp_area.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() < 1) {
                    builtArea_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
                    post_property_builtUp_area.setBackgroundResource(R.drawable.spinner_background);
                    builtAreaVerified = false;
                } else if (!s.toString().trim().matches("^[0-9]*(-[0-9]+)*$")) {
                    post_property_builtUp_area.setBackgroundResource(R.drawable.spinner_background_error);
                    builtArea_warning.setBackgroundResource(R.drawable.ic_warning_sign);
                    builtAreaVerified = false;
                } else {
                    post_property_builtUp_area.setBackgroundResource(R.drawable.round_white_button);
                    builtArea_warning.setBackgroundResource(R.drawable.ic_check_);
                    builtAreaVerified = true;
                    createProperty.setBuiltup_area(s.toString().trim());
                    createProperty.setBuiltup_area_units(spinner_builtUpArea.getSelectedItem().toString().trim());


                }
            }
        });


        post_property_road_access.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked, without trimming, so any character, spaces included,
                // passes road access. A value that passes also stores the access unit and road
                // type from their spinners.
                if (s.toString().length() < 1) {
                    roadAccess_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
                    post_property_road_access.setBackgroundResource(R.drawable.spinner_background);
                    roadAccessVerified = false;
                } else {
                    post_property_road_access.setBackgroundResource(R.drawable.round_white_button);
                    roadAccessVerified = true;

                    roadAccess_warning.setBackgroundResource(R.drawable.ic_check_);
                    createProperty.setAccess_road(s.toString().trim());
                    createProperty.setAccess_road(s.toString().trim());
                    createProperty.setAccess_road_units(spinner_unit_roadAccess.getSelectedItem().toString().trim());
                    createProperty.setRoad_type(spinner_road_type.getSelectedItem().toString().trim());

                }
            }
        });

        post_property_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked here, so any non-empty text passes the price check. A
                // value that passes fixes the last price to "N/A" and takes the postfix from the
                // label spinner as it is at that moment.
                if (s.toString().length() < 1) {
                    Drawable img = getResources().getDrawable(R.drawable.ic_asterisk_symbol);
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    post_property_price.setBackgroundResource(R.drawable.spinner_background);
                    price_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
                    proppertyPriceVerified = false;
                } else {
                    post_property_price.setBackgroundResource(R.drawable.round_white_button);
                    price_warning.setBackgroundResource(R.drawable.ic_check_);
                    proppertyPriceVerified = true;
                    createProperty.setPrice(s.toString().trim());
                    createProperty.setLast_price("N/A");
                    if (spinner_price_label.getSelectedItem().toString().trim().equals("Select label")) {
                        createProperty.setPrice_postfix("");
                    } else {
                        createProperty.setPrice_postfix(spinner_price_label.getSelectedItem().toString().trim());
                    }
                }
            }
        });

        post_property_description.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
        post_property_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() < 1) {
                    post_property_description.setBackgroundResource(R.drawable.spinner_background);
                    description_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
                    propertyDescriptionVerified = false;
                } else {
                    post_property_description.setBackgroundResource(R.drawable.round_white_button);
                    description_warning.setBackgroundResource(R.drawable.ic_check_);
                    propertyDescriptionVerified = true;
                    createProperty.setDescription(s.toString().trim());
                }
            }
        });
        post_property_user_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty email counts as valid, so the email is optional. A non-empty email must
                // match the pattern below.
                if (s.toString().trim().length() == 0) {
                    Drawable img = getResources().getDrawable(R.drawable.ic_asterisk_symbol);
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    post_property_user_email.setBackgroundResource(R.drawable.round_white_button);
                    propertyUserEmailVerified = true;

                } else {
                    post_property_user_email.setBackgroundResource(R.drawable.round_white_button);
                    if (s.toString().matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")) {
                        propertyUserEmailVerified = true;
                    } else {
                        post_property_user_email.setBackgroundResource(R.drawable.spinner_background_error);
                        propertyUserEmailVerified = false;
                    }
                }
            }
        });
        post_property_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    post_property_user_name.setBackgroundResource(R.drawable.round_white_button);
                }
            }
        });
        post_property_user_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The background change only marks that there is input. Validity is decided by the
                // length, digit and prefix test that follows.
                if (s.toString().trim().length() > 0) {
                    post_property_user_phone.setBackgroundResource(R.drawable.round_white_button);
                }
                // a valid number has 10 digits and starts with 98 or 97
                if (s.toString().length() == 10 && s.toString().trim().matches("[0-9]+")
                        && (Long.parseLong(s.toString().trim()) / 100000000L == 98L || Long.parseLong(s.toString().trim()) / 100000000L == 97L)) {
                    // This branch is reached, for example, by 9812345678, since 9812345678 /
                    // 100000000 = 98, while 9612345678 gives 96 and falls to the else branch.
                    // parseLong runs only after the digit-only match, so it cannot throw on
                    // letters.
                    Drawable img = getResources().getDrawable(R.drawable.ic_check_);
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    propertyUserPhoneVerified = true;
                } else {
                    // Any failing number, an empty field included, marks the phone as invalid and
                    // shows the error background.
                    Drawable img = getResources().getDrawable(R.drawable.ic_asterisk_symbol);
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    propertyUserPhoneVerified = false;
                    post_property_user_phone.setBackgroundResource(R.drawable.spinner_background_error);
                }
            }
        });
        // The checks stop at the first flag that is false, so each call reports only one problem.
        if (!firstTime) {
            if (totalAreaVerified) {
                if (builtAreaVerified) {
                    if (roadAccessVerified) {
                        if (proppertyPriceVerified) {
                            if (propertyUserNameVerified) {
                                if (propertyUserEmailVerified) {
                                    if (propertyUserPhoneVerified) {
                                        if (propertyDescriptionVerified) {
                                            if (propertyAddressVerified){
                                                valid = true;
                                            }else{
                                                    address.requestFocus();
                                                    Toast.makeText(EditPropertyActivity.this, "Property address has no input", Toast.LENGTH_SHORT).show();
                                                }
                                        } else {
                                            post_property_description.requestFocus();
                                            Toast.makeText(EditPropertyActivity.this, "Property description has invalid input", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        post_property_user_phone.requestFocus();
                                        Toast.makeText(EditPropertyActivity.this, "Property user phone has invalid input", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    post_property_user_email.requestFocus();
                                    Toast.makeText(EditPropertyActivity.this, "Property user email has invalid input", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                post_property_user_name.requestFocus();
                                Toast.makeText(EditPropertyActivity.this, "Property username has invalid input", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            post_property_price.requestFocus();
                            Toast.makeText(EditPropertyActivity.this, "Property price has invalid input", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        post_property_road_access.requestFocus();
                        Toast.makeText(EditPropertyActivity.this, "Road access has invalid input", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    post_property_builtUp_area.requestFocus();
                    Toast.makeText(EditPropertyActivity.this, "Built area has invalid input", Toast.LENGTH_SHORT).show();
                }
            } else {
                post_property_total_area.requestFocus();
                // Only the total-area failure also forces the keyboard open on its field.
                imm.showSoftInput(post_property_total_area, InputMethodManager.SHOW_FORCED);
                Toast.makeText(EditPropertyActivity.this, "Total area has invalid input", Toast.LENGTH_SHORT).show();
            }
        }
        firstTime = false;
        return valid;
    }

    /**
     * Uploads one file as the "input_img[]" multipart part. The picker is hidden and the loading
     * indicator shown while the upload runs. On HTTP 200 the returned URLs are appended to
     * imagesList with position 0, and the strip scrolls to the last item. uploadPickedImages calls
     * this once per picked image, so several uploads can be in flight at the same time.
     */
    private void uploadImage(String path) {
        image_pick.setVisibility(View.GONE);
        loading_indicator.setVisibility(View.VISIBLE);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        List<MultipartBody.Part> parts = new ArrayList<>();
        // A one-element array, so the anonymous callback can write to it.
        int[] pos = {0};

        System.out.println("Size +s " + imagesPath.size());
        File file = new File(path);
        // The whole file is sent with the multipart/form-data media type, and its path is used as
        // the part's filename.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        parts.add(pos[0], MultipartBody.Part.createFormData("input_img[]", path, requestBody));
        Session session = new Session(this);
        apiInterface.uploadImages(session.getAccessToken(), parts).enqueue(new Callback<ImageUpload>() {
            @Override
            public void onResponse(Call<ImageUpload> call, Response<ImageUpload> response) {
                if (response.code() == 200) {
                    imageUpload = response.body();
                    galleryImages.clear();
                    try{
                        imageUrls = imageUpload.getImages();
                        List<String> urls = imageUpload.getImages();
                        // The reply's order is reversed before appending, so for a reply of [a,
                        // b], b is added first.
                        Collections.reverse(urls);
                        for (String s : urls) {
                            Images images = new Images();
                            images.setPosition(0);
                            images.setUrl(s);

                            imagesList.add(images);
                            System.out.println("new image url is " + s);
                        }
                        // If getData's reply has not created the adapter yet, this throws and the
                        // catch skips the scroll. The new items remain in imagesList.
                        galleryUrlAdapter.notifyDataSetChanged();
                        gallery_url_recyclerView.smoothScrollToPosition(imagesList.size() - 1);
                    }catch (Exception e){

                    }
                } else {
                    Toast.makeText(EditPropertyActivity.this, "Error ", Toast.LENGTH_SHORT).show();
                }
                loading_indicator.setVisibility(View.GONE);
                image_pick.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ImageUpload> call, Throwable t) {
                pos[0] = 0;
                Toast.makeText(EditPropertyActivity.this, "Error ", Toast.LENGTH_SHORT).show();
                System.out.println("Image upload error " + t);
                Toast.makeText(EditPropertyActivity.this, "Image upload error", Toast.LENGTH_SHORT).show();
                image_pick.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Requests every area. In the reply, the body replaces the areas field before any spinner
     * work, so a null body makes areas null. The selection call at the end of this method runs as
     * soon as the request is queued, not after the reply.
     */
    private void getAreas() {
        session = new Session(this);
        apiInterface.getAreas(session.getAccessToken()).enqueue(new Callback<List<Areas>>() {
            @Override
            public void onResponse(Call<List<Areas>> call, Response<List<Areas>> response) {
                areas = response.body();
                String cityAll[] = new String[areas.size()];
                Areas area;
                // A HashMap keeps one entry per city name, and when a name appears with different
                // ids the last one seen wins. Its iteration order is unspecified, so the city
                // order does not follow the server's order.
                HashMap<String, Integer> cityIds = new HashMap<>();
                for (int i = 0; i < areas.size(); i++) {
                    area = areas.get(i);
                    cityAll[i] = area.getName();
                    cityIds.put(area.getCity().getName(), area.getCity_id());
                }
                String city[] = new String[cityIds.size()];
                city[0] = "Select city";
                int y = 1;
                for (Map.Entry<String, Integer> entry : cityIds.entrySet()) {
                    city[y] = entry.getKey();
                    System.out.println("Test test " + city[y]);
                    y++;
                }
                try {
                    ArrayAdapter<String> city_adapter = new ArrayAdapter<>(EditPropertyActivity.this, R.layout.spinner_item, city);
                    city_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                    spinner_city.setAdapter(city_adapter);
                }catch (Exception e){
                    }

                // Takes whichever entry the map happens to yield first. With no areas at all,
                // next() throws NoSuchElementException.
                Map.Entry<String, Integer> entry = cityIds.entrySet().iterator().next();
                List<String> area_lists = new ArrayList<>();
                area_lists = getArea(entry.getValue(), areas);
                try {
                    ArrayAdapter areaAdapter = new ArrayAdapter(EditPropertyActivity.this, R.layout.spinner_item, Collections.singletonList(area_lists));
                    areaAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                    spinner_area.setAdapter(areaAdapter);
                }catch (Exception e){

                }

                spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        int cityId = 0;
                        List<String> area_lists;

                        for (Areas candidate : areas) {
                            String selectedCity = spinner_city.getSelectedItem().toString();
                            System.out.println("selected city " + selectedCity);

                            if (selectedCity == candidate.getCity().getName()) {
                                cityId = candidate.getCity_id();
                                System.out.println("Selected city id" + cityId);
                            }
                        }
                        // getArea keeps the areas whose city id equals cityId. If no city name
                        // matched, cityId stays 0.
                        area_lists = getArea(cityId, areas);
                        String areaName[] = new String[area_lists.size()];
                        int temp = 0;
                        for (String item : area_lists) {
                            areaName[temp] = item;
                            temp++;
                        }
                        ArrayAdapter<String> areaAdapter = new ArrayAdapter<>(EditPropertyActivity.this, R.layout.spinner_item, areaName);
                        areaAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                        spinner_area.setAdapter(areaAdapter);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }

            @Override
            public void onFailure(Call<List<Areas>> call, Throwable t) {
                Toast.makeText(EditPropertyActivity.this, "t", Toast.LENGTH_SHORT).show();
                System.out.println("Error is " + t);
            }
        });
        // Runs right after the request is queued and before the reply sets the city adapter, so it
        // selects within whatever adapter spinner_city had at that point.
        spinner_city.setSelection(getIndex(spinner_city, city));



    }

    /**
     * Does the same load as getAreas and is the variant getData calls. From the reply it fills the
     * city spinner with the distinct city names and no placeholder, then fills the area spinner
     * for the city selected at that moment. It then preselects the listing's city and area by name
     * and attaches a listener that refills the areas whenever a city is picked.
     */
    private void getAreasFirst() {
        session = new Session(this);
        apiInterface.getAreas(session.getAccessToken()).enqueue(new Callback<List<Areas>>() {
            @Override
            public void onResponse(Call<List<Areas>> call, Response<List<Areas>> response) {
                areas = response.body();
                String cityAll[] = new String[areas.size()];
                Areas area;
                // One entry per city name, where a repeated name keeps the last id seen. The map's
                // iteration order sets the order of cities in the spinner.
                HashMap<String, Integer> cityIds = new HashMap<>();
                for (int i = 0; i < areas.size(); i++) {
                    area = areas.get(i);
                    cityAll[i] = area.getName();
                    cityIds.put(area.getCity().getName(), area.getCity_id());
                }
                String cityNames[] = new String[cityIds.size()];
                int y = 0;
                for (Map.Entry<String, Integer> entry : cityIds.entrySet()) {
                    cityNames[y] = entry.getKey();
                    System.out.println("Test test " + cityNames[y]);
                    y++;
                }
                try {
                    ArrayAdapter<String> city_adapter = new ArrayAdapter<>(EditPropertyActivity.this, R.layout.spinner_item, cityNames);
                    city_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                    spinner_city.setAdapter(city_adapter);
                }catch (Exception e){
                }

                // With an empty area list, next() throws NoSuchElementException outside any try.
                // The adapter set just below is replaced further down by the per-city list.
                Map.Entry<String, Integer> entry = cityIds.entrySet().iterator().next();
                List<String> area_lists = new ArrayList<>();
                area_lists = getArea(entry.getValue(), areas);
                try {
                    ArrayAdapter areaAdapter = new ArrayAdapter(EditPropertyActivity.this, R.layout.spinner_item, Collections.singletonList(area_lists));
                    areaAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                    spinner_area.setAdapter(areaAdapter);
                }catch (Exception e){

                }


                // The city is resolved from the spinner's current selection, which is its first
                // entry right after the new adapter has been set.
                int cityId = 0;
                List<String> cityAreas = new ArrayList<>();

                for (Areas candidate : areas) {
                    String selectedCity = spinner_city.getSelectedItem().toString();
                    System.out.println("selected city " + selectedCity);

                    if (selectedCity == candidate.getCity().getName()) {
                        cityId = candidate.getCity_id();
                        System.out.println("Selected city id" + cityId);
                    }
                }
                cityAreas = getArea(cityId, areas);
                String areaName[] = new String[cityAreas.size()];
                int temp = 0;
                for (String item : cityAreas) {
                    areaName[temp] = item;
                    temp++;
                }
                ArrayAdapter<String> areaAdapter = new ArrayAdapter<>(EditPropertyActivity.this, R.layout.spinner_item, areaName);
                areaAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                spinner_area.setAdapter(areaAdapter);
                // Both preselections are exact name matches. A name missing from the list leaves
                // the first entry selected.
                spinner_city.setSelection(getIndex(spinner_city, city));
                spinner_area.setSelection(getIndex(spinner_area, city_area));
                spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        int cityId = 0;
                        List<String> area_lists;

                        for (Areas candidate : areas) {
                            String selectedCity = spinner_city.getSelectedItem().toString();
                            System.out.println("selected city " + selectedCity);

                            if (selectedCity == candidate.getCity().getName()) {
                                cityId = candidate.getCity_id();
                                System.out.println("Selected city id" + cityId);
                            }
                        }
                        area_lists = getArea(cityId, areas);
                        String areaName[] = new String[area_lists.size()];
                        int temp = 0;
                        for (String item : area_lists) {
                            areaName[temp] = item;
                            temp++;
                        }
                        ArrayAdapter<String> areaAdapter = new ArrayAdapter<>(EditPropertyActivity.this, R.layout.spinner_item, areaName);
                        areaAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                        spinner_area.setAdapter(areaAdapter);
                        // The listing's area stays selected when its city is shown; another city
                        // starts at its first area.
                        spinner_area.setSelection(getIndex(spinner_area, city_area));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


            }

            @Override
            public void onFailure(Call<List<Areas>> call, Throwable t) {
                Toast.makeText(EditPropertyActivity.this, "t", Toast.LENGTH_SHORT).show();
                System.out.println("Error is " + t);
            }
        });
        // Runs as soon as the request is queued, before the reply has set the city names, so the
        // reply's own setSelection is the one that picks the listing's city.
        spinner_city.setSelection(getIndex(spinner_city, city));



    }

    /**
     * Returns the names of the areas whose city id equals value, in list order, or an empty list
     * when none match. value is unboxed, so passing null throws.
     */
    private List<String> getArea(Integer value, List<Areas> list) {
        List<String> areasList = new ArrayList<>();
        for (Areas area : list) {
            if (value.intValue() == area.getCity_id()) {
                areasList.add(area.getName());
            }
        }
        return areasList;

    }

    /**
     * Asks the server to delete the image at url using token. Success shows a toast in context,
     * while other codes and failures are only logged. Nothing here removes the image from
     * imagesList.
     */
    public void deleteImage(Context context, String token, String url) {
        DeleteImage deleteImage = new DeleteImage();
        deleteImage.setUrl(url);
        apiInterface.deleteImage(token, deleteImage).enqueue(new Callback<RequestSimpleResponse>() {
            @Override
            public void onResponse(Call<RequestSimpleResponse> call, Response<RequestSimpleResponse> response) {
                if (response.code() == 200) {

                    Toast.makeText(context, "Images " + url + " deleted", Toast.LENGTH_SHORT).show();
                    System.out.println("Success in deleting image");
                } else {
                    System.out.println("Error in deleting image" + response.message() + url);
                }

            }

            @Override
            public void onFailure(Call<RequestSimpleResponse> call, Throwable t) {
                System.out.println("Error in deleting image" + url);

            }
        });

    }

    /**
     * Removes the entry at position from imagesList, which is the list the adapter shows and
     * uploadBody sends, then redraws. The copy loop only swaps imageList for a new list holding
     * the same elements. position must be inside imagesList, or remove throws.
     */
    public static void deleteItem(int position) {
        System.out.println("Adapter position " + position);
        imagesList.remove(position);
        List<Image> imageListCopy = new ArrayList<>();
        for (Image image : imageList) {
            imageListCopy.add(image);
        }
        imageList = imageListCopy;
        galleryUrlAdapter.notifyDataSetChanged();//notify adapter

    }
    /**
     * Works on imagesPath, not on imagesList. An out-of-range position makes get throw before add
     * runs, and the catch then leaves the list as it was.
     */
    private void moveItem(int oldPosition, int newPosition) {
        try {
            String movedPath = imagesPath.get(oldPosition);
            String targetPath = imagesPath.get(newPosition);
            System.out.println("Position " + oldPosition + newPosition);

            imagesPath.add(newPosition, movedPath);

            for (String s : imagesPath) {

                System.out.println("After swipe " + s);
            }
            System.out.println("Size s " + imagesPath.size());

            galleryUrlAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Opens the image picker for external images, limited to JPEG and PNG mime types, with
     * multiple selection allowed. The result returns to onActivityResult under
     * GALLERY_REQUEST_CODE.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        String[] mimeTypes = {"image/jpeg", "image/png", "image/jpg"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * Static list of recompressed image paths that uploadPickedImages adds to. onCreate clears it.
     */
    public static List<String> imagesPath = new ArrayList<>();

    /**
     * Returns true only when the write storage permission is already granted. Otherwise it
     * requests both storage permissions and returns false, so the caller does nothing on that tap.
     */
    private boolean verifyStoragePermissions(FragmentActivity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );

            return false;
        } else {
            return true;
        }
    }

    /**
     * Uris from the current pick. The list is cleared at the start of every onActivityResult call,
     * whatever the result is.
     */
    public List<Uri> galleryUri = new ArrayList<>();

    /**
     * Acts only on a successful gallery result. A multi-select comes back as ClipData and is read
     * item by item, while a single pick comes back as one uri in getData(). Either way the uris go
     * to uploadPickedImages.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        galleryUri.clear();
        if (resultCode == RESULT_OK) {
            if (requestCode == GALLERY_REQUEST_CODE) {
                // The log line throws when ClipData is null, as it is for a single pick. The catch
                // stops that from ending the method.
                try {
                    System.out.println("image is " + data.getClipData().getItemCount());
                } catch (Exception e) {
                }
                if (data.getClipData() != null) {
                    int imageCount = data.getClipData().getItemCount();
                    for (int i = 0; i < imageCount; i++) {
                        Uri imageUri = data.getClipData().getItemAt(i).getUri();
                        galleryUri.add(imageUri);
                    }
                    System.out.println("gallery uri size " + galleryUri.size());
                    try {
                        // The list passed on is the galleryUri field itself, and
                        // uploadPickedImages reads it only after a one-second wait. A result that
                        // arrives within that second clears the same list.
                        uploadPickedImages(galleryUri);
                    } catch (Exception e) {
                    }
                } else {
                    Uri imageUri = data.getData();
                    galleryUri.add(imageUri);
                    try {
                        uploadPickedImages(galleryUri);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Position counter for the images loaded by getData. It starts at 0 on each new instance and
     * is not reset afterwards.
     */
    public int imagecount = 0;

    /**
     * Starts a thread that waits one second, then posts the real work to the UI thread through
     * mHandler. There each uri is decoded to a bitmap, recompressed and saved by compressBitmap,
     * resolved to a file path and uploaded with uploadImage. The indicator is hidden and the
     * picker re-enabled as soon as every upload has been queued, before their replies arrive.
     */
    private void uploadPickedImages(final List<Uri> galleryUri) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // isInterrupted is checked once, before the sleep. An interrupt during the
                    // sleep ends the thread through the catch, and nothing is posted.
                    if (!isInterrupted()) {
                        Thread.sleep(1000);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                for (Uri uri : galleryUri) {
                                    loading_indicator.setVisibility(View.VISIBLE);
                                    System.out.println("Uri hitting");
                                    imageUris.add(uri);
                                    Bitmap bitmap = null;
                                    try {
                                        bitmap = MediaStore.Images.Media.getBitmap(getApplication().getContentResolver(), uri);
                                    } catch (IOException e) {
                                        // A picture that cannot be read is skipped; the others go on.
                                        e.printStackTrace();
                                        continue;
                                    }
                                    // compressBitmap saves a new copy in the media store. That
                                    // copy's file path, not the picked uri, is what gets uploaded.
                                    Uri imageUri = compressBitmap(bitmap);
                                    imagePath = getRealPathFromUri(imageUri);
                                    imagesPath.add(imagePath);
                                    System.out.println("Image is path " + imagePath);
                                    galleryImages.add(imagePath);

                                    uploadImage(imagePath);
                                }

                                loading_indicator.setVisibility(View.GONE);
                                image_pick.setEnabled(true);
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    Log.v("InterruptedException", e.getMessage());
                }
            }
        };
        thread.start();
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 to measure its size in MB. Above 5 MB both sides
     * are scaled by 5 / size, so an 8 MB encoding gives a ratio of 0.625 and turns 4000x3000 into
     * 2500x1875, about 39% of the pixels. The result is saved with insertImage under the title
     * "Title". insertImage returns null when saving fails, and Uri.parse then throws.
     */
    private Uri compressBitmap(Bitmap bitmap) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        Float length = Float.valueOf(b.length);
        Float file_size = ((length / 1024) / 1024);
        float compressRatio = 5.0f;
        // scale images above 5 MB down
        if (file_size > 5) {
            compressRatio = compressRatio / file_size;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int newWidth = (int) (width * compressRatio);
            int newHeight = (int) (height * compressRatio);
            bitmap = Bitmap.createScaledBitmap(
                    bitmap, newWidth, newHeight, true);
        }
        System.out.println("image size is " + file_size);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        String path = MediaStore.Images.Media.insertImage(getApplication().getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Queries the DATA column for uri and returns the file path in its first row. loadInBackground
     * runs the query on the calling thread, here the UI thread. A null cursor makes
     * getColumnIndexOrThrow throw, and an empty cursor makes getString throw.
     */
    private String getRealPathFromUri(Uri uri) {

        System.out.println("Result is input " + uri);
        String[] projection = {MediaStore.Images.Media.DATA};

        CursorLoader cursorLoader = new CursorLoader(this, uri, projection, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();
        int column_index = 0;
        column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        System.out.println("Result is " + result);
        cursor.close();
        return result;
    }

    /**
     * One switch handles every tile, room button and back arrow registered in onCreate. Type and
     * category taps set their flag, refresh the built-up and amenity sections through
     * showFeatures, and store the choice in createProperty. Room taps go through
     * showSelectedButton. Back arrows return a row from its edit field to its buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.residential_linear:
                typeHasFeatures = true;
                showFeatures();
                createProperty.setType("Residential");
                // The type field mirrors the chosen type name. setType writes only the model, so
                // both assignments are needed to keep the two in step.
                type = "Residential";
                showSelected(0); //0 =residential
                break;
            case R.id.commercial_linear:
                typeHasFeatures = true;
                createProperty.setType("Commercial");
                showFeatures();
                setType("Commercial");
                type = "Commercial";
                showSelected(1); //1 = commercial
                break;
            // Agricultural hides the built-up section, so its check is pre-passed here. Otherwise
            // validateData would stop at a field the user cannot see.
            case R.id.agriculture_linear:
                typeHasFeatures = false;
                builtAreaVerified = true;
                showFeatures();
                createProperty.setType("Agricultural");
                type = "Agricultural";
                showSelected(2); //2 = agriculture
                break;
            // These furnishing strings are what the model sends. getData maps "Full Furnished" and
            // "Semi Furnished" back to tiles 0 and 1, and any other value, "Unfurnished" included,
            // to tile 2.
            case R.id.fullFurnished_linear:
                createProperty.setFurnishing("Full Furnished");
                showSelectedFurnishing(0);
                break;
            case R.id.semiFurnished_linear:
                createProperty.setFurnishing("Semi Furnished");
                showSelectedFurnishing(1);
                break;
            case R.id.unFurnished_linear:
                createProperty.setFurnishing("Unfurnished");
                showSelectedFurnishing(2);
                break;
            // Category taps give the model the category id and give showSelectedCategory the tile
            // index, using the same pairs as getData. For example, house is id 2 and tile 0.
            case R.id.house_linear:
                createProperty.setCategory_id(2);
                categoryHasFeatures = true;
                showSelectedCategory(0);
                showFeatures();
                categoryID = 2;

                break;
            // Land is the only category that hides the built-up area and amenities, which is why
            // it pre-passes the built-up check.
            case R.id.land_linear:
                createProperty.setCategory_id(5);
                categoryHasFeatures = false;
                builtAreaVerified = true;
                showFeatures();
                showSelectedCategory(1);
                categoryID = 5;

                break;
            case R.id.flat_linear:
                createProperty.setCategory_id(3);
                categoryHasFeatures = true;
                showFeatures();
                showSelectedCategory(2);
                categoryID = 3;

                break;
            case R.id.apartment_linear:
                createProperty.setCategory_id(1);
                categoryHasFeatures = true;
                showFeatures();

                showSelectedCategory(3);
                categoryID = 1;

                break;
            case R.id.business_linear:
                createProperty.setCategory_id(7);
                categoryHasFeatures = true;
                showFeatures();

                showSelectedCategory(4);
                categoryID = 7;

                break;
            case R.id.office_space_linear:
                createProperty.setCategory_id(6);
                categoryHasFeatures = true;
                showFeatures();

                showSelectedCategory(5);
                categoryID = 6;
                break;
            case R.id.hostel_linear:
                createProperty.setCategory_id(4);
                categoryHasFeatures = true;
                showFeatures();

                showSelectedCategory(6);
                categoryID = 4;
                break;
            // Buttons 1 to 5 of each row pass index 0 to 4 and the row number: 1 is bed, 2 is
            // bath, 3 is living, 4 is kitchen and 5 is parking.
            case R.id.bed1:

                showSelectedButton(0, 1);
                break;
            case R.id.bed2:

                showSelectedButton(1, 1);
                break;
            case R.id.bed3:

                showSelectedButton(2, 1);
                break;
            case R.id.bed4:
                showSelectedButton(3, 1);
                break;
            case R.id.bed5:

                showSelectedButton(4, 1);
                break;
            // The sixth button swaps the row's buttons for its free-entry field, forces the
            // keyboard open and focuses the field. The typed number becomes the count through that
            // field's watcher.
            case R.id.bed6:
                bed_flex.setVisibility(View.GONE);
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(bed_count_edit, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                bed_count_edit.requestFocus();
                bed_edit_linear.setVisibility(View.VISIBLE);
                showSelectedButton(5, 1);
                break;
            case R.id.bath1:

                showSelectedButton(0, 2);
                break;
            case R.id.bath2:

                showSelectedButton(1, 2);
                break;
            case R.id.bath3:

                showSelectedButton(2, 2);
                break;
            case R.id.bath4:

                showSelectedButton(3, 2);
                break;
            case R.id.bath5:

                showSelectedButton(4, 2);
                break;
            case R.id.bath6:
                bath_flex.setVisibility(View.GONE);
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(bath_count_edit, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                bath_count_edit.requestFocus();
                bath_edit_linear.setVisibility(View.VISIBLE);
                showSelectedButton(5, 2);
                break;
            case R.id.living1:

                showSelectedButton(0, 3);
                break;
            case R.id.living2:

                showSelectedButton(1, 3);
                break;
            case R.id.living3:

                showSelectedButton(2, 3);
                break;
            case R.id.living4:

                showSelectedButton(3, 3);
                break;
            case R.id.living5:

                showSelectedButton(4, 3);
                break;
            case R.id.living6:
                living_flex.setVisibility(View.GONE);
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(living_count_edit, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                living_count_edit.requestFocus();
                living_edit_linear.setVisibility(View.VISIBLE);
                showSelectedButton(5, 3);
                break;
            case R.id.kitchen1:

                showSelectedButton(0, 4);
                break;
            case R.id.kitchen2:

                showSelectedButton(1, 4);
                break;
            case R.id.kitchen3:

                showSelectedButton(2, 4);
                break;
            case R.id.kitchen4:

                showSelectedButton(3, 4);
                break;
            case R.id.kitchen5:

                showSelectedButton(4, 4);
                break;
            case R.id.kitchen6:
                kitchen_flex.setVisibility(View.GONE);
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(kitchen_count_edit, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                kitchen_count_edit.requestFocus();
                kitchen_edit_linear.setVisibility(View.VISIBLE);
                showSelectedButton(5, 4);
                break;
            case R.id.park1:

                showSelectedButton(0, 5);
                break;
            case R.id.park2:

                showSelectedButton(1, 5);
                break;
            case R.id.park3:

                showSelectedButton(2, 5);
                break;
            case R.id.park4:

                showSelectedButton(3, 5);
                break;
            case R.id.park5:

                showSelectedButton(4, 5);
                break;
            case R.id.park6:
                park_flex.setVisibility(View.GONE);
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(park_count_edit, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                park_count_edit.requestFocus();
                park_edit_linear.setVisibility(View.VISIBLE);
                showSelectedButton(5, 5);
                break;

            // Clearing the text fires the watcher, which resets the row's counter to 0. The arrow
            // then shows the buttons again, drops focus and hides the keyboard.
            case R.id.bed_back_arrow:
                bed_count_edit.setText("");
                bed_edit_linear.setVisibility(View.GONE);
                bed_flex.setVisibility(View.VISIBLE);
                bed_count_edit.clearFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(bed_count_edit.getWindowToken(), 0);
                break;
            case R.id.bath_back_arrow:
                bath_count_edit.setText("");
                bath_edit_linear.setVisibility(View.GONE);
                bath_flex.setVisibility(View.VISIBLE);
                bath_count_edit.clearFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(bath_count_edit.getWindowToken(), 0);
                break;
            case R.id.kitchen_back_arrow:
                kitchen_count_edit.setText("");
                kitchen_edit_linear.setVisibility(View.GONE);
                kitchen_flex.setVisibility(View.VISIBLE);
                kitchen_count_edit.clearFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(kitchen_count_edit.getWindowToken(), 0);
                break;
            case R.id.living_back_arrow:
                living_count_edit.setText("");
                living_edit_linear.setVisibility(View.GONE);
                living_flex.setVisibility(View.VISIBLE);
                living_count_edit.clearFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(living_count_edit.getWindowToken(), 0);
                break;
            case R.id.park_back_arrow:
                park_count_edit.setText("");
                park_edit_linear.setVisibility(View.GONE);
                park_flex.setVisibility(View.VISIBLE);
                park_count_edit.clearFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(park_back_arrow.getWindowToken(), 0);
                break;
        }
    }

    /**
     * The built-up area and amenities are shown only while both the type and the category allow
     * them, so Commercial combined with land hides them. Every type and category change calls this
     * after updating its flag.
     */
    private void showFeatures() {
        if (typeHasFeatures && categoryHasFeatures) {
            linear_builltUpArea.setVisibility(View.VISIBLE);
            linear_amneties.setVisibility(View.VISIBLE);
        } else {
            linear_builltUpArea.setVisibility(View.GONE);
            linear_amneties.setVisibility(View.GONE);
        }
    }

    /**
     * index follows furnished_linear_id: 0 is full, 1 is semi and 2 is unfurnished. The loop
     * bound 3 is the length of that array.
     */
    private void showSelectedFurnishing(int index) {
        furnishLinearLayouts[index].setBackgroundResource(R.drawable.round_blue_button);
        furnishTextView[index].setTextColor(getResources().getColor(R.color.textLight));
        for (int y = 0; y < 3; y++) {
            if (y != index) {
                furnishLinearLayouts[y].setBackgroundResource(R.drawable.round_white_button);
                furnishTextView[y].setTextColor(this.getResources().getColor(R.color.textDark));
            }

        }
    }

    /**
     * Set only by the type taps in onClick. getData writes the type to the model but not to this
     * field.
     */
    public String type;

    /**
     * Writes only the model's type, not the type field of this class.
     */
    private void setType(String type) {
        createProperty.setType(type);
    }

    /**
     * Scratch value for showSelectedButton. It holds the row's count as it was before the tap.
     */
    private int currentCount;

    /**
     * index is the zero-based button index, so button index stands for a count of index + 1. row
     * picks the row: 1 bedroom, 2 bathroom, 3 living, 4 kitchen, and any other value parking.
     * Tapping the button that matches the current count sets the count back to 0, so the buttons
     * toggle. For example, with bedroom_count 3, showSelectedButton(2, 1) clears it to 0.
     */
    private void showSelectedButton(int index, int row) {
        System.out.println("j is " + row);
        if (row == 1) {
            // The count before the tap is read first, so that a tap on the already chosen count
            // can be recognised and cleared.
            currentCount = bedroom_count;


            // The sixth button (index == 5) never sets a count here. It only unhighlights the
            // other buttons. The count then comes from the matching *_count_edit watcher.
            if (index + 1 != 6) {
                if (currentCount == index + 1) {
                    bedCountBtn[index].setBackgroundResource(R.drawable.room_unselected_background);
                    bedCountBtn[index].setTextColor(getResources().getColor(R.color.pureBlack));
                    bedroom_count = 0;
                } else {
                    bedroom_count = index + 1;
                    bedCountBtn[index].setBackgroundResource(R.drawable.room_selected_background);
                    bedCountBtn[index].setTextColor(getResources().getColor(R.color.textLight));
                    // All the other buttons in the row are reset, the sixth included, so exactly
                    // one button stays highlighted.
                    for (int k = 0; k < 6; k++) {
                        if (k != index) {
                            bedCountBtn[k].setBackgroundResource(R.drawable.room_unselected_background);
                            bedCountBtn[k].setTextColor(getResources().getColor(R.color.pureBlack));
                        }
                    }

                }
            } else {
                for (int k = 0; k < 6; k++) {
                    if (k != index) {
                        bedCountBtn[k].setBackgroundResource(R.drawable.room_unselected_background);
                        bedCountBtn[k].setTextColor(getResources().getColor(R.color.pureBlack));
                    }
                }
            }

        } else if (row == 2) {
            currentCount = bathroom_count;

            if (index + 1 != 6) {
                if (currentCount == index + 1) {
                    bathCountBtn[index].setBackgroundResource(R.drawable.room_unselected_background);
                    bathCountBtn[index].setTextColor(getResources().getColor(R.color.pureBlack));
                    bathroom_count = 0;
                } else {
                    bathroom_count = index + 1;
                    bathCountBtn[index].setBackgroundResource(R.drawable.room_selected_background);
                    bathCountBtn[index].setTextColor(getResources().getColor(R.color.textLight));
                    for (int k = 0; k < 6; k++) {
                        if (k != index) {
                            bathCountBtn[k].setBackgroundResource(R.drawable.room_unselected_background);
                            bathCountBtn[k].setTextColor(getResources().getColor(R.color.pureBlack));
                        }
                    }

                }
            } else {
                for (int k = 0; k < 6; k++) {
                    if (k != index) {
                        bathCountBtn[k].setBackgroundResource(R.drawable.room_unselected_background);
                        bathCountBtn[k].setTextColor(getResources().getColor(R.color.pureBlack));
                    }
                }
            }
        } else if (row == 3) {

            currentCount = living_count;


            if (index + 1 != 6) {
                if (currentCount == index + 1) {
                    livingCountBtn[index].setBackgroundResource(R.drawable.room_unselected_background);
                    livingCountBtn[index].setTextColor(getResources().getColor(R.color.pureBlack));
                    living_count = 0;
                } else {
                    living_count = index + 1;
                    livingCountBtn[index].setBackgroundResource(R.drawable.room_selected_background);
                    livingCountBtn[index].setTextColor(getResources().getColor(R.color.textLight));
                    for (int k = 0; k < 6; k++) {
                        if (k != index) {
                            livingCountBtn[k].setBackgroundResource(R.drawable.room_unselected_background);
                            livingCountBtn[k].setTextColor(getResources().getColor(R.color.pureBlack));
                        }
                    }

                }
            } else {
                for (int k = 0; k < 6; k++) {
                    if (k != index) {
                        livingCountBtn[k].setBackgroundResource(R.drawable.room_unselected_background);
                        livingCountBtn[k].setTextColor(getResources().getColor(R.color.pureBlack));
                    }
                }
            }
        } else if (row == 4) {
            currentCount = kitchen_count;
            System.out.println("i = " + currentCount + " j = " + row);
            if (index + 1 != 6) {
                if (currentCount == index + 1) {
                    kitchenCountBtn[index].setBackgroundResource(R.drawable.room_unselected_background);
                    kitchenCountBtn[index].setTextColor(getResources().getColor(R.color.pureBlack));
                    kitchen_count = 0;
                } else {
                    kitchen_count = index + 1;
                    System.out.println("i= = " + index);
                    kitchenCountBtn[index].setBackgroundResource(R.drawable.room_selected_background);
                    kitchenCountBtn[index].setTextColor(getResources().getColor(R.color.textLight));
                    for (int k = 0; k < 6; k++) {
                        if (k != index) {
                            kitchenCountBtn[k].setBackgroundResource(R.drawable.room_unselected_background);
                            kitchenCountBtn[k].setTextColor(getResources().getColor(R.color.pureBlack));
                        }
                    }

                }
            }
        } else {
            currentCount = parking_space_count;
            System.out.println("i = " + currentCount + " j = " + row);
            if (index + 1 != 6) {
                if (currentCount == index + 1) {
                    parkCountBtn[index].setBackgroundResource(R.drawable.room_unselected_background);
                    parkCountBtn[index].setTextColor(getResources().getColor(R.color.pureBlack));
                    parking_space_count = 0;
                } else {
                    parking_space_count = index + 1;
                    System.out.println("i= = " + index);
                    parkCountBtn[index].setBackgroundResource(R.drawable.room_selected_background);
                    parkCountBtn[index].setTextColor(getResources().getColor(R.color.textLight));
                    for (int k = 0; k < 6; k++) {
                        if (k != index) {
                            parkCountBtn[k].setBackgroundResource(R.drawable.room_unselected_background);
                            parkCountBtn[k].setTextColor(getResources().getColor(R.color.textDark));
                        }
                    }

                }
            } else {
                for (int k = 0; k < 6; k++) {
                    if (k != index) {
                        parkCountBtn[k].setBackgroundResource(R.drawable.room_unselected_background);
                        parkCountBtn[k].setTextColor(getResources().getColor(R.color.pureBlack));
                    }
                }
            }

        }


    }

    /**
     * index follows main_linear_id: 0 is residential, 1 is commercial and 2 is agriculture. The
     * icon colour is applied with SRC_IN.
     */
    private void showSelected(int index) {
        int selectedImageColor = ContextCompat.getColor(this, R.color.textLight);
        int unselectedImageColor = ContextCompat.getColor(this, R.color.textDark);
        mainLinearLayouts[index].setBackgroundResource(R.drawable.round_blue_button);
        mainTextView[index].setTextColor(getResources().getColor(R.color.textLight));
        mainImageView[index].setColorFilter(selectedImageColor, PorterDuff.Mode.SRC_IN);
        for (int y = 0; y < 3; y++) {
            if (y != index) {
                mainLinearLayouts[y].setBackgroundResource(R.drawable.round_white_button);
                mainTextView[y].setTextColor(getResources().getColor(R.color.textDark));
                mainImageView[y].setColorFilter(unselectedImageColor, PorterDuff.Mode.SRC_IN);
            }

        }
    }

    /**
     * index follows linear_id from house (0) to hostel (6). The loop bound 7 is the length of that
     * array.
     */
    private void showSelectedCategory(int index) {

        int selectedImageColor = ContextCompat.getColor(this, R.color.textLight);
        int unselectedImageColor = ContextCompat.getColor(this, R.color.textDark);
        linearLayouts[index].setBackgroundResource(R.drawable.round_blue_button);
        textViews[index].setTextColor(getResources().getColor(R.color.textLight));
        imageViews[index].setColorFilter(selectedImageColor, PorterDuff.Mode.SRC_IN);
        for (int y = 0; y < 7; y++) {
            if (y != index) {
                linearLayouts[y].setBackgroundResource(R.drawable.round_white_button);
                textViews[y].setTextColor(getResources().getColor(R.color.textDark));
                imageViews[y].setColorFilter(unselectedImageColor, PorterDuff.Mode.SRC_IN);
            }

        }
    }

    private void showData(CreateProperty createProperty) {

    }

    /**
     * Hands the drag to mItemTouchHelper, which exists only after getData has set up the image
     * strip.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);//request touchhelper to start drag in adapter.
    }
}
