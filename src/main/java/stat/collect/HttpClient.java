/*
 * Blocking HTTP helpers for uploading collected stats. request performs one GET or POST and
 * returns the body only for HTTP 200. httpPostJsonRequest builds on it: it takes a batch from
 * StatDatabase, adds the device object, posts the result, and deletes the batch's ids only after
 * the host answers code "0". A failed upload therefore leaves the batch to be sent again.
 */
package stat.collect;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stat collector's HTTP calls. They block, so they run off the main thread.
 */
public class HttpClient {

	private static final String TAG = "stat";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * The body of a GET, or null when the request fails.
	 */
	public String httpGet(String url) {
		// A null body makes request use a GET.
		return request(url, null);
	}

	/**
	 * Sends the stored records (20 at most, see loadStats) with the device profile as JSON to
	 * the stats host's path. The records are deleted once the host answers code "0"; otherwise
	 * they stay for the next try.
	 */
	public boolean httpPostJsonRequest(StatDatabase database, String path, JSONObject device) {
		database.logRecordCount();
		JSONObject stats = database.loadStats();
		// A batch without an "ids" array counts as nothing to send, and no request is made.
		JSONArray ids = stats.optJSONArray("ids");
		if (ids == null) {
			return false;
		}
		try {
			// The device profile goes into the same object as the records, so the payload is the
			// batch plus a "device" key.
			stats.put("device", device);
			String response = request(RequestFactory.buildStatUrl(path), stats.toString());
			// A transport failure (null) and any code other than "0" both keep the records. A body
			// that is not JSON throws JSONException, which is handled below.
			if (response == null || !"0".equals(JsonUtil.getString(new JSONObject(response), "code"))) {
				log("httpPostJsonRequest_failed:" + response);
				return false;
			}
		} catch (JSONException e) {
			log("httpPostJsonRequest_failed:" + e);
			return false;
		}
		database.deleteStats(ids);
		return true;
	}

	/**
	 * A null json means GET; anything else is sent as a UTF-8 POST body. Returns null on any
	 * non-200 status or IOException, and always disconnects in the finally block.
	 */
	private String request(String url, String json) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// The connect wait and each read wait are capped at 10 s.
			connection.setConnectTimeout(10_000);
			connection.setReadTimeout(10_000);
			if (json != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
				// The body must be written before getResponseCode, which completes the request.
				try (OutputStream out = connection.getOutputStream()) {
					out.write(json.getBytes(StandardCharsets.UTF_8));
				}
			}
			// Any status other than 200 fails, including other 2xx codes such as 204.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				log(url + " answered " + connection.getResponseCode());
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Reads until -1. The body is decoded as UTF-8 whatever charset the response
				// declares.
				for (int n; (n = in.read(buffer)) > 0; ) {
					body.write(buffer, 0, n);
				}
				return body.toString("UTF-8");
			}
		} catch (IOException e) {
			log(url + " failed: " + e);
			return null;
		} finally {
			// connection is still null only when the URL could not be parsed or opened. A
			// malformed URL is an IOException and was logged above.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
