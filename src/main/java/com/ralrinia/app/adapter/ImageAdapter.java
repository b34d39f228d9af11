/*
 * Shows a list of image URLs in a RecyclerView and loads each through Glide after passing it
 * through QiNiuUtils.getCropImageURL with the "-sharePic" suffix.
 * Misc.isNeedCloseHardwareAcceleration judges each loaded bitmap by its intrinsic size. Bitmaps it
 * flags are shown with a toast and scaled down with ImageUtils.zoomBitmap to
 * Misc.getImageViewTextureMaxHeight; other results go to the view through the normal target. The
 * adapter itself is the click listener on every row and reports the position stored in the row tag
 * to the registered OnItemClickListener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> implements View.OnClickListener {
    private List<String> mImages;
    private Context mContext;

    private OnItemClickListener mOnItemClickListener = null;

    public ImageAdapter(Context context) {
        // Starts empty rather than null, so the adapter reports zero items until updateList is
        // called.
        this.mImages = Collections.emptyList();
        this.mContext = context;
    }

    /**
     * Keeps the given list reference; a null list is counted as zero items by getItemCount.
     */
    public ImageAdapter(Context context, List<String> images) {
        this.mContext = context;
        this.mImages = images;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateList(List<String> images) {
        mImages = images;
        notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        public ViewHolder(View view) {
            super(view);
            mImageView = (ImageView)view.findViewById(R.id.image);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_iamge_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is set before the context check, so a tap still reports the right position even
        // when loading is skipped.
        holder.itemView.setTag(position);
        // Loading is skipped when Misc.isValidContextForGlide rejects the context, which leaves
        // the recycled view's previous image in place.
        if (!Misc.isValidContextForGlide(mContext)) return;
        // Animation is off and only the decoded resource is cached on disk; a failed load shows
        // the placeholder drawable.
        Glide.with(mContext)
                .load(QiNiuUtils.getCropImageURL(mImages.get(position), "-sharePic"))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(mContext.getResources().getDrawable(R.drawable.bk_k_site_placeholder))
                .into(new DrawableImageViewTarget(holder.mImageView) {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        // Only a non-null BitmapDrawable can be scaled this way; other drawable
                        // types, and images the size check does not flag, fall through to the
                        // normal Glide handling.
                        if(drawable != null && Misc.isNeedCloseHardwareAcceleration(drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight()) && drawable instanceof BitmapDrawable){
                            Misc.showToast(mContext,mContext.getResources().getString(R.string.msg_share_pic_too_long));
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            Bitmap shareBitmap = ImageUtils.zoomBitmap(bitmap, Misc.getImageViewTextureMaxHeight());
                            // Returning without calling super keeps Glide from replacing the
                            // scaled bitmap with the original drawable.
                            holder.mImageView.setImageBitmap(shareBitmap);
                            return;
                        }
                        super.onResourceReady(drawable, transition);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return mImages == null ? 0 : mImages.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //define interface
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
