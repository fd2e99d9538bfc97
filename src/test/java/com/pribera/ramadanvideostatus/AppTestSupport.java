package com.pribera.ramadanvideostatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import stubserver.StubBackendServer;

/**
 * What every test needs: the stub backend on this machine, an external storage folder as deep as
 * Android's, the statics the app keeps between screens cleared, and a way to wait for responses.
 */
final class AppTestSupport {
    /**
     * Can be overridden with -Dbackend.port; AdsTest builds its GIF ad address on this port too.
     */
    static final int PORT = Integer.getInteger("backend.port", 18765);
    static StubBackendServer server;

    private AppTestSupport() {
    }

    /** Android's external storage is /storage/emulated/0: three segments under the root. */
    static File storage() throws IOException {
        // The path is kept in a system property, so every test in the JVM reuses one folder, which
        // the hook deletes at exit. For example, /tmp/rvs123/0 has three segments, as Android's
        // does.
        String dir = System.getProperty("rvs.storage");
        if (dir == null) {
            File root = Files.createTempDirectory(Paths.get("/tmp"), "rvs").toFile();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    deleteTree(root);
                } catch (IOException ignored) {
                }
            }));
            dir = new File(root, "0").getPath();
            System.setProperty("rvs.storage", dir);
        }
        return new File(dir);
    }

    static void setUp() throws IOException {
        File storage = storage();
        // Emptied before each test, so files saved by one test never show up in another.
        deleteTree(storage);
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        startServer();
        // These statics outlive activities within the JVM, so each test clears them.
        IslamicListVideoAct.positionads.clear();
        IslamicFavouriteAct.positionadsFavorite.clear();
        IslamicDownloadedVid.positionadsDownload.clear();
        IslamicMySplashActivity.categoryadappname.clear();
    }

    static void startServer() throws IOException {
        // A running server is reused. stopServer nulls the field, so the next call builds a fresh
        // one on the same port.
        if (server == null) {
            server = new StubBackendServer(PORT, new File("stubs/data"));
        }
    }

    static void stopServer() {
        server.stop();
        server = null;
    }

    static void deleteTree(File root) throws IOException {
        if (root.exists()) {
            try (Stream<java.nio.file.Path> paths = Files.walk(root.toPath())) {
                // Reverse path order deletes children before their folder, because File.delete
                // fails on a folder that is not empty.
                paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
    }

    /** Runs the main looper until the condition holds; responses arrive on it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 s, running the looper every 20 ms. The final idle and assert turn a
        // timeout into a failure.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs the looper for a while, for things that should not happen. */
    static void settle() throws InterruptedException {
        // About half a second: 25 rounds of 20 ms.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The row at that position of a list, scrolled into view. */
    static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Throws NullPointerException if the row was not laid out after the scroll.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Starts the manifest's launcher and follows it to the home screen it opens. */
    static Intent launchToHome() throws Exception {
        // The launcher is read from the manifest rather than named, so the test follows whatever
        // the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The splash finishes only after it has started home, with or without the config.
        waitFor(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The home screen, opened by the launcher with the backend's config. */
    static IslamicMainActivity home() throws Exception {
        return start(IslamicMainActivity.class, launchToHome());
    }

    /** Makes WhatsApp an installed app with a launcher entry. */
    static void installWhatsApp() {
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(whatsApp);
        packages.addIntentFilterForActivity(whatsApp, launcher);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
