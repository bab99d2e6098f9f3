/*
 * Stand-in for the game SDK's splash screen (com.xingma.sdk), which cannot be had here: a plain
 * full-screen view in the game's colour, then onLoadingFinish after a short delay.
 */
package com.xingma.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public abstract class XMSplashActivity extends Activity {

    private static final long LOADING_MILLIS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(getBackgroundColor());
        setContentView(view);
        new Handler(Looper.getMainLooper()).postDelayed(this::onLoadingFinish, LOADING_MILLIS);
    }

    public abstract void onLoadingFinish();

    public abstract int getBackgroundColor();
}
