/*
 * Home screen that wires each of its five buttons to one section screen; every click listener goes
 * through openSection, which builds an explicit Intent from this activity to the chosen class.
 */
package com.wellelin.arabsyntax.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.wellelin.arabsyntax.R;

/**
 * Home screen: one button for each section of the app.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        findViewById(R.id.btn_lessons).setOnClickListener(v -> openSection(LessonsActivity.class));
        findViewById(R.id.btn_earab).setOnClickListener(v -> openSection(EarabActivity.class));
        findViewById(R.id.btn_moaagam).setOnClickListener(v -> openSection(MoaagamActivity.class));
        findViewById(R.id.btn_quiz).setOnClickListener(v -> openSection(StartingScreenActivity.class));
        findViewById(R.id.btn_about).setOnClickListener(v -> openSection(AboutActivity.class));
    }

    /**
     * Shared by all five listeners, so adding a section means one more button id and activity
     * class here.
     */
    private void openSection(Class<?> section) {
        startActivity(new Intent(this, section));
    }
}
