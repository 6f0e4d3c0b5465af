package com.alvovia.datasong;

import com.alvovia.datasong.client.DataSongHttpClient;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.Status;
import stubs.datasong.DataSongStubServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * One DataSong stand-in for the whole test JVM, since DataSongHttpClient keeps the base URL of its
 * first getInstance.
 */
public final class StandIn {
    private static DataSongStubServer server;

    private StandIn() {
    }

    public static synchronized int port() {
        if (server == null) {
            try {
                server = DataSongStubServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server.getPort();
    }

    /** A port on this machine that nothing listens on. */
    public static int closedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** The client, with db as its current database. */
    public static DataSongHttpClient client(String db) throws DataSongException {
        return DataSongHttpClient.getInstance("127.0.0.1", port(), db);
    }

    public interface Call {
        void run() throws Exception;
    }

    /** The call fails with a DataSongException of that status. */
    public static void assertStatus(Status status, Call call) throws Exception {
        try {
            call.run();
            fail("expected " + status);
        } catch (DataSongException e) {
            assertEquals(e.getMessage(), status.getValue(), e.getStatus());
        }
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
