/*
 * Data-binding adapters that load remote images into ImageViews from layout attributes. Each
 * adapter first asks isDestroyed whether the view's hosting Activity is gone and returns early if
 * so. Otherwise it resolves placeholder drawables from the current theme through
 * Misc.getThemeResource and passes the URL to BKGlideHelper. The coin-icon adapter also picks one
 * of two URLs according to the active app theme.
 */
package com.ralrinia.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;

public class ImageBindingAdapter {


    /**
     * Differs from the circularImageUrl adapter only in the numeric argument passed to
     * loadRoundImage: 55 here, 5 there. The same theme attribute is resolved for both drawable
     * arguments.
     */
    @BindingAdapter("headImageUrl")
    public static void bindHeadImageUrl(ImageView imageView, String imageUrl) {
        Boolean isDestroyed = isDestroyed(imageView);
        if(isDestroyed)return;

        BKGlideHelper.loadRoundImage(imageView.getContext(), imageUrl,
                55,
                Misc.getThemeResource(imageView.getContext(), R.attr.more_fragment_avatar),
                Misc.getThemeResource(imageView.getContext(), R.attr.more_fragment_avatar),
                imageView);
    }

    @BindingAdapter("circularImageUrl")
    public static void bindcircularImageUrl(ImageView imageView, String imageUrl) {

        Boolean isDestroyed = isDestroyed(imageView);
        if(isDestroyed)return;

        BKGlideHelper.loadRoundImage(imageView.getContext(), imageUrl,
                5,
                Misc.getThemeResource(imageView.getContext(), R.attr.more_fragment_avatar),
                Misc.getThemeResource(imageView.getContext(), R.attr.more_fragment_avatar),
                imageView);
    }

    @BindingAdapter("bindSiteImageUrl")
    public static void bindSiteImageUrl(ImageView imageView, String imageUrl) {

        Boolean isDestroyed = isDestroyed(imageView);
        if(isDestroyed)return;

        BKGlideHelper.loadImage(imageView.getContext(), imageUrl,
                Misc.getThemeResource(imageView.getContext(), R.attr.exchange_placeholder),
                Misc.getThemeResource(imageView.getContext(), R.attr.exchange_placeholder),
                imageView);
    }

    /**
     * Data binding selects this adapter only when both attributes are set on the view, because
     * requireAll defaults to true.
     */
    @BindingAdapter({"iconUrl", "blackIconUrl"})
    public static void bindCoinIconUrl(ImageView imageView,String iconUrl,String blackIconUrl) {

        Boolean isDestroyed = isDestroyed(imageView);
        if(isDestroyed)return;

        String imageUrl;
        // Under the dark theme the blackIconUrl value is loaded, otherwise iconUrl; with iconUrl
        // "a" and blackIconUrl "b" in dark mode, "b" is loaded.
        if(Config.getInstance().getThemePreference().getTheme() == AppTheme.DARK.getTheme()){
            imageUrl = blackIconUrl;
        }else {
            imageUrl = iconUrl;
        }

        BKGlideHelper.loadImage(imageView.getContext(), imageUrl,
                Misc.getThemeResource(imageView.getContext(), R.attr.exchange_placeholder),
                Misc.getThemeResource(imageView.getContext(), R.attr.exchange_placeholder),
                imageView);
    }



    /**
     * A null context counts as destroyed, and an Activity context reports its own isDestroyed. Any
     * other context type, such as an application context, returns false, so loading goes ahead.
     */
    public static Boolean isDestroyed(View view){
        Context activityContext = view.getContext();
        if(activityContext == null){
            return true;
        }
        if(activityContext instanceof Activity) {
            return ((Activity)activityContext).isDestroyed();
        }
        return false;
    }
}
