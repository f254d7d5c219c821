package com.jalrazo.intruck.activities;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrazo.intruck.events.SafeDrivingEvent;
import com.jalrazo.intruck.itl.R;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's screens. The activity is registered with EventBus while it is shown, so the
 * onEvent methods of the subclasses receive events, and the screen is locked while the truck moves.
 */
public abstract class AbstractSafeDrivingActivity extends AppCompatActivity {

    /**
     * Covers the whole screen and takes every touch while the lock is on; null otherwise.
     */
    private TextView safeDrivingLock;

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEvent(final SafeDrivingEvent event) {
        // Location fixes may be posted from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
                if (event.lock && safeDrivingLock == null) {
                    safeDrivingLock = new TextView(AbstractSafeDrivingActivity.this);
                    safeDrivingLock.setText(R.string.safe_driving_lock);
                    safeDrivingLock.setGravity(Gravity.CENTER);
                    safeDrivingLock.setTextColor(ContextCompat.getColor(AbstractSafeDrivingActivity.this, R.color.primaryLight));
                    safeDrivingLock.setBackgroundColor(ContextCompat.getColor(AbstractSafeDrivingActivity.this, R.color.black));
                    safeDrivingLock.setClickable(true);
                    content.addView(safeDrivingLock, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else if (!event.lock && safeDrivingLock != null) {
                    content.removeView(safeDrivingLock);
                    safeDrivingLock = null;
                }
            }
        });
    }
}
