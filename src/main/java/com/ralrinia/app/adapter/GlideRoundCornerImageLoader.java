/*
 * Banner image loader that delegates to BKGlideHelper.loadRoundImage with a corner radius fixed
 * when the loader is built.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ralrinia.app.util.BKGlideHelper;
import com.youth.banner.loader.ImageLoader;

public class GlideRoundCornerImageLoader extends ImageLoader {

	/**
	 * Passed unchanged to BKGlideHelper for every image this loader displays.
	 */
	private int radius;

	public GlideRoundCornerImageLoader(int radius) {
		this.radius = radius;
	}

	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		BKGlideHelper.loadRoundImage(context, path, radius, imageView);
	}

}
