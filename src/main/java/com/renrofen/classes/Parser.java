/*
 * Turns the server's JSON reply into Channel objects, each with its Urls, and as a side effect
 * stores the ad configuration in SharedPreferences. getChannels reads both top-level arrays first
 * and saves the ads before walking the channels, so ad settings are written even if a channel
 * entry later fails. Missing or mistyped channel fields propagate as exceptions to the caller,
 * while ad-field errors are caught inside saveAdsConfigs.
 */
package com.renrofen.classes;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {

    private Context context;

    public Parser(Context context) {
        this.context = context;
    }

    public Channel[] getChannels(String json) throws Exception {

        Channel[] channels = null;
        JSONObject mainObject = new JSONObject(json);

        JSONArray channelArray = mainObject.getJSONArray(MyStrings.JSON_CHANNEL_ARRAY);
        // Both arrays are required: a reply without "ads" throws here before any channel or
        // setting is processed.
        JSONArray adsArray = mainObject.getJSONArray(MyStrings.JSON_ADS_ARRAY);

        saveAdsConfigs(adsArray);

        int len = channelArray.length();

        // Sized from the JSON array, so an empty channels array yields a zero-length array, never
        // null.
        channels = new Channel[len];

        for (int i = 0; i < len; i++) {

            JSONObject channelObject = channelArray.getJSONObject(i);

            channels[i] = new Channel();
            channels[i].setId(channelObject.getInt(MyStrings.JSON_ID));
            channels[i].setName(channelObject.getString(MyStrings.JSON_NAME));
            channels[i].setCountry_id(channelObject.getString(MyStrings.JSON_COUNTRY_ID));
            channels[i].setImage_url(channelObject.getString(MyStrings.JSON_IMAGE_URL));
            channels[i].setCountry_name(channelObject.getString(MyStrings.JSON_COUNTRY_NAME));

            // The same "url" key names this inner array and, below, the string inside each of its
            // objects.
            JSONArray urlArray = channelObject.getJSONArray(MyStrings.JSON_URL);

            int tm_len = urlArray.length();
            // A channel whose url array is empty gets a zero-length Urls array.
            Urls[] url = new Urls[tm_len];

            for (int j = 0; j < tm_len; j++) {

                JSONObject urlObject = urlArray.getJSONObject(j);
                url[j] = new Urls();
                url[j].setId(urlObject.getInt(MyStrings.JSON_ID));
                url[j].setUrl(urlObject.getString(MyStrings.JSON_URL));

            }

            channels[i].setUrls(url);

        }

        return channels;

    }

    /**
     * Relies on fixed positions: 0 admob, 1 mobilecore, 2 admob banner, 3 custom ad. A reordered
     * array silently stores settings under the wrong keys.
     */
    private void saveAdsConfigs(JSONArray jsonArray) {

        // Keys written by earlier replies stay in this MODE_PRIVATE file unless overwritten here.
        SharedPreferences pref = context.getSharedPreferences(MyStrings.SHARE_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();

        try {

            // getJSONObject throws JSONException if the array has fewer than four entries, landing
            // in the catch below before anything is committed.
            JSONObject admob = jsonArray.getJSONObject(0);
            JSONObject mobilecore = jsonArray.getJSONObject(1);
            JSONObject admobBanner = jsonArray.getJSONObject(2);
            JSONObject customAd = jsonArray.getJSONObject(3);

            editor.putString(MyStrings.ADMOB_HASH, admob.getString(MyStrings.JSON_HASH));
            // Only the integer 1 counts as active; 0, 2 or any other number stores false.
            editor.putBoolean(MyStrings.ADMOB_IS_ACTIVE, admob.getInt(MyStrings.JSON_IS_ACTIVE) == 1);

            editor.putInt(MyStrings.ADMOB_TIMEOUT, admob.getInt(MyStrings.JSON_TIMEOUT));
            editor.putString(MyStrings.ADMOB_HASH_BANNER,
                    admobBanner.getString(MyStrings.JSON_HASH));
            editor.putBoolean(MyStrings.ADMOB_IS_ACTIVE_BANNER,
                    admobBanner.getInt(MyStrings.JSON_IS_ACTIVE) == 1);
            editor.putInt(MyStrings.ADMOB_TIMEOUT_BANNER, admobBanner.getInt(MyStrings.JSON_TIMEOUT));
            editor.putInt(MyStrings.ADMOB_COUNT_DOWN_BANNER,
                    admobBanner.getInt(MyStrings.JSON_COUNT_DOWN));
            editor.putString(MyStrings.MOBILECORE_HASH, mobilecore.getString(MyStrings.JSON_HASH));
            editor.putBoolean(MyStrings.MOBILECORE_IS_ACTIVE,
                    mobilecore.getInt(MyStrings.JSON_IS_ACTIVE) == 1);
            editor.putInt(MyStrings.MOBILECORE_TIMEOUT, mobilecore.getInt(MyStrings.JSON_TIMEOUT));

            editor.putString(MyStrings.CUSTOM_AD_IMAGE_URL,
                    customAd.getString(MyStrings.JSON_IMAGE_URL));
            editor.putString(MyStrings.CUSTOM_AD_BG_IMAGE_URL,
                    customAd.getString(MyStrings.JSON_BG_IMAGE_URL));
            editor.putBoolean(MyStrings.CUSTOM_AD_IS_ACTIVE, customAd.getInt(MyStrings.JSON_IS_ACTIVE) == 1);
            editor.putInt(MyStrings.CUSTOM_AD_TIMEOUT,
                    customAd.getInt(MyStrings.JSON_TIMEOUT));
            editor.putString(MyStrings.CUSTOM_AD_APP_URL, customAd.getString(MyStrings.JSON_APP_URL));
            editor.putString(MyStrings.CUSTOM_AD_APP_ID, customAd.getString(MyStrings.JSON_APP_ID));

            // Edits are applied only here, so any JSONException above discards every pending
            // change and the previous settings remain.
            editor.commit();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
