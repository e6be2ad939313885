package com.renrofen.classes;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's requests to the channel server. Its address is the system property
 * "com.on.live.server", on this machine unless set.
 */
public class MyRestClient {

	private static AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * The library holds a handler only weakly while its answer waits for the main thread, so the
	 * newest handler of each url is kept here until the next request to that url.
	 */
	private static Map<String, AsyncHttpResponseHandler> handlers = new HashMap<String, AsyncHttpResponseHandler>();

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		handlers.put(url, responseHandler);
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		return System.getProperty("com.on.live.server", "http://localhost:8080/")
				+ relativeUrl;
	}
}
