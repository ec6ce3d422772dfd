/*
 * Runs the WsHTTP service's POSTs, either on a cached thread pool with a callback (send, request)
 * or on the calling thread (sendSync). post builds one reply Message that starts as failure (what
 * 2) and retries until a 200 reply sets what 1 with the body bytes in obj.
 */
package com.tencent.wscl.wsframework.services.sys.http;

import android.os.Message;

import com.tencent.wscl.common.PLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The WsHTTP service: POSTs a body to a url and hands back the reply as a Message whose what is 1
 * (success, obj holds the reply bytes) or 2 (failure).
 */
public class HttpService {
	private static final String TAG = "HttpService";

	private final ExecutorService executor = Executors.newCachedThreadPool();

	public void send(String url, byte[] body, HttpCallback callback) {
		request(url, body, callback, 0, 1);
	}

	public Message sendSync(String url, byte[] body) {
		return post(url, body, 1);
	}

	/**
	 * Posts on a worker thread, trying up to tries times; the result carries type in arg2.
	 */
	public void request(final String url, final byte[] body, final HttpCallback callback, final int type,
			final int tries) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Message result = post(url, body, tries);
				// arg2 is set after post returns so the callback can tell request types apart;
				// send always uses type 0.
				result.arg2 = type;
				if (callback != null) {
					callback.onHttpResult(result);
				}
			}
		});
	}

	private Message post(String url, byte[] body, int tries) {
		Message result = Message.obtain();
		result.what = 2;
		// A tries of 0 or less still makes one attempt, and the loop stops at the first success,
		// so tries 3 with a 200 on the first attempt makes one request.
		for (int i = 0; i < Math.max(1, tries) && result.what != 1; i++) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(20 * 1000);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				OutputStream out = conn.getOutputStream();
				out.write(body == null ? new byte[0] : body);
				out.close();
				int status = conn.getResponseCode();
				// Any status but 200, even another 2xx, counts as failure and leads to another
				// attempt if tries are left.
				if (status == HttpURLConnection.HTTP_OK) {
					// If reading the body throws, the catch leaves what at 2, so a 200 whose body
					// cannot be read is still a failure.
					result.obj = readAll(conn.getInputStream());
					result.what = 1;
				} else {
					PLog.e(TAG, "post " + url + " status " + status);
				}
			} catch (Exception e) {
				PLog.e(TAG, "post " + url + " e:" + e.toString());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return result;
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int read;
		// read on a 4096-byte buffer gives at least one byte or -1 at end of stream, so the loop
		// ends only at end of stream.
		while ((read = in.read(chunk)) > 0) {
			buffer.write(chunk, 0, read);
		}
		in.close();
		return buffer.toByteArray();
	}
}
