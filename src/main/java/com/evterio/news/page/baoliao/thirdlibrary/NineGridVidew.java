/*
 * A lazily created singleton whose init installs an image loader as a static setting on
 * NineGridView. The loader sends GIF URLs to the animated-image binder and all other URLs to a
 * binder sized to the requested width, both with a default placeholder. It hands saving to
 * ImageSaveUtils and supplies no cached bitmap.
 */
package com.evterio.news.page.baoliao.thirdlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ImageSaveUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.lzy.ninegrid.NineGridView;

public class NineGridVidew {

	protected static NineGridVidew instance;

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized NineGridVidew getInstance() {
		if (instance == null) {
			instance = new NineGridVidew();
		}
		return instance;
	}

	private NineGridVidew() {
	}

	public void init() {
		NineGridView.setImageLoader(new GlideImageLoader());
	}

	private class GlideImageLoader implements NineGridView.ImageLoader {

		@Override
		public void onDisplayImage(Context context, ImageView imageView, String url, int newWidth) {
			if (UrlUtils.isGif(url)) {
				ImageBinder.bindGifFromNet(imageView, url, R.drawable.default_img);
			} else {
				ImageBinder.bindToTarget(imageView, url, R.drawable.default_img, newWidth);
			}
		}

		@Override
		public void saveImage(String url) {
			ImageSaveUtils.saveImage(url);
		}

		@Override
		public Bitmap getCacheImage(String url) {
			// Always returns null, so the grid never gets a cached bitmap from this loader.
			return null;
		}
	}
}
