/*
 * Exercises the share screen for one video item, set through the static setitem before launch. The
 * link ids pick the backend's behaviour: rm01 has the 720 stream, rm02 only the 360 one, rm03
 * neither, rm04 a download that fails, and "unknown" ends the screen. Tests cover which stream
 * plays, adding and removing a favourite, downloading with progress and sharing through a chooser,
 * WhatsApp sharing of a file already saved, and failed downloads. The saved helper rebuilds the
 * path the screen writes to on external storage.
 */
package com.pribera.ramadanvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.VideoView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.pribera.ramadanvideostatus.Database.IslamicVideoDatabaseitem;
import com.pribera.ramadanvideostatus.pojo.IslamicVideopojo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        AppTestSupport.launchToHome();
    }

    private static IslamicShareVidActivity open(String link) throws Exception {
        // The item is set before the activity starts, because the screen reads the static item
        // when it is created; its link and "Ramadan Kareem" reappear in the saved file's name.
        IslamicShareVidActivity.setitem(new IslamicVideopojo(link, "0:16", "Ramadan Kareem", ""));
        IslamicShareVidActivity share = AppTestSupport.start(IslamicShareVidActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IslamicShareVidActivity.class));
        // Starts made during launch are cleared so later reads see only the starts caused by the
        // test's own clicks.
        shadowOf(share).clearNextStartedActivities();
        return share;
    }

    private static String playing(IslamicShareVidActivity share) throws Exception {
        VideoView video = share.findViewById(R.id.videoView);
        // The stream URL is resolved asynchronously, so the video path stays null until the player
        // is handed one.
        AppTestSupport.waitFor(() -> shadowOf(video).getVideoPath() != null);
        return shadowOf(video).getVideoPath();
    }

    private static File saved(String link) {
        // The name joins title, "**^^**" and link, so rm01 gives "RamadanVideoStatusV4/Ramadan
        // Kareem**^^**rm01.mp4".
        return new File(Environment.getExternalStorageDirectory(), "RamadanVideoStatusV4/Ramadan Kareem**^^**" + link + ".mp4");
    }

    private static Intent shared(IslamicShareVidActivity share) throws Exception {
        // peek leaves the intent queued, so the get that follows returns that same intent.
        AppTestSupport.waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void playsTheItag22Stream() throws Exception {
        // rm01 offers itag 22, whose URL ends in q=720.
        assertTrue(playing(open("rm01")).endsWith("/media/sample.mp4?q=720"));
    }

    @Test
    public void withoutItag22ItPlays18AndWithNeitherTheScreenCloses() throws Exception {
        assertTrue(playing(open("rm02")).endsWith("/media/sample.mp4?q=360"));

        IslamicShareVidActivity noStream = open("rm03");
        // rm03 offers no stream; the toast and finish come after the asynchronous lookup, hence
        // the wait.
        AppTestSupport.waitFor(noStream::isFinishing);
        assertEquals("Video not available", ShadowToast.getTextOfLatestToast());

        IslamicShareVidActivity unknown = open("unknown");
        // An unknown link also ends with the screen finishing; no toast text is checked for it.
        AppTestSupport.waitFor(unknown::isFinishing);
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheVideo() throws Exception {
        IslamicShareVidActivity share = open("rm01");
        IslamicVideoDatabaseitem database = new IslamicVideoDatabaseitem(share);
        // The first press inserts the item and the second deletes it; a separate database helper
        // on the same context reads the result.
        share.findViewById(R.id.floatingActionButton2).performClick();
        assertEquals("rm01", database.getAll().get(0).getLink());
        share.findViewById(R.id.floatingActionButton2).performClick();
        assertTrue(database.getAll().isEmpty());
        assertEquals("Removed from favorites list.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDownloadsTheStreamWithProgressThenOffersItToAnyApp() throws Exception {
        IslamicShareVidActivity share = open("rm01");
        // Waiting for playback first makes sure the stream URL is known before the download is
        // started.
        playing(share);
        share.findViewById(R.id.floatingActionButton3).performClick();
        Intent chooser = shared(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is shared as a content Uri under the app's own provider authority.
        assertEquals("com.pribera.ramadanvideostatus.provider", stream.getAuthority());
        // The whole 65536-byte body lands in the saved file and the progress bar ends at 100.
        assertEquals(65536, saved("rm01").length());
        assertEquals(100, ((NumberProgressBar) share.findViewById(R.id.number_progress_bar)).getProgress());
    }

    @Test
    public void whatsAppGetsTheSavedFileWithoutANewDownloadOrAToastWhenAbsent() throws Exception {
        File file = saved("rm01");
        file.getParentFile().mkdirs();
        // A three-byte file sits at the saved path beforehand; its length is still 3 after
        // sharing, which shows no new download overwrote it.
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        IslamicShareVidActivity share = open("rm01");
        playing(share);

        share.findViewById(R.id.floatingActionButton).performClick();
        // With WhatsApp absent, the press only shows a toast and starts nothing.
        assertEquals("Whatsapp is not installed", ShadowToast.getTextOfLatestToast());

        AppTestSupport.installWhatsApp();
        share.findViewById(R.id.floatingActionButton).performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        // The send intent is aimed at the com.whatsapp package directly, not wrapped in a chooser.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(3, file.length());
    }

    @Test
    public void failedDownloadSaysSoAndLeavesNoFile() throws Exception {
        IslamicShareVidActivity share = open("rm04");
        playing(share);
        share.findViewById(R.id.floatingActionButton3).performClick();
        // String.valueOf turns the null text, seen before any toast appears, into "null", so
        // startsWith never throws while polling.
        AppTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Download error"));
        // A failed download leaves no partial file behind and re-enables the WhatsApp button.
        assertFalse(saved("rm04").exists());
        assertTrue(share.findViewById(R.id.floatingActionButton).isEnabled());

        // a second press downloads again
        ShadowToast.reset();
        // The toast was reset, so this wait can only pass on a new error from the second download.
        share.findViewById(R.id.floatingActionButton3).performClick();
        AppTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Download error"));
    }
}
