/*
 * Stand-in for the game SDK (com.xingma.sdk), which cannot be had here: its ad, billing and
 * sign-in services are not rebuilt. It logs each call under the tag "XmSdk", signs in a guest or
 * the user the game hands it, shows no ad and no exit screen, and answers every payment unpaid.
 */
package com.xingma.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.xingma.sdk.bean.PayInfo;
import com.xingma.sdk.bean.RoleInfo;
import com.xingma.sdk.bean.User;
import com.xingma.sdk.callback.AdPalyCallback;
import com.xingma.sdk.callback.ExitCallBack;
import com.xingma.sdk.callback.ExtraActionCallback;
import com.xingma.sdk.callback.InitCallback;
import com.xingma.sdk.callback.PayCallBack;
import com.xingma.sdk.callback.UserCallBack;

import java.util.Map;

/**
 * One shared instance keeps the application context from onCreate, a ready flag set by init, and
 * the login callback. Init must come before the no-argument login, which otherwise reports
 * failure, while the map login needs only a non-empty sdk_uid. Every callback is answered at once
 * on the calling thread, and login results reach the game only if a login callback has been set.
 * Extra action 98 returns the device brand, model and Android release, 99 returns an empty
 * message, and any other number gets onError. The lifecycle hooks only log.
 */
public class XmSdk {

    private static final String TAG = "XmSdk";
    private static final String CHANNEL = "demo";
    private static final XmSdk INSTANCE = new XmSdk();

    private Context applicationContext;
    private boolean ready;
    /** A billing stand-in answers unpaid; only code among the tests switches this. */
    private boolean paid;
    private UserCallBack loginCallBack;

    public static XmSdk getInstance() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void onCreate(Activity activity) {
        applicationContext = activity.getApplicationContext();
        Log.i(TAG, "onCreate " + activity.getClass().getName());
    }

    public void init(Activity activity, InitCallback callback) {
        ready = true;
        Log.i(TAG, "init");
        callback.onSuccess();
    }

    public String getChannel() {
        Log.i(TAG, "getChannel");
        return CHANNEL;
    }

    public void setLoginCallBack(UserCallBack callBack) {
        Log.i(TAG, "setLoginCallBack");
        loginCallBack = callBack;
    }

    public void login(Activity activity) {
        if (!ready) {
            loginFailed("SDK not initialized");
            return;
        }
        signIn(new User("guest", "", String.valueOf(System.currentTimeMillis() / 1000), CHANNEL));
    }

    public void login(Activity activity, Map<String, Object> params) {
        Object uid = params.get("sdk_uid");
        if (uid == null || uid.toString().isEmpty()) {
            loginFailed("sdk_uid is missing");
            return;
        }
        signIn(new User(uid.toString(), text(params.get("sdk_sign")), text(params.get("sdk_time")),
                text(params.get("sdk_flag"))));
    }

    private static String text(Object value) {
        return value == null ? null : value.toString();
    }

    private void signIn(User user) {
        Log.i(TAG, "login success uid=" + user.getUser_id() + " sign=" + user.getSign()
                + " timestamp=" + user.getTimestamp() + " flag=" + user.getSdk_flag());
        if (loginCallBack != null) {
            loginCallBack.onLoginSuccess(user);
        }
    }

    private void loginFailed(String reason) {
        Log.i(TAG, "login failed: " + reason);
        if (loginCallBack != null) {
            loginCallBack.onLoginFailed(reason);
        }
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        if (loginCallBack != null) {
            loginCallBack.onLogout();
        }
    }

    public boolean hasAd() {
        return ready;
    }

    public void showAd(Activity activity, String position, AdPalyCallback callback) {
        Log.i(TAG, "showAd position=" + position);
        callback.onAdFinish();
    }

    public void pay(Activity activity, PayInfo payInfo, PayCallBack callback) {
        RoleInfo role = payInfo.getRoleInfo();
        Log.i(TAG, "pay amount=" + payInfo.getAmount() + " productId=" + payInfo.getProductId()
                + " count=" + payInfo.getCount() + " extraInfo=" + payInfo.getExtraInfo()
                + " roleId=" + (role == null ? null : role.getRoleId()));
        if (paid) {
            callback.onSuccess();
        } else {
            callback.onError("not paid");
        }
    }

    public void setRoleInfo(String type, RoleInfo role) {
        Log.i(TAG, "setRoleInfo " + type + " roleId=" + role.getRoleId() + " name=" + role.getRoleName()
                + " level=" + role.getRoleLevel() + " zoneId=" + role.getZoneId()
                + " levelTime=" + role.getLevelTime());
    }

    public void exit(Activity activity, ExitCallBack callback) {
        Log.i(TAG, "exit");
        callback.onGameExit();
    }

    public void extraAction(Activity activity, int action, Map<String, Object> params,
                            ExtraActionCallback callback) {
        Log.i(TAG, "extraAction " + action);
        if (action == 98) {
            callback.onSuccess(action, "brand=" + Build.BRAND + " model=" + Build.MODEL
                    + " android=" + Build.VERSION.RELEASE);
        } else if (action == 99) {
            Log.i(TAG, "action=" + params.get("action"));
            callback.onSuccess(action, "");
        } else {
            callback.onError(action, "unknown action " + action);
        }
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, "onSaveInstanceState");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.i(TAG, "onRestoreInstanceState");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }
}
