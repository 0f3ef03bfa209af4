package com.wellelin.arabsyntax.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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

        SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        themeMode = sharedPreferences.getInt("keyTheme", 32);
        editor.putInt("keyTheme", themeMode);

        editor.apply();

        themeMode = sharedPreferences.getInt("keyTheme", 16);

        if (themeMode == 16){
            AppCompatDelegate.setDefaultNightMode(1);
        } else {
            AppCompatDelegate.setDefaultNightMode(2);
        }

        ImageView splashImage = findViewById(R.id.splashLL);

        YoYo.with(Techniques.SlideInUp).duration(1100).playOn(splashImage);

        new Handler().postDelayed(this::openStartActivity,1300);
    }

    private void openStartActivity(){
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
        finish();
    }
}
