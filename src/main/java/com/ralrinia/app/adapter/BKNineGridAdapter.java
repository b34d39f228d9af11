/*
 * Shows a set of image thumbnails in a grid of square cells, sized once in the constructor from
 * the screen width and the image count, with a separate layout when there is a single image.
 * Static loads through Glide record in mGifIndex which positions turn out to be GIFs. Animation
 * then plays one GIF at a time: startTargetGif marks position 0, and each finished GIF, or each
 * non-GIF loaded in animation mode, posts MESSAGE to the handler. handleMessage calls loopGif,
 * which moves to the next recorded GIF position. stopGif halts the cycle and remembers the last
 * played position; loopGif can resume from that position or from the last clicked one.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.handler.BKHandler;
import com.ralrinia.app.protocol.btckan.common.dao.GifDao;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.IHandlerable;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * pic nine
 */

public class BKNineGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IHandlerable {

    /**
     * View types returned by getItemViewType; a lone image gets its own layout.
     */
    private final static int TYPE_ONE_IMAGE = 1;
    private final static int TYPE_MORE_IMAGE = 2;

    /**
     * One GifDao per URL passed to the constructor. This is the only place items are added, so the
     * item count is fixed for the adapter's lifetime.
     */
    private List<GifDao> mData = new ArrayList<>();
    /**
     * Positions whose loaded resource turned out to be a GIF. Entries are added as loads
     * finish and kept in ascending position order.
     */
    private List<Integer> mGifIndex = new ArrayList<>();
    private Context mContext;
    private int singleWidth;
    private int singleHeight;
    private OnItemClickListener onItemClickListener;
    private BKHandler mBKHandler;
    /**
     * Message code posted to mBKHandler. handleMessage does not check it and advances the cycle
     * for any message.
     */
    private int MESSAGE = 101;
    /**
     * The next position loopGif considers. It is incremented after every loopGif call, which is
     * why stopGif subtracts one to recover the position that was playing.
     */
    private int loopPosition = 0;
    /**
     * Grid width is the screen width minus 30dp, with 3dp gaps between cells. For example, 1000px
     * wide with a 9px gap gives three-column cells of (1000 - 18) / 3 = 327px.
     */
    private int totalWidth = BtckanApplication.mScreenWidth - Misc.dpToPx(30);
    private int gap = Misc.dpToPx(3);
    /**
     * isJoined and vertical only affect getThumbList, and only when there is exactly one image.
     */
    private boolean isJoined = false;
    private boolean vertical = true;
    /**
     * mClickPosition is set by the item click and mStopPosition by stopGif; loopGif resumes from
     * one of them when asked.
     */
    private int mClickPosition = 0;
    private int mStopPosition = 0;


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItemCount() == 1) {
            return TYPE_ONE_IMAGE;
        }
        return TYPE_MORE_IMAGE;
    }

    /**
     * datas must not be null. Cell size is fixed here from the count: one image is a 205dp square,
     * two or four images use two columns, and any other count uses three columns.
     */
    public BKNineGridAdapter(Context context, List<String> datas) {
        mData.clear();
        mGifIndex.clear();
        for (String url : datas) {
            mData.add(new GifDao(url, false, 0, false));
        }
        this.mContext = context;
        if (getItemCount() == 1) {
            singleHeight = Misc.dpToPx(205);
            singleWidth = Misc.dpToPx(205);
        } else if (getItemCount() == 2 || getItemCount() == 4) {
            // Two columns share one gap: (totalWidth - gap) / 2.
            singleHeight = singleWidth = (totalWidth - gap) / 2;
        } else {
            singleHeight = singleWidth = (totalWidth - gap * 2) / 3;
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = null;
        if (viewType == TYPE_ONE_IMAGE) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nine_one_pic, parent, false);
        } else if (viewType == TYPE_MORE_IMAGE) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nine_more_pic, parent, false);
        }

        ImageViewHolder imageViewHolder = new ImageViewHolder(view);
        // Applies the precomputed square size to the image view so every cell matches, whatever
        // size the layout declares.
        imageViewHolder.mPic.getLayoutParams().width = singleWidth;
        imageViewHolder.mPic.getLayoutParams().height = singleHeight;
        return imageViewHolder;
    }

    /**
     * Hands the image view to BKGlideHelper.clear before the holder is reused for another
     * position.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            BKGlideHelper.clear(imageViewHolder.mPic);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The listener captures the bind-time position and records it so loopGif(true, ...) can
        // resume from the tapped image. A listener must have been set through
        // setOnItemClickListener before any click.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mClickPosition = position;
                onItemClickListener.onItemClick(v, position);
            }
        });

        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

            GifDao gifDao = mData.get(position);


            imageViewHolder.mPic.judgeGif(gifDao.getUrl());
            imageViewHolder.mPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (Misc.isValidContextForGlide(mContext)) {

              // The currently animating item is loaded without a size override or crop, and its
              // listeners drive the cycle. Other items take the static branch below.
              if(mData.get(position).isAnimation()){

                  Glide.with(mContext)
                          .load(QiNiuUtils.getCropImageURL(gifDao.getUrl(), "-picSmall"))
                          .diskCacheStrategy(DiskCacheStrategy.ALL)
                          .dontAnimate()
                          .listener(new RequestListener<Drawable>() {
                              @Override
                              public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                  if(resource instanceof GifDrawable){
                                      GifDrawable gifDrawable= (GifDrawable) resource;
                                      // Clearing old callbacks first stops repeated binds of the
                                      // same drawable from stacking several end callbacks, each of
                                      // which would post MESSAGE.
                                      gifDrawable.clearAnimationCallbacks();
                                      gifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                          @Override
                                          public void onAnimationEnd(Drawable drawable) {
                                              // When the GIF finishes, pending messages are
                                              // dropped and MESSAGE is posted, so handleMessage
                                              // moves on to the next GIF. mBKHandler is null after
                                              // stopGif, so a late end does not restart the cycle.
                                              if (mBKHandler != null) {
                                                  mBKHandler.removeCallbacksAndMessages(null);
                                                  mBKHandler.sendEmptyMessage(MESSAGE);
                                              }
                                          }
                                      });
                                  }else {
                                      // A resource that is not a GIF cannot end on its own, so the
                                      // cycle is advanced at once with zero delay.
                                      if (mBKHandler != null) {
                                          mBKHandler.removeCallbacksAndMessages(null);
                                          mBKHandler.sendEmptyMessageDelayed(MESSAGE, 0 * 1000);
                                      }
                                  }

                                  // Returning false lets Glide still deliver the resource to the
                                  // target.
                                  return false;
                              }

                              @Override
                              public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                  return false;
                              }
                          })
                          .into(new DrawableImageViewTarget(imageViewHolder.mPic){
                              @Override
                              public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                 if(resource instanceof GifDrawable){
                                     GifDrawable gifDrawable= (GifDrawable) resource;
                                      // Limiting the GIF to three loops is what lets it end and
                                      // fire onAnimationEnd; without a limit the cycle would stay
                                      // on this image.
                                      gifDrawable.setLoopCount(3);
                                  }
                                  super.onResourceReady(resource, transition);

                              }
                          });


              }else{
                  // Static thumbnails are decoded at the cell size and centre-cropped; their
                  // listener only records whether the result is a GIF.
                  Glide.with(mContext)
                          .load(QiNiuUtils.getCropImageURL(gifDao.getUrl(), "-picSmall"))
                          .diskCacheStrategy(DiskCacheStrategy.ALL)
                          .dontAnimate()
                          .override(singleWidth, singleHeight)
                          .centerCrop()
                          .listener(new RequestListener<Drawable>() {
                              @Override
                              public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                  // Marks the item as a GIF and records its position once. The
                                  // contains check avoids duplicates on re-bind, and the sort
                                  // keeps the ascending order that loopGif's search relies on.
                                  if (resource instanceof GifDrawable) {
                                      gifDao.setSupportGif(true);
                                      if(!mGifIndex.contains(position)){
                                          mGifIndex.add(position);
                                          Collections.sort(mGifIndex);
                                      }
                                  } else {
                                      // Also resets the flag, so an item that loads as a static
                                      // image is not picked by loopGif.
                                      gifDao.setSupportGif(false);

                                  }
                                  return false;
                              }

                              @Override
                              public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                  return false;
                              }
                          }).into(imageViewHolder.mPic);
              }




            }


        }
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }

    }

    /**
     * Resets every animation flag, creates the handler or drops its pending messages, and rebinds
     * position 0 in animation mode. mData must not be empty. If position 0 is not a GIF, its load
     * posts MESSAGE right away and the cycle moves on.
     */
    public void startTargetGif(){

        for (GifDao gifDao : mData) {
            gifDao.setAnimation(false);
        }
        if(mBKHandler==null){
            mBKHandler=new BKHandler(this);
        }else{

            mBKHandler.removeCallbacksAndMessages(null);

        }
        mData.get(0).setAnimation(true);

        notifyItemChanged(0);

    }

    /**
     * Works out the start position (click, stop or the running loopPosition), wraps it to 0 past
     * the end, snaps it to a recorded GIF position, and then rebinds only the items whose
     * animation state changes.
     */
    public void loopGif(boolean fromClick,boolean fromStop) {

        if(mBKHandler==null){
            mBKHandler=new BKHandler(this);
        }else{

            mBKHandler.removeCallbacksAndMessages(null);

        }

        if(fromClick){
            loopPosition=mClickPosition;
        }
        if(fromStop){
            loopPosition=mStopPosition;
        }

        if(loopPosition>=mData.size()){
            loopPosition=0;
        }

      // Skip ahead to the next position known to hold a GIF, wrapping around to the first one
      if(mGifIndex!=null&&!mGifIndex.isEmpty()&&!mGifIndex.contains(loopPosition)){

          // Finds the next GIF after loopPosition, or wraps to the first one. For example, with
          // GIF positions [1, 4, 6]: loopPosition 5 becomes 6, and loopPosition 7 becomes 1.
          if(mGifIndex.get(mGifIndex.size()-1)>=loopPosition){
              for(int i=0;i<mGifIndex.size();i++){

                  if(mGifIndex.get(i)>loopPosition){
                      loopPosition=mGifIndex.get(i);
                      break;
                  }
              }
          }else{
              loopPosition=mGifIndex.get(0);
          }

      }

        // Only the target is switched on, and only if it is known to be a GIF. Items that were
        // animating are switched off and rebound. If the target is not a GIF, no item is left
        // animating and no message follows, so the cycle waits for the next start.
        for (int i = 0; i < mData.size(); i++) {
            if (i == loopPosition &&mData.get(i).isSupportGif()) {
                mData.get(i).setAnimation(true);
                notifyItemChanged(i);

            } else if(mData.get(i).isAnimation()) {
                mData.get(i).setAnimation(false);
                notifyItemChanged(i);
            }else{
                mData.get(i).setAnimation(false);
            }

        }

        // Moves past the item just started, so the next handler message searches from the
        // following position.
        loopPosition++;

    }


    /**
     * Saves the last played position (loopPosition - 1, or 0). It then drops the handler entirely
     * so callbacks from GIFs still playing find it null and post nothing.
     */
    public void stopGif(){
        mStopPosition=loopPosition==0?0:loopPosition-1;
        if(mBKHandler!=null){
            mBKHandler.removeCallbacksAndMessages(null);
            mBKHandler=null;
        }

        // Clears every flag; when any item was animating, the rebind goes to mStopPosition.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isAnimation()) {
                mData.get(i).setAnimation(false);
               notifyItemChanged(mStopPosition);

            }else{
                mData.get(i).setAnimation(false);
            }

        }



    }

    public void setIsJoined(boolean isJoined){
        this.isJoined=isJoined;
    }


    public void setPicVertical(boolean isVertical){
        this.vertical=isVertical;
    }

    /**
     * A single joined image gets a "-previewV" or "-previewH" URL depending on orientation.
     * Otherwise every image gets a "-picNormal" URL, in grid order.
     */
    public ArrayList<String> getThumbList(){
        ArrayList<String> thumbList=new ArrayList<>();
        if(getItemCount()==1&&isJoined){
            if(vertical){
                thumbList.add(QiNiuUtils.getCropImageURL(mData.get(0).getUrl(),"-previewV"));
            }else{
                thumbList.add(QiNiuUtils.getCropImageURL(mData.get(0).getUrl(),"-previewH"));
            }
        }else{
            for (GifDao gifDao : mData) {
                thumbList.add(QiNiuUtils.getCropImageURL(gifDao.getUrl(), "-picNormal"));
            }
        }
       return thumbList;
    }

    /**
     * Each posted message advances the GIF cycle by one step.
     */
    @Override
    public void handleMessage(Message msg) {

        loopGif(false,false);

    }
}
