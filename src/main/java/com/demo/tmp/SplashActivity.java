/*
 * Runs the SDK splash screen on a black background, then opens MainActivity and finishes itself,
 * so back does not return to the splash.
 */
package com.demo.tmp;

import android.content.Intent;
import android.graphics.Color;

import com.xingma.sdk.ui.XMSplashActivity;

public class SplashActivity extends XMSplashActivity {

    @Override
    public void onLoadingFinish() {
        startActivity(new Intent(this,MainActivity.class));
        this.finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.BLACK;
    }
}
