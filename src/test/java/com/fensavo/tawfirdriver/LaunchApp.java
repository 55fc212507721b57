/*
 * Shows where a fresh install lands. It builds the launcher activity with the real launch intent,
 * then keeps building the activity each screen starts until a screen starts none. Unlike
 * AppTestBase, it resets no state and grants no permissions, so the run follows what the app does
 * on an empty device. It has no assertions and reports only through standard output.
 */
package com.fensavo.tawfirdriver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as a device would: it launches the manifest's launcher
 * intent, follows the screens the app opens, and prints the screen reached and its texts.
 * Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        // Picasso.get() needs its content provider, which Robolectric does not register on its
        // own.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.fensavo.tawfirdriver.com.squareup.picasso");
        // Built from the manifest, so it carries the launcher action and category that a home
        // screen would send.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fensavo.tawfirdriver");
        Activity screen = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        // Runs the main-thread work the screen queued, including database callbacks that start the
        // next screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Only the first intent each screen starts is followed, because the loop then reads from
        // the new screen.
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        // Hidden views are skipped. A TextView subclass such as Button or EditText prints under
        // its own class name, with its hint in parentheses when it has one.
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println("  " + text.getClass().getSimpleName() + ": \""
                    + text.getText() + "\"" + (text.getHint() != null ? " (" + text.getHint() + ")" : ""));
        } else if (view instanceof ViewGroup) {
            // Walks the view tree depth-first, so texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
