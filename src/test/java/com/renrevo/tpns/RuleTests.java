/*
 * Checks the rules the push client rests on. RegisterTask's result and stored key follow the
 * reply's errorCode and data. ApiResponse falls back on malformed JSON. SegmentTask and OpenTask
 * return false when the connection is refused. KeyGenerator's last character is a checksum of the
 * ones before it. The first test answers with its own HttpServer whatever `reply` holds, pointing
 * tpns.url at it over the value TpnsRule set; TpnsRule's after then restores the earlier value.
 */
package com.renrevo.tpns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renrevo.tpns.io.ConfigStore;
import com.renrevo.tpns.tasks.OpenTask;
import com.renrevo.tpns.tasks.RegisterTask;
import com.renrevo.tpns.tasks.SegmentTask;
import com.renrevo.tpns.util.ApiResponse;
import com.renrevo.tpns.util.Checksum;
import com.renrevo.tpns.util.KeyGenerator;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the push client rests on: replies, failures and the device key. */
@RunWith(RobolectricTestRunner.class)
public class RuleTests {
	@Rule
	public TpnsRule tpns = new TpnsRule();

	private final Application app = RuntimeEnvironment.getApplication();
	private final ConfigStore store = new ConfigStore(app);
	/**
	 * volatile because the HttpServer handler thread reads it while the test thread sets it before
	 * each request.
	 */
	private volatile String reply;

	private Object register(String answer) throws Exception {
		reply = answer;
		// Returns the task's own result, true or false, so the test can assert it.
		return new RegisterTask(app).execute("gcm-id").get(15, TimeUnit.SECONDS);
	}

	@Test
	public void registerTaskSucceedsOnCodesZeroAndTwoWithData() throws Exception {
		// Port 0 takes any free port on the loopback address, and backlog 0 leaves the queue size
		// to the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = (reply + "\n").getBytes(StandardCharsets.UTF_8);
			// The exact body length is sent, so the response is not chunked.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("tpns.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/services/json/");
		try {
			assertEquals(true, register("{\"errorCode\":0,\"errorMsg\":\"\",\"data\":{\"devKey\":\"K1\"}}"));
			assertEquals("K1", store.getDevKey());
			// an empty devKey keeps the stored one
			assertEquals(true, register("{\"errorCode\":2,\"errorMsg\":\"\",\"data\":{\"devKey\":\"\"}}"));
			assertEquals("K1", store.getDevKey());
			// errorCode 0 is not enough: null data makes the task fail.
			assertEquals(false, register("{\"errorCode\":0,\"errorMsg\":\"\",\"data\":null}"));
			// Any other code fails, and the K2 it carries is never stored.
			assertEquals(false, register("{\"errorCode\":1,\"errorMsg\":\"\",\"data\":{\"devKey\":\"K2\"}}"));
			assertEquals("K1", store.getDevKey());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void apiResponseGivesCode100OnBadJson() {
		// An empty string, truncated JSON, and a reply without errorMsg each give code 100 and
		// empty data.
		for (String bad : new String[] {"", "{\"errorCode\":0,", "{\"errorCode\":0,\"data\":{}}"}) {
			ApiResponse r = new ApiResponse(bad);
			assertEquals(100, r.getErrorCode());
			assertEquals("", r.getData());
		}
	}

	@Test
	public void segmentAndOpenTasksFailOnARefusedRequest() throws Exception {
		// Registering first gives the tasks a device key, so the later false results come only
		// from the refused connection.
		new RegisterTask(app).execute("gcm-id").get(15, TimeUnit.SECONDS);
		tpns.refuse();
		assertEquals(false, new SegmentTask(app).execute(new JSONObject().put("version", "1.0")).get(15, TimeUnit.SECONDS));
		assertEquals(false, new OpenTask(app).execute("m1").get(15, TimeUnit.SECONDS));
	}

	@Test
	public void deviceKeyEndsWithTheChecksumOfItsDigits() {
		// The 32 characters a key may use; 32 lets five bits pick one.
		String alphabet = "23456789ABCDEFH1JKLMN0PQRSTUWXYZ";
		String key = new KeyGenerator(12, true).getKey();
		assertEquals(12, key.length());
		for (char c : key.toCharArray()) {
			assertTrue(key, alphabet.indexOf(c) >= 0);
		}
		// The checksum of the first 11 characters is cut to a byte, and its low five bits index
		// the alphabet. For example, 37 & 0x1f = 5 gives '7', and a byte of -1 gives 31, which is
		// 'Z'.
		byte sum = (byte) Checksum.getInstance().checksum(key.substring(0, 11).toCharArray());
		assertEquals(alphabet.charAt(sum & 0x1f), key.charAt(11));
	}
}
