/*
 * Stand-in for the cross-promotion library's policy screen, which no registry serves: it opens
 * getNextActivity() at once and finishes.
 */
package com.phoneutils.crosspromotion;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class RequestPolicyActivity extends AppCompatActivity {

    public abstract Class getNextActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, getNextActivity()));
        finish();
    }
}
