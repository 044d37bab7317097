/*
 * Lets the user pick property filters from five spinners and saves the choices to private
 * SharedPreferences before going back. The "Fragment" extra decides the caller value and which
 * section is hidden: "Sale" and "Rent" hide the status section, and any other value hides the
 * category section. When the filter button is pressed, each spinner still on its prompt entry
 * gives an empty string. The caller and the five values are then written under fixed keys, and the
 * screen closes through onBackPressed.
 */
package com.lorvoza.newbasobaas.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lorvoza.newbasobaas.R;

public class FilterActivity extends AppCompatActivity {
    /**
     * Name of the SharedPreferences file that the filter values are written to.
     */
    public static final String PREFS_Name = "com.lorvoza.newbasobaas.FilteActivity";
    private Spinner property_status_spinner, price_spinner, property_type_spinner, property_face_spinner, category_spinner;
    public String caller, MODE="";
    private Button filterBtn;
    private ImageView back_btn;
    private LinearLayout statusLayout,categoryLayout;
    /**
     * Entry 0 of each array is a prompt shown as the default selection; it is never saved as a
     * filter value.
     */
    String[] property_status = new String[]{"Select property status","Sell", "Rent","Lease"};
    String[] max_price = new String[]{"Select maximum price","1Cr","1.5Cr", "2Cr","2.5Cr", "3Cr","3.5Cr", "4Cr","4.5Cr", "5Cr", "10Cr", "15Cr"};
    String[] property_type = new String[]{"Select property type","Commercial", "Residential"};
    String[] property_face = new String[]{"Select property face","East", "West", "South", "North", "South East", "South West", "North West","North East"};
    String[] category=new String[]{"Select category","Apartment","House","Flat","Hostel","Business","Land","Office Space"};

    /**
     * Each holds one spinner's result, empty while that spinner's prompt is selected.
     */
    String status="",maxprice="",type="",face="",cat="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        statusLayout = findViewById(R.id.statusLayout);
        categoryLayout=findViewById(R.id.categoryLayout);

        property_status_spinner = findViewById(R.id.status_spinner);
        ArrayAdapter<String> property_status_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, property_status);
        property_status_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        property_status_spinner.setAdapter(property_status_adapter);

        price_spinner = findViewById(R.id.price_spinner);
        ArrayAdapter<String> price_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, max_price);
        price_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        price_spinner.setAdapter(price_adapter);

        property_type_spinner = findViewById(R.id.type_spinner);
        ArrayAdapter<String> type_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, property_type);
        type_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        property_type_spinner.setAdapter(type_adapter);

        property_face_spinner = findViewById(R.id.face_spinner);
        ArrayAdapter<String> face_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, property_face);
        face_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        property_face_spinner.setAdapter(face_adapter);

        category_spinner = findViewById(R.id.category_spinner);
        ArrayAdapter<String> category_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, category);
        category_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        category_spinner.setAdapter(category_adapter);



        Bundle dataBundle = getIntent().getExtras();

        // Without extras, caller stays null, both sections stay visible, and null is saved under
        // "Check".
        if(dataBundle!=null)
        {
            // Any value other than "Sale" or "Rent" is stored as "Category"; for example, "Home"
            // hides the category section and later saves "Category" under "Check".
            caller = (String)dataBundle.get("Fragment");
          switch(caller)
          {
              case "Sale":caller = "Sale";
                  statusLayout.setVisibility(View.GONE);
            break;
              case "Rent": caller = "Rent";
                  statusLayout.setVisibility(View.GONE);
              break;
              default:caller = "Category";
                categoryLayout.setVisibility(View.GONE);
            }
        }

        back_btn = findViewById(R.id.ic_back);
        filterBtn = findViewById(R.id.filter_btn);



        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opened on each click; MODE_PRIVATE keeps the file readable only by this app.
                SharedPreferences spreference = getSharedPreferences(PREFS_Name, MODE_PRIVATE);

                // When the prompt is still selected, an empty string is stored instead of the
                // prompt text; the same rule applies to the four checks below.
                if(property_status_spinner.getSelectedItem().toString()=="Select property status")
                    status = "";
                else
                    status =  property_status_spinner.getSelectedItem().toString();

                if(price_spinner.getSelectedItem().toString()=="Select maximum price")
                    maxprice= "";
                else
                    maxprice = price_spinner.getSelectedItem().toString();
                   if(property_type_spinner.getSelectedItem().toString()=="Select property type")
                     type = "";
                else
                     type = property_type_spinner.getSelectedItem().toString();

                if(property_face_spinner.getSelectedItem().toString()=="Select property face")
                    face="";
                else
                    face = property_face_spinner.getSelectedItem().toString();

                if(category_spinner.getSelectedItem().toString()=="Select category")
                    cat="";
                else
                    cat=category_spinner.getSelectedItem().toString();




                // Six separate edits, each committed synchronously before the next, so all six
                // values are written before onBackPressed returns to the previous screen.
                spreference.edit().putString("Check", caller).commit();
                spreference.edit().putString("Price", maxprice).commit();
                spreference.edit().putString("Type", type).commit();
                spreference.edit().putString("Category", cat).commit();
                spreference.edit().putString("Face", face).commit();
                spreference.edit().putString("Status", status).commit();

                onBackPressed();
            }
        });
            }

}
