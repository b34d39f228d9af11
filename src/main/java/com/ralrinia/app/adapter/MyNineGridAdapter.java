package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a post for a NineGridLayout: one centre-cropped image per cell, small crops in
 * the grid and larger ones in the viewer list. A share card loads the full pictures, since it is
 * drawn once into an image.
 */
public class MyNineGridAdapter extends NineGridAdapter {

    private final List<String> mUrls;
    /**
     * A joined single picture is previewed in its orientation (see setPicVertical).
     */
    private boolean isJoined;
    private boolean vertical = true;
    private boolean needPlaceholder = true;
    private boolean share;

    public MyNineGridAdapter(Context context, List<String> urls) {
        this(context, urls, false);
    }

    /**
     * @param joined whether a single picture belongs to a joined (long) image
     */
    public MyNineGridAdapter(Context context, List<String> urls, boolean joined) {
        super(context, urls);
        this.list = urls;
        mUrls = urls == null ? new ArrayList<String>() : urls;
        isJoined = joined;
    }

    public void setIsjoined(boolean joined) {
        isJoined = joined;
    }

    public void setPicVertical(boolean isVertical) {
        vertical = isVertical;
    }

    /**
     * false loads the cells without the grey placeholder, for grids shown over a coloured card.
     */
    public void setNeedPlaceholder(boolean need) {
        needPlaceholder = need;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public String getItem(int position) {
        return mUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The viewer's pictures: a joined single picture as one preview in its orientation, otherwise
     * every picture at normal size.
     */
    @Override
    public ArrayList<String> getThumbList() {
        ArrayList<String> thumbList = new ArrayList<>();
        if (getCount() == 1 && isJoined) {
            thumbList.add(QiNiuUtils.getCropImageURL(mUrls.get(0), vertical ? "-previewV" : "-previewH"));
        } else {
            for (String url : mUrls) {
                thumbList.add(QiNiuUtils.getCropImageURL(url, "-picNormal"));
            }
        }
        return thumbList;
    }

    @Override
    public View getView(int position, View view) {
        ImageView imageView = view instanceof ImageView ? (ImageView) view : new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (Misc.isValidContextForGlide(context)) {
            RequestBuilder<Drawable> request = Glide.with(context)
                    .load(getUrl(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .centerCrop();
            if (needPlaceholder) {
                request = request.placeholder(R.drawable.bk_k_site_nine_grid_placeholder)
                        .error(R.drawable.bk_k_site_nine_grid_placeholder);
            }
            request.into(imageView);
        }
        return imageView;
    }

    @Override
    public String getUrl(int position) {
        String url = mUrls.get(position);
        return share ? url : QiNiuUtils.getCropImageURL(url, "-picSmall");
    }
}
