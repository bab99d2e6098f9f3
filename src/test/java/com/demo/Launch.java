/*
 * Drives one app through a scripted session under Robolectric and prints each outcome it can
 * observe. run starts the manifest's launcher activity whose class lies under the chosen app's
 * package. For the unity app it then advances the clock and starts whatever activity the first one
 * opened. Each step goes to step, which tries the showing dialog, then a view id, then (unity
 * only) a method call by reflection. report runs after every start and step; it idles the main
 * looper and prints only what is new, using the counters and last-dialog field kept across calls.
 */
package com.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

/**
 * The start of both apps, with Robolectric as their Android host (not named like a test, so a
 * plain mvn test leaves it out):
 * mvn -q test -Dtest=Launch -Dapp=sdk|unity -Dsteps="step;step;…"
 * It launches the app's launcher activity from the manifest, runs each step, lets the main looper
 * run and prints what happened: toasts, dialogs, what the stand-ins logged, a finished activity.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Order in which step matches dialog button labels and report lists them: positive, negative,
     * neutral.
     */
    private static final int[] DIALOG_BUTTONS =
            {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};

    /**
     * Any value of the app property other than "unity", including none, selects the sdk app.
     */
    private final boolean unity = "unity".equals(System.getProperty("app", "sdk"));
    /**
     * The activity that steps act on; start replaces it, so after the unity splash hop it is the
     * second activity.
     */
    private Activity activity;
    /**
     * Keeps report from printing the finished line more than once per started activity; start
     * resets it.
     */
    private boolean finishedShown;
    /**
     * The last dialog report printed, so a dialog that stays showing is not printed again.
     */
    private Dialog dialogShown;
    /**
     * Toasts and log items already printed; report moves both counters forward so each item is
     * printed once.
     */
    private int toastsShown;
    private int logsShown;

    @Test
    public void run() throws Exception {
        // Only launcher activities whose class name starts with this prefix are started, so the
        // other app's launcher in the same manifest is skipped.
        String launcherPackage = unity ? "com.demo.tmp." : "com.demo.sdk.";
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setPackage limits the query to this application's own activities; if several match the
        // prefix, each is started and activity keeps the last.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main.setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0)) {
            if (info.activityInfo.name.startsWith(launcherPackage)) {
                start(new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name));
            }
        }
        if (unity) {
            // Runs main-looper tasks due within the next five seconds, so the first activity can
            // start its next one, which is then started here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            report();
            Intent next = shadowOf(activity).getNextStartedActivity();
            System.out.println("splash started " + next.getComponent().getClassName());
            start(next);
        }
        // Blank and whitespace-only entries are skipped, so "a;;b" runs two steps, each trimmed
        // before printing and running.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                System.out.println("> " + step.trim());
                step(step.trim());
                report();
            }
        }
    }

    private void start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the named class is not an Activity; setup
        // drives the activity through create, start, resume and visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activity = Robolectric.buildActivity(type, intent).setup().get();
        // A new activity has not finished yet, so its finished line may be printed later.
        finishedShown = false;
        System.out.println("started " + type.getName());
        report();
    }

    private void step(String step) throws Exception {
        // Only the newest dialog counts, and only while showing, so a dismissed one no longer
        // takes back or button steps.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShowing = dialog != null && dialog.isShowing();
        if (step.equals("back")) {
            if (dialogShowing) {
                dialog.onBackPressed();
            } else {
                activity.onBackPressed();
            }
            return;
        }
        // A step equal to a button label clicks that button; with two equal labels the positive
        // one wins, since it is tried first.
        if (dialogShowing && dialog instanceof AlertDialog) {
            for (int which : DIALOG_BUTTONS) {
                Button button = ((AlertDialog) dialog).getButton(which);
                if (button != null && step.contentEquals(button.getText())) {
                    button.performClick();
                    return;
                }
            }
        }
        // Otherwise the step is a view id name, optionally followed by =text; limit 2 keeps later
        // equal signs in the text, so "ed_demo_money=a=b" sets "a=b". A name with no id resource
        // gives 0, treated as no view.
        String[] nameAndText = step.split("=", 2);
        int id = activity.getResources().getIdentifier(nameAndText[0], "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view != null) {
            // With text the view is cast to EditText and filled; without text it is clicked.
            if (nameAndText.length == 2) {
                ((EditText) view).setText(nameAndText[1]);
            } else {
                view.performClick();
            }
            return;
        }
        // Only the unity app falls back to a method call; any step still unmatched prints "cannot
        // do".
        if (unity && callMethod(step)) {
            return;
        }
        System.out.println("cannot do: " + step);
    }

    /** Calls a method of the activity by name, as Unity's scripts do; false when there is none. */
    private boolean callMethod(String step) throws IllegalAccessException {
        // After the first space comes a comma-separated argument list; limit -1 keeps empty
        // arguments, so "loginWithParam 100,,ab,x" gives four, the second empty.
        String[] nameAndArgs = step.split(" ", 2);
        String[] args = nameAndArgs.length == 2 ? nameAndArgs[1].split(",", -1) : new String[0];
        for (Method method : activity.getClass().getDeclaredMethods()) {
            // Only methods declared on the activity's own class are searched, private ones too,
            // and overloads are told apart by argument count alone; the first match is used.
            if (!method.getName().equals(nameAndArgs[0]) || method.getParameterCount() != args.length) {
                continue;
            }
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                // int parameters get Integer.parseInt of the argument, which throws
                // NumberFormatException on non-digits; every other parameter receives the raw
                // String.
                values[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(args[i]) : args[i];
            }
            method.setAccessible(true);
            try {
                // An exception thrown by the method is printed as its cause instead of ending the
                // run.
                Object result = method.invoke(activity, values);
                if (method.getReturnType() != void.class) {
                    System.out.println("returned " + result);
                }
            } catch (InvocationTargetException e) {
                System.out.println("threw " + e.getCause());
            }
            return true;
        }
        return false;
    }

    private void report() {
        // Pending main-looper tasks run first, so toasts, dialogs and logs caused by the last
        // action are visible.
        shadowOf(Looper.getMainLooper()).idle();
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            // The toast text is read from the shadow's text field by reflection.
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text"));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is printed once: when it is newest, an AlertDialog, showing, and not the one
        // printed before; empty button labels are left out.
        if (dialog != dialogShown && dialog instanceof AlertDialog && dialog.isShowing()) {
            dialogShown = dialog;
            AlertDialog alert = (AlertDialog) dialog;
            StringBuilder buttons = new StringBuilder();
            for (int which : DIALOG_BUTTONS) {
                Button button = alert.getButton(which);
                if (button != null && button.getText().length() > 0) {
                    buttons.append(" [").append(button.getText()).append(']');
                }
            }
            System.out.println("dialog: " + shadowOf(alert).getTitle() + " / " + shadowOf(alert).getMessage() + buttons);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            // Only items tagged XmSdk or Unity are printed, though every item advances the
            // counter.
            if (item.tag.equals("XmSdk") || item.tag.equals("Unity")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        if (activity.isFinishing() && !finishedShown) {
            finishedShown = true;
            System.out.println(activity.getClass().getName() + " finished");
        }
    }
}
