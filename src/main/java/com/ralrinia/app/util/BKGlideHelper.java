/*
 * Loads images into an ImageView through Glide, with shared defaults for placeholder, error image,
 * disk caching and shape. Every overload funnels into one of three full loadImage variants, which
 * take a drawable id, any Glide model or a URL string. Each variant checks the context, builds
 * options through buildRequestOptions and starts the request with animation disabled. The style
 * picks the transformation: STYLE_NORMAL with optional center crop, STYLE_CIRCLE, or STYLE_ROUND
 * with a corner radius given in dp. clear removes a view's load, subject to the same context
 * check.
 */
package com.ralrinia.app.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public final class BKGlideHelper {

   /**
    * These constants are the values for the style parameter; any other value behaves like
    * STYLE_NORMAL.
    */
   public static final int STYLE_NORMAL = 0;
   public static final int STYLE_CIRCLE = 1;
   public static final int STYLE_ROUND = 2;
   /**
    * This is the radius passed by overloads that take none, and it only matters with STYLE_ROUND.
    */
   private static final int DEFAULT_RADIUS_DP = 0;
   /**
    * DATA caches the fetched source bytes rather than transformed results, so different shapes of
    * one image can share the cached original.
    */
   private static final DiskCacheStrategy DEFAULT_DISK_CACHE_STRATEGY = DiskCacheStrategy.DATA;
   private static final int DEFAULT_PLACEHOLDER_RES = R.drawable.bk_k_site_nine_grid_placeholder;
   /**
    * The placeholder drawable doubles as the error image.
    */
   private static final int DEFAULT_ERROR_RES = DEFAULT_PLACEHOLDER_RES;

   private BKGlideHelper() {

   }

   public static void loadImage(
           @NonNull Context context,
           int resId,
           @Nullable DiskCacheStrategy diskCacheStrategy,
           @DrawableRes int placeholderRes,
           @DrawableRes int errorRes,
           boolean centerCrop,
           int style,
           int roundDp,
           @NonNull ImageView imageView
   ) {
      // When the context fails Misc.isValidContextForGlide, the call returns without touching the
      // view, so whatever it showed before stays.
      if(!Misc.isValidContextForGlide(context)) return;
      Glide.with(context)
              .load(resId)
              .dontAnimate()
              .diskCacheStrategy(getDiskCacheStrategy(diskCacheStrategy))
              .apply(buildRequestOptions(placeholderRes, errorRes, centerCrop, style, roundDp))
              .into(imageView);
   }

   public static void loadImage(
           @NonNull Context context,
           Object object,
           @Nullable DiskCacheStrategy diskCacheStrategy,
           @DrawableRes int placeholderRes,
           @DrawableRes int errorRes,
           boolean centerCrop,
           int style,
           int roundDp,
           @NonNull ImageView imageView
   ) {
      if(!Misc.isValidContextForGlide(context)) return;
      // The model is handed to Glide as is, so any type Glide can load, such as a Uri or File,
      // works through this variant.
      Glide.with(context)
              .load(object)
              .dontAnimate()
              .diskCacheStrategy(getDiskCacheStrategy(diskCacheStrategy))
              .apply(buildRequestOptions(placeholderRes, errorRes, centerCrop, style, roundDp))
              .into(imageView);
   }

   public static void loadImage(
           @NonNull Context context,
           @Nullable String url,
           @Nullable DiskCacheStrategy diskCacheStrategy,
           @DrawableRes int placeholderRes,
           @DrawableRes int errorRes,
           boolean centerCrop,
           int style,
           int roundDp,
           @NonNull ImageView imageView
   ) {
      if(!Misc.isValidContextForGlide(context)) return;
      // A null url is passed to Glide unchanged, and Glide treats a null model as a failed load.
      Glide.with(context)
              .load(url)
              .dontAnimate()
              .diskCacheStrategy(getDiskCacheStrategy(diskCacheStrategy))
              .apply(buildRequestOptions(placeholderRes, errorRes, centerCrop, style, roundDp))
              .into(imageView);
   }

   public static void loadImage(
           @NonNull Context context,
           int resId,
           @NonNull ImageView imageView
   ) {
      // Applies the defaults: placeholder and error drawables, the default disk strategy, center
      // crop and normal style.
      loadImage(context, resId, null, DEFAULT_PLACEHOLDER_RES, DEFAULT_ERROR_RES, true, STYLE_NORMAL,
              DEFAULT_RADIUS_DP, imageView);
   }

   public static void loadImage(
           @NonNull Context context,
           @Nullable String url,
           @NonNull ImageView imageView
   ) {
      loadImage(context, url, null, DEFAULT_PLACEHOLDER_RES, DEFAULT_ERROR_RES, true, STYLE_NORMAL,
              DEFAULT_RADIUS_DP, imageView);
   }

   public static void loadImage(
           @NonNull Context context,
           @Nullable String url,
           @Nullable DiskCacheStrategy diskCacheStrategy,
           @NonNull ImageView imageView
   ) {
      loadImage(context, url, diskCacheStrategy, DEFAULT_PLACEHOLDER_RES, DEFAULT_ERROR_RES, true, STYLE_NORMAL,
              DEFAULT_RADIUS_DP, imageView);
   }

   public static void loadImage(
           @NonNull Context context,
           @Nullable String url,
           @DrawableRes int placeholderRes,
           @DrawableRes int errorRes,
           @NonNull ImageView imageView
   ) {
      loadImage(context, url, null, placeholderRes, errorRes, true, STYLE_NORMAL,
              DEFAULT_RADIUS_DP, imageView);
   }

   public static void loadImage(
           @NonNull Context context,
           @Nullable String url,
           @Nullable DiskCacheStrategy diskCacheStrategy,
           @DrawableRes int placeholderRes,
           @DrawableRes int errorRes,
           @NonNull ImageView imageView
   ) {
      loadImage(context, url, diskCacheStrategy, placeholderRes, errorRes, true, STYLE_NORMAL,
              DEFAULT_RADIUS_DP, imageView);
   }

   public static void loadImage(
           @NonNull Context context,
           @Nullable String url,
           int style,
           @NonNull ImageView imageView
   ) {
      // Here STYLE_ROUND gets the default radius of 0 dp, which takes the normal-style path
      // whenever its pixel conversion is not positive.
      loadImage(context, url, null, DEFAULT_PLACEHOLDER_RES, DEFAULT_ERROR_RES, true, style,
              DEFAULT_RADIUS_DP, imageView);
   }

   public static void loadImage(
           @NonNull Context context,
           @Nullable String url,
           @Nullable DiskCacheStrategy diskCacheStrategy,
           int style,
           @NonNull ImageView imageView
   ) {
      loadImage(context, url, diskCacheStrategy, DEFAULT_PLACEHOLDER_RES, DEFAULT_ERROR_RES, true, style,
              DEFAULT_RADIUS_DP, imageView);
   }

   public static void loadImage(
           @NonNull Context context,
           @Nullable String url,
           @DrawableRes int placeholderRes,
           @DrawableRes int errorRes,
           boolean centerCrop,
           int style,
           int roundDp,
           @NonNull ImageView imageView
   ) {
      // Apart from the full variants, this is the only overload that lets the caller turn center
      // crop off.
      loadImage(context, url, null, placeholderRes, errorRes, centerCrop, style, roundDp, imageView);
   }

   public static void loadCircleImage(
           @NonNull Context context,
           @Nullable String url,
           @NonNull ImageView imageView
   ) {
      // The circle overloads pass center crop as true, but buildRequestOptions ignores that flag
      // for circles.
      loadImage(context, url, null, DEFAULT_PLACEHOLDER_RES, DEFAULT_ERROR_RES, true, STYLE_CIRCLE,
              DEFAULT_RADIUS_DP, imageView);
   }

   public static void loadCircleImage(
           @NonNull Context context,
           @Nullable String url,
           @Nullable DiskCacheStrategy diskCacheStrategy,
           @NonNull ImageView imageView
   ) {
      loadImage(context, url, diskCacheStrategy, DEFAULT_PLACEHOLDER_RES, DEFAULT_ERROR_RES, true, STYLE_CIRCLE,
              DEFAULT_RADIUS_DP, imageView);
   }

   public static void loadCircleImage(
           @NonNull Context context,
           @Nullable String url,
           @DrawableRes int placeholderRes,
           @DrawableRes int errorRes,
           @NonNull ImageView imageView
   ) {
      loadImage(context, url, null, placeholderRes, errorRes, true, STYLE_CIRCLE,
              DEFAULT_RADIUS_DP, imageView);
   }

   public static void loadCircleImage(
           @NonNull Context context,
           @Nullable String url,
           @Nullable DiskCacheStrategy diskCacheStrategy,
           @DrawableRes int placeholderRes,
           @DrawableRes int errorRes,
           @NonNull ImageView imageView
   ) {
      loadImage(context, url, diskCacheStrategy, placeholderRes, errorRes, true, STYLE_CIRCLE,
              DEFAULT_RADIUS_DP, imageView);
   }

   public static void loadRoundImage(
           @NonNull Context context,
           Object object,
           int roundDp,
           @NonNull ImageView imageView
   ) {
      // Reaches the Object variant of loadImage, so models other than strings can be rounded too.
      loadImage(context, object, null, DEFAULT_PLACEHOLDER_RES, DEFAULT_ERROR_RES, true, STYLE_ROUND,
              roundDp, imageView);
   }

   public static void loadRoundImage(
           @NonNull Context context,
           @Nullable String url,
           int roundDp,
           @NonNull ImageView imageView
   ) {
      loadImage(context, url, null, DEFAULT_PLACEHOLDER_RES, DEFAULT_ERROR_RES, true, STYLE_ROUND,
              roundDp, imageView);
   }

   public static void loadRoundImage(
           @NonNull Context context,
           @Nullable String url,
           @Nullable DiskCacheStrategy diskCacheStrategy,
           int roundDp,
           @NonNull ImageView imageView
   ) {
      loadImage(context, url, diskCacheStrategy, DEFAULT_PLACEHOLDER_RES, DEFAULT_ERROR_RES, true, STYLE_ROUND,
              roundDp, imageView);
   }

   public static void loadRoundImage(
           @NonNull Context context,
           @Nullable String url,
           int roundDp,
           @DrawableRes int placeholderRes,
           @DrawableRes int errorRes,
           @NonNull ImageView imageView
   ) {
      loadImage(context, url, null, placeholderRes, errorRes, true, STYLE_ROUND,
              roundDp, imageView);
   }

   public static void loadRoundImage(
           @NonNull Context context,
           @Nullable String url,
           @Nullable DiskCacheStrategy diskCacheStrategy,
           int roundDp,
           @DrawableRes int placeholderRes,
           @DrawableRes int errorRes,
           @NonNull ImageView imageView
   ) {
      loadImage(context, url, diskCacheStrategy, placeholderRes, errorRes, true, STYLE_ROUND,
              roundDp, imageView);
   }

   public static void clear(@NonNull ImageView imageView) {
      // Uses the view's own context and is skipped when that context fails the same check as the
      // loads.
      if(Misc.isValidContextForGlide(imageView.getContext())) {
         Glide.with(imageView.getContext()).clear(imageView);
      }
   }

   private static RequestOptions buildRequestOptions(
           @DrawableRes int placeholderRes,
           @DrawableRes int errorRes,
           boolean centerCrop,
           int style,
           int roundDp
   ) {
      RequestOptions requestOptions = new RequestOptions();
      // A resource id of 0 leaves the placeholder or error drawable unset, so callers pass 0 to
      // disable either one.
      if(placeholderRes != 0) {
         requestOptions = requestOptions.placeholder(placeholderRes);
      }
      if(errorRes != 0) {
         requestOptions = requestOptions.error(errorRes);
      }
      // transform replaces any transformation set earlier on these options, so each branch ends
      // with a single transformation.
      switch(style) {
         case STYLE_CIRCLE:
            // The circle style ignores both centerCrop and roundDp.
            return requestOptions.transform(new CircleCrop());
         case STYLE_ROUND:
            // Misc.dpToPx converts the dp radius to pixels. With centerCrop, the image is cropped
            // first and then rounded, so the corners fall on the visible area.
            int roundPx = Misc.dpToPx(roundDp);
            if(roundPx > 0) {
               if(centerCrop) {
                  return requestOptions.transform(new MultiTransformation(
                          new CenterCrop(),
                          new RoundedCorners(roundPx)
                  ));
               }
               return requestOptions.transform(new RoundedCorners(roundPx));
            }
            // 圆角无效时按普通样式处理
         case STYLE_NORMAL:
         default:
            break;
      }
      // Reached by STYLE_NORMAL, by unknown styles and by STYLE_ROUND with a non-positive pixel
      // radius, which falls through the switch.
      if(centerCrop) {
         return requestOptions.centerCrop();
      }
      return requestOptions;
   }

   private static DiskCacheStrategy getDiskCacheStrategy(@Nullable DiskCacheStrategy diskCacheStrategy) {
      // A null strategy selects DATA, so callers pass null to get the default.
      return diskCacheStrategy == null ? DEFAULT_DISK_CACHE_STRATEGY : diskCacheStrategy;
   }

}
