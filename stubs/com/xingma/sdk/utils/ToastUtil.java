/* Stand-in for the game SDK (com.xingma.sdk), which cannot be had here. */
package com.xingma.sdk.utils;

import android.widget.Toast;

import com.xingma.sdk.XmSdk;

public class ToastUtil {

    /** Shows a short toast through the application context kept by XmSdk.onCreate. */
    public static void showShort(String msg) {
        Toast.makeText(XmSdk.getInstance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
