/*
 * Robolectric tests of the home screen's navigation drawer; each test opens home through the
 * splash, so the config is loaded. select fires a menu item's action as a tap would, runs the
 * looper and returns the intent the home screen started. It consumes that intent, so the next call
 * sees only its own.
 */
package com.pribera.ramadanvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.material.navigation.NavigationView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private IslamicMainActivity main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        main = AppTestSupport.home();
    }

    private Intent select(int item) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerOpensFavouritesDownloadsAndMoreApps() {
        // The item ids go by their own names: nav_camera opens favourites, nav_gallery opens
        // downloads, and nav_more opens the more-apps screen.
        assertEquals(IslamicFavouriteAct.class.getName(), select(R.id.nav_camera).getComponent().getClassName());
        assertEquals(IslamicDownloadedVid.class.getName(), select(R.id.nav_gallery).getComponent().getClassName());
        assertEquals(IslamicMoreAppAct.class.getName(), select(R.id.nav_more).getComponent().getClassName());
    }

    @Test
    public void privacyPolicyShowsTheBundledPageAndCloses() throws Exception {
        Intent intent = select(R.id.nav_privacy);
        // The intent the drawer started is replayed into a real policy activity.
        IslamicPrivacyPolicyAct policy = Robolectric.buildActivity(IslamicPrivacyPolicyAct.class, intent).setup().get();
        WebView page = policy.findViewById(R.id.webview);
        // The page comes from the app's assets, which are read back to check the content.
        assertEquals("file:///android_asset/islamicvideoprivacypolicy.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = policy.getAssets().open("islamicvideoprivacypolicy.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy Policy"));
        }
        policy.findViewById(R.id.closepolicy).performClick();
        // The close button finishes the activity.
        assertTrue(policy.isFinishing());
    }

    @Test
    public void shareSendsTheAppsStoreLinkAsText() {
        Intent share = select(R.id.nav_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text holds the app name, "at:" and the app's Play store web link, each on its
        // own line.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Ramadan Video Status\nat:\nhttps://play.google.com/store/apps/details?id=com.pribera.ramadanvideostatus"));
    }

    @Test
    public void rateOpensTheMarketLinkOrElseTheWebStore() {
        // Robolectric lets any intent start by default, so the market link is used.
        assertEquals(Uri.parse("market://details?id=com.pribera.ramadanvideostatus"), select(R.id.nav_send).getData());

        Application app = RuntimeEnvironment.getApplication();
        // With activity checks on, an intent that nothing resolves fails to start. Only the web
        // store intent is registered, so the rate item must fall back to it.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.pribera.ramadanvideostatus"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        assertEquals(web.getData(), select(R.id.nav_send).getData());
    }
}
