package com.renrofen.classes;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Tells the channel server which stream url failed to play.
 */
public class SendError {

	public static void sendError(int urlId) {
		MyRestClient.get("senderror.php", new RequestParams(MyStrings.JSON_ID,
				String.valueOf(urlId)), new AsyncHttpResponseHandler());
	}
}
