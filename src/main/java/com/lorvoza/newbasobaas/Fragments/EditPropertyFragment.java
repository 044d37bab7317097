/*
 * Shows a full-screen dialog form that loads one property listing by slug, lets the user change
 * it, and sends the result with editProperty. onCreateView binds the views, fills the fixed
 * spinners, starts the account and area requests and, for a real slug, the listing request, then
 * attaches the validation watchers; the responses fill the form later. Click handlers, text
 * watchers and uploadBody all write into the static createProperty, which is the request body,
 * while the static imagesList backs the gallery and is sent as the image list. A submit runs
 * getRadio, then validateData, then uploadBody; picked images pass through onActivityResult and
 * uploadImage before they appear.
 */
package com.lorvoza.newbasobaas.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Adapter.FeatureEditAdapter;
import com.lorvoza.newbasobaas.Adapter.GalleryUrlAdapter;
import com.lorvoza.newbasobaas.Models.Areas;
import com.lorvoza.newbasobaas.Models.CreateProperty;
import com.lorvoza.newbasobaas.Models.Feature;
import com.lorvoza.newbasobaas.Models.Features;
import com.lorvoza.newbasobaas.Models.FeaturesList;
import com.lorvoza.newbasobaas.Models.Image;
import com.lorvoza.newbasobaas.Models.ImageUpload;
import com.lorvoza.newbasobaas.Models.Images;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.Models.User;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.lorvoza.newbasobaas.rest.ServiceGenerator;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.io.File;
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
 * Acts as the click listener for every type, furnishing and category tile, every room count button
 * and every back arrow; onClick tells them apart by view id.
 */
public class EditPropertyFragment extends DialogFragment implements View.OnClickListener {

    public int areadID;
    private LinearLayout linear_builltUpArea;
    private LinearLayout linear_amneties;
    private ImageButton ib_close;
    /**
     * Category id of the chosen tile or of the loaded listing, kept alongside createProperty's
     * category id; getData and onClick always set the two together.
     */
    public int categoryID;
    int check;
    private RecyclerView feature_recycler;
    private FeatureEditAdapter featureEditAdapter;
    /**
     * Static, so every instance sees the same body; each onCreateView replaces it with a fresh
     * object holding the defaults set there, and getData, the click handlers, the watchers and
     * uploadBody then fill it before it is sent.
     */
    public static CreateProperty createProperty;
    /**
     * Static set that uploadBody copies when it builds the feature list; nothing in this class
     * adds to it.
     */
    public static Set<Features> features = new HashSet<>();
    private RadioGroup radio_group_status;
    private RadioButton radio_sale;
    /**
     * Id of the loaded listing and the target of editProperty; it stays 0 until getData's response
     * arrives.
     */
    public int propertyId = 0;
    private RadioButton radio_rent;
    private RadioButton radio_lease;
    private Spinner spinner_area;
    private Spinner spinner_city;
    private Spinner spinner_totalArea;
    private Spinner spinner_builtUpArea;
    private Spinner spinner_road_type;
    private Spinner spinner_property_face;
    private Spinner total_floors;
    private Spinner built_year;
    private EditText post_property_builtUp_area;
    private EditText post_property_total_area;
    private EditText post_property_price;
    private Spinner spinner_price_label;
    private EditText post_property_user_phone;
    private EditText post_property_user_name;
    private EditText post_property_user_email;
    private EditText post_property_youtube_videoId;
    private EditText post_property_title;
    private EditText post_property_description;
    private EditText post_property_road_access;
    private Button uploadBtn;
    private InputMethodManager imm;
    private Spinner spinner_unit_roadAccess;
    private ImageView builtArea_warning;
    private ImageView totalArea_warning;
    private ImageView price_warning;
    private ImageView description_warning;
    private LinearLayout gallery;
    private LinearLayout camera;
    private LinearLayout image_pick;
    private RecyclerView gallery_url_recyclerView;
    /**
     * Static so the static deleteItem can refresh the gallery; it is created in onCreateView and
     * created again over imagesList when the listing's images are loaded.
     */
    public static GalleryUrlAdapter galleryUrlAdapter;
    private LinearLayoutManager manager;
    private LinearLayoutManager managers;
    private ImageView roadAccess_warning;
    private RadioButton radio_use_my_info;
    /**
     * Request code passed with the storage permission request in verifyStoragePermissions.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Request code for the gallery pick; onActivityResult only handles results that carry it.
     */
    private static final int GALLERY_REQUEST_CODE = 2;
    private LinearLayout bed_edit_linear;
    private LinearLayout bath_edit_linear;
    private LinearLayout kitchen_edit_linear;
    private LinearLayout living_edit_linear;
    private LinearLayout park_edit_linear;
    private FlexboxLayout bed_flex;
    private FlexboxLayout bath_flex;
    private FlexboxLayout kitchen_flex;
    private FlexboxLayout living_flex;
    private FlexboxLayout park_flex;
    private Animation swipe_left;
    private Animation swipe_right;
    private ImageView bed_back_arrow;
    private ImageView bath_back_arrow;
    private ImageView kitchen_back_arrow;
    private ImageView living_back_arrow;
    private ImageView park_back_arrow;
    private EditText bed_count_edit;
    private EditText bath_count_edit;
    private EditText kitchen_count_edit;
    private EditText living_count_edit;
    private EditText park_count_edit;
    /**
     * Static list the gallery shows and uploadBody sends as the images; loaded images, uploaded
     * images, drags and swipes all change it. It outlives the fragment, which is why onCreateView
     * and the close button clear it.
     */
    private static List<Images> imagesList = new ArrayList<>();
    /**
     * Features already on the loaded listing, handed to FeatureEditAdapter together with the full
     * feature list so those can be shown as chosen.
     */
    public List<Feature> selectedFeature = new ArrayList<>();
    /**
     * Next position given to a loaded image; getData numbers the listing's images from it, so a
     * listing with three images gives them positions 0, 1 and 2.
     */
    public int imagecount = 0;
    /**
     * Both storage permissions are requested together, while verifyStoragePermissions checks only
     * the write one before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Static record of every picked image URI; this class only appends to it.
     */
    public static List<Uri> imageUris = new ArrayList<>();
    /**
     * Static list of the listing's image models as the server returned them; the gallery itself
     * shows imagesList.
     */
    public static List<Image> imageList = new ArrayList<>();
    /**
     * Static list of local file paths waiting to be uploaded; onActivityResult fills it and
     * uploadImage empties it as soon as the paths are in a request.
     */
    public static List<String> imagesPath = new ArrayList<>();
    private Boolean uploadedImage;
    /**
     * Scratch copy of a room count, read by showSelectedButton before it decides between selecting
     * a button and clearing it.
     */
    private int currentCount;
    private List<String> mPath;
    /**
     * Last response of uploadImages, whose image URLs are appended to the gallery.
     */
    ImageUpload imageUpload = new ImageUpload();
    private Session session;
    public List<String> imageUrls = new ArrayList<>();
    /**
     * True while the built-up area and amenities sections are shown. When false, getData skips the
     * built-up area and uploadBody sends no room counts and no features.
     */
    public Boolean inputFeatures = true;
    /**
     * Room counts, where 0 means none chosen. The buttons set 1 to 5, the edit boxes any typed
     * number, and uploadBody sends only the non-zero ones.
     */
    public int bedroom_count = 0;
    public int bathroom_count = 0;
    public int living_count = 0;
    public int kitchen_count = 0;
    public int parking_space_count = 0;


    public String type;
    /**
     * Type tiles in the order showSelected indexes them: 0 residential, 1 commercial, 2
     * agricultural. The image and text id arrays below follow the same order.
     */
    private int[] main_linear_id = {R.id.residential_linear, R.id.commercial_linear, R.id.agriculture_linear};
    /**
     * Furnishing tiles in showSelectedFurnishing's index order: full, semi, unfurnished.
     */
    private int[] furnished_linear_id = {R.id.fullFurnished_linear, R.id.semiFurnished_linear, R.id.unFurnished_linear};
    private int[] main_image_id = {R.id.residential_image, R.id.commercial_image, R.id.agriculture_image};
    private int[] main_textView_id = {R.id.residential_textView, R.id.commercial_textView, R.id.agriculture_textView};
    private int[] furnish_textView_id = {R.id.fullFurnished_textView, R.id.semiFurnished_textView, R.id.unFurnished_textView};
    /**
     * Category tiles in showSelectedCategory's index order. onClick and getData map between these
     * indexes and category ids: house 2, land 5, flat 3, apartment 1, business 7, office space 6,
     * hostel 4.
     */
    private int[] linear_id = {R.id.house_linear, R.id.land_linear, R.id.flat_linear, R.id.apartment_linear, R.id.business_linear, R.id.office_space_linear, R.id.hostel_linear};
    private int[] image_id = {R.id.house_image, R.id.land_image, R.id.flat_image, R.id.apartment_image, R.id.business_image, R.id.office_space_image, R.id.hostel_image};
    private int[] textView_id = {R.id.house_textView, R.id.land_textView, R.id.flat_textView, R.id.apartment_textView, R.id.business_textView, R.id.office_space_textView, R.id.hostel_textView};
    /**
     * Six count buttons per room kind; the first five stand for 1 to 5, and the sixth opens that
     * room's edit box for larger numbers.
     */
    private int[] bedroom_id = {R.id.bed1, R.id.bed2, R.id.bed3, R.id.bed4, R.id.bed5, R.id.bed6};
    private int[] bathroom_id = {R.id.bath1, R.id.bath2, R.id.bath3, R.id.bath4, R.id.bath5, R.id.bath6};
    private int[] park_id = {R.id.park1, R.id.park2, R.id.park3, R.id.park4, R.id.park5, R.id.park6};
    private int[] living_id = {R.id.living1, R.id.living2, R.id.living3, R.id.living4, R.id.living5, R.id.living6};
    private int[] kitchend_id = {R.id.kitchen1, R.id.kitchen2, R.id.kitchen3, R.id.kitchen4, R.id.kitchen5, R.id.kitchen6};
    /**
     * View arrays sized to match the id arrays above and filled in onCreateView index by index, so
     * view i always belongs to id i.
     */
    private TextView[] mainTextView = new TextView[3];
    private TextView[] furnishTextView = new TextView[3];
    private TextView[] textViews = new TextView[7];
    private ImageView[] mainImageView = new ImageView[3];
    private ImageView[] imageViews = new ImageView[7];
    private LinearLayout[] mainLinearLayouts = new LinearLayout[3];
    private LinearLayout[] furnishLinearLayouts = new LinearLayout[3];
    private LinearLayout[] linearLayouts = new LinearLayout[7];
    /**
     * Starts as the plain ApiClient service; onCreateView swaps in a ServiceGenerator one built
     * with the context, and uploadImage swaps the ApiClient one back, so each later call uses
     * whichever was assigned last.
     */
    ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

    /**
     * Sized from the id arrays, so each button sits at the same index as its id and the loops in
     * showSelectedButton can cover all six.
     */
    private Button[] bedCountBtn = new Button[bedroom_id.length];
    private Button[] bathCountBtn = new Button[bathroom_id.length];
    private Button[] parkCountBtn = new Button[park_id.length];
    private Button[] livingCountBtn = new Button[living_id.length];
    private Button[] kitchenCountBtn = new Button[kitchend_id.length];

    /**
     * Slot 0 holds the Built Year placeholder and slots 1 to 77 hold the year strings filled in
     * onCreateView; uploadBody reads the placeholder as no year.
     */
    private String[] years = new String[78];
    /**
     * Slot 0 holds the placeholder and slots 1 to 21 the strings 0 to 20, so floor count n sits at
     * index n + 1.
     */
    private String[] floors = new String[22];
    /**
     * Shared by the total and built-up area spinners; getIndex matches a loaded unit against these
     * ignoring case, so ropani selects index 2.
     */
    private String[] area_units = {"Sq. Feet", "Sq. Meter", "Ropani", "Bigha", "Kattha", "Dhur", "Haat", "Aana", "Paisa", "Daam"};
    /**
     * Index 0 is a placeholder that both the price watcher and getData send as an empty postfix.
     */
    private String[] price_label = {"Select label", "onwards", "per month", "per Ropani", "per Bigha", "per Kattha", "per Dhur", "per Haat", "per Aana", "per Paisa", "per Daam"};
    String[] property_face = {"East", "West", "South", "North", "South East", "South West", "North West", "North East"};
    private String[] road_type = {"Soil Stabilized", "Gravelled", "Paved", "Blacktopped", "Concrete", "Alley"};
    /**
     * Pass flags that validateData checks in a fixed order; the text watchers, the account
     * response, the use-my-info radio and the tile handlers set them. The name flag starts true
     * and nothing in this class sets it false.
     */
    private Boolean totalAreaVerified = false;
    private Boolean builtAreaVerified = false;
    private Boolean roadAccessVerified = false;
    private Boolean proppertyPriceVerified = false;
    private Boolean propertyUserNameVerified = true;
    private Boolean propertyUserPhoneVerified = false;
    private Boolean propertyUserEmailVerified = false;
    private Boolean propertyDescriptionVerified = false;
    /**
     * Empty account until getUser answers; the use-my-info radio copies from it, so checking the
     * radio before the answer copies whatever the empty account holds.
     */
    User user = new User();
    /**
     * All areas from getAreas; it is empty until that response arrives, and getData builds the
     * area spinner from whatever it holds when the listing arrives.
     */
    public List<Areas> areas = new ArrayList<>();
    /**
     * The loaded property's city and area names, selected in the city and area spinners whichever
     * of the property and the areas arrives last. Null on a form without a property.
     */
    String propertyCity, propertyArea;
    /**
     * Path of the most recently resolved pick; each value is also appended to imagesPath.
     */
    String imagePath;


    /**
     * Builds the form. The request body gets its defaults before any callback can write to it, the
     * account and area requests start here, and validateData runs before getData, so the watchers
     * are already attached when the listing's values are set into the fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_edit_property, container, false);
        // imagesPath and imagesList are static, so paths picked and images shown in an earlier
        // instance would otherwise be carried into this one.
        imagesPath.clear();
        imagesList.clear();
        System.out.println("galab po " + imagesPath.size());

        linear_builltUpArea = view.findViewById(R.id.linear_builtUp_area);
        linear_amneties = view.findViewById(R.id.linear_amneties);

        ib_close = view.findViewById(R.id.ib_close);
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the static gallery list and refreshes the adapter, then removes this
                // fragment in a back-stack transaction and dismisses the dialog.
                imagesList.clear();
                galleryUrlAdapter.notifyDataSetChanged();
                getFragmentManager().beginTransaction().remove(EditPropertyFragment.this).addToBackStack(null).commit();
                dismiss();
            }

        });


        // Row-direction flexbox layout, so the feature chips from FeatureEditAdapter wrap onto new
        // lines instead of scrolling.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());

        manager.setFlexDirection(FlexDirection.ROW);

        feature_recycler = view.findViewById(R.id.feature_recycler);
        feature_recycler.setLayoutManager(manager);
        feature_recycler.setItemAnimator(new DefaultItemAnimator());
        feature_recycler.setHasFixedSize(true);


        // Defaults sent when no tile, radio or listing changes them; category 2 is the id the
        // house tile sets, and these strings are the same ones the click handlers and getRadio
        // write.
        createProperty = new CreateProperty();
        createProperty.setType("Residential");
        createProperty.setStatus("Sale");
        createProperty.setCategory_id(2);
        createProperty.setFurnishing("Full Furnished");


        radio_group_status = view.findViewById(R.id.radio_group_status);
        radio_sale = view.findViewById(R.id.radio_sale);
        radio_rent = view.findViewById(R.id.radio_rent_out);
        radio_lease = view.findViewById(R.id.radio_lease_out);
        spinner_totalArea = view.findViewById(R.id.spinner_unit_totalArea);
        spinner_builtUpArea = view.findViewById(R.id.spinner_unit_builtUpArea);
        spinner_property_face = view.findViewById(R.id.spinner_property_face);
        spinner_road_type = view.findViewById(R.id.spinner_road_type);
        spinner_city = view.findViewById(R.id.spinner_city);
        spinner_area = view.findViewById(R.id.spinner_area);
        spinner_price_label = view.findViewById(R.id.spinner_price_label);
        spinner_unit_roadAccess = view.findViewById(R.id.spinner_unit_roadAccess);
        // Kept for validateData, which opens the keyboard on the total area field when that check
        // fails.
        imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        post_property_total_area = view.findViewById(R.id.post_property_total_area);
        post_property_builtUp_area = view.findViewById(R.id.post_property_builtUp_area);
        post_property_road_access = view.findViewById(R.id.post_property_road_access);
        post_property_youtube_videoId = view.findViewById(R.id.post_property_youtube_videoId);
        post_property_price = view.findViewById(R.id.post_property_price);
        post_property_user_name = view.findViewById(R.id.post_property_user_name);
        post_property_user_phone = view.findViewById(R.id.post_property_user_number);
        post_property_user_email = view.findViewById(R.id.post_property_user_email);
        post_property_description = view.findViewById(R.id.post_property_description);
        post_property_youtube_videoId = view.findViewById(R.id.post_property_youtube_videoId);
        post_property_title = view.findViewById(R.id.post_property_title);
        totalArea_warning = view.findViewById(R.id.total_area_warning);
        builtArea_warning = view.findViewById(R.id.builtUp_area_warning);
        roadAccess_warning = view.findViewById(R.id.road_access_warning);
        price_warning = view.findViewById(R.id.price_warning);
        description_warning = view.findViewById(R.id.description_warning);
        // Every required field starts with the asterisk; its watcher later swaps in the check
        // mark, the warning sign or the asterisk again.
        totalArea_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
        builtArea_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
        roadAccess_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
        price_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
        description_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);


        Drawable drawable = getResources().getDrawable(R.drawable.ic_asterisk_symbol);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());


        built_year = view.findViewById(R.id.built_year);
        total_floors = view.findViewById(R.id.total_floors);

        // One adapter serves both area unit spinners, so they offer the same units in the same
        // order and getIndex finds a unit at the same index in either.
        ArrayAdapter<CharSequence> spinner_adapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, area_units);
        spinner_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner_totalArea.setAdapter(spinner_adapter);
        spinner_builtUpArea.setAdapter(spinner_adapter);

        ArrayAdapter<CharSequence> spinner_adapter_property_face = new ArrayAdapter(getActivity(), R.layout.spinner_item, property_face);
        spinner_adapter_property_face.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner_property_face.setAdapter(spinner_adapter_property_face);

        ArrayAdapter<CharSequence> spinner_adapter_road_type = new ArrayAdapter(getActivity(), R.layout.spinner_item, road_type);
        spinner_adapter_road_type.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner_road_type.setAdapter(spinner_adapter_road_type);


        ArrayAdapter<CharSequence> spinner_adapter_priceLabel = new ArrayAdapter(getActivity(), R.layout.spinner_item, price_label);
        spinner_adapter_priceLabel.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner_price_label.setAdapter(spinner_adapter_priceLabel);


        String[] units = new String[2];
        units[0] = "Feet";
        units[1] = "Meter";


        years[0] = "Built Year";
        int count = 1;
        for (int i = 76; i >= 0; i--) {
            years[count] = String.valueOf(i + 2000);
            count++;
        }

        // Example: floors[1] is "0" and floors[21] is "20", the strings getIndex matches against a
        // listing's floors value.
        floors[0] = "Total Floors";
        for (int i = 0; i <= 20; i++) {
            floors[i + 1] = String.valueOf(i);
        }

        ArrayAdapter<CharSequence> spinner_adapter_year = new ArrayAdapter(getActivity(), R.layout.spinner_item, years);
        spinner_adapter_year.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        built_year.setAdapter(spinner_adapter_year);

        ArrayAdapter<CharSequence> spinner_adapter_floors = new ArrayAdapter(getActivity(), R.layout.spinner_item, floors);
        spinner_adapter_floors.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        total_floors.setAdapter(spinner_adapter_floors);


        // Each tile, count button and back arrow gets this fragment as click listener; onClick
        // dispatches on the view id.
        for (int i = 0; i < main_linear_id.length; i++) {
            mainLinearLayouts[i] = view.findViewById(main_linear_id[i]);
            mainImageView[i] = view.findViewById(main_image_id[i]);
            mainTextView[i] = view.findViewById(main_textView_id[i]);

            mainLinearLayouts[i].setOnClickListener(this);

        }

        for (int k = 0; k < furnished_linear_id.length; k++) {
            furnishLinearLayouts[k] = view.findViewById(furnished_linear_id[k]);
            furnishTextView[k] = view.findViewById(furnish_textView_id[k]);

            furnishLinearLayouts[k].setOnClickListener(this);
        }
        for (int i = 0; i < linear_id.length; i++) {
            linearLayouts[i] = view.findViewById(linear_id[i]);
            imageViews[i] = view.findViewById(image_id[i]);
            textViews[i] = view.findViewById(textView_id[i]);
            linearLayouts[i].setOnClickListener(this);
        }

        for (int i = 0; i < bathroom_id.length; i++) {
            bedCountBtn[i] = view.findViewById(bedroom_id[i]);
            bedCountBtn[i].setOnClickListener(this);
        }

        for (int i = 0; i < kitchend_id.length; i++) {
            kitchenCountBtn[i] = view.findViewById(kitchend_id[i]);
            kitchenCountBtn[i].setOnClickListener(this);
        }


        for (int i = 0; i < living_id.length; i++) {
            livingCountBtn[i] = view.findViewById(living_id[i]);
            livingCountBtn[i].setOnClickListener(this);

        }

        for (int i = 0; i < bathroom_id.length; i++) {
            bathCountBtn[i] = view.findViewById(bathroom_id[i]);
            bathCountBtn[i].setOnClickListener(this);
        }

        for (int i = 0; i < park_id.length; i++) {
            parkCountBtn[i] = view.findViewById(park_id[i]);
            parkCountBtn[i].setOnClickListener(this);
        }


        image_pick = view.findViewById(R.id.image_pick);
        uploadBtn = view.findViewById(R.id.uploadBtn);


        gallery_url_recyclerView = view.findViewById(R.id.gallery_url_recyclerView);
        // Horizontal gallery, which the drag callback below pairs with left and right moves.
        this.manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        gallery_url_recyclerView.setLayoutManager(this.manager);
        // The gallery shows imagesList from the start, so closing or uploading an image before a
        // property has loaded finds this form's adapter.
        galleryUrlAdapter = new GalleryUrlAdapter(imagesList, getContext());
        gallery_url_recyclerView.setAdapter(galleryUrlAdapter);


        radio_use_my_info = view.findViewById(R.id.radio_use_my_info);
        // Contact prefill: the account is requested with the stored token and user id.
        final Session session = new Session(getContext());

        apiInterface = ServiceGenerator.createService(ApiInterface.class, getContext());
        final Call<User> call = apiInterface.getUser(session.getAccessToken(), session.getUserID());
        try {
            // enqueue returns at once and the callback runs later, so the rest of onCreateView
            // goes on with user still the empty account.
            call.enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    // Prefills the contact fields from the signed-in account, locks them, and
                    // marks them verified. An error status has no body; user then stays the empty
                    // account and the fields stay empty and editable.
                    if (response.body() == null) return;
                    user = response.body();
                    try {
                        post_property_user_name.setText(user.getName());
                        post_property_user_phone.setText(user.getPhone());
                        post_property_user_email.setText(user.getEmail());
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


        // Checked copies the account into the contact fields, locks them and marks them passed.
        // Unchecked clears and unlocks them; the phone then fails until a valid number is typed,
        // while the email flag is set to pass, matching the watcher's rule that an empty email is
        // allowed.
        radio_use_my_info.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radio_use_my_info.isChecked()) {
                    post_property_user_name.setText(user.getName());
                    post_property_user_phone.setText(user.getPhone());
                    post_property_user_email.setText(user.getEmail());
                    disableEditText(post_property_user_name);
                    disableEditText(post_property_user_email);
                    disableEditText(post_property_user_phone);
                    propertyUserNameVerified = true;
                    propertyUserPhoneVerified = true;
                    propertyUserEmailVerified = true;

                } else {
                    post_property_user_name.setText("");
                    post_property_user_phone.setText("");
                    post_property_user_email.setText("");
                    enableEditText(post_property_user_name);
                    enableEditText(post_property_user_email);
                    enableEditText(post_property_user_phone);
                    propertyUserPhoneVerified = false;
                    propertyUserEmailVerified = true;


                }

            }
        });

        image_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the write permission this only asks for it and returns false, so opening
                // the gallery takes another tap once the permission is granted.
                if (verifyStoragePermissions(getActivity())) {
                    openGallery();
                }
            }
        });

        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRadio copies the checked status radio into the body before validation, since
                // no radio listener does that.
                getRadio();
                if (validateData()) {
                    // The button is greyed and disabled until a response, a failure or the catch
                    // below gives it back, so a second tap cannot start another request while one
                    // is running.
                    uploadBtn.setEnabled(false);
                    uploadBtn.setBackgroundResource(R.drawable.spinner_background);
                    uploadBtn.setTextColor(getResources().getColor(R.color.textDark));
                    System.out.println("Image uploading process");
                    ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Submitting form");
                    progressDialog.setCancelable(false);
                    progressDialog.show();


                    try {
                        uploadBody(progressDialog);
                    } catch (Exception e) {
                        // Nothing was sent, for example because no area is selected, so the form
                        // is given back as after a failed submit.
                        uploadBtn.setEnabled(true);
                        uploadBtn.setBackgroundResource(R.drawable.green_round_btn);
                        uploadBtn.setTextColor(getResources().getColor(R.color.textLight));
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "Error in posting your property.", Toast.LENGTH_SHORT).show();
                    }

                }
                validateData();
            }
        });

        // drag sideways to reorder, swipe up or down to delete a gallery image
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.UP | ItemTouchHelper.DOWN) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Adapter positions are the gallery's, so moveItem reorders imagesList directly;
                // returning true tells ItemTouchHelper the move was made.
                moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Swiping up or down removes that image from imagesList through the static
                // deleteItem.
                deleteItem(viewHolder.getAdapterPosition());

            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(gallery_url_recyclerView);

        // This first validateData call only attaches the watchers: firstTime is still true, so it
        // shows no toast and returns false.
        getAreas();
        validateData();

        bed_flex = view.findViewById(R.id.bed_flex);
        bath_flex = view.findViewById(R.id.bath_flex);
        kitchen_flex = view.findViewById(R.id.kitchen_flex);
        living_flex = view.findViewById(R.id.living_flex);
        park_flex = view.findViewById(R.id.park_flex);


        bed_edit_linear = view.findViewById(R.id.bed_edit_linear);
        bath_edit_linear = view.findViewById(R.id.bath_edit_linear);
        kitchen_edit_linear = view.findViewById(R.id.kitchen_edit_linear);
        living_edit_linear = view.findViewById(R.id.living_edit_linear);
        park_edit_linear = view.findViewById(R.id.park_edit_linear);


        swipe_left = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.right_to_left);
        swipe_right = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.left_to_right);


        bed_back_arrow = view.findViewById(R.id.bed_back_arrow);
        bath_back_arrow = view.findViewById(R.id.bath_back_arrow);
        kitchen_back_arrow = view.findViewById(R.id.kitchen_back_arrow);
        living_back_arrow = view.findViewById(R.id.living_back_arrow);
        park_back_arrow = view.findViewById(R.id.park_back_arrow);


        bed_count_edit = view.findViewById(R.id.bed_count_edit);
        bath_count_edit = view.findViewById(R.id.bath_count_edit);
        kitchen_count_edit = view.findViewById(R.id.kitchen_count_edit);
        living_count_edit = view.findViewById(R.id.living_count_edit);
        park_count_edit = view.findViewById(R.id.park_count_edit);


        // Each back arrow closes its edit box and brings the six count buttons back; onClick
        // handles them.
        bed_back_arrow.setOnClickListener(this);
        bath_back_arrow.setOnClickListener(this);
        kitchen_back_arrow.setOnClickListener(this);
        living_back_arrow.setOnClickListener(this);
        park_back_arrow.setOnClickListener(this);


        // Tracks the typed count for six or more rooms. Empty text, which the back arrow writes,
        // sets the count to 0; otherwise the trimmed text becomes the count. A loaded listing with
        // more than five bedrooms reaches bedroom_count through this watcher too.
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

        // Same as the bedroom watcher, for bathroom_count.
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

        // Same as the bedroom watcher, for kitchen_count.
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


        // Same as the bedroom watcher, for living_count.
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

        // Same as the bedroom watcher, for parking_space_count.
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


        // Only restores the normal background once text appears; uploadBody reads the title itself
        // and sends it when non-empty.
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

        // Same as the title watcher; uploadBody reads the video id itself.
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


        // With arguments present the listing is loaded; getData skips the request when the slug is
        // "empty".
        if (getArguments() != null) {
            getData(getArguments());
        }


        return view;


    }

    /**
     * Returns the first position whose item equals myString ignoring case, or 0 when nothing
     * matches. A null myString matches nothing, since equalsIgnoreCase is false for null, so a
     * missing value selects the first entry, such as the Built Year or Select label placeholder.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * Loads the listing named by the SLUG argument and copies it into both the views and
     * createProperty. Setting a field's text runs the watchers validateData attached, so each
     * loaded value is also validated and stored; a total area of 1200, for example, marks total
     * area passed and writes 1200 with the unit the spinner shows at that moment.
     */
    private void getData(Bundle args) {
        String slug = args.getString("SLUG");
        System.out.println("slug is " + slug);
        if (!slug.equals("empty")) {
            session = new Session(getContext());
            apiInterface.getPropertiesDetail(session.getAccessToken(), slug).enqueue(new Callback<Property>() {
                @Override
                public void onResponse(Call<Property> call, Response<Property> response) {
                    Property property = response.body();
                    // An error status carries no listing; the form then keeps its defaults.
                    if (property == null) {
                        return;
                    }
                    // uploadBody sends the edit to this id, so a form whose listing never loads
                    // edits id 0.
                    propertyId = property.getId();
                    System.out.println("Property id " + propertyId);
                    String status = property.getStatus();
                    String type = property.getType();
                    categoryID = property.getCategoryId();


                    createProperty.setType(type);
                    createProperty.setArea_covered(property.getAreaCovered());
                    post_property_total_area.setText(property.getAreaCovered());
                    post_property_road_access.setText(property.getAccessRoad());
                    createProperty.setAccess_road(property.getAccessRoad());

                    // Each feature on the listing becomes a Feature with the same id and title, so
                    // FeatureEditAdapter can compare it with the full list that fetchFeatures
                    // loads next.
                    List<FeaturesList> flist = new ArrayList<>();
                    flist = property.getFeaturesList();
                    System.out.println("Size of featues " + flist.size());
                    for (FeaturesList list : flist) {
                        Feature feature = new Feature();
                        feature.setId(list.getFeatureId());
                        feature.setTitle(list.getTitle());
                        selectedFeature.add(feature);
                    }

                    try {
                        fetchFeatures();
                    } catch (Exception e) {
                    }

                    // These setText calls fire the description, price and contact watchers, which
                    // mark the fields passed or failed and copy the values into createProperty.
                    post_property_description.setText(property.getDescription());
                    // The price is turned into text with + ""; the price watcher then stores it
                    // with the postfix the label spinner shows at this moment, and getData
                    // overwrites that postfix once it has set the spinner below.
                    post_property_price.setText(property.getPrice() + "");
                    // If the listing has no user, getUser() throws and only that field is skipped;
                    // each contact field has its own try, so the others are still filled.
                    try {
                        post_property_user_phone.setText(property.getUser().getPhone());
                    } catch (Exception e) {

                    }

                    try {
                        post_property_user_email.setText(property.getUser().getEmail());
                    } catch (Exception e) {

                    }
                    try {
                        post_property_user_name.setText(property.getUser().getName());
                    } catch (Exception e) {

                    }
                    try {
                        post_property_youtube_videoId.setText(property.getVideo());
                    } catch (Exception e) {
                    }
                    try {
                        post_property_title.setText(property.getTitle());
                    } catch (Exception e) {
                    }


                    // Type is applied first and category second; the category branch also sets
                    // inputFeatures and the two sections' visibility, so it wins. An Agricultural
                    // listing in category 2 ends with both sections shown and inputFeatures true.
                    if (type.equals("Residential")) {
                        System.out.println("Type is " + type.toLowerCase());
                        inputFeatures = true;
                        createProperty.setType("Residential");
                        linear_builltUpArea.setVisibility(View.VISIBLE);
                        linear_amneties.setVisibility(View.VISIBLE);
                        showSelected(0);
                    } else if (type.equals("Commercial")) {
                        System.out.println("Type is " + type.toLowerCase());
                        inputFeatures = true;
                        createProperty.setType("Commercial");
                        linear_builltUpArea.setVisibility(View.VISIBLE);
                        linear_amneties.setVisibility(View.VISIBLE);
                        showSelected(1);
                    } else if (type.equals("Agricultural")) {
                        System.out.println("Type is " + type.toLowerCase());
                        inputFeatures = false;
                        // The built-up field is hidden for agricultural listings, so its flag is
                        // set true to let validateData pass over it.
                        builtAreaVerified = true;
                        linear_builltUpArea.setVisibility(View.GONE);
                        linear_amneties.setVisibility(View.GONE);
                        createProperty.setType("Agricultural");
                        showSelected(2);
                    }

                    System.out.println("status is " + status);
                    // The server reports status in upper case; the body gets the mixed-case words
                    // getRadio also writes. Any other value leaves the radios and the body's
                    // status as they were.
                    if (status.equals("SALE")) {
                        radio_group_status.check(R.id.radio_sale);
                        createProperty.setStatus("Sale");
                    } else if (status.equals("RENT")) {
                        radio_group_status.check(R.id.radio_rent_out);
                        createProperty.setStatus("Rent");

                    } else if (status.equals("LEASE")) {
                        radio_group_status.check(R.id.radio_lease_out);
                        createProperty.setStatus("Lease");
                    }


                    System.out.println("Category is " + categoryID);
                    // Category id to tile index: 2→0, 1→3, 3→2, 4→6, 5→1, 6→5, 7→4, the reverse of
                    // onClick's mapping. An id outside 1 to 7 leaves the tiles and the body's
                    // category as they were.
                    if (categoryID == 2) {
                        System.out.println("Category is " + categoryID);
                        createProperty.setCategory_id(2);
                        inputFeatures = true;
                        showSelectedCategory(0);
                        linear_builltUpArea.setVisibility(View.VISIBLE);
                        linear_amneties.setVisibility(View.VISIBLE);
                        categoryID = 2;
                    } else if (categoryID == 1) {
                        System.out.println("Category is " + categoryID);

                        createProperty.setCategory_id(1);
                        inputFeatures = true;
                        linear_builltUpArea.setVisibility(View.VISIBLE);
                        linear_amneties.setVisibility(View.VISIBLE);
                        showSelectedCategory(3);
                        categoryID = 1;
                    } else if (categoryID == 3) {
                        System.out.println("Category is " + categoryID);
                        createProperty.setCategory_id(3);
                        inputFeatures = true;
                        linear_builltUpArea.setVisibility(View.VISIBLE);
                        linear_amneties.setVisibility(View.VISIBLE);
                        showSelectedCategory(2);
                        categoryID = 3;
                    } else if (categoryID == 4) {
                        System.out.println("Category is " + categoryID);
                        createProperty.setCategory_id(4);
                        inputFeatures = true;
                        linear_builltUpArea.setVisibility(View.VISIBLE);
                        linear_amneties.setVisibility(View.VISIBLE);
                        showSelectedCategory(6);
                        categoryID = 4;
                    } else if (categoryID == 5) {
                        System.out.println("Category is " + categoryID);
                        createProperty.setCategory_id(5);
                        inputFeatures = false;
                        // Land hides the built-up field, so as with agricultural its flag is set
                        // true.
                        builtAreaVerified = true;
                        linear_builltUpArea.setVisibility(View.GONE);
                        linear_amneties.setVisibility(View.GONE);
                        showSelectedCategory(1);
                        categoryID = 5;
                    } else if (categoryID == 6) {
                        System.out.println("Category is " + categoryID);
                        createProperty.setCategory_id(6);
                        inputFeatures = true;
                        linear_builltUpArea.setVisibility(View.VISIBLE);
                        linear_amneties.setVisibility(View.VISIBLE);
                        showSelectedCategory(5);
                        categoryID = 6;
                    } else if (categoryID == 7) {
                        System.out.println("Category is " + categoryID);
                        createProperty.setCategory_id(7);
                        inputFeatures = true;
                        linear_builltUpArea.setVisibility(View.VISIBLE);
                        linear_amneties.setVisibility(View.VISIBLE);
                        showSelectedCategory(4);
                        categoryID = 7;
                    }

                    // Built-up area is loaded only when the sections are shown; for land the field
                    // stays empty and nothing here writes a built-up value to the body.
                    if (inputFeatures) {
                        createProperty.setBuiltup_area(property.getBuiltupArea());
                        post_property_builtUp_area.setText(property.getBuiltupArea());
                    }
                    // Counts above five hide the buttons and show the edit box, whose watcher then
                    // sets the count; 1 to 5 select button count - 1; 0 leaves all unselected.
                    // Example: 3 bedrooms calls showSelectedButton(2, 1), setting bedroom_count to
                    // 3, while 8 bedrooms puts 8 in the edit box.
                    if (property.getBedroomCount() > 5) {
                        bed_flex.setVisibility(View.GONE);
                        bed_edit_linear.setVisibility(View.VISIBLE);
                        bed_count_edit.setText(property.getBedroomCount() + "");

                    } else if (property.getBedroomCount() > 0) {
                        showSelectedButton(property.getBedroomCount() - 1, 1);
                    }

                    if (property.getBathroomCount() > 5) {
                        bath_flex.setVisibility(View.GONE);
                        bath_edit_linear.setVisibility(View.VISIBLE);
                        bath_count_edit.setText(property.getBathroomCount() + "");

                    } else if (property.getBathroomCount() > 0) {
                        showSelectedButton(property.getBathroomCount() - 1, 2);
                    }


                    // Room codes for showSelectedButton: kitchen is 4 and living room 3, not the
                    // order the blocks appear in here.
                    if (property.getKitchen_count() > 5) {
                        kitchen_flex.setVisibility(View.GONE);
                        kitchen_edit_linear.setVisibility(View.VISIBLE);
                        kitchen_count_edit.setText(property.getKitchen_count() + "");

                    } else if (property.getKitchen_count() > 0) {
                        showSelectedButton(property.getKitchen_count() - 1, 4);
                    }


                    if (property.getLivingroom_count() > 5) {
                        living_flex.setVisibility(View.GONE);
                        living_edit_linear.setVisibility(View.VISIBLE);
                        living_count_edit.setText(property.getLivingroom_count() + "");

                    } else if (property.getLivingroom_count() > 0) {
                        showSelectedButton(property.getLivingroom_count() - 1, 3);
                    }

                    if (property.getParkingSpaceCount() > 5) {
                        park_flex.setVisibility(View.GONE);
                        park_edit_linear.setVisibility(View.VISIBLE);
                        park_count_edit.setText(property.getParkingSpaceCount() + "");

                    } else if (property.getParkingSpaceCount() > 0) {
                        showSelectedButton(property.getParkingSpaceCount() - 1, 5);
                    }


                    // The server's furnishing string goes into the body unchanged; anything other
                    // than the full or semi wording, null included, shows the unfurnished tile.
                    createProperty.setFurnishing(property.getFurnishing());
                    if ("Full Furnished".equals(property.getFurnishing())) {
                        showSelectedFurnishing(0);
                    } else if ("Semi Furnished".equals(property.getFurnishing())) {
                        showSelectedFurnishing(1);
                    } else {
                        showSelectedFurnishing(2);
                    }


                    // Each spinner selects the listing's value through getIndex, falling back to
                    // index 0, and the body gets the listing's own string rather than the
                    // spinner's; uploadBody later replaces the units and property face with the
                    // spinner selections.
                    spinner_builtUpArea.setSelection(getIndex(spinner_builtUpArea, (property.getBuiltupAreaUnits())));
                    createProperty.setBuiltup_area_units(property.getBuiltupAreaUnits());

                    spinner_totalArea.setSelection(getIndex(spinner_totalArea, (property.getAreaUnits())));
                    createProperty.setArea_units(property.getAreaUnits());

                    spinner_road_type.setSelection(getIndex(spinner_road_type, (property.getRoad_type())));
                    createProperty.setRoad_type(property.getRoad_type());

                    spinner_unit_roadAccess.setSelection(getIndex(spinner_unit_roadAccess, (property.getAccessRoadUnits())));
                    createProperty.setAccess_road_units(property.getAccessRoadUnits());

                    spinner_property_face.setSelection(getIndex(spinner_property_face, (property.getPropertyFace())));
                    createProperty.setProperty_face(property.getPropertyFace());

                    // The year is matched as text, so a built year is selected only when its
                    // string equals one of the entries in years; otherwise the placeholder is
                    // shown.
                    built_year.setSelection(getIndex(built_year, (String.valueOf((property.getBuiltYear())))));
                    createProperty.setBuilt_year(property.getBuiltYear() + "");

                    System.out.println("Built year " + property.getBuiltYear() + "" + property.getFloors());

                    total_floors.setSelection(getIndex(total_floors, property.getFloors()));
                    createProperty.setFloors(property.getFloors());

                    // A label that matches none of price_label selects the placeholder at index 0,
                    // which the next step turns into an empty postfix.
                    spinner_price_label.setSelection(getIndex(spinner_price_label, String.valueOf(property.getPricePostfix())));
                    try {
                        // As in the price watcher, the "Select label" placeholder is sent as an
                        // empty postfix.
                        createProperty.setPrice_postfix(spinner_price_label.getSelectedItemPosition() == 0 ? "" : spinner_price_label.getSelectedItem().toString());
                    } catch (Exception e) {
                    }


                    // The listing's images are appended to imagesList with positions counted from
                    // imagecount, then a new gallery adapter is set over that list.
                    imageList = property.getImages();

                    for (Image image : imageList) {
                        Images images = new Images();
                        images.setUrl(image.getUrl());
                        images.setPosition(imagecount);
                        imagesList.add(images);
                        imagecount++;

                    }
                    gallery_url_recyclerView.setHasFixedSize(true);
                    gallery_url_recyclerView.setItemAnimator(new DefaultItemAnimator());
                    // The gallery adapter is made again over imagesList, which now holds the
                    // property's images.
                    galleryUrlAdapter = new GalleryUrlAdapter(imagesList, getContext());
                    gallery_url_recyclerView.setAdapter(galleryUrlAdapter);


                    // The area spinner is built from the listing's city using whatever areas holds
                    // now, and the listing's city and area are selected; when areas has not
                    // arrived yet, getAreas selects them from propertyCity and propertyArea later.
                    // Below Android N the stream step is skipped and the area spinner gets no
                    // items here.
                    int cityID = property.getLocation().getCityId();
                    propertyCity = property.getLocation().getCity();
                    propertyArea = property.getLocation().getArea();
                    List<String> area = new ArrayList<>();
                    area = getArea(cityID, areas);
                    String[] areaText = {};
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        areaText = area.stream().toArray(String[]::new);
                    }
                    ArrayAdapter<CharSequence> spinner_adapter_area = new ArrayAdapter(getActivity(), R.layout.spinner_item, areaText);
                    spinner_adapter_area.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                    spinner_area.setAdapter(spinner_adapter_area);
                    spinner_area.setSelection(getIndex(spinner_area, propertyArea));
                    spinner_city.setSelection(getIndex(spinner_city, propertyCity));


                }

                @Override
                public void onFailure(Call<Property> call, Throwable t) {

                }
            });
        }

    }


    public static void deleteUrl(int position) {

        imageList.remove(position);
        galleryUrlAdapter.notifyDataSetChanged();


    }

    /**
     * TYPE_NULL keeps the keyboard from opening and the field stops taking focus, so a prefilled
     * value stays as loaded.
     */
    private void disableEditText(EditText editText) {
        editText.setInputType(InputType.TYPE_NULL);
        editText.setFocusable(false);
    }

    /**
     * Undoes disableEditText: the field takes focus by touch again and gets a plain text input
     * type, or the email variation for the email field.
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
     * Loads every feature and sets a FeatureEditAdapter over them together with selectedFeature,
     * so it must run after selectedFeature is filled, as getData does. On failure no adapter is
     * set and no feature chips are shown.
     */
    private void fetchFeatures() {
        session = new Session(getContext());
        apiInterface.getFeatures(session.getAccessToken()).enqueue(new Callback<List<Feature>>() {
            @Override
            public void onResponse(Call<List<Feature>> call, Response<List<Feature>> response) {
                List<Feature> features = response.body();
                featureEditAdapter = new FeatureEditAdapter(getContext(), features, selectedFeature);
                feature_recycler.setAdapter(featureEditAdapter);
            }

            @Override
            public void onFailure(Call<List<Feature>> call, Throwable t) {

            }
        });

    }

    /**
     * Copies the checked status radio into the body as Sale, Rent or Lease; with none checked the
     * body keeps the status it had.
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
     * Fills the rest of createProperty from the spinners and fields and sends it with editProperty
     * for propertyId. Values the watchers already stored stay unless a line here overwrites them;
     * the progress dialog and upload button are given back by the callbacks.
     */
    private void uploadBody(final ProgressDialog progressDialog) {
        System.out.println("Upload body enters");

        createProperty.setGpslat("27.68445380");
        createProperty.setGpslng("85.33428600");
        createProperty.setCategory_id(createProperty.getCategory_id());

        // The selected area name is compared with every area and the id of each match written, so
        // with two areas of one name the later one wins, and no match leaves the area id
        // unchanged. An empty area spinner yields null here, which the caller's catch handles.
        String nameOfAreaSelected = spinner_area.getSelectedItem().toString().trim();

        for (Areas area : areas) {
            if (nameOfAreaSelected.equals(area.getName())) {
                createProperty.setArea_id(area.getId());
            }
        }

        // Property face and all three units are taken from the spinners now, replacing what
        // getData or the watchers wrote earlier.
        createProperty.setProperty_face(spinner_property_face.getSelectedItem().toString().trim());
        // Read at submit time, so the units match the spinners even if they changed after the
        // areas were typed.
        createProperty.setArea_units(spinner_totalArea.getSelectedItem().toString().trim());
        createProperty.setBuiltup_area_units(spinner_builtUpArea.getSelectedItem().toString().trim());
        createProperty.setAccess_road_units(spinner_unit_roadAccess.getSelectedItem().toString().trim());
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

        createProperty.setAddress("Test address");

        List<Features> featureList = new ArrayList<>(features);
        List<Features> checkedFeatures = new ArrayList<>();
        for (Features features : featureList) {
            if (features.getValue() == "1") {
                checkedFeatures.add(features);
                System.out.println("Feature name " + features.getFeature_id() + "\tFeature value " + features.getValue() + "\n");
            }
        }

        // Room counts and features go into the body only while the sections are shown, and a count
        // only when non-zero, so a count cleared to 0 is simply not written.
        if (inputFeatures) {
            if (bedroom_count != 0) {
                createProperty.setBedroom_count(bedroom_count);
            }

            if (bathroom_count != 0) {
                createProperty.setBathroom_count(bathroom_count);
            }

            if (living_count != 0) {
                createProperty.setLivingroom_count(living_count);
            }

            if (kitchen_count != 0) {
                createProperty.setKitchen_count(kitchen_count);
            }

            if (parking_space_count != 0) {
                createProperty.setParking_space_count(parking_space_count);
            }

            System.out.println("Bedroom/bathroom/living/park " + bedroom_count + " " + bathroom_count + " " + living_count + " " + parking_space_count);
            createProperty.setFeatures(checkedFeatures);

        }


        // The gallery list goes out in its current order, with the positions getData, uploadImage
        // and moveItem gave its entries.
        createProperty.setImages(imagesList);
        // Video, title and owner fields are written only when non-empty, so clearing one of them
        // does not blank it in the body.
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

        // Description is written every time; validateData has already required it to be non-empty.
        createProperty.setDescription(post_property_description.getText().toString().trim());
        // Owner info is always flagged for display.
        createProperty.setShow_owner_info(true);


        session = new Session(getActivity().getApplicationContext());
        System.out.println("Bedroom count is " + features.toString());

        showData(createProperty);
        System.out.println("For debug : " + createProperty.toString());

        // Sends the edit for propertyId with the stored token; Retrofit runs the callback on the
        // main thread on Android, so it may touch the views.
        apiInterface.editProperty(session.getAccessToken(), propertyId, createProperty).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                System.out.println("Success in getting response " + response.code());
                // Any status from 200 to 210 counts as success.
                if (response.code() >= 200 && response.code() <= 210) {
                    System.out.println("Success in getting response 200");

                    // The button is given back and the success alert shown only once the body
                    // parses as JSON.
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        System.out.println("JSON Object is " + jsonObject);
                        uploadBtn.setEnabled(true);
                        uploadBtn.setBackgroundResource(R.drawable.green_round_btn);
                        uploadBtn.setTextColor(getResources().getColor(R.color.textLight));

                        System.out.println("Success in posting your property");
                        progressDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Success in posting your property").setCancelable(false).setIcon(R.mipmap.ic_launcher_basobaas_round)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Ok removes this fragment without adding the transaction
                                        // to the back stack.
                                        getFragmentManager().beginTransaction().remove(EditPropertyFragment.this).commit();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.setTitle("Success");
                        alert.show();

                    } catch (Exception e) {
                    }
                } else {
                    // Other statuses show an error toast and give the form back.
                    Toast.makeText(getActivity(), "Error in posting your property.", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    // A refused edit gives the form back, as a network failure does.
                    uploadBtn.setEnabled(true);
                    uploadBtn.setBackgroundResource(R.drawable.green_round_btn);
                    uploadBtn.setTextColor(getResources().getColor(R.color.textLight));
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures also give the form back, with two toasts.
                Toast.makeText(getActivity(), "Failure in submit body", Toast.LENGTH_SHORT).show();
                System.out.println("Error in upload body is " + t);
                uploadBtn.setEnabled(true);
                uploadBtn.setBackgroundResource(R.drawable.green_round_btn);
                uploadBtn.setTextColor(getResources().getColor(R.color.textLight));
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Error in posting your property.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Set false by the first validateData call, so that call only attaches the watchers and later
     * calls also check the flags.
     */
    private Boolean firstTime = true;

    /**
     * Attaches the field watchers, then, on every call after the first, checks the pass flags in a
     * fixed order: total area, built-up area, road access, price, name, email, phone, description.
     * The first failing field gets focus and a toast and the method returns false; it returns true
     * only when all pass.
     */
    private Boolean validateData() {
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

                } else {
                    // Accepts digit groups joined by single dashes, such as 1200 or 4-2-1-0; 12.5
                    // or 4--2 fail and show the warning sign with the error background.
                    if (!s.toString().trim().matches("^[0-9]*(-[0-9]+)*$")) {
                        post_property_total_area.setBackgroundResource(R.drawable.round_white_button);
                        post_property_total_area.setBackgroundResource(R.drawable.spinner_background_error);
                        totalArea_warning.setBackgroundResource(R.drawable.ic_warning_sign);
                        totalAreaVerified = false;
                        System.out.println("Total area unit " + spinner_totalArea);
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
                // Same pattern as total area. When the field is hidden for agricultural or land,
                // the tile handler set its flag true instead.
                if (s.toString().trim().length() < 1) {
                    builtArea_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
                    post_property_builtUp_area.setBackgroundResource(R.drawable.spinner_background);
                    builtAreaVerified = false;


                } else {
                    if (!s.toString().trim().matches("^[0-9]*(-[0-9]+)*$")) {
                        post_property_builtUp_area.setBackgroundResource(R.drawable.spinner_background_error);
                        builtArea_warning.setBackgroundResource(R.drawable.ic_warning_sign);
                        builtAreaVerified = false;
                    } else {
                        post_property_builtUp_area.setBackgroundResource(R.drawable.round_white_button);
                        builtArea_warning.setBackgroundResource(R.drawable.ic_check_);
                        builtAreaVerified = true;
                        // As with total area, the built-up unit is read again by uploadBody.
                        createProperty.setBuiltup_area(s.toString().trim());
                        createProperty.setBuiltup_area_units(spinner_builtUpArea.getSelectedItem().toString().trim());
                    }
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
                if (s.toString().length() < 1) {
                    roadAccess_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
                    post_property_road_access.setBackgroundResource(R.drawable.spinner_background);
                    roadAccessVerified = false;

                } else {
                    // Any non-empty road access text is accepted. The road type is read from its
                    // spinner at this moment only; the units are read again by uploadBody.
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
                // Any non-empty text passes; the price is stored as typed, with last price N/A.
                if (s.toString().length() < 1) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_asterisk_symbol);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    post_property_price.setBackgroundResource(R.drawable.spinner_background);
                    price_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
                    proppertyPriceVerified = false;
                } else {
                    post_property_price.setBackgroundResource(R.drawable.round_white_button);

                    price_warning.setBackgroundResource(R.drawable.ic_check_);
                    proppertyPriceVerified = true;
                    createProperty.setPrice(s.toString().trim());
                    createProperty.setLast_price("N/A");

                    // The postfix is taken from the label spinner at this moment, and uploadBody
                    // does not read that spinner, so a label changed after the price was typed is
                    // sent only once the price is edited again.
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
            public void onFocusChange(View v, boolean hasFocus) {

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
                // Any non-empty text passes and the trimmed text is stored; uploadBody also reads
                // the field directly.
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
                // An empty email passes, so the field is optional; a non-empty one must match the
                // address pattern, and a mismatch shows the error background and fails.
                if (s.toString().trim().length() == 0) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_asterisk_symbol);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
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
                // Only the background changes here; the name's pass flag is not touched.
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
                // Any non-empty text restores the normal background, but the check below sets the
                // error background again when the number fails.
                if (s.toString().trim().length() > 0) {
                    post_property_user_phone.setBackgroundResource(R.drawable.round_white_button);

                }
                // ten-digit numbers starting with 98 or 97
                if (s.toString().length() == 10 && (((Long.parseLong(s.toString().trim())) / 100000000 == 98) || (((Long.parseLong(s.toString().trim())) / 100000000 == 97)))) {
                    // Integer division by 100000000 keeps the first two digits of a ten-digit
                    // number: 9812345678 gives 98 and passes, 9612345678 gives 96 and goes to the
                    // else branch.
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_check_);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    propertyUserPhoneVerified = true;
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_asterisk_symbol);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    propertyUserPhoneVerified = false;
                    post_property_user_phone.setBackgroundResource(R.drawable.spinner_background_error);
                }

            }


        });


        // The chain stops at the first failing flag, so one call focuses one field and shows one
        // toast.
        if (!firstTime) {
            if (!totalAreaVerified) {
                post_property_total_area.requestFocus();
                // Only the total area check also forces the keyboard open.
                imm.showSoftInput(post_property_total_area, InputMethodManager.SHOW_FORCED);
                Toast.makeText(getContext(), "Total area has invalid input", Toast.LENGTH_SHORT).show();
            } else {

                if (!builtAreaVerified) {
                    post_property_builtUp_area.requestFocus();
                    Toast.makeText(getContext(), "Built area has invalid input", Toast.LENGTH_SHORT).show();

                } else {

                    if (!roadAccessVerified) {
                        post_property_road_access.requestFocus();
                        Toast.makeText(getContext(), "Road access has invalid input", Toast.LENGTH_SHORT).show();

                    } else {

                        if (!proppertyPriceVerified) {

                            post_property_price.requestFocus();
                            Toast.makeText(getContext(), "Property price has invalid input", Toast.LENGTH_SHORT).show();


                        } else {

                            if (!propertyUserNameVerified) {
                                post_property_user_name.requestFocus();
                                Toast.makeText(getContext(), "Property username has invalid input", Toast.LENGTH_SHORT).show();


                            } else {


                                if (!propertyUserEmailVerified) {
                                    post_property_user_email.requestFocus();
                                    Toast.makeText(getContext(), "Property user email has invalid input", Toast.LENGTH_SHORT).show();

                                } else {

                                    if (!propertyUserPhoneVerified) {

                                        post_property_user_phone.requestFocus();
                                        Toast.makeText(getContext(), "Property user phone has invalid input", Toast.LENGTH_SHORT).show();

                                    } else {

                                        if (!propertyDescriptionVerified) {
                                            post_property_description.requestFocus();
                                            Toast.makeText(getContext(), "Property description has invalid input", Toast.LENGTH_SHORT).show();

                                        } else {

                                            return true;
                                        }
                                    }
                                }

                            }


                        }

                    }


                }
            }
        }
        firstTime = false;
        return false;
    }


    /**
     * Sends every path in imagesPath as one multipart request and appends the returned URLs to the
     * gallery. onActivityResult must fill imagesPath first, and this method empties it as soon as
     * the request is built.
     */
    private void uploadImage() {

        // Replaces the service built in onCreateView with the plain ApiClient one, which later
        // calls then use as well.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        List<MultipartBody.Part> files = new ArrayList<>();
        int[] count = {0};
        System.out.println("Size +s " + imagesPath.size());
        for (String s : imagesPath) {
            System.out.println("Image url is android " + s);
            File file = new File(s);

            // Each file becomes an input_img[] part named by its local path.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // count[0] stays 0, so each part is inserted at the front and the request lists the
            // picks last to first.
            files.add(count[0], MultipartBody.Part.createFormData("input_img[]", s, requestFile));
        }
        // These paths are in this request now, so a later pick uploads only its own images.
        imagesPath.clear();
        Session session = new Session(getContext());
        apiInterface.uploadImages(session.getAccessToken(), files).enqueue(new Callback<ImageUpload>() {
            @Override
            public void onResponse(Call<ImageUpload> call, Response<ImageUpload> response) {
                // The returned URL list is reversed before use, and each URL is appended to
                // imagesList with position 0; moveItem renumbers the positions when an image is
                // dragged.
                imageUpload = response.body();
                imageUrls = imageUpload.getImages();
                List<String> items = new ArrayList<>();
                items = imageUpload.getImages();
                Collections.reverse(items);


                for (String s : items) {
                    Images images = new Images();
                    images.setPosition(0);
                    images.setUrl(s);
                    imagesList.add(images);
                }


                galleryUrlAdapter.notifyDataSetChanged();
                // Scrolls to the end of the gallery, where the new uploads were appended.
                gallery_url_recyclerView.smoothScrollToPosition(imagesList.size() - 1);

            }


            @Override
            public void onFailure(Call<ImageUpload> call, Throwable t) {
                // A failed upload leaves the gallery as it was and gives the upload button back;
                // the picked paths are gone, since imagesPath was cleared when the request was
                // built.
                count[0] = 0;

                Toast.makeText(getContext(), "Error " , Toast.LENGTH_SHORT).show();
                System.out.println("Image upload error " + t);

                uploadBtn.setEnabled(true);
                uploadBtn.setBackgroundResource(R.drawable.green_round_btn);
                uploadBtn.setTextColor(getResources().getColor(R.color.textLight));

            }
        });

    }

    /**
     * Loads all areas, fills the city spinner with distinct city names, and rebuilds the area
     * spinner each time a city is picked. A loaded property's city and area are selected.
     */
    private void getAreas() {
        session = new Session(getActivity());
        apiInterface.getAreas(session.getAccessToken()).enqueue(new Callback<List<Areas>>() {
            @Override
            public void onResponse(Call<List<Areas>> call, Response<List<Areas>> response) {
                areas = response.body();
                String[] areaList = new String[areas.size()];
                // Maps each city name to its id; many areas share a city, so each name is kept
                // once. HashMap order is not defined, so the city spinner lists cities in whatever
                // order the map iterates.
                HashMap<String, Integer> cityMap = new HashMap<String, Integer>();

                for (int i = 0; i < areas.size(); ++i) {
                    Areas a = areas.get(i);
                    areaList[i] = a.getName();
                    cityMap.put(a.getCity().getName(), a.getCity_id());
                }

                String[] cityList = new String[cityMap.size()];
                int k = 0;
                for (Map.Entry<String, Integer> entry : cityMap.entrySet()) {
                    cityList[k] = entry.getKey();
                    System.out.println("Test test " + cityList[k]);
                    k++;
                }

                try {
                    ArrayAdapter<CharSequence> spinner_adapter_city = new ArrayAdapter(getActivity(), R.layout.spinner_item, cityList);
                    spinner_adapter_city.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                    spinner_city.setAdapter(spinner_adapter_city);
                    // Selects the loaded listing's city when the listing arrived first; with
                    // propertyCity still null, getIndex gives 0.
                    spinner_city.setSelection(getIndex(spinner_city, propertyCity));
                } catch (Exception e) {
                }


                Map.Entry<String, Integer> firstCity = cityMap.entrySet().iterator().next();
                int value = firstCity.getValue();

                List<String> area = new ArrayList<>();
                area = getArea(value, areas);

                try {
                    ArrayAdapter<CharSequence> spinner_adapter_area = new ArrayAdapter(getActivity(), R.layout.spinner_item, Collections.singletonList(area));
                    spinner_adapter_area.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                    spinner_area.setAdapter(spinner_adapter_area);
                } catch (Exception e) {
                }


                // A Spinner reports its selection to a new listener once laid out, so this also
                // runs for the city chosen above. Each run rebuilds the area spinner for the
                // selected city and selects propertyArea, or the first area when that is null or
                // absent.
                spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        int cityID = 0;
                        for (Areas area : areas) {
                            String cityName = spinner_city.getSelectedItem().toString();
                            System.out.println("selected city " + cityName);
                            if (cityName == area.getCity().getName()) {
                                cityID = area.getCity_id();
                                System.out.println("Selected city id" + cityID);
                            }
                        }

                        List<String> local_area = new ArrayList<>();
                        local_area = getArea(cityID, areas);

                        String[] areaList = {};
                        // Below Android N the list is not converted and the area spinner is left
                        // with no items.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            areaList = local_area.stream().toArray(String[]::new);
                        }

                        ArrayAdapter<CharSequence> spinner_adapter_area = new ArrayAdapter(getActivity(), R.layout.spinner_item, areaList);
                        spinner_adapter_area.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                        spinner_area.setAdapter(spinner_adapter_area);
                        spinner_area.setSelection(getIndex(spinner_area, propertyArea));

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }

            @Override
            public void onFailure(Call<List<Areas>> call, Throwable t) {
                Toast.makeText(getContext(), "t", Toast.LENGTH_SHORT).show();
                System.out.println("Error is " + t);
            }
        });
    }


    /**
     * Returns, in areaList order, the names of the areas matched to key by city id; no match gives
     * an empty list.
     */
    private List<String> getArea(Integer key, List<Areas> areaList) {
        List<String> areas = new ArrayList<String>();

        for (Areas area : areaList) {
            if (key == area.getCity_id()) {
                areas.add(area.getName());
            }
        }

        return areas;
    }

    /**
     * Removes the image at the gallery position from imagesList, so it is neither shown nor sent;
     * the remaining entries keep their positions until a drag renumbers them.
     */
    public static void deleteItem(int position) {
        System.out.println("Adapter position " + position);
        imagesList.remove(position);
        List<Image> copy = new ArrayList<>();
        for (Image image : imageList) {
            copy.add(image);
        }
        imageList = copy;

        galleryUrlAdapter.notifyDataSetChanged();
    }


    /**
     * Moves one gallery entry and renumbers all positions. Example: with A, B, C, moving 0 to 2
     * removes A to leave B, C and inserts it at 2, giving B, C, A with positions 0, 1, 2. A
     * position outside the list throws in a get before anything is removed, and the catch leaves
     * the list as it was.
     */
    private void moveItem(int oldPosition, int newPosition) {
        try {
            // The positions are the gallery's, so the shown and submitted imagesList is reordered.
            Images beingReplaced = imagesList.get(oldPosition);
            Images atNewPosition = imagesList.get(newPosition);
            System.out.println("Position " + oldPosition + newPosition);
            imagesList.remove(oldPosition);
            imagesList.add(newPosition, beingReplaced);
            // The server orders the images by position, so the positions follow the new order.
            for (int i = 0; i < imagesList.size(); i++) imagesList.get(i).setPosition(i);
            for (Images s : imagesList) {
                System.out.println("After swipe " + s.getUrl());
            }
            System.out.println("Size s " + imagesList.size());

            galleryUrlAdapter.notifyDataSetChanged();
        }catch (Exception e){

        }


    }

    /**
     * Asks for JPEG or PNG images with multiple selection allowed; the result returns to
     * onActivityResult under GALLERY_REQUEST_CODE.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * Returns true only when the write permission is already granted; otherwise it starts the
     * request for both storage permissions and returns false.
     */
    private boolean verifyStoragePermissions(FragmentActivity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GALLERY_REQUEST_CODE:
                    // Several picked images arrive in ClipData, while a single pick comes back
                    // through getData. Both branches then upload what was picked.
                    if (data.getClipData() != null) {
                        // Each item's content URI is resolved to a file path and queued, and one
                        // upload then carries all of them.
                        int count = data.getClipData().getItemCount();
                        for (int i = 0; i < count; i++) {
                            Uri imageUri = data.getClipData().getItemAt(i).getUri();
                            imageUris.add(imageUri);
                            System.out.println("Selected image is " + imageUri);
                            imagePath = getRealPathFromUri(imageUri);
                            System.out.println("Image is path " + imagePath);
                            imagesPath.add(imagePath);

                        }
                        uploadImage();
                    } else {
                        // A single pick's path is queued alongside anything still in imagesPath,
                        // and the upload sends them together.
                        Uri imageUri = data.getData();
                        imageUris.add(imageUri);
                        imagePath = getRealPathFromUri(imageUri);
                        imagesPath.add(imagePath);
                        for (String s : imagesPath
                        ) {
                            System.out.println("Before " + s);
                        }
                        uploadImage();
                    }
                    break;
            }
        }
    }

    /**
     * Looks up the file path of a picked image through its MediaStore DATA column.
     * loadInBackground is called directly, so the query runs on the calling thread, and the path
     * in the first row is returned after the cursor is closed.
     */
    private String getRealPathFromUri(Uri contentUri) {
        System.out.println("Result is input " + contentUri);
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getContext(), contentUri, proj, null, null, null);


        Cursor cursor = loader.loadInBackground();

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        System.out.println("Result is " + result);
        cursor.close();
        return result;
    }


    /**
     * Makes a title-less, white, full-screen dialog anchored to the bottom with the
     * DialogAnimation style; DialogFragment puts the view from onCreateView into it, so the empty
     * layout set here is not what the user sees.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LinearLayout mainLayout = new LinearLayout(getActivity());
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mainLayout);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    /**
     * Dispatches every tile, count button and back arrow by view id, keeping the tile highlight,
     * createProperty, categoryID, inputFeatures and the section visibility in step with each
     * other.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            // Type tiles write the type into the body and show or hide the built-up and amenities
            // sections.
            case R.id.residential_linear:
                inputFeatures = true;
                createProperty.setType("Residential");
                linear_builltUpArea.setVisibility(View.VISIBLE);
                linear_amneties.setVisibility(View.VISIBLE);
                type = "Residential";
                showSelected(0);

                break;
            case R.id.commercial_linear:
                inputFeatures = true;
                createProperty.setType("Commercial");
                linear_builltUpArea.setVisibility(View.VISIBLE);
                linear_amneties.setVisibility(View.VISIBLE);
                type = "Commercial";
                showSelected(1);

                break;
            case R.id.agriculture_linear:
                // Agricultural hides the built-up field and marks it passed; choosing Residential
                // or Commercial afterwards shows the field again but leaves that flag true.
                inputFeatures = false;
                builtAreaVerified = true;
                linear_builltUpArea.setVisibility(View.GONE);
                linear_amneties.setVisibility(View.GONE);
                createProperty.setType("Agricultural");
                type = "Agricultural";
                showSelected(2);

                break;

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


            // Category tiles: the id written to the body and the tile index follow the mapping
            // listed beside linear_id.
            case R.id.house_linear:
                createProperty.setCategory_id(2);
                inputFeatures = true;
                showSelectedCategory(0);
                linear_builltUpArea.setVisibility(View.VISIBLE);
                linear_amneties.setVisibility(View.VISIBLE);
                categoryID = 2;

                break;
            case R.id.land_linear:
                // Land hides the sections as agricultural does, with the same built-up flag rule.
                createProperty.setCategory_id(5);
                inputFeatures = false;
                builtAreaVerified = true;
                linear_builltUpArea.setVisibility(View.GONE);
                linear_amneties.setVisibility(View.GONE);
                showSelectedCategory(1);
                categoryID = 5;
                break;
            case R.id.flat_linear:
                createProperty.setCategory_id(3);
                inputFeatures = true;
                linear_builltUpArea.setVisibility(View.VISIBLE);
                linear_amneties.setVisibility(View.VISIBLE);
                showSelectedCategory(2);
                categoryID = 3;
                break;
            case R.id.apartment_linear:
                createProperty.setCategory_id(1);
                inputFeatures = true;
                linear_builltUpArea.setVisibility(View.VISIBLE);
                linear_amneties.setVisibility(View.VISIBLE);
                showSelectedCategory(3);
                categoryID = 1;
                break;
            case R.id.business_linear:
                createProperty.setCategory_id(7);
                inputFeatures = true;
                linear_builltUpArea.setVisibility(View.VISIBLE);
                linear_amneties.setVisibility(View.VISIBLE);
                showSelectedCategory(4);
                categoryID = 7;
                break;
            case R.id.office_space_linear:
                createProperty.setCategory_id(6);
                inputFeatures = true;
                linear_builltUpArea.setVisibility(View.VISIBLE);
                linear_amneties.setVisibility(View.VISIBLE);
                showSelectedCategory(5);
                categoryID = 6;
                break;
            case R.id.hostel_linear:
                createProperty.setCategory_id(4);
                inputFeatures = true;
                linear_builltUpArea.setVisibility(View.VISIBLE);
                linear_amneties.setVisibility(View.VISIBLE);
                showSelectedCategory(6);
                categoryID = 4;
                break;

            // Buttons one to five pass their index and the room code: 1 bed, 2 bath, 3 living, 4
            // kitchen, 5 parking.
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

            // The sixth button swaps the row of buttons for the edit box, focuses it and forces
            // the keyboard; showSelectedButton(5, 1) only clears the other buttons, and the count
            // comes from what is typed.
            case R.id.bed6:
                bed_flex.setVisibility(View.GONE);
                imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
                imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
                imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
                imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
                imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(park_count_edit, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                park_count_edit.requestFocus();

                park_edit_linear.setVisibility(View.VISIBLE);
                showSelectedButton(5, 5);
                break;

            // Emptying the edit box makes its watcher set the count to 0; the buttons come back
            // unselected and the keyboard is hidden.
            case R.id.bed_back_arrow:
                bed_count_edit.setText("");
                bed_edit_linear.setVisibility(View.GONE);
                bed_flex.setVisibility(View.VISIBLE);
                bed_count_edit.clearFocus();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(bed_count_edit.getWindowToken(), 0);

                break;

            case R.id.bath_back_arrow:

                bath_count_edit.setText("");
                bath_edit_linear.setVisibility(View.GONE);
                bath_flex.setVisibility(View.VISIBLE);

                bath_count_edit.clearFocus();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(bath_count_edit.getWindowToken(), 0);
                break;

            case R.id.kitchen_back_arrow:

                kitchen_count_edit.setText("");
                kitchen_edit_linear.setVisibility(View.GONE);
                kitchen_flex.setVisibility(View.VISIBLE);
                kitchen_count_edit.clearFocus();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(kitchen_count_edit.getWindowToken(), 0);
                break;

            case R.id.living_back_arrow:

                living_count_edit.setText("");
                living_edit_linear.setVisibility(View.GONE);
                living_flex.setVisibility(View.VISIBLE);
                living_count_edit.clearFocus();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(living_count_edit.getWindowToken(), 0);
                break;

            case R.id.park_back_arrow:

                park_count_edit.setText("");
                park_edit_linear.setVisibility(View.GONE);
                park_flex.setVisibility(View.VISIBLE);
                park_count_edit.clearFocus();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(park_back_arrow.getWindowToken(), 0);
                break;


        }

    }


    /**
     * index is 0 for full, 1 for semi and 2 for unfurnished. The chosen tile turns blue, and the
     * other two turn white.
     */
    private void showSelectedFurnishing(int index) {
        furnishLinearLayouts[index].setBackgroundResource(R.drawable.round_blue_button);
        furnishTextView[index].setTextColor(getResources().getColor(R.color.textLight));


        for (int i = 0; i < 3; i++) {
            if (i != index) {
                furnishLinearLayouts[i].setBackgroundResource(R.drawable.round_white_button);


                furnishTextView[i].setTextColor(getResources().getColor(R.color.textDark));

            }
        }

    }


    private void setType(String type) {
        createProperty.setType(type);
    }


    // button is the button's index, room the room kind: 1 bed, 2 bath, 3 living, 4 kitchen, otherwise
    // parking
    private void showSelectedButton(int button, int room) {

        // Tapping the count that is already selected sets it back to 0 and unhighlights that
        // button. Any other count from 1 to 5 is stored and becomes the only highlighted button.
        // For button = 5, the sixth button, only the other five are cleared; the number itself
        // comes from the edit box watcher.
        if (room == 1) {

            // Example: with bedroom_count 3, tapping bed3 passes button 2, so n is 3 and equals
            // the count, which drops to 0; tapping bed5 instead sets the count to 5, highlights
            // index 4 and clears the other five.
            currentCount = bedroom_count;
            int n = button + 1;
            if (n != 6) {
                if (currentCount == n) {
                    bedCountBtn[button].setBackgroundResource(R.drawable.room_unselected_background);
                    bedCountBtn[button].setTextColor(getResources().getColor(R.color.pureBlack));
                    bedroom_count = 0;
                } else {

                    bedroom_count = n;
                    bedCountBtn[button].setBackgroundResource(R.drawable.room_selected_background);
                    bedCountBtn[button].setTextColor(getResources().getColor(R.color.textLight));
                    for (int v = 0; v < 6; v++) {
                        if (v != button) {
                            bedCountBtn[v].setBackgroundResource(R.drawable.room_unselected_background);
                            bedCountBtn[v].setTextColor(getResources().getColor(R.color.pureBlack));
                        }

                    }

                }
            } else {
                for (int v = 0; v < 6; v++) {
                    if (v != button) {
                        bedCountBtn[v].setBackgroundResource(R.drawable.room_unselected_background);
                        bedCountBtn[v].setTextColor(getResources().getColor(R.color.pureBlack));
                    }

                }


            }


        } else if (room == 2) {

            // The bathroom, living, kitchen and parking branches follow the bedroom one, each on
            // its own count and button array.
            currentCount = bathroom_count;
            int n = button + 1;
            if (n != 6) {
                if (currentCount == n) {
                    bathCountBtn[button].setBackgroundResource(R.drawable.room_unselected_background);
                    bathCountBtn[button].setTextColor(getResources().getColor(R.color.pureBlack));
                    bathroom_count = 0;
                } else {
                    bathroom_count = n;
                    bathCountBtn[button].setBackgroundResource(R.drawable.room_selected_background);
                    bathCountBtn[button].setTextColor(getResources().getColor(R.color.textLight));
                    for (int v = 0; v < 6; v++) {
                        if (v != button) {
                            bathCountBtn[v].setBackgroundResource(R.drawable.room_unselected_background);
                            bathCountBtn[v].setTextColor(getResources().getColor(R.color.pureBlack));
                        }

                    }

                }

            } else {
                for (int v = 0; v < 6; v++) {
                    if (v != button) {
                        bathCountBtn[v].setBackgroundResource(R.drawable.room_unselected_background);
                        bathCountBtn[v].setTextColor(getResources().getColor(R.color.pureBlack));
                    }

                }
            }


        } else if (room == 3) {

            currentCount = living_count;
            int n = button + 1;
            if (n != 6) {
                if (currentCount == n) {
                    livingCountBtn[button].setBackgroundResource(R.drawable.room_unselected_background);
                    livingCountBtn[button].setTextColor(getResources().getColor(R.color.pureBlack));
                    living_count = 0;
                } else {
                    living_count = n;
                    livingCountBtn[button].setBackgroundResource(R.drawable.room_selected_background);
                    livingCountBtn[button].setTextColor(getResources().getColor(R.color.textLight));
                    for (int v = 0; v < 6; v++) {
                        if (v != button) {
                            livingCountBtn[v].setBackgroundResource(R.drawable.room_unselected_background);
                            livingCountBtn[v].setTextColor(getResources().getColor(R.color.pureBlack));
                        }

                    }
                }

            } else {
                for (int v = 0; v < 6; v++) {
                    if (v != button) {
                        livingCountBtn[v].setBackgroundResource(R.drawable.room_unselected_background);
                        livingCountBtn[v].setTextColor(getResources().getColor(R.color.pureBlack));
                    }

                }
            }


        } else if (room == 4) {
            currentCount = kitchen_count;

            int n = button + 1;
            System.out.println("i = " + currentCount + " j = " + kitchen_count);
            if (n != 6) {
                if (currentCount == n) {
                    kitchenCountBtn[button].setBackgroundResource(R.drawable.room_unselected_background);
                    kitchenCountBtn[button].setTextColor(getResources().getColor(R.color.pureBlack));
                    kitchen_count = 0;
                } else {
                    kitchen_count = n;
                    System.out.println("i= = " + button);
                    kitchenCountBtn[button].setBackgroundResource(R.drawable.room_selected_background);
                    kitchenCountBtn[button].setTextColor(getResources().getColor(R.color.textLight));
                    for (int v = 0; v < 6; v++) {
                        if (v != button) {
                            kitchenCountBtn[v].setBackgroundResource(R.drawable.room_unselected_background);
                            kitchenCountBtn[v].setTextColor(getResources().getColor(R.color.pureBlack));
                        }

                    }
                }
            } else {
                for (int v = 0; v < 6; v++) {
                    if (v != button) {
                        kitchenCountBtn[v].setBackgroundResource(R.drawable.room_unselected_background);
                        kitchenCountBtn[v].setTextColor(getResources().getColor(R.color.pureBlack));
                    }

                }
            }


        } else {
            currentCount = parking_space_count;
            int n = button + 1;
            if (n != 6) {
                if (currentCount == n) {
                    parkCountBtn[button].setBackgroundResource(R.drawable.room_unselected_background);
                    parkCountBtn[button].setTextColor(getResources().getColor(R.color.pureBlack));
                    parking_space_count = 0;
                } else {
                    parking_space_count = n;
                    parkCountBtn[button].setBackgroundResource(R.drawable.room_selected_background);
                    parkCountBtn[button].setTextColor(getResources().getColor(R.color.textLight));
                    for (int v = 0; v < 6; v++) {
                        if (v != button) {
                            parkCountBtn[v].setBackgroundResource(R.drawable.room_unselected_background);
                            parkCountBtn[v].setTextColor(getResources().getColor(R.color.pureBlack));
                        }

                    }
                }
            } else {
                for (int v = 0; v < 6; v++) {
                    if (v != button) {
                        parkCountBtn[v].setBackgroundResource(R.drawable.room_unselected_background);
                        parkCountBtn[v].setTextColor(getResources().getColor(R.color.pureBlack));
                    }

                }
            }
        }


    }


    /**
     * index is 0 for residential, 1 for commercial and 2 for agricultural, in main_linear_id
     * order. The other two tiles are reset.
     */
    private void showSelected(int index) {
        // Icons are tinted with SRC_IN: the chosen one in the light text colour over its blue
        // tile, the others in the dark one.
        int selectedColor = ContextCompat.getColor(getActivity(), R.color.textLight);
        int unselectedColor = ContextCompat.getColor(getActivity(), R.color.textDark);


        mainLinearLayouts[index].setBackgroundResource(R.drawable.round_blue_button);
        mainTextView[index].setTextColor(getResources().getColor(R.color.textLight));
        mainImageView[index].setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);


        for (int i = 0; i < 3; i++) {
            if (i != index) {
                mainLinearLayouts[i].setBackgroundResource(R.drawable.round_white_button);

                mainTextView[i].setTextColor(getResources().getColor(R.color.textDark));
                mainImageView[i].setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);

            }

        }
    }

    /**
     * Highlights the category tile at index i in linear_id order and resets the other six, as
     * showSelected does for the type tiles.
     */
    private void showSelectedCategory(int i) {

        int selectedColor = ContextCompat.getColor(getActivity(), R.color.textLight);
        int unselectedColor = ContextCompat.getColor(getActivity(), R.color.textDark);

        linearLayouts[i].setBackgroundResource(R.drawable.round_blue_button);
        textViews[i].setTextColor(getResources().getColor(R.color.textLight));
        imageViews[i].setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);


        for (int j = 0; j < 7; j++) {
            if (j != i) {
                linearLayouts[j].setBackgroundResource(R.drawable.round_white_button);

                textViews[j].setTextColor(getResources().getColor(R.color.textDark));
                imageViews[j].setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);

            }

        }
    }

    private void showData(CreateProperty createProperty) {
    }
}
