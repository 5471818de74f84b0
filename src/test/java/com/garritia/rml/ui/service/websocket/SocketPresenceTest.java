/*
 * One test follows user 1's socket presence on the local server: 0 while the app is in the
 * foreground, -1 in the background, and null once no socket is open. It runs through a move to the
 * background and back, a server-side drop of every socket, and a network loss and return.
 */
package com.garritia.rml.ui.service.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garritia.rml.AppHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * BackService's socket against stubs/server. One start only: the app's foreground monitor is registered once
 * per process, as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketPresenceTest {
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stop() throws Exception {
        AppHost.stopServer();
    }

    @Test
    public void socketHeartbeatsFollowForegroundAndComeBackAfterOutages() throws Exception {
        AppHost host = new AppHost();
        host.startAs(1, "union-alice", "app-openid-alice");
        host.run(1000);
        assertEquals(Integer.valueOf(0), AppHost.server.presence(1));
        host.toBackground();
        host.run(10500);
        assertEquals(Integer.valueOf(-1), AppHost.server.presence(1));
        host.toForeground();
        host.run(10500);
        assertEquals(Integer.valueOf(0), AppHost.server.presence(1));

        // After the server drops every socket, 1.5 s must be enough for the client to reconnect
        // and report the foreground again.
        AppHost.server.dropSockets();
        host.run(1500);
        assertEquals(Integer.valueOf(0), AppHost.server.presence(1));

        host.network(false);
        host.run(3000);
        assertNull(AppHost.server.presence(1));
        host.network(true);
        assertEquals(Integer.valueOf(0), AppHost.server.presence(1));
    }
}
