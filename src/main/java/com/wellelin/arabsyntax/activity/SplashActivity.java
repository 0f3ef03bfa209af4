/*
 * Applies the app-wide night mode from the "keyTheme" preference and plays a slide-in animation on
 * the splash image. After 1300 ms it opens StartActivity and finishes itself.
 */
package com.wellelin.arabsyntax.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.wellelin.arabsyntax.R;

public class SplashActivity extends AppCompatActivity {

int themeMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Defaulting to UI_MODE_NIGHT_YES and writing back means a first launch stores night mode.
        // apply updates memory immediately, so the read below returns the same value and its
        // NIGHT_NO default is not used.
        themeMode = sharedPreferences.getInt("keyTheme", Configuration.UI_MODE_NIGHT_YES);
        editor.putInt("keyTheme", themeMode);

        editor.apply();

        themeMode = sharedPreferences.getInt("keyTheme", Configuration.UI_MODE_NIGHT_NO);

        // Only the exact UI_MODE_NIGHT_NO value selects day mode. Any other stored int selects
        // night mode.
        if (themeMode == Configuration.UI_MODE_NIGHT_NO){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        ImageView splashImage = findViewById(R.id.splashLL);

        YoYo.with(Techniques.SlideInUp).duration(1100).playOn(splashImage);

        // The 1300 ms delay outlasts the 1100 ms animation by 200 ms. The no-argument Handler
        // posts to the main looper because onCreate runs there.
        new Handler().postDelayed(this::openStartActivity,1300);
    }

    private void openStartActivity(){
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so Back from StartActivity does not
        // return here.
        finish();
    }
}
