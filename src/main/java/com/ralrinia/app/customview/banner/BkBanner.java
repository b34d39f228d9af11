/*
 * The banners list matches the images handed to the carousel, so a tap position indexes straight
 * into it. loadData(url, response, fragment, ...) records the url and owning fragment, shows a
 * given response at once, and otherwise falls through to loadData(). That shows the stored copy
 * first and then asks GetHomeBannersTask for fresh banners. Every path that has a list ends in
 * show(), which swaps the list, hides the view when it is empty and restarts the carousel.
 */
package com.ralrinia.app.customview.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ralrinia.app.Config;
import com.ralrinia.app.customview.HomeLoadListener;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetHomeBannersTask;
import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BannerType;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's image carousel: the banners from the layout's url (or the response given with
 * it, or the last stored ones meanwhile), the dark image in the dark theme. A tap runs the
 * banner's action, or opens its page; banners that need login send a signed-out user to log in.
 */
public class BkBanner extends Banner implements HomeLoadListener {
    private final List<BannerDao> banners = new ArrayList<>();
    private String url;
    private Fragment fragment;
    private boolean loading;

    public BkBanner(Context context) {
        super(context);
        // Fixed at 150 dp tall and full width, whatever sizes the parent offers.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Misc.dpToPx(150)));
        setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Images load centre-cropped through Glide, and only when Misc accepts the context
                // for it; otherwise the slot stays empty.
                if (Misc.isValidContextForGlide(context)) {
                    Glide.with(context).load(path).into(imageView);
                }
            }
        });
        // Pages turn on their own every 5000 ms.
        isAutoPlay(true);
        setDelayTime(5000);
        setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Positions outside the current list are ignored, so a tap never indexes past
                // banners.
                if (position >= 0 && position < banners.size()) {
                    open(banners.get(position));
                }
            }
        });
    }

    private void open(BannerDao banner) {
        Context context = getContext();
        // The login requirement is checked first: a login value of 1 with no signed-in user goes
        // to the login screen even when the banner has an action. Otherwise a non-empty action
        // type runs through Misc.doActionByTypeId, and only a banner with neither opens its page
        // in NewWebViewActivity.
        if (banner.getLogin() == 1 && !Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(context);
        } else if (banner.getAction() != null && !Misc.isEmptyOrNull(banner.getAction().getType())) {
            Misc.doActionByTypeId(context, banner.getAction().getType(), banner.getAction().getParam_id(), "");
        } else {
            NewWebViewActivity.startActivity(context, banner, BannerType.MY_CENTER);
        }
    }

    private void show(List<BannerDao> list) {
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        // An empty or null list hides the carousel and leaves it stopped.
        if (banners.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        boolean dark = Config.getInstance().getThemePreference() == AppTheme.DARK;
        List<String> images = new ArrayList<>();
        for (BannerDao banner : banners) {
            // The dark image is used only in the dark theme and only when it is non-empty; a
            // banner without one keeps its normal image there.
            images.add(dark && !Misc.isEmptyOrNull(banner.getImgDark()) ? banner.getImgDark() : banner.getImage());
        }
        setImages(images);
        start();
    }

    private void showCached() {
        String json = BKTribeCacheDBManager.getInstance().getData(GetHomeBannersTask.key);
        // The stored copy only fills an empty carousel, so it never replaces banners already on
        // screen.
        if (banners.isEmpty() && !Misc.isEmptyOrNull(json)) {
            try {
                show(new Gson().fromJson(json, GetHomeBannersTask.HomeBannersDao.class).list);
            } catch (Exception e) {
                // An unreadable stored copy is overwritten with an empty string, and the carousel
                // waits for the request.
                BKTribeCacheDBManager.getInstance().insertData(GetHomeBannersTask.key, "");
            }
        }
    }

    @Override
    public void loadData() {
        // The loading flag keeps one request in flight at a time; without a url there is nothing
        // to fetch.
        if (loading || Misc.isEmptyOrNull(url)) {
            return;
        }
        loading = true;
        showCached();
        GetHomeBannersTask.execute(url, new OnTaskFinishedListener<GetHomeBannersTask.HomeBannersDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetHomeBannersTask.HomeBannersDao dao) {
                // The flag is cleared before the fragment check, so a later loadData() can run
                // even when this result is dropped.
                loading = false;
                // Results that arrive after the fragment has left its activity are dropped; a
                // failed request leaves the current banners as they are.
                if (fragment != null && !fragment.isAdded()) {
                    return;
                }
                if (Result.isSuccess(code) && dao != null) {
                    show(dao.list);
                }
            }
        }, null);
    }

    @Override
    public void loadData(String url, String response, Fragment fragment, String type, int interval) {
        // The url and fragment are kept for later loadData() calls.
        this.url = url;
        this.fragment = fragment;
        if (!Misc.isEmptyOrNull(response)) {
            try {
                // A readable response is shown without a request, and one whose list is missing
                // hides the carousel. If parsing throws, including when the response reads as
                // null, the banners are fetched from the url instead.
                show(new Gson().fromJson(response, GetHomeBannersTask.HomeBannersDao.class).list);
                return;
            } catch (Exception e) {
                // An unreadable response is fetched from the url instead.
            }
        }
        loadData();
    }
}
