/*
 * Shows the menu screen: the title gets a font from assets, and each of four buttons starts its
 * own screen. This activity is not finished, so it stays on the back stack beneath the new screen.
 */
package com.zendelia.pindahinstok.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zendelia.pindahinstok.R;

public class DashboardActivity extends AppCompatActivity {

    private TextView txtJudul;
    private Button btnChanger, btnLimit, btnAddLimit, btnSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        txtJudul = findViewById(R.id.txtIsmartStock);
        btnChanger = findViewById(R.id.btnStockChanger);
        btnLimit = findViewById(R.id.btnLimitStockChanger);
        btnAddLimit = findViewById(R.id.btnAddLimit);
        btnSearch = findViewById(R.id.btnSearchLimit);

        // Loaded from the app's assets on each onCreate; createFromAsset throws if the file is
        // absent, so this path must match an asset.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/maven_pro_regular.ttf");
        txtJudul.setTypeface(typeface);


        btnChanger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built on the application context, but startActivity is called on
                // this activity, so the new screen opens in the current task with no extra flags.
                Intent intent = new Intent(DashboardActivity.this.getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }
        });

        btnLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button follows the same pattern: one explicit intent with no extras, so the
                // target screen receives no data from here.
                Intent i = new Intent(DashboardActivity.this.getApplicationContext(), LimitStockActivity.class);
                startActivity(i);
            }
        });

        btnAddLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashboardActivity.this.getApplicationContext(),AddStockLimitActivity.class);
                startActivity(i);
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DashboardActivity.this.getApplicationContext(), SearchStockActivity.class);
                startActivity(i);
            }
        });

    }
}
