/*
 * Banner image loader that always passes a corner radius of 6 to BKGlideHelper.loadRoundImage.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ralrinia.app.util.BKGlideHelper;
import com.youth.banner.loader.ImageLoader;

public class GlideRoundImageLoader extends ImageLoader {

	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		BKGlideHelper.loadRoundImage(context, path, 6, imageView);
	}

}
