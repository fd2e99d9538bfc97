/*
 * Checks the launcher flow: the splash screen fetches the config from the local backend and hands
 * over to the home screen, whose category list, ad positions and ad settings are then asserted.
 * Two more cases cover a backend that is down, which still reaches an empty home screen, and no
 * network, where the splash finishes at once and opens the home screen.
 */
package com.pribera.ramadanvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.pribera.ramadanvideostatus.adhelper.IslamicMyAdsIds;
import com.pribera.ramadanvideostatus.pojo.IslamicVideoCategorypojo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pribera.ramadanvideostatus.app.IslamicMyApp;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void launcherLoadsTheConfigAndOpensTheHomeScreen() throws Exception {
        // launchToHome returns the intent the launcher chain ended on, and the home activity is
        // started from it separately.
        Intent home = AppTestSupport.launchToHome();
        assertEquals(IslamicMainActivity.class.getName(), home.getComponent().getClassName());
        IslamicMainActivity main = AppTestSupport.start(IslamicMainActivity.class, home);

        List<String> shown = new ArrayList<>();
        // itemsList is static and filled from the config, so it is read directly instead of
        // through the grid.
        for (IslamicVideoCategorypojo category : IslamicMainActivity.itemsList) {
            shown.add(category.getCatname());
        }
        // the "no" category is skipped; ad rows sit at 2 and 13
        assertEquals(Arrays.asList("Ramadan Mubarak", "Eid Mubarak", "", "Islamic Status**com.example.duaapp",
                "Sehri Time", "Iftar Dua", "Laylatul Qadr", "Taraweeh", "Zakat", "Jummah Mubarak", "Quran Recitation",
                "Naat Sharif", "Hajj", "", "Kids Corner"), shown);
        // The empty names in the list above are the ad rows, and adPositions records their
        // indexes, 2 and 13.
        assertEquals(Arrays.asList(2, 13), main.adPositions);
        assertNotNull(main.findViewById(R.id.toolbar1));
        assertNotNull(main.findViewById(R.id.nav_view));
        RecyclerView grid = main.findViewById(R.id.recycler_main);
        assertEquals(200, grid.getAdapter().getItemViewType(13));
        // View type 200 marks the ad row at 13, and the count of 15 includes both ad rows.
        assertEquals(15, grid.getAdapter().getItemCount());
        // Index 3 is "Islamic Status**com.example.duaapp"; the part after ** is kept as that
        // category's app id.
        assertEquals("com.example.duaapp", IslamicMySplashActivity.categoryadappname.get(3));
        // The more-apps URL comes from the config and points back at the local backend on PORT.
        assertEquals("http://127.0.0.1:" + AppTestSupport.PORT + "/more", IslamicMyAdsIds.getInstance().getMoreUrl());
        assertEquals(2, IslamicMySplashActivity.betweenads.size());
    }

    @Test
    public void failedConfigRequestStillOpensAnEmptyHomeScreen() throws Exception {
        // With the server down the config request fails; the finally block restarts it so later
        // tests still have a backend.
        AppTestSupport.stopServer();
        try {
            Intent home = AppTestSupport.launchToHome();
            IslamicMainActivity main = AppTestSupport.start(IslamicMainActivity.class, home);
            // A failed request stores no data, and the home grid then has zero items.
            assertNull(((IslamicMyApp) RuntimeEnvironment.getApplication()).getData());
            RecyclerView grid = main.findViewById(R.id.recycler_main);
            assertEquals(0, grid.getAdapter().getItemCount());
        } finally {
            AppTestSupport.startServer();
        }
    }

    @Test
    public void withoutAConnectionTheLauncherOpensTheHomeScreenAtOnce() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With a null intent and no network, the splash finishes during setup and has already
        // started the home screen.
        IslamicMySplashActivity splash = AppTestSupport.start(IslamicMySplashActivity.class, null);
        assertTrue(splash.isFinishing());
        assertEquals(IslamicMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
