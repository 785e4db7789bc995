/*
 * Tests of the local server's routes and of the tasks it reports to the backend. Before each test,
 * a new host is made and a NanoHTTPD on the loopback address hands each session to a new Router
 * with the host's app and a new ResponseFactory. After each test the server is stopped. The get
 * helper builds URLs from the port the server actually listens on. Task results are read from the
 * backend by polling until one with the wanted task id shows up.
 */
package com.dorrarix.sdk.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cloud.host.TvHost;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.server.route.Router;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK's local server (nothing in the app starts one: here a NanoHTTPD on a free port hands
 * each request to its router) and the tasks that the server gives the device.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {
    private TvHost host;
    private NanoHTTPD server;

    @Before
    public void startTheServer() throws Exception {
        TvHost.backend();
        host = new TvHost();
        // Port 0 lets the system choose a free port, and getListeningPort reports it once the
        // server has started.
        server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // A new Router and ResponseFactory are made for every request, so no routing state
                // carries over between requests.
                return new Router().route(session, host.app, new ResponseFactory());
            }
        };
        server.start();
    }

    @After
    public void stopTheServer() {
        server.stop();
    }

    /**
     * Only the connection object is built here. The request goes out on the first getResponseCode
     * or getInputStream call.
     */
    private HttpURLConnection get(String path) throws IOException {
        return (HttpURLConnection) new URL("http://127.0.0.1:" + server.getListeningPort() + path).openConnection();
    }

    private static String text(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void theCrashLogIsServedAndAnUnknownLogIsNotFound() throws Exception {
        // The thread dies of an uncaught exception, and join waits until that handling has run, so
        // the crash is logged before the log is requested.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("the decoder fell over");
        });
        crash.start();
        crash.join();

        HttpURLConnection log = get("/log/crash.log");
        assertEquals(200, log.getResponseCode());
        assertTrue(text(log.getInputStream()).contains("the decoder fell over"));
        // Only crash.log is requested as a real log: another name under /log/ gets a 404.
        assertEquals(404, get("/log/passwords.log").getResponseCode());
    }

    @Test
    public void theDownloadCommandFetchesIntoTheAppsFilesButNotOutsideThem() throws Exception {
        // The command answers error_code 0 at once, while the file arrives later. That is why the
        // test waits up to 10 for the page to exist.
        HttpURLConnection command = get("/download?url=http://tvforum.example/forum&path=pages/forum.html");
        assertEquals(0, new JSONObject(text(command.getInputStream())).getInt("error_code"));
        File page = new File(host.app.getFilesDir(), "pages/forum.html");
        assertTrue(host.waitFor(page::isFile, 10));
        assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("Forum"));

        // A path that climbs out with ../ is refused with -1, as is a command without a url
        // (checked next).
        command = get("/download?url=http://tvforum.example/forum&path=../../forum.html");
        assertEquals(-1, new JSONObject(text(command.getInputStream())).getInt("error_code"));
        command = get("/download?path=pages/other.html");
        assertEquals(-1, new JSONObject(text(command.getInputStream())).getInt("error_code"));
    }

    /**
     * The waitFor result is ignored. If no result with that id arrives in time, the final find
     * returns null.
     */
    private Map<String, String> taskResult(String taskId) {
        host.waitFor(() -> find(taskId) != null, 10);
        return find(taskId);
    }

    /**
     * Each call reads the backend's whole list and returns the first entry whose task_id matches,
     * or null. An IOException is rethrown unchecked, so find declares none.
     */
    private static Map<String, String> find(String taskId) {
        try {
            List<Map<String, String>> results = TvHost.backend().taskResults();
            return results.stream().filter(r -> taskId.equals(r.get("task_id"))).findFirst().orElse(null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aHostLookupTaskReportsTheAddressesToTheBackend() throws Exception {
        LocalTaskRunner.dispatch(103, "{\"task_id\": \"t1\", \"task_target\": \"api.tvbackend.example\"}");
        Map<String, String> result = taskResult("t1");
        assertEquals("103", result.get("method"));
        assertEquals("0", result.get("status"));
        // The one address comes back with a comma after it.
        assertEquals("127.0.0.1,", result.get("result"));
        assertEquals(DorraRixCore.getDeviceCode(), result.get("device"));
    }

    @Test
    public void aTaskWithoutTargetOrWithAnUnknownHostIsReportedAsSuch() {
        // A task without task_target reports status 1, and an unresolvable host reports 99 with
        // the host name in its result.
        LocalTaskRunner.dispatch(103, "{\"task_id\": \"t2\"}");
        assertEquals("1", taskResult("t2").get("status"));
        LocalTaskRunner.dispatch(103, "{\"task_id\": \"t3\", \"task_target\": \"nowhere.invalid\"}");
        Map<String, String> failed = taskResult("t3");
        assertEquals("99", failed.get("status"));
        // The result itself is the assertion message, so a failure shows what was reported.
        assertTrue(failed.get("result"), failed.get("result").contains("nowhere.invalid"));
    }
}
