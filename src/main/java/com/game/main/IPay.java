/*
 * Lifecycle hooks an activity forwards to a payment SDK, including the results of activities it
 * starts.
 */
package com.game.main;

import android.content.Intent;

/**
 * A payment SDK's hooks into the activity's lifecycle.
 */
public interface IPay {
    void onAttachedToWindow();

    void onResume();

    void onPause();

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onDestroy();
}
