package com.pribera.ramadanvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pribera.ramadanvideostatus.holder.IslamicUnifiedNativeAdViewHolder;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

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
        AppTestSupport.settle();
        RelativeLayout banner = main.findViewById(R.id.rl_banner_main);
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void nativeAdRowsFallBackToTheInHouseAdsInTurn() throws Exception {
        IslamicMainActivity main = AppTestSupport.home();
        IslamicUnifiedNativeAdViewHolder row = adRow(main, 2);
        assertEquals(View.VISIBLE, row.mCustomCont.getVisibility());
        assertEquals(View.GONE, row.nativeAdLayout.getVisibility());
        assertNotNull(row.mImageView.getDrawable());
        row.mCustomCont.performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.example.duaapp"),
                shadowOf(main).getNextStartedActivity().getData());
        adRow(main, 13).mCustomCont.performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.example.qiblafinder"),
                shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void inHouseAdImageIsCachedAndReusedWithoutTheBackend() throws Exception {
        adRow(AppTestSupport.home(), 2);
        assertTrue(new File(IslamicMainActivity.customads, "inhouse1.png").length() > 0);

        AppTestSupport.stopServer();
        try {
            IslamicMainActivity offline = AppTestSupport.start(IslamicMainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), IslamicMainActivity.class));
            assertNotNull(adRow(offline, 2).mImageView.getDrawable());
        } finally {
            AppTestSupport.startServer();
        }
    }
}
