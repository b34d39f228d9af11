/*
 * Fetches banner-style entries for a category and type, and caches some replies locally. Both
 * execute overloads end in one enqueue call. Its converter stores the reply as JSON in
 * BKTribeCacheDBManager, for the banner and menu categories only, then returns the same object to
 * the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.protocol.btckan.common.dao.TribeBannersDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BannerType;
import com.google.gson.Gson;

public class GetTribeBannersTask {
	public static final String cacheKey = "GetTribeBannersTask";
    public static final String cacheSplashKey = "GetTribeBannersTask" + ".cacheSplashKey";

	public static void execute(BannerType type, OnTaskFinishedListener<TribeBannersDao> listener, Context context){
		// Shortcut for the banner category. The BannerType is reduced to its int code before the
		// request.
		execute(CATEGORY_BANNER, type.getInt(), listener, context);
	}

    /**
     * @param category 参考下面的 CATEGORY_ 常量
     */
    public static void execute(final String category, final int type, OnTaskFinishedListener<TribeBannersDao> listener, Context context){
        BtckanClient.enqueue(
                BtckanClient.getInstance().getApi().getTribeBanners(category, type),
                listener,
                context,
                new DaoConverter<TribeBannersDao, TribeBannersDao>() {
					@Override
					public TribeBannersDao convert(TribeBannersDao dao) throws Exception {
						//写入缓存
                        if (CATEGORY_BANNER.equals(category) || CATEGORY_MENU.equals(category)) {
                            BKTribeCacheDBManager.getInstance().insertData(cacheKey + category + type, new Gson().toJson(dao));
                        }
						return dao;
					}
				});
	}

    /**
     * Category strings are passed straight to getTribeBanners as the category argument.
     */
    public static final String CATEGORY_BANNER = "banner";
    public static final String CATEGORY_MARKET = "market";
    public static final String CATEGORY_PERSONAL = "personal";
    public static final String CATEGORY_MENU = "menu";
    public static final String CATEGORY_ACTIVITY = "activity";
}
