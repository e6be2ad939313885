package com.renrofen.classes;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Sends the app's requests to the channel server. Its address is the system property
 * "com.on.live.server", on this machine unless set.
 */
public class MyRestClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		return System.getProperty("com.on.live.server", "http://localhost:8080/")
				+ relativeUrl;
	}
}
