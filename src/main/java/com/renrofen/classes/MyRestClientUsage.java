/*
 * Requests the channel list from newtv_v2.php with hashed device parameters and hands the outcome
 * to MainStartActivity. getParams gathers the device id, current time, a SIM-country-based type
 * and the locale language, and GetHashedLink turns them into the request map; the response handler
 * then forwards either the body as text or the status code.
 */
package com.renrofen.classes;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selmezo.MainStartActivity;
import com.on.live.R;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

public class MyRestClientUsage {

	private Context context;

	public MyRestClientUsage(Context context) {
		this.context = context;
	}

	public void startDownloadChannels(final MainStartActivity activity) {

		RequestParams params = getParams();

		MyRestClient.get("newtv_v2.php", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				// Decoded with the platform default charset, since no charset is given.
				String response = new String(responseBody);

				activity.onSuccess(response);

				super.onSuccess(statusCode, headers, responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				activity.onFailure(statusCode);

				super.onFailure(statusCode, headers, responseBody, error);
			}

		});

	}

	private RequestParams getParams() {
		return new RequestParams(GetHashedLink.getHashedLink(getIMEI(),
				getTime(), getType(), getLang()));
	}

	private String getType() {
		List<String> countries = Arrays.asList(context.getResources()
				.getStringArray(R.array.country));

		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Upper-cased before the lookup, so only upper-case entries in R.array.country can match,
		// e.g. "de" becomes "DE"; a match yields type "all", anything else "android".
		String simCountry = manager.getSimCountryIso().toUpperCase();

		return (countries.contains(simCountry)) ? "all" : "android";
	}

	private String getLang() {
		return Locale.getDefault().getLanguage();
	}

	private String getIMEI() {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	private String getTime() {
		// Milliseconds since the epoch as a decimal string; GetHashedLink sends it as the index
		// parameter and also passes it to getlink.
		return "" + new Date().getTime();
	}
}
