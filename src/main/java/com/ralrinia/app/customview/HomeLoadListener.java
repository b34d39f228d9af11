/*
 * Lets a host configure a home-screen card's source and later reload it.
 */
package com.ralrinia.app.customview;

import androidx.fragment.app.Fragment;

public interface HomeLoadListener {
    void loadData();
    void loadData(String url, String response, Fragment fragment, String type, int interval);
}
