/*
 * Robolectric tests of the main screen: the three tabs and their pager, the exit prompt,
 * JsonRequestTask against a local HTTP server, the start request to the configured server, and
 * PreferenceStore's defaults and null handling. Each test starts its own activity through
 * Host.start.
 */
package com.melvinor.statusdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnThreeTabsAndATabMovesThePager() {
        MainActivity activity = Host.start().get();
        TabLayout tabs = activity.findViewById(R.id.navigation);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Latest", tabs.getTabAt(0).getText().toString());
        assertEquals("Saved", tabs.getTabAt(1).getText().toString());
        assertEquals("How to Use?", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        Host.idle();
        // Tab index 2 is How to Use?, so selecting it moves the pager to page 2.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(MainActivity.connectionChecker.isConnected());
        // onCreate started the interstitial load, and under this setup it is loaded by the time
        // start() returns.
        assertTrue(MainActivity.interstitialAd.isLoaded());
    }

    @Test
    public void backAsksToExitAndCancelKeepsTheAppRunning() {
        MainActivity activity = Host.start().get();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel dismisses the prompt without finishing the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void jsonRequestPostsTheMapAndHandsOnlyA200AnswerToTheCallback() throws Exception {
        AtomicReference<String> body = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back to build base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            body.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
            // Only the /ok path answers 200; every other path answers 500 with the same body, so a
            // missing callback can only come from the status.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 500, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            AtomicReference<String> result = new AtomicReference<>();
            // get() waits for the background request. The map is sent as JSON, so the one entry
            // user=me arrives as {"user":"me"}.
            new JsonRequestTask(result::set, Collections.singletonMap("user", "me"), null).execute(base + "/ok").get();
            // Idling lets any main-thread delivery of the result run before it is checked.
            Host.idle();
            assertEquals("{\"user\":\"me\"}", body.get());
            assertEquals("{\"ok\":true}", result.get());

            result.set(null);
            // A null map and a 500 answer: the callback must not receive the body.
            new JsonRequestTask(result::set, null, null).execute(base + "/fail").get();
            Host.idle();
            assertNull(result.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void startPostsToTheServerThatTheSettingNames() throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.server_url));
        CountDownLatch posted = new CountDownLatch(1);
        // Binds to the host and port of server_url so the request from onCreate reaches this
        // server; the setting must therefore name a free local address.
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            if (exchange.getRequestMethod().equals("POST")) {
                // Only a POST counts, so any other method to the same path would leave the latch
                // at one and fail the test after 10 seconds.
                posted.countDown();
            }
            // A length of 2 matches the two-byte body {}.
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("{}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        try {
            Host.start();
            assertTrue(posted.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void preferenceStoreReadsWhatItStoresAndDefaultsForMissingKeys() {
        PreferenceStore store = new PreferenceStore(Host.start().get());
        store.putInt("count", 7);
        store.putString("name", "status");
        assertEquals(7, store.getInt("count"));
        assertEquals("status", store.getString("name"));
        assertEquals(0, store.getInt("missing"));
        assertEquals("", store.getString("missing"));
        // Null keys and null string values are refused with NullPointerException rather than
        // stored.
        assertThrows(NullPointerException.class, () -> store.putInt(null, 1));
        assertThrows(NullPointerException.class, () -> store.putString("name", null));
    }
}
