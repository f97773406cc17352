package com.obdavel.kasbah.model;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.obdavel.util.UtilsManager;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ShopServer;

/** Runs each test against the stub server, started on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopServerTestCase {
	protected HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start(0);
		UtilsManager.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Waits for the tasks that the screens have executed, then runs what they posted back. */
	protected static void waitForTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		if (!done.await(60, TimeUnit.SECONDS)) {
			throw new AssertionError("the screen's tasks did not finish");
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
