/*
 * Asks the package manager for the app's launch intent and builds the activity it names, taking it
 * through create, start and resume. It then prints the class name and walks the window's view tree
 * depth first, printing one line per TextView: resource id name, text, and any hint.
 */
package com.valrovio.fake.call.friends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host the way the launcher does and prints what its first screen shows.
 * Surefire's default run skips this class; run it alone: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launch intent's component, so the run follows whichever
        // activity the manifest marks for the launcher.
        Class<? extends Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println(activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // TextView is tested first, and Button and EditText are TextViews, so they print as text.
        // A TextView that is also a ViewGroup would not be descended into.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // getResourceEntryName throws for NO_ID, so views without an id print an empty name.
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            String hint = text.getHint() == null ? "" : ", hint \"" + text.getHint() + "\"";
            System.out.println(id + ": \"" + text.getText() + "\"" + hint);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
