/*
 * Tests Downloader by serving a file from the JDK's built-in HTTP server on loopback. A request
 * without a Range header gets only response headers carrying the length. A ranged request has its
 * end clamped to the last byte and is passed to the PartServer that each test installs. Each test
 * sets fileLength and parts before download(), which points a Downloader at that server with the
 * Recorder as its handler. The Recorder keeps every message at send time instead of dispatching
 * it, so the tests wait on its ended latch and then inspect the recorded sequence.
 */
package com.zenlavex.homemate.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A file comes down in parts, one thread a part, from a loopback server that answers the whole
 * file's length and each part's byte range; the handler hears the length, the progress and the end.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    /**
     * Created in setUp for each test on a port the system picks, and stopped in tearDown.
     */
    private HttpServer server;
    /**
     * Read by the server's handler threads to answer unranged requests and to clamp range ends, so
     * each test sets it before calling download.
     */
    private int fileLength;
    /** Answers one part (a request with a Range header) of the file. */
    private PartServer parts;
    /**
     * JUnit 4 builds a new test instance per test method, so each test starts with an empty
     * Recorder and an unreleased ended latch.
     */
    private final Recorder handler = new Recorder();

    /**
     * start and end are inclusive byte offsets, and end is already clamped to fileLength - 1.
     */
    private interface PartServer {
        void serve(HttpExchange exchange, int start, int end) throws Exception;
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, read back later through getAddress(); a
        // backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool serves parts concurrently, which the second test needs because one part's
        // handler stays blocked while the other part is served.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String range = exchange.getRequestHeaders().getFirst("Range");
                try {
                    if (range == null) {
                        // The whole file's length; the body is never read.
                        exchange.sendResponseHeaders(200, fileLength);
                        exchange.close();
                    } else {
                        // Parses "bytes=start-end", e.g. "bytes=100-250" with fileLength 200 gives
                        // start 100 and end min(250, 199) = 199. A range without an end
                        // ("bytes=100-") leaves bounds with one element, and the resulting
                        // exception lands in the catch below.
                        String[] bounds = range.substring("bytes=".length()).split("-");
                        int start = Integer.parseInt(bounds[0]);
                        int end = Math.min(Integer.parseInt(bounds[1]), fileLength - 1);
                        parts.serve(exchange, start, end);
                    }
                } catch (Exception e) {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for exchanges still running.
        server.stop(0);
    }

    @Test
    public void fileOfTwentyTwoMegabytesEndsInSuccess() throws Exception {
        fileLength = 22 * 1000 * 1000;
        // Counts down once per part fully written and closed; two counts match the two threads
        // passed to download.
        final CountDownLatch served = new CountDownLatch(2);
        parts = new PartServer() {
            @Override
            public void serve(HttpExchange exchange, int start, int end) throws Exception {
                exchange.sendResponseHeaders(206, end - start + 1);
                write(exchange.getResponseBody(), end - start + 1);
                exchange.close();
                served.countDown();
            }
        };

        download(2);

        assertTrue(served.await(120, TimeUnit.SECONDS));
        assertTrue("no end reported", handler.ended.await(10, TimeUnit.SECONDS));
        List<int[]> messages = handler.messages();
        // Keeps the value of the last SEND_DONE_LENGTH message; it stays -1 if none arrived, which
        // fails the next assertion.
        int lastDone = -1;
        for (int[] message : messages) {
            if (message[0] == Downloader.SEND_DONE_LENGTH) {
                lastDone = message[1];
            }
        }
        assertEquals(fileLength, lastDone);
        // SUCCESS must be the very last recorded message, with no progress after it.
        assertEquals(Downloader.SUCCESS, messages.get(messages.size() - 1)[0]);
    }

    @Test
    public void partsEndingTogetherReportOneSuccess() throws Exception {
        fileLength = 200;
        final CountDownLatch firstSent = new CountDownLatch(1);
        final CountDownLatch secondDone = new CountDownLatch(1);
        final CountDownLatch firstDone = new CountDownLatch(1);
        parts = new PartServer() {
            @Override
            public void serve(HttpExchange exchange, int start, int end) throws Exception {
                if (start == 0) {
                    // The first part's bytes come at once, its end a little after the second part's.
                    exchange.sendResponseHeaders(206, 0);
                    OutputStream out = exchange.getResponseBody();
                    // With start 0, end + 1 bytes is the whole part.
                    write(out, end + 1);
                    out.flush();
                    firstSent.countDown();
                    // Waits for the second part to finish, then 300 ms more, so the two parts end
                    // close together.
                    secondDone.await(10, TimeUnit.SECONDS);
                    Thread.sleep(300);
                    exchange.close();
                    firstDone.countDown();
                } else {
                    // Starts answering only after the first part's bytes have been flushed.
                    firstSent.await(10, TimeUnit.SECONDS);
                    Thread.sleep(300);
                    exchange.sendResponseHeaders(206, end - start + 1);
                    write(exchange.getResponseBody(), end - start + 1);
                    exchange.close();
                    secondDone.countDown();
                }
            }
        };

        download(2);

        assertTrue(firstDone.await(20, TimeUnit.SECONDS));
        assertTrue("no end reported", handler.ended.await(10, TimeUnit.SECONDS));
        // Gives a second SUCCESS up to 2 s to show up; the loop leaves early if one does, and the
        // test passes only if the count stays at 1.
        long until = System.currentTimeMillis() + 2000;
        while (handler.count(Downloader.SUCCESS) < 2 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        assertEquals(1, handler.count(Downloader.SUCCESS));
    }

    @Test
    public void connectionLostDuringAPartReportsFailure() throws Exception {
        fileLength = 100;
        // Every ranged request is dropped without response headers, so no part can complete.
        parts = new PartServer() {
            @Override
            public void serve(HttpExchange exchange, int start, int end) {
                // The connection goes before any answer comes.
                exchange.close();
            }
        };

        download(2);

        assertTrue("no end reported", handler.ended.await(10, TimeUnit.SECONDS));
        assertTrue(handler.count(Downloader.FAIL) > 0);
        assertEquals(0, handler.count(Downloader.SUCCESS));
    }

    /**
     * threads is the number of parts the file is split into, one ranged request each.
     */
    private void download(int threads) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update.apk");
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/update.apk");
        new Downloader(RuntimeEnvironment.getApplication(), handler).download(url, file, threads);
    }

    /**
     * Fills a 64 KiB buffer with bytes that wrap every 256 and writes it in slices. For 22,000,000
     * bytes that is 335 full buffers (21,954,560 bytes) and then 45,440; for 200 bytes, a single
     * write. A length of 0 writes nothing.
     */
    private static void write(OutputStream out, int length) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) i;
        }
        for (int left = length; left > 0; left -= buffer.length) {
            out.write(buffer, 0, Math.min(left, buffer.length));
        }
    }

    /** Keeps what the downloader sends: the message and its done length. */
    private static final class Recorder extends Handler {
        /**
         * Guarded by its own monitor because the downloader's threads append while the test thread
         * reads.
         */
        private final List<int[]> messages = new ArrayList<int[]>();
        /**
         * Released by the first SUCCESS or FAIL; later ones leave it unchanged.
         */
        final CountDownLatch ended = new CountDownLatch(1);

        Recorder() {
            // The main looper only satisfies the Handler constructor; the override below keeps
            // messages from ever being queued on it.
            super(Looper.getMainLooper());
        }

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            synchronized (messages) {
                messages.add(new int[]{msg.what, msg.getData().getInt(Downloader.DONE_LENGTH)});
            }
            if (msg.what == Downloader.SUCCESS || msg.what == Downloader.FAIL) {
                ended.countDown();
            }
            return true;
        }

        /**
         * Returns a copy, so callers iterate without holding the lock while senders keep
         * appending.
         */
        List<int[]> messages() {
            synchronized (messages) {
                return new ArrayList<int[]>(messages);
            }
        }

        /**
         * Counts over a snapshot, so a message added during the count is left for the next call.
         */
        int count(int what) {
            int count = 0;
            for (int[] message : messages()) {
                if (message[0] == what) {
                    count++;
                }
            }
            return count;
        }
    }
}
