package com.ralrinia.app.protocol.btckan.common.dao;

import java.util.List;

/**
 * The banners of a tribe's home and the banner of its shop.
 */
public class TribeUserHomeBannersDao extends ResultDao {
    private List<BannerDao> banner;
    private BannerDao shop;

    public List<BannerDao> getBanner() {
        return banner;
    }

    public BannerDao getShop() {
        return shop;
    }
}
