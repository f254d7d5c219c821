/*
 * Shows no screen of its own: it starts MainActivity when AppState reports fewer than two
 * activities, then finishes.
 */
package com.jalrazo.intruck.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalrazo.intruck.utils.AppState;

public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // Example: a count of 1 launches MainActivity, while a count of 2 or more only finishes.
        if (AppState.getActivityCount() < 2)
        {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }
}
