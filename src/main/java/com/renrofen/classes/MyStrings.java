/*
 * Shared constant names for the app: message identifiers, SharedPreferences keys, JSON field names
 * read by Parser, request parameter names used by GetHashedLink, and a few integer codes. Fields
 * in an interface are implicitly public static final, so any class may read them or implement the
 * interface to use them unqualified. The preference and JSON values are persisted or matched
 * against server data, so changing a value, not just a field name, changes behavior.
 */
package com.renrofen.classes;

public interface MyStrings {

	public final static String MESSAGE_SERVICE_DESTROYED = "serviceservicedestroyed";
	public final static String MESSAGE_LIST = "messagelist";
	public final static String MESSAGE_PREPARED = "message_media_player_prepared";
	public final static String MESSAGE_FINISHED = "messagefinished";
	public final static String MESSAGE_FROM_SERVICE = "messagefromservice";
	public final static String MESSAGE_NEWCHANNEL = "newchannel";
	public final static String MESSAGE_SERVER_ERROR = "servererror";
	public final static String MESSAGE_BUFFERING_END = "bufferingend";
	public final static String MESSAGE_BUFFERING_START = "bufferingstart";

	public final static String STRING_PATHS = "paths";
	public final static String CHANNEL_JSON = "channeljson";
	public final static String CURRENT_INDEX = "currentindex";
	public final static String IS_POPUP = "ispopup";
	public final static String PLAY_NEXT = "playnext";
	public final static String DEFAULT_COUNTRY = "defaultcountry";
	public final static String RATE_STATUS = "ratestatus";
	public final static String FIRST_TIME = "firsttime";
	/**
	 * Name of the preferences file Parser writes ad settings into; ToolTips uses its own file
	 * instead.
	 */
	public final static String SHARE_PREF = "mysharepreftv";

	public final static String TOOLTIPS_HOME = "tooltipshome";
	public final static String TOOLTIPS_POPUP = "tooltipspopup";
	public final static String TOOLTIPS_NEXT_CHANNEL = "tooltipsnextchannel";
	public final static String TOOLTIPS_FULL_SCREEN = "tooltipsfullscreen";

	/**
	 * These must match the server's JSON field names exactly; a mismatch makes Parser fail on that
	 * field.
	 */
	public final static String JSON_ADS_ARRAY = "ads";
	public final static String JSON_CHANNEL_ARRAY = "channels";
	public final static String JSON_ID = "id";
	public final static String JSON_NAME = "name";
	/**
	 * Used twice by Parser: as the array of URL objects in a channel and as the string field
	 * inside each URL object.
	 */
	public final static String JSON_URL = "url";
	public final static String JSON_COUNTRY_ID = "country_id";
	public final static String JSON_COUNTRY_NAME = "country_name";
	public final static String JSON_IMAGE_URL = "image_url";
	/**
	 * Same value as HASH below, but this one names a JSON field in the ads array while HASH names
	 * a request parameter.
	 */
	public final static String JSON_HASH = "hash";
	public final static String JSON_TIMEOUT = "timeout";
	public final static String JSON_IS_ACTIVE = "isactive";
	public final static String JSON_APP_URL = "appurl";
	public final static String JSON_BG_IMAGE_URL = "bg_imageurl";
	public final static String JSON_COUNT_DOWN = "countdown";
	public final static String JSON_APP_ID = "appid";

	/**
	 * Preference keys; Parser stores the first ads entry's hash, active flag and timeout under
	 * these three.
	 */
	public final static String ADMOB_HASH = "admon_hash";
	public final static String ADMOB_TIMEOUT = "admon_timeout";
	public final static String ADMOB_IS_ACTIVE = "admonisactive";
	
	public final static String ADMOB_TIMEOUT_CURRENT_BANNER = "admon_timeout_current_banner";
	public final static String ADMOB_COUNT_DOWN_BANNER = "admon_count_down_banner";
	public final static String ADMOB_HASH_BANNER = "admon_hash_banner";
	public final static String ADMOB_TIMEOUT_BANNER = "admon_timeout_banner";
	public final static String ADMOB_IS_ACTIVE_BANNER = "admonisactive_banner";

	public final static String MOBILECORE_HASH = "mobilecore_hash";
	public final static String MOBILECORE_TIMEOUT = "mobilecore_timeout";
	public final static String MOBILECORE_IS_ACTIVE = "mobilecoreisactive";

	/**
	 * Custom ad preference keys; Parser fills all except CUSTOM_AD_CURRENT_TIMEOUT from the fourth
	 * ads entry.
	 */
	public final static String CUSTOM_AD_IMAGE_URL = "customadimageurl";
	public final static String CUSTOM_AD_BG_IMAGE_URL = "customadbgimageurl";
	public final static String CUSTOM_AD_IS_ACTIVE = "customadisactive";
	public final static String CUSTOM_AD_CURRENT_TIMEOUT = "customadcurrenttimeout";
	public final static String CUSTOM_AD_TIMEOUT = "customadtimout";
	public final static String CUSTOM_AD_APP_URL = "customadappurl";
	public final static String CUSTOM_AD_APP_ID = "customadappid";

	public final static int ADMOB_AD_SHOWING = 1;
	public final static int ADMOB_AD_CLOSED = 2;
	public final static int ADMOB_AD_NOT_SHOWN = 0;

	/**
	 * Parameter names GetHashedLink puts in the request map.
	 */
	public final static String IMEI = "imei";
	public final static String INDEX = "index";
	public final static String HASH = "hash";
	public final static String TYPE = "type";
	public final static String LANG = "lang";
	public final static String CACHE_FOLDER = ".newtvchannelurl";
	
	public final static String ACTION_PLAYER =
	        "com.on.line";
	
	public final static int PLAYER_ACTIVITY_REQUEST_CODE = 313;
	public final static int PLAYER_ACTIVITY_RESULT_OK = 1;

}
