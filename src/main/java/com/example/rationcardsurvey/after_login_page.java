/*
 * Sets up the landing screen shown after sign-in: it asks for fine and coarse location access when
 * created, then each of its two buttons starts one of the survey entry screens.
 */
package com.example.rationcardsurvey;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * The screen a signed-in user lands on; it opens the two survey entry screens.
 */
public class after_login_page extends AppCompatActivity {

    /**
     * Looked up in onCreate after setContentView, since findViewById finds nothing before the
     * layout is set.
     */
    Button btn_survey_entry, btn_survey_entry_non_shg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_login_page);

        btn_survey_entry = (Button) findViewById(R.id.btn_after_login_page_survey_entry);
        btn_survey_entry_non_shg = (Button) findViewById(R.id.btn_after_login_page_survey_entry_non_shg);

        // the entry screens record where they were saved
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);

        // Each click starts a new entry screen with an empty intent; this screen is not finished,
        // so Back returns here.
        btn_survey_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(after_login_page.this, ration_card_survey_entry.class);
                startActivity(intent);
            }
        });

        btn_survey_entry_non_shg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(after_login_page.this, ration_card_survey_entry_non_shg.class);
                startActivity(intent);
            }
        });
    }
}
