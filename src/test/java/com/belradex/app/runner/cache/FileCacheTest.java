/*
 * Checks FileCache against a one-shot local HTTP server: a download whose body breaks off must
 * give null and leave nothing to find, and after clearCache a whole download is stored and read
 * back byte for byte.
 */
package com.belradex.app.runner.cache;

import static org.junit.Assert.*;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileCacheTest {

	/** Answers one request on a port of this machine with the given raw response, then hangs up. */
	private static String serve(final String response) throws IOException {
		// Port 0 lets the system pick a free port; the backlog of 1 fits the single request
		// served.
		final ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			// Both sockets close after one exchange, so a response cut short ends the stream
			// early.
			try (ServerSocket s0 = server; Socket s = server.accept()) {
				BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream()));
				// Reads up to the blank line that ends the request headers before answering.
				while (!r.readLine().isEmpty()) {
				}
				s.getOutputStream().write(response.getBytes("UTF-8"));
			} catch (IOException e) {
			}
		}).start();
		return "http://localhost:" + server.getLocalPort() + "/ring.wav";
	}

	@Test
	public void brokenDownloadLeavesNoFileAndClearedCacheStillStores() throws Exception {
		// Robolectric's shadow reports external storage as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileCache cache = FileCache.getInstance();
		// the body breaks off after 4 of its 8 bytes
		String broken = serve("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n8\r\nRIFF");
		// The chunk header promises 8 bytes, but only the 4 of "RIFF" arrive before the server
		// hangs up.
		assertNull(cache.cache(broken, "a.wav"));
		assertNull(cache.search("a.wav"));

		FileCache.clearCache();
		// The Content-Length matches the 4 body bytes, so this download completes.
		String whole = serve("HTTP/1.1 200 OK\r\nContent-Length: 4\r\nConnection: close\r\n\r\nRIFF");
		assertNotNull(cache.cache(whole, "b.wav"));
		assertArrayEquals("RIFF".getBytes("UTF-8"), cache.search("b.wav"));
	}
}
