/*
 * Runs the application's Volley request queue against a local HTTP server that is started before
 * each test and stopped after it. The server answers any path with "hello " followed by that path,
 * so an answer shows which path a request reached. One test sends a request and waits for its
 * answer. The other checks how tags are assigned and that cancelling by a tag affects only
 * requests carrying that tag.
 */
package talvetra.mulltywin.dowapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talvetra.mulltywin.dowapp.MitUtils.AdsGridServiceUtils.Talvetra_AppController;

/** The application and its Volley queue, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body length is passed to sendResponseHeaders so the response has a fixed length;
            // for example "/apps" gives "hello /apps", which is 11 bytes.
            byte[] body = ("hello " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The success and error listeners write into the same reference, so a failure reaches the
     * assertion as text starting with "error: " and not as a null after the wait runs out.
     */
    private StringRequest request(String path, AtomicReference<String> answer) {
        return new StringRequest(Request.Method.GET, url + path, answer::set,
                error -> answer.set("error: " + error));
    }

    @Test
    public void queueDeliversTheServerAnswerUnderTheDefaultTag() throws Exception {
        Talvetra_AppController controller = Talvetra_AppController.getInstance();
        // Robolectric's application is expected to be the controller itself, so getInstance can be
        // used without building anything first.
        assertSame(RuntimeEnvironment.getApplication(), controller);
        AtomicReference<String> answer = new AtomicReference<>();
        StringRequest request = request("/apps", answer);

        controller.addToRequestQueue(request);

        // Volley runs on its own threads but delivers on the main looper, which Robolectric holds
        // paused. Each pass sleeps 10 ms and then runs the queued main-thread work, giving up
        // after 500 passes (about 5 seconds).
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("hello /apps", answer.get());
        assertEquals(Talvetra_AppController.Talvetra_TAG, request.getTag());
    }

    @Test
    public void emptyTagBecomesTheDefaultAndCancelGoesByTag() {
        Talvetra_AppController controller = Talvetra_AppController.getInstance();
        StringRequest untagged = request("/a", new AtomicReference<>());
        StringRequest tagged = request("/b", new AtomicReference<>());

        // An empty tag is expected to be replaced by the default tag, so cancelling "icons" leaves
        // this request alone.
        controller.addToRequestQueue(untagged, "");
        controller.addToRequestQueue(tagged, "icons");
        controller.cancelPendingRequests("icons");

        assertEquals(Talvetra_AppController.Talvetra_TAG, untagged.getTag());
        assertTrue(tagged.isCanceled());
        assertFalse(untagged.isCanceled());
    }
}
