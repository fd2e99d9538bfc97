/*
 * Drives the home screen under Robolectric: each test starts from AppTestSupport.home, then taps a
 * category cell or the ad category, or answers the rate dialog that back shows, and checks the
 * intent or service change that follows. The category helper scrolls the grid and drains the main
 * looper so the requested holder exists before it is read. The rate-dialog tests rely on
 * onBackPressed showing an AlertDialog instead of closing at once.
 */
package com.pribera.ramadanvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pribera.ramadanvideostatus.service.IslamicVideoNotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private IslamicMainActivity main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        main = AppTestSupport.home();
    }

    /**
     * Scrolling alone does not lay the row out; idling the main looper runs the pending layout
     * pass, without which findViewHolderForAdapterPosition can return null and the itemView read
     * throws.
     */
    private View category(int position) {
        RecyclerView grid = main.findViewById(R.id.recycler_main);
        grid.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void categoryOpensItsVideoList() {
        // Position 1 is the "Eid Mubarak" category, so the started list intent must carry that
        // exact title extra.
        category(1).findViewById(R.id.image).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IslamicListVideoAct.class.getName(), next.getComponent().getClassName());
        assertEquals("Eid Mubarak", next.getStringExtra("title"));
    }

    @Test
    public void adCategoryShowsItsTitleAndOpensItsStorePage() {
        // Position 3 is the entry whose name carries an app id, so it is drawn as an ad tile with
        // the adText label shown and a store link behind its image.
        View row = category(3);
        assertEquals("Islamic Status", ((android.widget.TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.adText).getVisibility());
        row.findViewById(R.id.image).performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.example.duaapp"),
                shadowOf(main).getNextStartedActivity().getData());

        // a row once bound to the ad category loses the ad label when bound to a normal one
        RecyclerView grid = main.findViewById(R.id.recycler_main);
        // One fresh holder is bound to position 3 and then to position 0, which is what recycling
        // does; position 0 is a normal category, so binding must reset adText to GONE.
        RecyclerView.ViewHolder reused = grid.getAdapter().onCreateViewHolder(grid, 0);
        grid.getAdapter().onBindViewHolder(reused, 3);
        grid.getAdapter().onBindViewHolder(reused, 0);
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.adText).getVisibility());
    }

    @Test
    public void backShowsTheRateDialogWhoseRateUsFallsBackToTheWebStore() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The fallback start happens in posted work, so the looper is idled before the started
        // intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void noThanksStopsTheNotificationServiceAndClosesTheApp() {
        // The negative "no thanks" answer must both stop the notification service and finish the
        // activity.
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(IslamicVideoNotificationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
