package com.melrevo.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Base64;

import com.melrevo.database.DBManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import testutil.LocalHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReporterTest {

    @After
    public void tearDown() {
        // Clears the proxy, so later tests in the same JVM reach their hosts directly.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static String bills(LocalHttp.Req req) {
        // zgBills holds the report lines in Base64; they are decoded here to compare them as text.
        return new String(Base64.decode(req.form().get("zgBills"), Base64.DEFAULT));
    }

    @Test
    public void reportIsSentOrQueuedOfflineAndSentLater() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try (LocalHttp server = new LocalHttp(req -> new LocalHttp.Res(200, "{\"ret\":1,\"isConcrete\":0}"))) {
            // The report host is a name in the code; a proxy setting points it at this machine.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));

            Reporter.getInstance().commonReportEvent(context, 2, 2001, "b1", new HashMap<>());
            // Sending is asynchronous, so this waits for the request rather than asserting at
            // once.
            LocalHttp.await(() -> server.requests.size() == 1);
            assertEquals("/v3/report/commonReport", server.requests.get(0).path);
            assertEquals("eventId=2&subEventId=2001&bills=b1", bills(server.requests.get(0)));

            android.net.NetworkInfo online = cm.getActiveNetworkInfo();
            // With no active network, the reporter keeps the event in the database instead of
            // sending it.
            shadowOf(cm).setActiveNetworkInfo(null);
            Reporter.getInstance().commonReportEvent(context, 2, 2001, "b2", new HashMap<>());
            assertTrue(DBManager.getInstance(context).getAllData().contains("bills=b2"));

            shadowOf(cm).setActiveNetworkInfo(online);
            // Once the network is back, this sends the kept rows together in one request.
            Reporter.getInstance().commonReportPackage(new HashMap<>(), context);
            LocalHttp.await(() -> server.requests.size() == 2);
            // Rows that other tests left in the table go in the same batch ("@@@" between rows).
            assertTrue(bills(server.requests.get(1)).contains("eventId=2&subEventId=2001&bills=b2"));
            // Rows are removed only after the send, so this waits rather than asserting at once.
            LocalHttp.await(() -> DBManager.getInstance(context).getAllData().isEmpty());
        }
    }
}
