/*
 * Tests resumable range downloads of a file against a local HTTP server. Every download runs an
 * HttpConnectionTask from a given byte offset into one temporary file and waits on a latch for its
 * finish or error. The server counts requests and answers a Range header with the bytes from that
 * offset on. This lets the test check both the joined file and the number of requests sent.
 */
package com.dorvinia.audio.player.conn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpConnectionTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * 100000 bytes: the file being downloaded.
     */
    private final byte[] body = new byte[100000];
    /**
     * Counts every request the server receives. Asks answered without a request leave it
     * unchanged.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Fills the body with i*7 truncated to a byte, so every offset holds a known value and a
        // misplaced part fails the byte comparison.
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 7);
        }
        // Port 0 lets the system pick a free port on loopback. download reads the actual port back
        // from the server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.mp3", exchange -> {
            requests.incrementAndGet();
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Reads only the open-ended form "bytes=N-": six characters of prefix and the trailing
            // dash are dropped, so "bytes=60000-" gives 60000.
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
            // The total after the slash is how a partial answer still reports the full size. For
            // 60000 this reads "bytes 60000-99999/100000".
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            // A ranged request gets 206 and the remaining length, e.g. 40000 bytes from 60000. A
            // request with no Range gets 200 with all 100000.
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        // Stopping with no delay frees the port before the next test starts its own server.
        server.stop(0);
    }

    /**
     * Records what the task reports: the total size and the errType of whichever finish or error
     * call arrives first.
     */
    private static class Listener implements SplitCallbackListener {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * -1 remains if the task never reports a size.
         */
        long total = -1;
        /**
         * Integer.MIN_VALUE is a value no report is expected to carry, so a test can tell that
         * neither a finish nor an error set it.
         */
        int finishedWith = Integer.MIN_VALUE;

        @Override
        public boolean notifyBufferPos(SplitTask task, Bundle statusData, long bufferedPos, long endPos) {
            return true;
        }

        @Override
        public boolean notifyTotalSize(SplitTask task, long total) {
            this.total = total;
            return false;
        }

        @Override
        public void notifyError(SplitTask task, int errType, int errCode, Bundle statusData) {
            finishedWith = errType;
            // An error also releases the latch, so a failed download ends the wait at once instead
            // of after the 10 s limit.
            done.countDown();
        }

        @Override
        public void notifyFinish(SplitTask task, int errType, int errCode, Bundle statusData) {
            finishedWith = errType;
            done.countDown();
        }

        @Override
        public boolean receiveData(SplitTask task, Bundle statusData, byte[] data) {
            return true;
        }

        @Override
        public void notifyRetryCount(SplitTask task, int retryCount) {
        }

        @Override
        public void notifyConnectStep(SplitTask task, int step) {
        }
    }

    private Listener download(String file, long from) throws InterruptedException {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.mp3";
        Listener listener = new Listener();
        new HttpConnectionTask(RuntimeEnvironment.getApplication(), new ConnectionRequest(url, "t", 0, 0),
                from, file, listener, null).execute();
        // The task completes asynchronously. If nothing is reported within 10 s the test fails
        // here.
        assertTrue(listener.done.await(10, TimeUnit.SECONDS));
        return listener;
    }

    @Test
    public void partsDownloadedFromTwoOffsetsMakeTheWholeFileAndAThirdAskFetchesNothing() throws Exception {
        String file = new File(tmp.getRoot(), "a.tmp").getPath();
        // Starts with the tail so that the file first holds bytes 60000 to 99999 and nothing
        // before them.
        Listener tail = download(file, 60000);
        assertEquals(0, tail.finishedWith);
        // The total comes from the Content-Range of the ranged answer: 100000.
        assertEquals(body.length, tail.total);
        Listener head = download(file, 0);
        assertEquals(0, head.finishedWith);
        // Two downloads, two requests.
        assertEquals(2, requests.get());
        // The head and tail parts together must give the body byte for byte.
        assertArrayEquals(body, Files.readAllBytes(new File(file).toPath()));
        // Offset 30000 lies inside bytes already on disk. The task finishes with 0, and the count
        // below shows it sent no request.
        assertEquals(0, download(file, 30000).finishedWith);
        assertEquals(2, requests.get());
        HttpConnectionTask.forget(file);
    }
}
