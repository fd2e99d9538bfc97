package com.pribera.ramadanvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    private static IslamicUnifiedNativeAdViewHolder adRow(IslamicMainActivity main) throws Exception {
        RecyclerView grid = main.findViewById(R.id.recycler_main);
        IslamicUnifiedNativeAdViewHolder row = (IslamicUnifiedNativeAdViewHolder) grid.findViewHolderForAdapterPosition(2);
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
    public void nativeAdRowFallsBackToTheInHouseAdWhoseImageIsCachedAndReused() throws Exception {
        IslamicUnifiedNativeAdViewHolder row = adRow(AppTestSupport.home());
        assertEquals(View.VISIBLE, row.mCustomCont.getVisibility());
        assertEquals(View.GONE, row.nativeAdLayout.getVisibility());
        assertNotNull(row.mImageView.getDrawable());
        File cached = new File(IslamicMainActivity.customads, "inhouse1.png");
        assertTrue(cached.length() > 0);
        row.mCustomCont.performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.example.duaapp"),
                shadowOf(row.itemView.getContext() instanceof android.app.Activity
                        ? (android.app.Activity) row.itemView.getContext() : null).getNextStartedActivity().getData());

        // without the backend the row is filled from the cached file
        AppTestSupport.stopServer();
        try {
            IslamicUnifiedNativeAdViewHolder again = adRow(AppTestSupport.start(IslamicMainActivity.class,
                    new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), IslamicMainActivity.class)));
            assertNotNull(again.mImageView.getDrawable());
        } finally {
            AppTestSupport.startServer();
        }
    }
}
