/*
 * Runs as a plain Java program: main hands the run method to JUnitCore, so Robolectric's runner
 * builds the Android environment around it, and the process exit code reports the outcome.
 */
package com.pribera.ramadanvideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): the host's part of running the app. It starts the stub backend, hosts the
 * app under Robolectric as Android would, from the manifest's launcher, follows each activity that
 * one starts, and prints what the home screen shows. Not a test of the suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        // Calling run through JUnitCore, not directly, is what makes RobolectricTestRunner set up
        // the sandbox and manifest.
        Result result = new JUnitCore().run(StartApp.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exit code 0 means success and 1 means any failure, whose traces were printed just above.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppTestSupport.setUp();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity;
        // Each pass builds the activity named by the current intent and then follows its next
        // started activity only if it finished; the loop ends at the first activity that stays
        // open or starts nothing.
        while (true) {
            System.out.println("started " + intent.getComponent().getShortClassName());
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            Activity current = activity;
            // Only the splash screen is waited on until it finishes; any other activity passes the
            // check at once.
            AppTestSupport.waitFor(() -> current.isFinishing() || !(current instanceof IslamicMySplashActivity));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (!activity.isFinishing() || next == null) {
                break;
            }
            intent = next;
        }
        RecyclerView grid = activity.findViewById(R.id.recycler_main);
        RecyclerView.Adapter adapter = grid.getAdapter();
        System.out.println("home screen categories:");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // View type 200 marks ad rows, which are printed as a placeholder instead of being
            // bound.
            if (adapter.getItemViewType(i) == 200) {
                System.out.println("  [ad row]");
                continue;
            }
            // Holders are created and bound by hand, not taken from the laid-out grid, so rows
            // that would be off screen are printed too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            System.out.println("  " + ((TextView) holder.itemView.findViewById(R.id.title)).getText());
        }
        System.out.println("drawer:");
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  " + menu.getItem(i).getTitle());
        }
        // The backend is stopped before main calls System.exit.
        AppTestSupport.stopServer();
    }
}
