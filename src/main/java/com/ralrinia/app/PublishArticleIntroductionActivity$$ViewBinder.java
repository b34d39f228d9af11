/*
 * Copies each view that the activity's layout must contain into the matching field of a
 * PublishArticleIntroductionActivity, and clears those fields again. bind runs when
 * ButterKnife.bind is called on the activity, and unbind reverses it field by field, so the two
 * methods must list the same fields.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type parameter lets the same binder fill the fields of any subclass of the activity.
 */
public class PublishArticleIntroductionActivity$$ViewBinder<T extends PublishArticleIntroductionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup goes through findRequiredView, so a missing id stops binding with an error
        // naming the field from the quoted description. castView then converts the found View to
        // the field's declared type, using the same description if the types do not match.
        target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.btnPublish = finder.castView((View) finder.findRequiredView(source, R.id.publish, "field 'btnPublish'"), R.id.publish, "field 'btnPublish'");
        target.atSomeone = finder.castView((View) finder.findRequiredView(source, R.id.at_someone, "field 'atSomeone'"), R.id.at_someone, "field 'atSomeone'");
        target.emotionBtn = finder.castView((View) finder.findRequiredView(source, R.id.insert_emotion, "field 'emotionBtn'"), R.id.insert_emotion, "field 'emotionBtn'");
        target.emotionLayout = finder.castView((View) finder.findRequiredView(source, R.id.emotion_layout, "field 'emotionLayout'"), R.id.emotion_layout, "field 'emotionLayout'");
        target.syncHomePageCheckbox = finder.castView((View) finder.findRequiredView(source, R.id.sync_home_page_checkbox, "field 'syncHomePageCheckbox'"), R.id.sync_home_page_checkbox, "field 'syncHomePageCheckbox'");
        target.layoutSyncHomePage = finder.castView((View) finder.findRequiredView(source, R.id.layout_sync_home_page, "field 'layoutSyncHomePage'"), R.id.layout_sync_home_page, "field 'layoutSyncHomePage'");
        target.syncKSiteCheckbox = finder.castView((View) finder.findRequiredView(source, R.id.sync_k_site_checkbox, "field 'syncKSiteCheckbox'"), R.id.sync_k_site_checkbox, "field 'syncKSiteCheckbox'");
        target.syncKSiteHint = finder.castView((View) finder.findRequiredView(source, R.id.sync_k_site_hint, "field 'syncKSiteHint'"), R.id.sync_k_site_hint, "field 'syncKSiteHint'");
        target.layoutSyncKSite = finder.castView((View) finder.findRequiredView(source, R.id.layout_sync_k_site, "field 'layoutSyncKSite'"), R.id.layout_sync_k_site, "field 'layoutSyncKSite'");
        target.layoutSync = finder.castView((View) finder.findRequiredView(source, R.id.layout_sync, "field 'layoutSync'"), R.id.layout_sync, "field 'layoutSync'");
        target.tvRangeNum = finder.castView((View) finder.findRequiredView(source, R.id.range_num, "field 'tvRangeNum'"), R.id.range_num, "field 'tvRangeNum'");
        target.editContent = finder.castView((View) finder.findRequiredView(source, R.id.edit_content, "field 'editContent'"), R.id.edit_content, "field 'editContent'");
        target.articleImageCover = finder.castView((View) finder.findRequiredView(source, R.id.article_image_cover, "field 'articleImageCover'"), R.id.article_image_cover, "field 'articleImageCover'");
        target.tvArticleTitle = finder.castView((View) finder.findRequiredView(source, R.id.article_title, "field 'tvArticleTitle'"), R.id.article_title, "field 'tvArticleTitle'");
        // vNeedPay is declared as a plain View, so it is assigned without the castView step.
        target.vNeedPay = (View) finder.findRequiredView(source, R.id.pay_mark, "field 'vNeedPay'");
        target.tvArticleMark = finder.castView((View) finder.findRequiredView(source, R.id.article_mark, "field 'tvArticleMark'"), R.id.article_mark, "field 'tvArticleMark'");
        target.includeArticleLayout = finder.castView((View) finder.findRequiredView(source, R.id.include_article_layout, "field 'includeArticleLayout'"), R.id.include_article_layout, "field 'includeArticleLayout'");
    }

    @Override
    public void unbind(T target) {
        // Sets every field filled in bind back to null, so the activity stops holding the views
        // after unbinding. A field added to bind needs a matching line here.
        target.title = null;
        target.btnPublish = null;
        target.atSomeone = null;
        target.emotionBtn = null;
        target.emotionLayout = null;
        target.syncHomePageCheckbox = null;
        target.layoutSyncHomePage = null;
        target.syncKSiteCheckbox = null;
        target.syncKSiteHint = null;
        target.layoutSyncKSite = null;
        target.layoutSync = null;
        target.tvRangeNum = null;
        target.editContent = null;
        target.articleImageCover = null;
        target.tvArticleTitle = null;
        target.vNeedPay = null;
        target.tvArticleMark = null;
        target.includeArticleLayout = null;
    }
}
