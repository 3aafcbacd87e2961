/*
 * Runs the analytics uploader as the app does, with an AnalyticsServer listening at the
 * analytics.url setting. Each test first resets EventUploader's static queue and scheduled task on
 * its executor. It waits for that executor by queuing an empty task behind the work. Cases cover
 * batching of five logged events, events kept through failed and offline flushes, a persisted
 * events file sent and removed, and an unreadable file dropped.
 */
package app.analytics.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import analytics.server.AnalyticsServer;
import app.json.JsonArray;
import app.json.JsonDocument;
import app.util.AnalyticsHelper;
import app.util.AppsFlyerEvents;
import app.util.ResourceStrings;
import billing.manager.ConfigManager;

/**
 * Analytics as the app runs it: events logged through AnalyticsHelper reach the stand-in server
 * on this machine at the settings' address, in batches, and are kept while they cannot be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class EventUploaderTest {
    private Context context;
    private AnalyticsServer server;
    private File eventsFile;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The file the uploader persists events to; its name comes from SdkConfig.
        eventsFile = context.getFileStreamPath(SdkConfig.lookupString(7042));
        // The uploader is static: drop what earlier tests left queued or armed.
        EventUploader.executor.submit(() -> {
            if (EventUploader.scheduledTask != null) {
                EventUploader.scheduledTask.cancel(false);
                EventUploader.scheduledTask = null;
            }
            // A fresh EventQueue, so event counts start at zero.
            EventUploader.queue = new EventQueue();
        }).get(30, TimeUnit.SECONDS);
        // The reset is awaited before the server starts, so no leftover work can reach it.
        server = startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Lets uploads from this test finish before the server stops.
        awaitWorker();
        server.stop();
    }

    private static AnalyticsServer startServer() throws Exception {
        return new AnalyticsServer(ConfigManager.getInstance().get("analytics.url")).start();
    }

    /**
     * The uploader's one worker runs tasks in order, so a marker task ends after all queued before.
     */
    private static void awaitWorker() throws Exception {
        EventUploader.executor.submit(() -> { }).get(30, TimeUnit.SECONDS);
    }

    private void logFive() {
        for (int i = 0; i < 5; i++) {
            AnalyticsHelper.logEvent(context, ResourceStrings.getString(44512 + i));
        }
    }

    private void flush() throws Exception {
        // Asks for a flush, then waits so the upload attempt has completed before any assertion.
        EventUploader.flushAsync(EventUploader.Trigger.EAGER_FLUSHING_EVENT);
        awaitWorker();
    }

    private JsonArray onlyBatch() throws Exception {
        assertEquals(1, server.getBatches().size());
        return new JsonArray(server.getBatches().get(0));
    }

    @Test
    public void fiveLoggedEventsArriveAsOneBatch() throws Exception {
        // Reaching five events starts an upload by itself, so only waiting on the worker is
        // needed.
        logFive();
        awaitWorker();
        JsonArray batch = onlyBatch();
        assertEquals(5, batch.length());
        for (int i = 0; i < 5; i++) {
            JsonDocument event = (JsonDocument) batch.get(i);
            // Events keep logging order; each carries its name, a value starting with the package
            // name, and a further non-null field.
            assertEquals(ResourceStrings.getString(44512 + i), event.getString(SdkConfig.lookupString(7049)));
            assertTrue(event.getString(SdkConfig.lookupString(7028)).startsWith(context.getPackageName()));
            assertNotNull(event.get(SdkConfig.lookupString(7008)));
        }
        assertEquals(0, EventUploader.queue.getEventCount());
    }

    @Test
    public void failedUploadsStayQueuedForTheNextFlush() throws Exception {
        // With the server answering 500 the upload fails and all five stay queued.
        server.setErrorCode(500);
        logFive();
        awaitWorker();
        assertTrue(server.getBatches().isEmpty());
        assertEquals(5, EventUploader.queue.getEventCount());

        // A stopped server can't be reached, and the flush still keeps all five.
        server.stop();
        flush();
        assertEquals(5, EventUploader.queue.getEventCount());

        // Offline: events logged now join the queue, and neither flush drops them.
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = Shadows.shadowOf(manager);
        connectivity.setActiveNetworkInfo(null);
        AnalyticsHelper.logEvent(context, ResourceStrings.getString(44512));
        AnalyticsHelper.logEvent(context, ResourceStrings.getString(44513));
        flush();
        // Five kept plus two logged offline makes seven.
        assertEquals(7, EventUploader.queue.getEventCount());

        // With the network back and a new server, one batch carries all seven and empties the
        // queue.
        connectivity.setActiveNetworkInfo(network);
        server = startServer();
        flush();
        assertEquals(7, onlyBatch().length());
        assertEquals(0, EventUploader.queue.getEventCount());
    }

    @Test
    public void persistedFirstOpenGoesWithTheNextFlush() throws Exception {
        // Tracking first open twice yields one event, as the single-item batch below shows.
        AppsFlyerEvents.trackFirstOpen(context);
        AppsFlyerEvents.trackFirstOpen(context);
        // The queued event is written to the events file and the queue is cleared.
        EventUploader.persistAndReset();
        awaitWorker();
        assertTrue(eventsFile.exists());
        assertEquals(0, EventUploader.queue.getEventCount());

        // The flush reads the file back, sends its event and deletes the file.
        flush();
        assertFalse(eventsFile.exists());
        JsonArray batch = onlyBatch();
        assertEquals(1, batch.length());
        assertEquals(ResourceStrings.getString(44519), ((JsonDocument) batch.get(0)).getString(SdkConfig.lookupString(7049)));
    }

    @Test
    public void corruptEventsFileIsDropped() throws Exception {
        try (FileOutputStream out = new FileOutputStream(eventsFile)) {
            out.write("not events".getBytes());
        }
        AnalyticsHelper.logEvent(context, ResourceStrings.getString(44512));
        // The unreadable file is deleted and only the freshly logged event is sent.
        flush();
        assertFalse(eventsFile.exists());
        assertEquals(1, onlyBatch().length());
    }
}
