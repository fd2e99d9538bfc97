/*
 * Checks the more-apps grid and the update screen against the local backend. The more-apps test
 * pauses AsyncTask's background executor so the activity attaches its adapter before the response.
 * It then runs the download and waits for the adapter to report new data. The update tests cover a
 * normal answer shown in a dialog, an answer that is not the expected JSON (an image URL), which
 * finishes the screen with a toast, and no active network, which finishes it during setup.
 */
package com.pribera.ramadanvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pribera.ramadanvideostatus.adhelper.IslamicMyAdsIds;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsAndUpdateTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        AppTestSupport.launchToHome();
    }

    @Test
    public void moreAppsShowsTheAppsFromTheLinkAndOpensTheirStorePage() throws Exception {
        // as on a device, the grid has its adapter before the response arrives
        PausedExecutorService background = new PausedExecutorService();
        // The paused executor holds the download until runAll, so setup() returns with the adapter
        // set but still empty.
        ShadowPausedAsyncTask.overrideExecutor(background);
        IslamicMoreAppAct more = Robolectric.buildActivity(IslamicMoreAppAct.class).setup().get();
        GridView grid = more.findViewById(R.id.more_grid);
        background.runAll();
        // Only one main-looper task runs here; the rest, including the adapter's change
        // notification, is left to the waitFor below.
        shadowOf(Looper.getMainLooper()).runOneTask();
        AtomicBoolean told = new AtomicBoolean();
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told.set(true);
            }
        });
        // Waits until the adapter has signalled a change and the grid shows exactly three
        // children, one for each of positions 0 to 2.
        AppTestSupport.waitFor(() -> told.get() && grid.getChildCount() == 3);
        assertEquals("Qibla Finder", ((TextView) grid.getChildAt(1).findViewById(R.id.name)).getText().toString());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(Uri.parse("market://details?id=com.example.qiblafinder"), shadowOf(more).getNextStartedActivity().getData());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.tasbih"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(web.getData(), shadowOf(more).getNextStartedActivity().getData());

        // an entry without its three fields is skipped
        more.jsonResponse = "{\"data\":[\"Broken^^Zakat**x.png**com.example.zakat\"]}";
        // parse reads the jsonResponse field directly; the assertion at index 3 only holds because
        // parse adds to the three entries already loaded instead of replacing them.
        more.parse();
        assertEquals("com.example.zakat", more.moreApps.get(3).getPckgid());

        // no interstitial ever loads, so back closes the screen
        AppTestSupport.settle();
        // AppTestSupport.settle runs first so pending ad work is done before back is pressed.
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }

    @Test
    public void updateShowsTheVersionAndOpensTheStorePage() throws Exception {
        IslamicAppUpdateAct update = Robolectric.buildActivity(IslamicAppUpdateAct.class).setup().get();
        // The dialog appears only after the update answer arrives, so the test polls for it.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's textView shows the version taken from the answer, "2" here.
        assertEquals("2", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        TextView button = dialog.findViewById(R.id.button);
        assertEquals("Update Now", button.getText().toString());
        button.performClick();
        assertEquals(Uri.parse("market://details?id=com.pribera.ramadanvideostatus"), shadowOf(update).getNextStartedActivity().getData());
    }

    @Test
    public void updateAnswerOfAnotherShapeClosesTheScreen() throws Exception {
        // The URL points at an image, so the answer cannot be read as update data; the screen
        // toasts "Please try again" and finishes after the request completes, hence the wait.
        IslamicMyAdsIds.getInstance().setUpdateUrl("http://127.0.0.1:" + AppTestSupport.PORT + "/images/app.png");
        IslamicAppUpdateAct update = Robolectric.buildActivity(IslamicAppUpdateAct.class).setup().get();
        AppTestSupport.waitFor(update::isFinishing);
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateWithoutAConnectionCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen finishes inside setup() itself, so no waiting is
        // needed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        IslamicAppUpdateAct update = Robolectric.buildActivity(IslamicAppUpdateAct.class).setup().get();
        assertTrue(update.isFinishing());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
