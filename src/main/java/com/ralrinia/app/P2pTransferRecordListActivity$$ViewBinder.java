/*
 * Connects the eleven view fields of P2pTransferRecordListActivity to views in its layout, and
 * later lets go of them. bind looks up each view by its id through the ButterKnife finder and
 * casts it to the field's type. The description string passed with each lookup names the field, so
 * a missing view can be traced to the field that needed it. btnDatePick is the one field typed as
 * a plain View, so it is assigned straight from findRequiredView with no castView step. bind must
 * run before the activity touches any of these fields.
 */
package com.ralrinia.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.TribeEmptyView;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * ViewBinder for P2pTransferRecordListActivity
 * 
 * 此类由ButterKnife APT生成，用于简化视图绑定
 */
public class P2pTransferRecordListActivity$$ViewBinder<T extends P2pTransferRecordListActivity>
        implements ButterKnife.ViewBinder<T> {

    /**
     * 绑定视图到对象
     * @param finder ButterKnife的Finder实例
     * @param target 目标对象（P2pTransferRecordListActivity实例）
     * @param source 源（Activity或View）
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // 绑定标题文本
        target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
        
        // 绑定地址图标（IconTextView）
        target.mAddressIcon = (IconTextView) finder.castView((View) finder.findRequiredView(source, R.id.address_icon, "field 'mAddressIcon'"), R.id.address_icon, "field 'mAddressIcon'");
        
        // 绑定RecyclerView
        target.mRecyclerView = (LoadRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
        
        // 绑定日期选择按钮
        target.btnDatePick = (View) finder.findRequiredView(source, R.id.date_pick, "field 'btnDatePick'");
        
        // 绑定空布局视图
        target.mEmptyView = (TribeEmptyView) finder.castView((View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'"), R.id.empty_view, "field 'mEmptyView'");
        
        // 绑定空布局容器
        target.mEmptyLayout = (NestedScrollView) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
        
        // 绑定选择时间文本
        target.mChooseTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.choose_time, "field 'mChooseTime'"), R.id.choose_time, "field 'mChooseTime'");
        
        // 绑定币种图标
        target.mCoinIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.coin_icon, "field 'mCoinIcon'"), R.id.coin_icon, "field 'mCoinIcon'");
        
        // 绑定币种名称文本
        target.mCoinName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.coin_name, "field 'mCoinName'"), R.id.coin_name, "field 'mCoinName'");
        
        // 绑定选择币种区域（LinearLayout）
        target.mChooseCoin = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.choose_coin, "field 'mChooseCoin'"), R.id.choose_coin, "field 'mChooseCoin'");
        
        // 绑定默认选择币种区域（ViewGroup）
        target.mChooseCoinDefault = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.choose_coin_default, "field 'mChooseCoinDefault'"), R.id.choose_coin_default, "field 'mChooseCoinDefault'");
    }

    /**
     * 解绑视图
     * @param target 目标对象
     */
    @Override
    public void unbind(T target) {
        // Sets each field that bind assigned back to null, the same eleven in all, so the activity
        // keeps no references to views of a layout it no longer shows. A field added to bind must
        // also be cleared here, or it would keep pointing at its old view. After unbind, every
        // field stays null until bind runs again.
        target.mTitle = null;
        target.mAddressIcon = null;
        target.mRecyclerView = null;
        target.btnDatePick = null;
        target.mEmptyView = null;
        target.mEmptyLayout = null;
        target.mChooseTime = null;
        target.mCoinIcon = null;
        target.mCoinName = null;
        target.mChooseCoin = null;
        target.mChooseCoinDefault = null;
    }
}
