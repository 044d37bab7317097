/*
 * Computes a compound amount from three seek bars for principal, time and rate, stores each value
 * in an EMI model, and shows the result in interestAmt. onCreate seeds the model with defaults and
 * sets each bar's range. Each bar's listener acts only when a drag ends: it writes that bar's
 * value into the model and calls loadData, which reads all three back from the model. Nothing is
 * computed until the first bar is released.
 */
package com.lorvoza.newbasobaas.Activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Models.EMI;
import com.lorvoza.newbasobaas.R;

public class EMICalculator extends AppCompatActivity {

    /**
     * Hold the last released values; loadData reads the model, not these fields.
     */
    private double principal, time, rate;
    public EMI emi = new EMI();
    private SeekBar amountSeekBar, monthSeekBar, interestSeekBar;
    private TextView interestAmt;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emicalculator);

        // These defaults match the bars' lowest positions from API level 26: principal progress 1
        // gives 10 × 100000, time progress 1 gives 1, and rate minimum 3 gives 3.
        emi.setP(10 * 100000);
        emi.setT(1);
        emi.setR(3);

        interestAmt = findViewById(R.id.interestAmt);

        amountSeekBar = findViewById(R.id.amountSeekBar);
        // With max 51, principal spans 1,000,000 (progress 1) to 51,000,000 (progress 51). The
        // product is computed in int and fits; below API 26, progress 0 gives a principal of 0.
        amountSeekBar.setMax(51);
        // setMin exists from API level 26 only; on older versions each bar starts at 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) amountSeekBar.setMin(1);

        monthSeekBar = findViewById(R.id.monthSeekBar);
        // Time runs from 1 to 31, or from 0 to 31 below API 26.
        monthSeekBar.setMax(31);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) monthSeekBar.setMin(1);

        interestSeekBar = findViewById(R.id.interestSeekBar);
        // Rate runs from 3 to 53, or from 0 to 53 below API 26.
        interestSeekBar.setMax(53);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) interestSeekBar.setMin(3);


        amountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The toast shows 10 × progress, while the stored principal multiplies by a
                // further 100000; for progress 5 that is "50" and 5,000,000.
                Toast.makeText(EMICalculator.this, String.valueOf(10 * seekBar.getProgress()), Toast.LENGTH_SHORT).show();
                principal = 10 * seekBar.getProgress() * 100000;
                emi.setP(principal);
                loadData();
            }
        });

        monthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The toast shows 12 × progress, while T receives the bare progress; for progress
                // 2 that is "24" and 2.
                Toast.makeText(EMICalculator.this, String.valueOf(12 * seekBar.getProgress()), Toast.LENGTH_SHORT).show();
                time = seekBar.getProgress();
                emi.setT(time);
                loadData();
            }
        });

        interestSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                Toast.makeText(EMICalculator.this, String.valueOf(seekBar.getProgress()), Toast.LENGTH_SHORT).show();
                rate = seekBar.getProgress();
                emi.setR(rate);
                // Releasing any of the three bars recomputes with all three as they stand.
                loadData();
            }

        });
    }

    private void loadData() {
        // Compound amount: P * (1 + R/100)^T
        double A = emi.getP() * Math.pow(1 + emi.getR() / 100.0, emi.getT());
        // With the defaults, 1000000 × 1.03^1 = 1030000.0, shown in double form by String.valueOf.
        interestAmt.setText(String.valueOf(A));
    }
}
