/*
 * Maps two-letter codes to drawable resource ids for flag images, falling back to a generic icon
 * for unknown codes; a second map for channel icons is looked up the same way, with -1 as the miss
 * value.
 */
package com.renrofen.classes;

import com.on.live.R;

import java.util.HashMap;
import java.util.Map;

public class Icons {

	private Map<String, Integer> flags;
	private Map<String, Integer> channelIcons;

	public Icons() {
		flags = new HashMap<String, Integer>();
		channelIcons = new HashMap<String, Integer>();

		// Keys are lowercase and matched exactly, so "US" misses and gets the fallback icon.
		flags.put("az", R.drawable.azerbaijan);
		flags.put("by", R.drawable.belarus);
		flags.put("ca", R.drawable.canada);
		flags.put("cn", R.drawable.china);
		flags.put("dk", R.drawable.denmark);
		flags.put("en", R.drawable.england);
		flags.put("eu", R.drawable.european_union);
		flags.put("fr", R.drawable.france);
		flags.put("ge", R.drawable.georgia);
		flags.put("de", R.drawable.germany);
		flags.put("in", R.drawable.india);
		flags.put("ir", R.drawable.iran);
		flags.put("jp", R.drawable.japan);
		flags.put("mx", R.drawable.mexico);
		flags.put("pl", R.drawable.poland);
		flags.put("ru", R.drawable.russian_federation);
		flags.put("es", R.drawable.spain);
		flags.put("tr", R.drawable.turkey);
		flags.put("us", R.drawable.unitedstatesofamerica);
		flags.put("ua", R.drawable.ukraine);
	}

	/**
	 * Null or unlisted codes return R.drawable.ic_allcountry; for example getFlag("br") gives the
	 * fallback.
	 */
	public int getFlag(String countryCode) {
		return (!flags.containsKey(countryCode)) ? R.drawable.ic_allcountry
				: flags.get(countryCode);
	}

	/**
	 * Callers must check for -1 before using the result as a resource id.
	 */
	public int getChannelIcon(String channelImage) {
		return (!channelIcons.containsKey(channelImage)) ? -1 : channelIcons
				.get(channelImage);
	}

}
