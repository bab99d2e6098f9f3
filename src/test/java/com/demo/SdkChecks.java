/*
 * Shared assertions for the two MainActivity test classes, read back through Robolectric's
 * ShadowLog. XmSdk logs each call under its tag, so tests check what an activity asked of it by
 * matching messages. call invokes an activity method by reflection and idles the main looper after
 * it. checkExitDialog drives the exit dialog twice through clickDialogButton.
 * checkLifecycleReachesSdk walks an ActivityController through lifecycle events and looks for one
 * message per event.
 */
package com.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Checks that both sample activities share: what reached the stand-ins, exit and lifecycle. */
public final class SdkChecks {

    private SdkChecks() {
    }

    /** Messages logged under the tag ("XmSdk" or "Unity") in this test, in order. */
    public static List<String> logged(String tag) {
        // Builds a fresh list, so callers may filter it with removeIf without touching ShadowLog's
        // records.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Counts whole-string matches only: ["init", "init x", "init"] with "init" gives 2.
     */
    public static int count(List<String> messages, String message) {
        int n = 0;
        for (String m : messages) {
            if (m.equals(message)) {
                n++;
            }
        }
        return n;
    }

    /** Calls a method by name, private ones too, as Unity's scripts do through JNI. */
    public static Object call(Activity activity, String name, Object... args) throws Exception {
        // Matches by name and argument count only, on the class's own declared methods; arguments
        // are passed unconverted, so the caller must supply the exact types, such as Strings for
        // loginWithParam.
        for (Method method : activity.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                Object result = method.invoke(activity, args);
                // Idling here lets work the method posted run before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return result;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Runs the exit flow twice: 取消 only closes the dialog, back then 确定 finishes. */
    public static void checkExitDialog(Activity activity, Runnable exit) {
        // On the first dialog the positive button carries 取消 and must only dismiss it.
        exit.run();
        AlertDialog dialog = clickDialogButton("取消", AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Back opens the dialog again; this time the negative button carries 确定 and must finish
        // the activity.
        activity.onBackPressed();
        clickDialogButton("确定", AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        // The count of 2 requires that both the exit action and back logged "exit".
        assertEquals(2, count(logged("XmSdk"), "exit"));
    }

    private static AlertDialog clickDialogButton(String word, int which) {
        // Idles first so a dialog posted by the triggering action is already showing; title,
        // message and label are checked before the click.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("游戏退出逻辑", shadow.getTitle().toString());
        assertEquals("是否退出游戏?", shadow.getMessage().toString());
        assertEquals(word, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Drives every forwarded callback and checks that each reached the SDK stand-in. */
    public static void checkLifecycleReachesSdk(ActivityController<? extends Activity> controller) {
        // Each chained call drives one callback in turn, covering the stop and restart path before
        // a new intent is delivered.
        controller.pause().stop().restart().start().resume().newIntent(new Intent());
        Activity activity = controller.get();
        Intent request = new Intent("demo.REQUEST");
        // Request code 7 answered with RESULT_OK, which is -1, yields the expected
        // "onActivityResult 7 -1".
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        // A grant result of 0 is PERMISSION_GRANTED; only request code 3 appears in the expected
        // message.
        activity.onRequestPermissionsResult(3, new String[] {"android.permission.CAMERA"}, new int[] {0});
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        // recreate saves state, destroys the activity and restores it, giving the last three
        // expected messages.
        controller.recreate();

        List<String> sdk = logged("XmSdk");
        for (String call : new String[] {"onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onActivityResult 7 -1", "onRequestPermissionsResult 3", "onConfigurationChanged",
                "onSaveInstanceState", "onDestroy", "onRestoreInstanceState"}) {
            // Only presence is asserted, not order or count; a failure message lists every XmSdk
            // message.
            assertTrue(call + " in " + sdk, sdk.contains(call));
        }
    }
}
