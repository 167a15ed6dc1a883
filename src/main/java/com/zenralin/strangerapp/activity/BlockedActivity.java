package com.zenralin.strangerapp.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenralin.strangerapp.R;
import com.zenralin.strangerapp.utils.ImmersiveModeHelper;

public class BlockedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveModeHelper.makeImmersive(this);
        setContentView(R.layout.activity_blocked);
    }

    @Override
    public void onBackPressed() {
        finishAffinity(); // close the app completely
    }
}
