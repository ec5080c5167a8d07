/*
 * A JUnit rule that starts a fresh TpnsServer before each test and points the tpns.url system
 * property at it, then stops the server and restores the earlier property afterwards. refuse
 * points the property at a port with no listener, so requests fail at connection. waitFor and
 * drainTasks let tests wait for work the app does on background threads. Because the property is
 * global, tests that use this rule must not run in parallel.
 */
package com.renrevo.tpns;

import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import tpnsstub.TpnsServer;

/** Starts the TPNS stand-in on a free port and points tpns.url at it; restores tpns.url after. */
public class TpnsRule extends ExternalResource {
	public TpnsServer server;
	/**
	 * The value of tpns.url before the test, or null if it was unset.
	 */
	private String saved;

	@Override
	protected void before() {
		saved = System.getProperty("tpns.url");
		server = TpnsServer.start(0);
		System.setProperty("tpns.url", server.getBaseUrl());
	}

	@Override
	protected void after() {
		server.stop();
		// System.setProperty throws on a null value, so a property that was unset before has to be
		// cleared instead.
		if (saved == null) {
			System.clearProperty("tpns.url");
		} else {
			System.setProperty("tpns.url", saved);
		}
	}

	/** Points tpns.url at a local port that nothing listens on. */
	public void refuse() throws Exception {
		int port;
		// Binds a free loopback port only to learn its number, then closes the socket, so nothing
		// listens there afterwards.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		System.setProperty("tpns.url", "http://127.0.0.1:" + port + "/services/json/");
	}

	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms and fails the test with "timed out" once 15 s have passed without the
		// condition holding.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Waits until every AsyncTask executed so far has run (they share the serial executor). */
	public static void drainTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs one task at a time in order, so this runnable runs only after
		// every task queued before it; tasks on other executors are not waited for.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue("timed out", done.await(15, TimeUnit.SECONDS));
	}
}
