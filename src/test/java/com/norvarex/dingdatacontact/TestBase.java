package com.norvarex.dingdatacontact;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nim.uikit.rest.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import app.common.base.research.prefs.AppPrefs;
import app.net.http.client.HttpClient;
import server.StubServer;

/**
 * Shared test base: the app under Robolectric, a fresh stub server on a free port saved as the line
 * in use, an account signed in as a sign-in earlier would have, and running the main looper until
 * the requests have answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {

    protected StubServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the server pick a free port, so tests never clash over one. Each test gets a
        // new server with its own data.
        server = StubServer.start(0);
        // Points the app at this test's server, so every request it makes reaches this server.
        signIn("alice", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What sign-in and the line setting leave behind: the account and the line in the prefs. */
    protected static void signIn(String account, String line) {
        AppPrefs.setAccount(account);
        AppPrefs.setLoginedDomain(line);
        Host.setBaseUrl(line);
    }

    /** Runs the main looper until no request is in flight and nothing is left to run. */
    protected static void settle() {
        // Gives up after 10 seconds with an AssertionError rather than hanging the run.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Both conditions are checked after idling, because an answer is posted to the main
            // looper and the posted task may start another request.
            if (HttpClient.client().dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                // Calls run on OkHttp's own threads, so this only waits for them to finish.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and returns without failing the test.
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("requests did not answer in time");
    }
}
