/*
 * Robolectric tests of the downloads screen, the player it opens and the player's share buttons,
 * working on files in the RamadanVideoStatusV4 folder of a fresh external storage. setUp runs the
 * launcher first, so the ad ids from the stub config are set before any screen opens. Saved names
 * take the form title, "**^^**", video id, ".mp4", and the screens show the part before the
 * separator as the title.
 */
package com.pribera.ramadanvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribera.ramadanvideostatus.adhelper.IslamicMyAdsIds;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private File folder;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        folder = new File(Environment.getExternalStorageDirectory(), "RamadanVideoStatusV4");
        AppTestSupport.launchToHome();
    }

    /**
     * Writes four-byte files. Only the names matter to the list, and the share test reads the four
     * bytes back.
     */
    private void save(String... names) throws Exception {
        folder.mkdirs();
        for (String name : names) {
            Files.write(new File(folder, name).toPath(), new byte[]{0, 0, 0, 24});
        }
    }

    @Test
    public void listsSavedVideosWithAnAdPlaceholderAndOpensThePlayer() throws Exception {
        save("A Moon Sighting**^^**rm02.mp4", "B First Roza**^^**rm03.mp4", "C Iftar**^^**rm05.mp4",
                "D Night Prayer**^^**rm07.mp4", "E Eid Prayer**^^**eid02.mp4");
        IslamicDownloadedVid downloads = Robolectric.buildActivity(IslamicDownloadedVid.class).setup().get();
        RecyclerView rows = downloads.findViewById(R.id.recycler_main);
        // Five videos plus one ad placeholder give six rows; the placeholder's index, 4, is
        // recorded in the static positionadsDownload.
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals(Arrays.asList(4), IslamicDownloadedVid.positionadsDownload);
        // The title shown is the file name before "**^^**".
        assertEquals("A Moon Sighting", ((TextView) AppTestSupport.row(rows, 0).findViewById(R.id.title_video)).getText().toString());
        View placeholder = AppTestSupport.row(rows, 4);
        AppTestSupport.waitFor(() -> placeholder.findViewById(R.id.listadtext).getVisibility() == View.VISIBLE);

        // With the placeholder at 4, row 5 holds the fifth file, so the player must get that
        // file's path.
        AppTestSupport.row(rows, 5).findViewById(R.id.image_video).performClick();
        Intent player = shadowOf(downloads).getNextStartedActivity();
        assertEquals(IslamicMyVideoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(new File(folder, "E Eid Prayer**^^**eid02.mp4").getPath(), IslamicMyVideoPlayer.path);
    }

    @Test
    public void everySecondTapWaitsForTheInterstitialsThenOpensThePlayer() throws Exception {
        save("A Moon Sighting**^^**rm02.mp4", "B First Roza**^^**rm03.mp4");
        IslamicDownloadedVid downloads = Robolectric.buildActivity(IslamicDownloadedVid.class).setup().get();
        RecyclerView rows = downloads.findViewById(R.id.recycler_main);
        AppTestSupport.row(rows, 0).findViewById(R.id.image_video).performClick();
        // The first tap opens the player at once, without an interstitial.
        assertNotNull(shadowOf(downloads).getNextStartedActivity());
        // AdMob fails, then Facebook's interstitial fails too
        AppTestSupport.row(rows, 1).findViewById(R.id.image_video).performClick();
        // Peek leaves the started intent in place for the assertions; the wait covers both failed
        // ad loads.
        AppTestSupport.waitFor(() -> shadowOf(downloads).peekNextStartedActivity() != null);
        assertEquals(new File(folder, "B First Roza**^^**rm03.mp4").getPath(), IslamicMyVideoPlayer.path);
        // The dialog shown during the wait is closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // AdMob fails and no Facebook interstitial is set
        IslamicMyAdsIds.getInstance().setFbInter(null);
        // Forgets earlier starts, so the next peek sees only this round's.
        shadowOf(downloads).clearNextStartedActivities();
        // The tap count carries on: this third tap opens the player directly, and the fourth waits
        // for the ads.
        AppTestSupport.row(rows, 0).findViewById(R.id.image_video).performClick();
        assertNotNull(shadowOf(downloads).getNextStartedActivity());
        AppTestSupport.row(rows, 1).findViewById(R.id.image_video).performClick();
        AppTestSupport.waitFor(() -> shadowOf(downloads).peekNextStartedActivity() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEmptyFolderClosesTheScreenAndNoFolderLeavesItEmpty() throws Exception {
        IslamicDownloadedVid none = Robolectric.buildActivity(IslamicDownloadedVid.class).setup().get();
        // Without the folder, the screen stays open with an empty adapter.
        assertFalse(none.isFinishing());
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recycler_main)).getAdapter().getItemCount());

        folder.mkdirs();
        IslamicDownloadedVid empty = Robolectric.buildActivity(IslamicDownloadedVid.class).setup().get();
        // An existing but empty folder instead closes the screen with a toast.
        assertTrue(empty.isFinishing());
        assertEquals("No Video Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerPlaysTheFileUnderItsTitleAndSharesIt() throws Exception {
        save("Eid Prayer**^^**eid02.mp4");
        IslamicMyVideoPlayer.path = new File(folder, "Eid Prayer**^^**eid02.mp4").getPath();
        IslamicMyVideoPlayer player = Robolectric.buildActivity(IslamicMyVideoPlayer.class).setup().get();
        // The title comes from the file name before the separator.
        assertEquals("Eid Prayer", ((TextView) player.findViewById(R.id.textView2)).getText().toString());
        assertEquals(IslamicMyVideoPlayer.path, shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());

        player.findViewById(R.id.floatingActionButton3).performClick();
        // The share button starts a chooser; the send intent is its EXTRA_INTENT.
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI of the app's provider, and reading it returns the four bytes
        // saved.
        assertEquals("com.pribera.ramadanvideostatus.provider", stream.getAuthority());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream)) {
            assertEquals(4, in.readAllBytes().length);
        }

        player.findViewById(R.id.floatingActionButton).performClick();
        // Without a WhatsApp launcher entry, the WhatsApp button only shows a toast.
        assertEquals("Whatsapp is not installed", ShadowToast.getTextOfLatestToast());
        AppTestSupport.installWhatsApp();
        player.findViewById(R.id.floatingActionButton).performClick();
        Intent whatsApp = shadowOf(player).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        // Once WhatsApp is installed, the same content URI goes straight to the com.whatsapp
        // package.
        assertEquals(stream, whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
