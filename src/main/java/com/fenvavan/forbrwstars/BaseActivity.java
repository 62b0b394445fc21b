/*
 * Shared base for the app's screens: it extends the platform Activity and logs each lifecycle
 * callback and back press under one tag. On pause it applies the platform slide pair to the
 * pending screen transition. Subclasses inherit the tag, a flag set when the screen stops, and a
 * fade animation that runs from full to 60% opacity.
 */
package com.fenvavan.forbrwstars;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;

public class BaseActivity extends Activity {

    protected static final String TAG = "ContentValues";

    public boolean wasStopped;
    public AlphaAnimation buttonClick = new AlphaAnimation(1f, .6f);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called in onPause so the slide-in-left/slide-out-right pair applies to whatever
        // transition is pending as this screen leaves.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        Log.d(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        wasStopped = true;
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d(TAG, "onBackPressed");

    }
}
