/*
 * Picks the fragment for a tab on the article detail screen. The comment and repost tabs get the
 * whole detail object and the source key, the commend tab gets only the source's type and row id,
 * and any other category yields null.
 */
package com.ralrinia.app.fragment;

import androidx.fragment.app.Fragment;

import com.ralrinia.app.protocol.btckan.ArticleDetailTask;
import com.ralrinia.app.util.TribeArticleDetailCategory;

public class TribesArticleDetailTabFragmentFactory {

    public static Fragment newInstance(TribeArticleDetailCategory type, ArticleDetailTask.ArticleDetailDao obj, String sourceKey) {
        if (type == TribeArticleDetailCategory.COMMENT) {
            return TribeArticleCommentFragment.newInstance(obj, sourceKey);
        } else if (type == TribeArticleDetailCategory.COMMEND) {
            return TribeArticleCommendFragment.newInstance(obj.getSourceData().getSourceType(), obj.getSourceData().getSourceRowId());
        } else if (type == TribeArticleDetailCategory.REPOST) {
            return TribeArticleRepostFragment.newInstance(obj, sourceKey);
        }
        return null;
    }
}
