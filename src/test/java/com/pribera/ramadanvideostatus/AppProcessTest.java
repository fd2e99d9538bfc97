/*
 * Checks process-level setup: that the manifest's application is IslamicMyApp and has initialised
 * Audience Network. It also checks that IslamicVideoClicktask posts a JSON click report that the
 * stub backend records, and then releases its Volley threads.
 */
package com.pribera.ramadanvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.ads.AudienceNetworkAds;
import com.pribera.ramadanvideostatus.Task.IslamicVideoClicktask;
import com.pribera.ramadanvideostatus.app.IslamicMyApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppProcessTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void theAppProcessSetsUpAudienceNetwork() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof IslamicMyApp);
        assertTrue(AudienceNetworkAds.isInitialized(RuntimeEnvironment.getApplication()));
    }

    /**
     * Counts live threads whose class lies in the Volley package; the count shows whether a
     * request queue has stopped.
     */
    private static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getName().startsWith("com.android.volley")).count();
    }

    @Test
    public void clickReportReachesTheBackendAsJson() throws Exception {
        AppTestSupport.server.clicks().clear();
        // The baseline is taken before the task, since other queues may still be running.
        long threads = volleyThreads();
        new IslamicVideoClicktask("rm01", "Ramadan Kareem", 2, RuntimeEnvironment.getApplication()).execute();
        AppTestSupport.waitFor(() -> !AppTestSupport.server.clicks().isEmpty());
        JSONObject click = new JSONObject(AppTestSupport.server.clicks().get(0));
        assertEquals("Islamic_Video", click.getString("name"));
        assertEquals("Ramadan Kareem", click.getString("title"));
        // The report carries a fixed name plus the title and type passed to the task.
        assertEquals(2, click.getInt("type"));
        // the report's request queue stops once it is answered
        AppTestSupport.waitFor(() -> volleyThreads() <= threads);
    }
}
