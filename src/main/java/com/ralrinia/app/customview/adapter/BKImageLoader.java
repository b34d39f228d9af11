/*
 * Holds an image URL given at construction and leaves to subclasses how an image is shown in an
 * ImageView.
 */
package com.ralrinia.app.customview.adapter;

import android.content.Context;
import android.widget.ImageView;

public abstract class BKImageLoader {

    private String mUrl;

    public BKImageLoader(String url) {
        mUrl = url;
    }

    public String getImageUrl(){
        return mUrl;
    }

    /**
     * 展示图片
     */
    public abstract void displayImage(Context context, ImageView imageView, String url);

}
