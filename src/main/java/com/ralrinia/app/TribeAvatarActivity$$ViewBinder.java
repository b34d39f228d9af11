/*
 * Connects TribeAvatarActivity's sixteen view fields to the views of its layout by id, and wires
 * three of them (avatar, operate, camera_bg) to the activity's single onViewClicked handler. bind
 * looks up each id with findRequiredView, which throws with the given description when the layout
 * lacks that view, and then castView assigns the view to the matching field. unbind clears the
 * same sixteen fields so the activity stops holding references to the views.
 */
package com.ralrinia.app;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.SwitchButton;
import com.ralrinia.app.customview.TribeEmptyView;
import com.joanzapata.iconify.widget.IconTextView;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The type bound T lets this binder also serve subclasses of TribeAvatarActivity, and every field
 * it writes is package-visible on the activity.
 */
public class TribeAvatarActivity$$ViewBinder<T extends TribeAvatarActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onViewClicked'");
        target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
        // DebouncingOnClickListener collapses rapid repeated taps, so a double tap on the avatar
        // does not open the picture menu twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All three click listeners route into one method, which tells the views apart by
                // their ids.
                target.onViewClicked(clickedView);
            }
        });
        // The toolbar stored here is replaced in onCreate by the return value of
        // UiUtils.setupToolbar.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.tribe_name, "field 'mTribeName'");
        target.mTribeName = finder.castView(view, R.id.tribe_name, "field 'mTribeName'");
        view = finder.findRequiredView(source, R.id.tribe_introduction, "field 'mTribeIntroduction'");
        target.mTribeIntroduction = finder.castView(view, R.id.tribe_introduction, "field 'mTribeIntroduction'");
        view = finder.findRequiredView(source, R.id.text_length, "field 'mTextLength'");
        target.mTextLength = finder.castView(view, R.id.text_length, "field 'mTextLength'");
        view = finder.findRequiredView(source, R.id.switch_button, "field 'mSwitchButton'");
        target.mSwitchButton = finder.castView(view, R.id.switch_button, "field 'mSwitchButton'");
        view = finder.findRequiredView(source, R.id.operate, "field 'mOperate' and method 'onViewClicked'");
        target.mOperate = finder.castView(view, R.id.operate, "field 'mOperate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_join_type, "field 'mLayoutJoinType'");
        target.mLayoutJoinType = finder.castView(view, R.id.layout_join_type, "field 'mLayoutJoinType'");
        view = finder.findRequiredView(source, R.id.camera_icon_default, "field 'mCameraIconDefault'");
        target.mCameraIconDefault = finder.castView(view, R.id.camera_icon_default, "field 'mCameraIconDefault'");
        view = finder.findRequiredView(source, R.id.camera_icon, "field 'mCameraIcon'");
        target.mCameraIcon = finder.castView(view, R.id.camera_icon, "field 'mCameraIcon'");
        view = finder.findRequiredView(source, R.id.camera_bg, "field 'mCameraBg' and method 'onViewClicked'");
        target.mCameraBg = finder.castView(view, R.id.camera_bg, "field 'mCameraBg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The id essay_content fills mContentLayout, whose visibility both showState and
        // hasUnsavedChanges rely on.
        view = finder.findRequiredView(source, R.id.essay_content, "field 'mContentLayout'");
        target.mContentLayout = finder.castView(view, R.id.essay_content, "field 'mContentLayout'");
        view = finder.findRequiredView(source, R.id.tribe_info_edit_empty, "field 'mEmptyView'");
        target.mEmptyView = finder.castView(view, R.id.tribe_info_edit_empty, "field 'mEmptyView'");
        view = finder.findRequiredView(source, R.id.tag_num, "field 'mTagNum'");
        target.mTagNum = finder.castView(view, R.id.tag_num, "field 'mTagNum'");
        view = finder.findRequiredView(source, R.id.rv_tags, "field 'mRvTags'");
        target.mRvTags = finder.castView(view, R.id.rv_tags, "field 'mRvTags'");
    }

    @Override
    public void unbind(T target) {
        target.mAvatar = null;
        target.mToolbar = null;
        target.mTitle = null;
        target.mTribeName = null;
        target.mTribeIntroduction = null;
        target.mTextLength = null;
        target.mSwitchButton = null;
        target.mOperate = null;
        target.mLayoutJoinType = null;
        target.mCameraIconDefault = null;
        target.mCameraIcon = null;
        target.mCameraBg = null;
        target.mContentLayout = null;
        target.mEmptyView = null;
        target.mTagNum = null;
        target.mRvTags = null;
    }
}
