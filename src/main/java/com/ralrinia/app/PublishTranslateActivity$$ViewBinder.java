/*
 * Fills the view fields of a PublishTranslateActivity from its inflated layout and clears them
 * again. bind looks up each view by resource id and stores it in the target field of the same
 * name. unbind sets every field that bind assigns back to null. The fields are package-private, so
 * this class must stay in the same package as the activity. When a layout id or field type
 * changes, bind, unbind and the activity's @Bind declarations must all change together.
 */
package com.ralrinia.app;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type parameter lets the same binder fill a subclass of PublishTranslateActivity, since every
 * assignment goes through the target reference typed as T.
 */
public class PublishTranslateActivity$$ViewBinder<T extends PublishTranslateActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because each view is stored in its field before
        // the next lookup overwrites the local.
        View view;
        // findRequiredView fails when the id is absent from the layout, and castView fails when
        // the view does not match the field's declared type. In both cases the quoted description
        // names the field, so the error points at the binding that broke.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.publish, "field 'publish'");
        target.publish = finder.castView(view, R.id.publish, "field 'publish'");
        view = finder.findRequiredView(source, R.id.at_someone, "field 'atSomeone'");
        target.atSomeone = finder.castView(view, R.id.at_someone, "field 'atSomeone'");
        view = finder.findRequiredView(source, R.id.insert_emotion, "field 'emotionBtn'");
        target.emotionBtn = finder.castView(view, R.id.insert_emotion, "field 'emotionBtn'");
        view = finder.findRequiredView(source, R.id.section_bar, "field 'sectionBar'");
        target.sectionBar = finder.castView(view, R.id.section_bar, "field 'sectionBar'");
        view = finder.findRequiredView(source, R.id.emotion_layout, "field 'emotionLayout'");
        target.emotionLayout = finder.castView(view, R.id.emotion_layout, "field 'emotionLayout'");
        view = finder.findRequiredView(source, R.id.layout_sync, "field 'layoutSyncComment'");
        target.layoutSyncComment = finder.castView(view, R.id.layout_sync, "field 'layoutSyncComment'");
        view = finder.findRequiredView(source, R.id.sync_checkbox, "field 'syncCheckbox'");
        target.syncCheckbox = finder.castView(view, R.id.sync_checkbox, "field 'syncCheckbox'");
        view = finder.findRequiredView(source, R.id.sync_text, "field 'syncText'");
        target.syncText = finder.castView(view, R.id.sync_text, "field 'syncText'");
        view = finder.findRequiredView(source, R.id.range_num, "field 'rangeNum'");
        target.rangeNum = finder.castView(view, R.id.range_num, "field 'rangeNum'");
        view = finder.findRequiredView(source, R.id.edit_content, "field 'editContent'");
        target.editContent = finder.castView(view, R.id.edit_content, "field 'editContent'");
        view = finder.findRequiredView(source, R.id.article_image_cover, "field 'articleImageCover'");
        target.articleImageCover = finder.castView(view, R.id.article_image_cover, "field 'articleImageCover'");
        view = finder.findRequiredView(source, R.id.article_title, "field 'articleTitle'");
        target.articleTitle = finder.castView(view, R.id.article_title, "field 'articleTitle'");
        view = finder.findRequiredView(source, R.id.article_content, "field 'articleContent'");
        target.articleContent = finder.castView(view, R.id.article_content, "field 'articleContent'");
        view = finder.findRequiredView(source, R.id.include_article_layout, "field 'includeArticleLayout'");
        target.includeArticleLayout = finder.castView(view, R.id.include_article_layout, "field 'includeArticleLayout'");
        // The field is declared as plain View, so the found view is stored without calling
        // castView.
        view = finder.findRequiredView(source, R.id.pay_mark, "field 'vNeedPay'");
        target.vNeedPay = view;
        view = finder.findRequiredView(source, R.id.essay_content, "field 'essayContent'");
        target.essayContent = finder.castView(view, R.id.essay_content, "field 'essayContent'");
        view = finder.findRequiredView(source, R.id.essay_pics, "field 'essayPics'");
        target.essayPics = finder.castView(view, R.id.essay_pics, "field 'essayPics'");
        view = finder.findRequiredView(source, R.id.article_mark, "field 'tvArticleMark'");
        target.tvArticleMark = finder.castView(view, R.id.article_mark, "field 'tvArticleMark'");
        view = finder.findRequiredView(source, R.id.include_essay_layout, "field 'includeEssayLayout'");
        target.includeEssayLayout = finder.castView(view, R.id.include_essay_layout, "field 'includeEssayLayout'");
        // The four topic views and mTopic are looked up like the rest. bindSource, the click
        // listener and onActivityResult in the activity switch mTopicLayout and mTopicSymbolLayout
        // between shown and hidden.
        view = finder.findRequiredView(source, R.id.topic, "field 'mTopic'");
        target.mTopic = finder.castView(view, R.id.topic, "field 'mTopic'");
        view = finder.findRequiredView(source, R.id.topic_layout, "field 'mTopicLayout'");
        target.mTopicLayout = finder.castView(view, R.id.topic_layout, "field 'mTopicLayout'");
        view = finder.findRequiredView(source, R.id.topic_text, "field 'mTopicText'");
        target.mTopicText = finder.castView(view, R.id.topic_text, "field 'mTopicText'");
        view = finder.findRequiredView(source, R.id.topic_symbol_layout, "field 'mTopicSymbolLayout'");
        target.mTopicSymbolLayout = finder.castView(view, R.id.topic_symbol_layout, "field 'mTopicSymbolLayout'");
        view = finder.findRequiredView(source, R.id.topic_symbol, "field 'mTopicSymbol'");
        target.mTopicSymbol = finder.castView(view, R.id.topic_symbol, "field 'mTopicSymbol'");
    }

    /**
     * Drops the activity's references to its views. After this call, any code that still reads
     * these fields gets null.
     */
    @Override
    public void unbind(T target) {
        target.title = null;
        target.publish = null;
        target.atSomeone = null;
        target.emotionBtn = null;
        target.sectionBar = null;
        target.emotionLayout = null;
        target.layoutSyncComment = null;
        target.syncCheckbox = null;
        target.syncText = null;
        target.rangeNum = null;
        target.editContent = null;
        target.articleImageCover = null;
        target.articleTitle = null;
        target.articleContent = null;
        target.includeArticleLayout = null;
        target.vNeedPay = null;
        target.essayContent = null;
        target.essayPics = null;
        target.tvArticleMark = null;
        target.includeEssayLayout = null;
        target.mTopic = null;
        target.mTopicLayout = null;
        target.mTopicText = null;
        target.mTopicSymbolLayout = null;
        target.mTopicSymbol = null;
    }
}
