/*
 * Shows a full-screen translucent share panel that wraps one ShareGridView, which does the actual
 * sharing work. Each constructor picks the matching ShareGridView constructor for its kind of
 * content, so the grid view exists before show() is called. The setters only forward values to the
 * grid view and can be called before or after showing. onCreate then puts the grid view into the
 * dialog_share layout and connects its events, routing tribe shares to the outer listener and
 * dismiss requests and the close view to dismiss().
 */
package com.ralrinia.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.ShareGridView;
import com.ralrinia.app.protocol.btckan.GetTribeInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.Dt42Dao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.model.SensorShareEventModel;
import com.ralrinia.app.protocol.news.SharePictureDao;
import com.ralrinia.app.protocol.push.WebShareExtras;
import com.ralrinia.app.util.Misc;

import java.io.File;

/**
 * 分享弹窗
 */
public class ShareDialog extends Dialog {

    /**
     * Holds all share content and actions; every constructor assigns it, the setters fill it, and
     * onCreate attaches it to the window.
     */
    private ShareGridView mShareGridView;
    /**
     * May stay null, in which case tribe share events from the grid view are dropped.
     */
    private OnUrlShareListener mUrlShareListener;

    /**
     * URL share with a ShareInfoDao; like every constructor here, it uses the translucent no-title
     * theme so only the grid view's own layout is visible.
     */
    public ShareDialog(Activity activity, String url, String type, ShareInfoDao shareInfoDao, String title, String desc, boolean canReport) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mShareGridView = new ShareGridView(activity, url, type, shareInfoDao, title, desc, canReport);
    }
    /**
     * Picture share described by a SharePictureDao alongside the share info.
     */
    public ShareDialog(Activity activity, ShareInfoDao shareInfoDao, SharePictureDao imgInfoDao,boolean canReport) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mShareGridView = new ShareGridView(activity, shareInfoDao, imgInfoDao, canReport);
    }

    public ShareDialog(Activity activity, SourceDao sourceDao, String bitmap, String appTitle, ShareInfoDao shareInfo, Boolean canReport) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mShareGridView = new ShareGridView(activity, sourceDao, bitmap, appTitle, shareInfo, canReport);
    }
    /**
     * Same as the SourceDao constructor above, with the isNews flag also passed through to the
     * grid view.
     */
    public ShareDialog(Activity activity, SourceDao sourceDao, String bitmap, String appTitle, ShareInfoDao shareInfo, Boolean canReport,boolean isNews) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mShareGridView = new ShareGridView(activity, sourceDao, bitmap, appTitle, shareInfo, canReport,isNews);
    }

    /**
     * Same as the SourceDao constructor above, with a local photo path also passed through.
     */
    public ShareDialog(Activity activity, SourceDao sourceDao, String bitmap, String appTitle, ShareInfoDao shareInfo, Boolean canReport,String photoPath) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mShareGridView = new ShareGridView(activity, sourceDao, bitmap, appTitle, shareInfo, canReport,photoPath);
    }

    /**
     * The adapter is handed to the grid view together with the source data.
     */
    public ShareDialog(Activity activity, RecyclerView.Adapter mAdapter, SourceDao sourceDao, String bitmap, String appTitle, ShareInfoDao shareInfo, Boolean canReport) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mShareGridView = new ShareGridView(activity, mAdapter,sourceDao, bitmap, appTitle, shareInfo, canReport);
    }

    public ShareDialog(Activity activity, String url, String type, String title, String desc, String bitmap, boolean canReport) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mShareGridView = new ShareGridView(activity, url, type, title, desc, bitmap, canReport);
    }

    /**
     *分析分享
     */
    public void setPicture(SharePictureDao sharePictureDao, ShareInfoDao shareInfoDao, boolean canReport) {
        // Calls the SharePictureDao overload of setPicture on the grid view; setPathPicture below
        // calls the file-path overload instead.
        mShareGridView.setPicture(sharePictureDao,shareInfoDao,canReport);
    }
    /**
     * The path is marked non-null because it is forwarded as the picture source itself.
     */
    public void setPathPicture(@NonNull String photoPath, ShareInfoDao shareInfoDao, boolean canReport) {
        mShareGridView.setPicture(photoPath,shareInfoDao,canReport);
    }
    /***
     * 大头追踪
     * @param id
     * @param canReport
     */
    public void setDt42(String id,boolean canReport){
        mShareGridView.setDt42(id,canReport);
    }

    /**
     * 设置大头追踪详情
     * @param daoDt42
     */
    public void setDt42Dao(Dt42Dao daoDt42){
        mShareGridView.setDt42Dao(daoDt42);
    }
    /**
     * 设置群组信息
     * @param tribeInfoDao
     */
    public void setShareTribe(GetTribeInfoTask.TribeInfoDao tribeInfoDao){
        mShareGridView.setShareTribe(tribeInfoDao);
    }

    /**
     * 设置分享人详情
     * @param dao
     * @param img
     */
    public void setShareUser(UserInfoDao dao,String img) {
        mShareGridView.setShareUser(dao,img);
    }

    /***
     * 是否是分析分享
     * @param isFromSharePic
     */
    public void setIsFromSharePic(String isFromSharePic){
        mShareGridView.setIsFromSharePic(isFromSharePic);
    }
    /**
     * File-based picture share; the two-argument form below omits canReport.
     */
    public ShareDialog(Activity activity, boolean canReport, File photoFile) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mShareGridView = new ShareGridView(activity, canReport, photoFile);
    }

    public ShareDialog(Activity activity, File photoFile) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mShareGridView = new ShareGridView(activity, photoFile);
    }

    public ShareDialog(Activity activity, String url, String type, String title, String desc) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mShareGridView = new ShareGridView(activity, url, type, title, desc);
    }
    public ShareDialog(Activity activity, String url, String type, String title) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mShareGridView = new ShareGridView(activity, url, type, title);
    }
    /**
     * The current-position flag is set on the grid view right after it is built, so it is in place
     * before onCreate attaches the view.
     */
    public ShareDialog(Activity activity, ContractCommonDao itemsBean, boolean canReport, boolean isCurrentPositionPage) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mShareGridView = new ShareGridView(activity, itemsBean, canReport);
        mShareGridView.setIsContractCurrentPositionPage(isCurrentPositionPage);
    }

    public ShareDialog(Activity activity, String type, String id, Object object, String text) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mShareGridView = new ShareGridView(activity, type, id, object, text);
    }

    /**
     * Same as the five-argument form but passes null as the id.
     */
    public ShareDialog(Activity activity, String type, Object object, String text) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mShareGridView = new ShareGridView(activity, null, type, object, text);
    }

    public ShareDialog(WebShareExtras webShareExtras, Activity activity, String type) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mShareGridView = new ShareGridView(webShareExtras, activity, type);
        // With no type given, the grid view is switched into its share-strategy mode.
        if(Misc.isEmptyOrNull(type)){
            mShareGridView.setmIsShareStrategy(true);
        }
    }

    public ShareDialog(WebShareExtras webShareExtras, Activity activity, String type, boolean isCurrentPositionPage) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mShareGridView = new ShareGridView(webShareExtras, activity, type);
        // Contract sharing is switched on in both branches; only the current-position flag follows
        // the argument.
        if (isCurrentPositionPage){
            mShareGridView.setmIsShareContract(true);
            mShareGridView.setIsContractCurrentPositionPage(true);
        }else {
            mShareGridView.setmIsShareContract(true);
            mShareGridView.setIsContractCurrentPositionPage(false);
        }


    }

    public ShareDialog(Activity activity, String url, String type) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mShareGridView = new ShareGridView(activity, url, type);
    }








    /* (non-Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A full-screen window lets the dialog_share layout cover the whole screen, including the
        // area around the grid view.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Colour 0 is fully transparent ARGB, so the theme's window background does not show
        // behind the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        setContentView(R.layout.dialog_share);
        ViewGroup container = (ViewGroup) findViewById(R.id.container);
        // The grid view is a single instance, so it is added to the container once here; the
        // layout must provide a ViewGroup with id container.
        container.addView(mShareGridView);



        // mUrlShareListener is read when a share happens, not now, so setOnTribeShareListener
        // works whether it is called before or after the dialog is shown.
        mShareGridView.setOnTribeShareListener(new ShareGridView.OnUrlShareListener() {
            @Override
            public void onShare() {
                if (mUrlShareListener != null) {
                    mUrlShareListener.onShare();
                }
            }
        });

        // Lets the grid view close the whole dialog, not just its own content.
        mShareGridView.setOnDisMissListener(new ShareGridView.OnDisMissListener() {

            @Override
            public void onDisMiss() {
                dismiss();
            }
        });

        // The close view is looked up inside the grid view, so it must be part of the grid view's
        // layout rather than dialog_share.
        mShareGridView.findViewById(R.id.close).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Stores the listener that the relay in onCreate calls; passing null stops share events from
     * being forwarded.
     */
    public void setOnTribeShareListener(OnUrlShareListener listener) {
        mUrlShareListener = listener;
    }

    /**
     * Like the setters below it, this acts only when the grid view exists; since each constructor
     * creates it, these calls are never skipped in practice.
     */
    public void setType(String type){
        if (mShareGridView!=null){
            mShareGridView.setType(type);
        }
    }

    public void setId(String id){
        if (mShareGridView!=null){
            mShareGridView.setId(id);
        }
    }
    public void setUserId(String userId){
        if (mShareGridView!=null){
            mShareGridView.setUserId(userId);
        }
    }

    /**
     * 是否是好友
     * @param friend
     */
    public void setFriend(boolean friend){
        if (mShareGridView!=null){
            mShareGridView.setFriend(friend);
        }
    }
    public void setmIsNews(boolean mIsNews){
        if (mShareGridView!=null){
            mShareGridView.setmIsNews(mIsNews);
        }
    }

    /***
     * 是否可举报
     * @param canReport
     */
    public void setCanReport(boolean canReport){
        if (mShareGridView!=null){
            mShareGridView.setCanReport(canReport);
        }
    }
    public void setSensorShareEventModel(SensorShareEventModel eventModel){
        if (mShareGridView!=null){
            mShareGridView.setSensorShareEventModel(eventModel);
        }
    }

    /**
     * Raised when the grid view reports a tribe share; onCreate relays it from the grid view's own
     * listener type to this one.
     */
    public interface OnUrlShareListener {
        void onShare();
    }
}
