/*
 * Tests the video list opened from the first home category, "Ramadan Mubarak". setUp taps position
 * 0 on the home grid, starts the list with the intent that tap produced, and waits for the
 * adapter, which is attached only after the videos arrive. Tests cover ad placeholders and
 * native-ad slots mixed into the rows, search filtering and how back closes it, the interstitial
 * wait on every second video tap, and an answer that must still dismiss the progress dialog. The
 * row helper scrolls and drains the main looper so a holder exists for the requested position.
 */
package com.pribera.ramadanvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.pribera.ramadanvideostatus.adhelper.IslamicMyAdsIds;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    private IslamicListVideoAct list;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        IslamicMainActivity main = AppTestSupport.home();
        RecyclerView grid = main.findViewById(R.id.recycler_main);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        // The intent is taken from the home activity, so the list gets the same extras a real tap
        // sends.
        list = AppTestSupport.start(IslamicListVideoAct.class, shadowOf(main).getNextStartedActivity());
        rows = list.findViewById(R.id.videolist);
        // The adapter is attached only after the response is parsed, so every test waits for it
        // first.
        AppTestSupport.waitFor(() -> rows.getAdapter() != null);
    }

    private View row(int position) {
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void subcategoryVideosArriveWithAdPlaceholdersAndNativeAdSlots() throws Exception {
        assertEquals("Ramadan Mubarak", ((TextView) list.findViewById(R.id.title_bar)).getText().toString());
        // 14 videos, placeholders at 4 and 13, and one native-ad slot after every 9 rows
        assertEquals(Arrays.asList(4, 13), IslamicListVideoAct.positionads);
        // 14 videos plus 2 placeholders make 16 rows; one native slot after the first 9 makes 17,
        // and a second slot would need 18 rows.
        assertEquals(17, rows.getAdapter().getItemCount());
        assertEquals("Ramadan Kareem", ((TextView) row(0).findViewById(R.id.title_video)).getText().toString());

        // The placeholder at 4 shows its ad label once filled, and hides the video title.
        View placeholder = row(4);
        AppTestSupport.waitFor(() -> placeholder.findViewById(R.id.listadtext).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, placeholder.findViewById(R.id.title_video).getVisibility());
        placeholder.findViewById(R.id.image_video).performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.example.tasbih"),
                shadowOf(list).getNextStartedActivity().getData());

        // Position 9 is the native slot that follows the first nine rows.
        View nativeSlot = row(9);
        AppTestSupport.waitFor(() -> nativeSlot.findViewById(R.id.tv_adTxt_custom).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, nativeSlot.findViewById(R.id.rl_customCont).getVisibility());
    }

    @Test
    public void searchFiltersTitlesAndBackClosesTheSearchFirst() throws Exception {
        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        MaterialSearchView search = list.findViewById(R.id.search_view);
        assertTrue(search.isSearchOpen());
        ((EditText) search.getChildAt(0)).setText("iftar");
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("Iftar Moments", ((TextView) row(0).findViewById(R.id.title_video)).getText().toString());
        // twelve matches: the ad placeholder positions of the full list hold videos here
        ((EditText) search.getChildAt(0)).setText("a");
        // 13 rows are the twelve matches plus the native slot after the first nine.
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 13);
        assertEquals(View.VISIBLE, row(4).findViewById(R.id.title_video).getVisibility());
        // Position 4, a placeholder in the full list, now holds a video with its title visible.
        assertEquals("Night Prayer", ((TextView) row(4).findViewById(R.id.title_video)).getText().toString());

        list.onBackPressed();
        // The first back only closes the search, and the full 17 rows come back; only the second
        // back finishes the activity.
        assertFalse(search.isSearchOpen());
        assertFalse(list.isFinishing());
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 17);
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void videoOpensTheShareScreenAndEverySecondTapGoesThroughTheInterstitial() throws Exception {
        // Starts left over from setup are cleared so the first tap's intent is the one read next.
        shadowOf(list).clearNextStartedActivities();
        row(0).findViewById(R.id.image_video).performClick();
        Intent first = shadowOf(list).getNextStartedActivity();
        assertEquals(IslamicShareVidActivity.class.getName(), first.getComponent().getClassName());
        // videoItem is static and set before the share screen starts, so its link tells which row
        // was opened.
        assertEquals("rm01", IslamicShareVidActivity.videoItem.getLink());

        row(1).findViewById(R.id.image_video).performClick();
        // The second tap starts nothing at once; the open waits for the interstitial attempt.
        assertNull(shadowOf(list).getNextStartedActivity());
        // neither interstitial loads, and the video still opens
        AppTestSupport.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(IslamicShareVidActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals("rm02", IslamicShareVidActivity.videoItem.getLink());
        // The wait dialog shown during that attempt must be dismissed once the video opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutAnInterstitialIdTheSecondTapOpensTheVideoAndClosesTheWait() throws Exception {
        IslamicMyAdsIds.getInstance().setAdMobInter(null);
        // The interstitial id is cleared first and then a fresh list activity is started.
        list = AppTestSupport.start(IslamicListVideoAct.class, new Intent(RuntimeEnvironment.getApplication(),
                IslamicListVideoAct.class).putExtra("title", "Ramadan Mubarak"));
        rows = list.findViewById(R.id.videolist);
        AppTestSupport.waitFor(() -> rows.getAdapter() != null);
        row(0).findViewById(R.id.image_video).performClick();
        row(1).findViewById(R.id.image_video).performClick();
        // No wait is used: without an id the second tap opens the video at once.
        assertEquals("rm02", IslamicShareVidActivity.videoItem.getLink());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anAnswerWithoutAVideoTitleStillClosesTheWait() throws Exception {
        // The "Broken Entry" category answers with a video lacking a title; the adapter is still
        // attached and the progress dialog must be closed.
        list = AppTestSupport.start(IslamicListVideoAct.class, new Intent(RuntimeEnvironment.getApplication(),
                IslamicListVideoAct.class).putExtra("title", "Broken Entry"));
        AppTestSupport.waitFor(() -> ((RecyclerView) list.findViewById(R.id.videolist)).getAdapter() != null);
        assertFalse(list.progressDialog.isShowing());
    }
}
