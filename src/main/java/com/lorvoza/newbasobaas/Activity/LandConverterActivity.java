/*
 * Converts a typed land area between five units picked in two spinners and shows the result as
 * text. onCreate wires the views and the convert button. The button's listener parses the input
 * into the shared field values, and only then calls converter, which reads both spinner positions
 * and writes values times or divided by a fixed factor into resultView. The two unit arrays list
 * their labels in different orders, so the same position means one unit in the source spinner and
 * another in the target spinner.
 */
package com.lorvoza.newbasobaas.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.R;

public class LandConverterActivity extends AppCompatActivity {
    /**
     * Source labels by position: 0 Daam, 1 Paisa, 2 Aana, 3 Ropani, 4 sq.ft. The trailing spaces
     * only change what is displayed, since converter looks at positions and never at text.
     */
    String[] fromUnits = {"Daam ", "Paisa ", "Aana ", "Ropani ", "sq.ft"};
    /**
     * Target labels use another order: 0 sq.ft, 1 Daam, 2 Paisa, 3 Aana, 4 Ropani. Reordering
     * either array means re-pairing every factor in converter.
     */
    String[] toUnits = {"sq.ft", "Daam", "Paisa", "Aana", "Ropani"};
    String fromIndex, toIndex;
    EditText areaInput;
    Spinner fromSpinner, toSpinner;
    TextView resultView;
    /**
     * values holds the last parsed input and is read by converter. It is reset to null on a failed
     * parse, so an earlier number is not converted again.
     */
    Double values, sec;
    Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.land_converter);

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        ImageView backArrow = findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        fromSpinner = findViewById(R.id.LandSpi);
        ArrayAdapter<String> fromAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, fromUnits);
        fromAdapter
                .setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        fromSpinner.setAdapter(fromAdapter);
        button = findViewById(R.id.addres);

        toSpinner = findViewById(R.id.areaSpi);
        ArrayAdapter<String> toAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, toUnits);
        toAdapter
                .setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        toSpinner.setAdapter(toAdapter);
        areaInput = findViewById(R.id.first);
        resultView = findViewById(R.id.second);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If this throws, fromIndex and toIndex below are skipped and keep their
                    // earlier values.
                    values = Double.valueOf(areaInput.getText().toString());

                    fromIndex = String.valueOf(fromSpinner.getSelectedItemPosition());
                    toIndex = String.valueOf(toSpinner.getSelectedItemPosition());

                } catch (NumberFormatException nfe) {
                    values = null;
                }
                // The parse above runs first. A blank, whitespace-only or non-numeric field is
                // stopped here with a toast before converter() runs.
                if (values == null || areaInput.getText().toString().trim().length() == 0) {
                    Toast.makeText(LandConverterActivity.this, "Enter Valid Value", Toast.LENGTH_SHORT).show();
                }else{
                    converter();
                }
            }
        });
    }

    /**
     * Picks the factor by matching the pair (source position, target position). There is one block
     * for each of the 25 pairs of positions 0 to 4, and since each position is a single value,
     * exactly one block writes the result. For example, source 3 (Ropani) with target 0 (sq.ft)
     * multiplies by 5476.0, so 2 becomes 10952.0. values must be non-null, which the click
     * listener checks before calling.
     */
    private void converter() {
        if (((fromSpinner.getSelectedItemPosition() == 0) & (toSpinner.getSelectedItemPosition() == 0))) {
            resultView.setText(String.valueOf(values * 21.39));
        }
        if (((fromSpinner.getSelectedItemPosition() == 0) & (toSpinner.getSelectedItemPosition() == 1))) {
            // Same unit on both sides (Daam to Daam), so the factor is 1.0 and the input is echoed
            // back; 3 shows as 3.0.
            resultView.setText(String.valueOf(values * 1.0));
        }
        if (((fromSpinner.getSelectedItemPosition() == 0) & (toSpinner.getSelectedItemPosition() == 2))) {
            resultView.setText(String.valueOf(values / 4.0));
        }
        if (((fromSpinner.getSelectedItemPosition() == 0) & (toSpinner.getSelectedItemPosition() == 3))) {
            resultView.setText(String.valueOf(values / 16.0));
        }
        if (((fromSpinner.getSelectedItemPosition() == 0) & (toSpinner.getSelectedItemPosition() == 4))) {
            resultView.setText(String.valueOf(values / 256.0));
        }

        // In the Paisa rows each factor is four times the matching Daam factor. For example, 85.56
        // is 4 × 21.39, and /64.0 is /256.0 times 4.
        if (((fromSpinner.getSelectedItemPosition() == 1) & (toSpinner.getSelectedItemPosition() == 0))) {
            resultView.setText(String.valueOf(values * 85.56));
        }
        if (((fromSpinner.getSelectedItemPosition() == 1) & (toSpinner.getSelectedItemPosition() == 1))) {
            resultView.setText(String.valueOf(values * 4.0));
        }
        if (((fromSpinner.getSelectedItemPosition() == 1) & (toSpinner.getSelectedItemPosition() == 2))) {
            resultView.setText(String.valueOf(values * 1.0));
        }
        if (((fromSpinner.getSelectedItemPosition() == 1) & (toSpinner.getSelectedItemPosition() == 3))) {
            resultView.setText(String.valueOf(values / 4.0));
        }
        if (((fromSpinner.getSelectedItemPosition() == 1) & (toSpinner.getSelectedItemPosition() == 4))) {
            resultView.setText(String.valueOf(values / 64.0));
        }

        // The Aana rows grow by four again: ×16.0, ×4.0, ×1.0 and /16.0 for the Daam, Paisa, Aana
        // and Ropani targets.
        if (((fromSpinner.getSelectedItemPosition() == 2) & (toSpinner.getSelectedItemPosition() == 0))) {
            resultView.setText(String.valueOf(values * 342.25));
        }
        if (((fromSpinner.getSelectedItemPosition() == 2) & (toSpinner.getSelectedItemPosition() == 1))) {
            resultView.setText(String.valueOf(values * 16.0));
        }
        if (((fromSpinner.getSelectedItemPosition() == 2) & (toSpinner.getSelectedItemPosition() == 2))) {
            resultView.setText(String.valueOf(values * 4.0));
        }
        if (((fromSpinner.getSelectedItemPosition() == 2) & (toSpinner.getSelectedItemPosition() == 3))) {
            resultView.setText(String.valueOf(values * 1.0));
        }
        if (((fromSpinner.getSelectedItemPosition() == 2) & (toSpinner.getSelectedItemPosition() == 4))) {
            resultView.setText(String.valueOf(values / 16.0));
        }

        // The Ropani rows follow the same steps: ×256.0, ×64.0, ×16.0 and ×1.0 for Daam, Paisa,
        // Aana and Ropani.
        if (((fromSpinner.getSelectedItemPosition() == 3) & (toSpinner.getSelectedItemPosition() == 0))) {
            resultView.setText(String.valueOf(values * 5476.0));
        }
        if (((fromSpinner.getSelectedItemPosition() == 3) & (toSpinner.getSelectedItemPosition() == 1))) {
            resultView.setText(String.valueOf(values * 256.0));
        }
        if (((fromSpinner.getSelectedItemPosition() == 3) & (toSpinner.getSelectedItemPosition() == 2))) {
            resultView.setText(String.valueOf(values * 64.0));
        }
        if (((fromSpinner.getSelectedItemPosition() == 3) & (toSpinner.getSelectedItemPosition() == 3))) {
            resultView.setText(String.valueOf(values * 16.0));
        }
        if (((fromSpinner.getSelectedItemPosition() == 3) & (toSpinner.getSelectedItemPosition() == 4))) {
            resultView.setText(String.valueOf(values * 1.0));
        }

        // The sq.ft rows divide by the same constants the other rows multiply by for the sq.ft
        // target (21.39, 85.56, 342.25, 5476.0). For example, 10952 sq.ft to Ropani gives 2.0.
        if (((fromSpinner.getSelectedItemPosition() == 4) & (toSpinner.getSelectedItemPosition() == 0))) {
            resultView.setText(String.valueOf(values * 1.0));
        }
        if (((fromSpinner.getSelectedItemPosition() == 4) & (toSpinner.getSelectedItemPosition() == 1))) {
            resultView.setText(String.valueOf(values / 21.39));
        }
        if (((fromSpinner.getSelectedItemPosition() == 4) & (toSpinner.getSelectedItemPosition() == 2))) {
            resultView.setText(String.valueOf(values / 85.56));
        }
        if (((fromSpinner.getSelectedItemPosition() == 4) & (toSpinner.getSelectedItemPosition() == 3))) {
            resultView.setText(String.valueOf(values / 342.25));
        }
        if (((fromSpinner.getSelectedItemPosition() == 4) & (toSpinner.getSelectedItemPosition() == 4))) {
            resultView.setText(String.valueOf(values / 5476.0));
        }
    }
}
