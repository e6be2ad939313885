/*
 * Shows images in image views. DisplayImage sets any bitmap already in memory at once; otherwise a
 * pool of three threads runs getBitmap, which decodes a file named after the url's hash in a cache
 * folder and downloads that file first if it is absent. A loaded bitmap goes into the memory map
 * and is set on the main thread only if the view still asks for that url.
 */
package com.renrofen.lazyloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.renrofen.classes.MyStrings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the main thread, keeping them in memory and in a cache folder.
 */
public class ImageLoader {

	private Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Keys are weak, so views no longer in use can drop out of this map.
	 */
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService executorService = Executors.newFixedThreadPool(3);
	private File cacheDir;
	private Activity activity;

	public ImageLoader(Activity activity) {
		this.activity = activity;
		cacheDir = new File(activity.getCacheDir(), MyStrings.CACHE_FOLDER);
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// The view remembers the url it last asked for, so a recycled row never shows an older
		// channel's image.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		// On a miss, setting null clears whatever image the reused view showed before.
		imageView.setImageBitmap(bitmap);
		if (bitmap != null)
			return;
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = getBitmap(url);
				if (loaded == null)
					return;
				memoryCache.put(url, loaded);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(loaded);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		if (!file.exists()) {
			try {
				InputStream in = new URL(url).openStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;)
					out.write(buffer, 0, n);
				out.close();
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				// Removing the partial file makes the next request download again instead of
				// decoding a broken file.
				file.delete();
				return null;
			}
		}
		return BitmapFactory.decodeFile(file.getPath());
	}
}
