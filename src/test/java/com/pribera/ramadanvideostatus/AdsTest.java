/*
 * Robolectric tests of every ad place against the stub backend: the banner container, native-ad
 * rows in the home grid, list placeholders, and the player and share screens. Each test first runs
 * the splash against the stub, so the ad ids and in-house ad lists are loaded. The network ads do
 * not show, which leaves the in-house ads in their places.
 */
package com.pribera.ramadanvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pribera.ramadanvideostatus.holder.IslamicUnifiedNativeAdViewHolder;
import com.pribera.ramadanvideostatus.pojo.IslamicVideoImagePojo;
import com.pribera.ramadanvideostatus.pojo.IslamicVideopojo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /**
     * Scrolls so the holder is bound and idles the main looper to lay it out. It then waits, for
     * up to waitFor's ten seconds, for the row's ad label, which shows once the row has settled on
     * an ad. The cast assumes that position is a native-ad row.
     */
    private static IslamicUnifiedNativeAdViewHolder adRow(IslamicMainActivity main, int position) throws Exception {
        RecyclerView grid = main.findViewById(R.id.recycler_main);
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        IslamicUnifiedNativeAdViewHolder row = (IslamicUnifiedNativeAdViewHolder) grid.findViewHolderForAdapterPosition(position);
        AppTestSupport.waitFor(() -> row.mTvAd.getVisibility() == View.VISIBLE);
        return row;
    }

    @Test
    public void bannerFailsAndTheContainerKeepsItsOwnPlaceholder() throws Exception {
        IslamicMainActivity main = AppTestSupport.home();
        // Nothing is awaited here, so settle runs the looper long enough for the banner load to
        // fail.
        AppTestSupport.settle();
        RelativeLayout banner = main.findViewById(R.id.rl_banner_main);
        // The placeholder is the container's first child and stays visible; the Audience Network
        // AdView is added last.
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void nativeAdRowsFallBackToTheInHouseAdsInTurn() throws Exception {
        IslamicMainActivity main = AppTestSupport.home();
        // With the stub's data, position 2 is a native-ad row.
        IslamicUnifiedNativeAdViewHolder row = adRow(main, 2);
        assertEquals(View.VISIBLE, row.mCustomCont.getVisibility());
        // The network ad layout stays hidden and the in-house container takes its place.
        assertEquals(View.GONE, row.nativeAdLayout.getVisibility());
        assertNotNull(row.mImageView.getDrawable());
        row.mCustomCont.performClick();
        // A click opens the Play store page for the in-house ad's package.
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.example.duaapp"),
                shadowOf(main).getNextStartedActivity().getData());
        // Position 13 is a later ad row and gets the next in-house ad, which has a different
        // package.
        adRow(main, 13).mCustomCont.performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.example.qiblafinder"),
                shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void inHouseAdImageIsCachedAndReusedWithoutTheBackend() throws Exception {
        adRow(AppTestSupport.home(), 2);
        // The first row's image is saved under customads as inhouse1.png.
        assertTrue(new File(IslamicMainActivity.customads, "inhouse1.png").length() > 0);

        AppTestSupport.stopServer();
        try {
            // Started directly rather than through the splash, so no config is fetched. The
            // in-house list from the earlier launch is still in the static field, and the image
            // must come from the cached file.
            IslamicMainActivity offline = AppTestSupport.start(IslamicMainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), IslamicMainActivity.class));
            assertNotNull(adRow(offline, 2).mImageView.getDrawable());
        } finally {
            // Restarts the stub even when the assertion fails, so later tests find it.
            AppTestSupport.startServer();
        }
    }

    /** Waits until the in-house ad label with that id shows inside the view. */
    private static void adLabelShows(View inside, int label) throws Exception {
        AppTestSupport.waitFor(() -> inside.findViewById(label) != null && inside.findViewById(label).getVisibility() == View.VISIBLE);
    }

    /**
     * Waits for an adapter before asking for a row.
     */
    private static View row(Activity screen, int list, int position) throws Exception {
        RecyclerView rows = screen.findViewById(list);
        AppTestSupport.waitFor(() -> rows.getAdapter() != null);
        return AppTestSupport.row(rows, position);
    }

    @Test
    public void anAnimatedInHouseAdShowsInEveryAdPlace() throws Exception {
        // Glide gives a GIF as an animated drawable, not a bitmap: it is shown, and left uncached
        AppTestSupport.launchToHome();
        IslamicVideoImagePojo animated = new IslamicVideoImagePojo(
                "http://127.0.0.1:" + AppTestSupport.PORT + "/images/animated.gif", "com.example.duaapp");
        // Replacing both static lists makes the same GIF the only candidate for native-ad rows and
        // for list placeholders.
        IslamicMySplashActivity.imagePojos = new ArrayList<>(Collections.singletonList(animated));
        IslamicMySplashActivity.betweenads = new ArrayList<>(Collections.singletonList(animated));
        Intent home = new Intent(RuntimeEnvironment.getApplication(), IslamicMainActivity.class);
        adLabelShows(row(AppTestSupport.start(IslamicMainActivity.class, home), R.id.recycler_main, 2), R.id.tv_adTxt_custom);

        Intent list = new Intent(RuntimeEnvironment.getApplication(), IslamicListVideoAct.class).putExtra("title", "Ramadan Mubarak");
        IslamicListVideoAct videos = AppTestSupport.start(IslamicListVideoAct.class, list);
        // In the video list, position 4 is a list placeholder and position 9 is a native-ad row;
        // each uses its own label id.
        adLabelShows(row(videos, R.id.videolist, 4), R.id.listadtext);
        adLabelShows(row(videos, R.id.videolist, 9), R.id.tv_adTxt_custom);

        File folder = new File(Environment.getExternalStorageDirectory(), "RamadanVideoStatusV4");
        folder.mkdirs();
        // Five saved files give the downloads list its placeholder at position 4; each name is the
        // title, "**^^**", then the id.
        for (String name : new String[]{"A**^^**a.mp4", "B**^^**b.mp4", "C**^^**c.mp4", "D**^^**d.mp4", "E**^^**e.mp4"}) {
            Files.write(new File(folder, name).toPath(), new byte[]{0, 0, 0, 24});
        }
        adLabelShows(row(Robolectric.buildActivity(IslamicDownloadedVid.class).setup().get(), R.id.recycler_main, 4), R.id.listadtext);

        // The player and share screens read their video from statics, which must be set before
        // setup.
        IslamicMyVideoPlayer.path = new File(folder, "A**^^**a.mp4").getPath();
        adLabelShows(Robolectric.buildActivity(IslamicMyVideoPlayer.class).setup().get().getWindow().getDecorView(), R.id.tv_adTxt_custom);
        IslamicShareVidActivity.setitem(new IslamicVideopojo("rm01", "0:16", "Ramadan Kareem", ""));
        adLabelShows(Robolectric.buildActivity(IslamicShareVidActivity.class).setup().get().getWindow().getDecorView(), R.id.tv_adTxt_custom);
        // The GIF was shown in every place, yet it was never written to the cache folder.
        assertFalse(new File(IslamicMainActivity.customads, "animated.gif").exists());
    }
}
