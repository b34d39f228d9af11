// Stand-in for the old youth banner's OnBannerListener (not served): told which image was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
