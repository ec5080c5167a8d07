package com.renrevo.tpns.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.UnsupportedCharsetException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class HttpTransport {

	/**
	 * Posts the JSON to the service path named by ref. Returns the response body as an open
	 * stream, or null when the host is unknown, the request times out or I/O fails.
	 */
	public final DataInputStream postJson(String ref, String json) {
		DataInputStream is = null;

		// The base URL can be pointed elsewhere with the tpns.url system property.
		final String baseUrl = System.getProperty("tpns.url", "https://push.example/services/json/");

		String url = baseUrl + ref;

		DefaultHttpClient httpClient;

		final BasicHttpParams httpParams = new BasicHttpParams();
		// The connect and read waits are each capped at 3000 ms, so on a dead network the call
		// returns null instead of blocking the task.
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 3000);

		httpClient = new DefaultHttpClient(httpParams);

		HttpPost httpPost = new HttpPost(url);
		StringEntity entity = null;
		try {
			entity = new StringEntity(json, "UTF-8");
		} catch (UnsupportedCharsetException e) {
			// the request is sent without a body
		}

		httpPost.setHeader("Content-Type", "application/json");
		httpPost.setEntity(entity);
		// The request carries the same timeout parameters as the client.
		httpPost.setParams(httpParams);

		HttpResponse response = null;

		try {
			response = httpClient.execute(httpPost);
			if (response != null) {
				// The stream is left open for the caller to read.
				InputStream instream = response.getEntity().getContent();
				is = new DataInputStream(instream);
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			// a timeout leaves the stream null
		} catch (ConnectTimeoutException e) {
			// a timeout leaves the stream null
		} catch (IllegalStateException e) {
			// the stream is left null
		} catch (IOException e) {
			// the stream is left null
		}

		return is;
	}
}
