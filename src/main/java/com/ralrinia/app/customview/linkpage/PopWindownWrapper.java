/*
 * Static, single-instance filter popup built around BkSecondaryLinkage. The first call to
 * showFilterPopup inflates the layout, creates both adapters, wires the click callbacks and fills
 * the shared static entity list with the menu for the given type. It then builds the popup. Later
 * calls reuse that popup, so the type, context and listener passed on the first call stay in
 * effect until destroy is called. Every call clears the right-item selection, parses the code into
 * a left index and a right index, restores them through loadLast and shows the popup below the
 * anchor. The callbacks build a code in that same left-then-right digit format.
 */
package com.ralrinia.app.customview.linkpage;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.CustomPopWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Desc: 列表筛选弹窗
 */

public class PopWindownWrapper {

    /**
     * Menu kinds accepted as the type argument; each one selects a different prepare method.
     */
    public static final int WALLET = 0;
    public static final int EXCHANGE = 1;
    public static final int OTC = 2;

    /**
     * Held statically so the popup and its linkage survive between calls; destroy is the only
     * place that resets them.
     */
    private static BkSecondaryLinkage bkSecondaryLinkage;
    private static CustomPopWindow popupWindow;

    /**
     * The same list instance is given to the left adapter, so clearing and refilling it changes
     * what the adapter shows. rightEntity is only the right adapter's first, empty list.
     */
    static List<TaskListEntity.LeftMenuEntity> entities = new ArrayList<>();
    static List<TaskListEntity.LeftMenuEntity.TaskListDataEntity> rightEntity = new ArrayList<>();

    /**
     * leftTypeChange fires whenever a left entry becomes selected, including the programmatic
     * selections made by updateData and loadLast. A right selection calls rightTypeChange and then
     * selectType with the combined code.
     */
    public interface OnTypeChangedListener {
        void selectType(String code);
        void leftTypeChange(int position, String title);

        void rightTypeChange(int position, String content);
    }

    /**
     * The code must be at least two characters: the first digit is the left index and the rest is
     * the right index. The listener is captured only when the popup is first built.
     */
    public static CustomPopWindow showFilterPopup(final Context context, View view, String code, int type, final OnTypeChangedListener listener) {
        if (null == popupWindow) {

            //加载布局
            View popLinePage = LayoutInflater.from(context).inflate(R.layout.pop_line_page_layout, null, false);
            bkSecondaryLinkage = (BkSecondaryLinkage) popLinePage.findViewById(R.id.secondary_linkage);
            TextView tvClose = (TextView) popLinePage.findViewById(R.id.close);
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (null != popupWindow) {
                        popupWindow.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


            final LeftMenuListAdapter leftMenuListAdapter = new LeftMenuListAdapter(context, entities);
            bkSecondaryLinkage.setLeftMenuAdapter(leftMenuListAdapter);
            final RightContentListAdapter rightContentListAdapter = new RightContentListAdapter(context, rightEntity);
            bkSecondaryLinkage.setRightContentAdapter(rightContentListAdapter);
            bkSecondaryLinkage.setOnItemClickListener(new ILinkage.OnItemClickListener() {
                @Override
                public void onLeftClick(View v, int item) {
                    // The right column switches to the clicked group's own task list, so right
                    // positions are always relative to the current left group.
                    rightContentListAdapter.setList(entities.get(item).getTaskList());
                    if (null != listener) {
                        listener.leftTypeChange(item, entities.get(item).getTitle());
                    }
                }

                @Override
                public void onRightClick(View v, int item) {
                    if (null != listener) {
                        // The left group comes from the left adapter's current selection, which
                        // loadLast and left clicks set before any right selection.
                        listener.rightTypeChange(item, entities.get(leftMenuListAdapter.getSelection()).getTaskList().get(item).getContent());
                        // Concatenation gives, for example, left 1 and item 2 as "12", the format
                        // parsed back at showFilterPopup. The round trip only holds while the left
                        // index stays a single digit.
                        String code = "" + leftMenuListAdapter.getSelection() + item;
                        listener.selectType(code);
                    }
                }
            });
            if (null != entities) {
                entities.clear();
            }
            if (null != rightEntity) {
                rightEntity.clear();
            }

            // A type other than the three constants leaves entities empty, so updateData and
            // loadLast below change nothing.
            switch (type) {
                case WALLET:
                    entities.addAll(prepareWalletData(context));
                    break;
                case EXCHANGE:
                    entities.addAll(prepareExchangeData(context));
                    break;
                case OTC:
                    entities.addAll(prepareOTCData(context));
                    break;
            }
            // The click listener is already set, so this selects group 0, loads its right list and
            // reports leftTypeChange(0, title) during the first build.
            bkSecondaryLinkage.updateData(entities);

            //创建并显示popWindow

            popupWindow = new CustomPopWindow.PopupWindowBuilder(context)
                    .setView(popLinePage)
                    .enableBackgroundDark(false) //弹出popWindow时，背景是否变暗
                    .size(BtckanApplication.mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT)//一般设置为WRAP_CONTENT
                    .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    })
                    .create();
        }
        // Runs on every call: it clears the right-item flags in all groups, so a selection left
        // over from another group does not stay marked. The left flags are reset by loadLast.
        for (TaskListEntity.LeftMenuEntity menuEntity : entities) {
            for (TaskListEntity.LeftMenuEntity.TaskListDataEntity entity : menuEntity.getTaskList()) {
                entity.setSelected(false);
            }
        }
        // For example, "21" gives left 2 and right 1, and "02" gives left 0 and right 2. A
        // one-character code leaves an empty right part, which fails to parse.
        int left = Integer.parseInt(code.substring(0,1));
        int right = Integer.parseInt(code.substring(1));
        if (null != bkSecondaryLinkage) {
            bkSecondaryLinkage.loadLast(left,right);
        }

        // Shows the popup directly below the anchor, with no offset.
        popupWindow.showAsDropDown(view, 0, 0);
        return popupWindow;
    }

    /**
     * Wallet menu: four groups. Each right list starts with the same "all" string, and the first
     * group holds only that entry.
     */
    private static List<TaskListEntity.LeftMenuEntity> prepareWalletData(final Context context) {
        List<TaskListEntity.LeftMenuEntity> entities = new ArrayList<>();
        List<Pair<String, List<String>>> data = new ArrayList<>();
        data.add(Pair.create(context.getResources().getString(R.string.futures_all_type), Arrays.asList(new String[]{context.getResources().getString(R.string.futures_all_type)})));
        data.add(
                Pair.create(context.getResources().getString(R.string.wallet_deposit_withdraw), Arrays.asList(new String[]{context.getResources().getString(R.string.futures_all_type), context.getResources().getString(R.string.wallet_deposit), context.getResources().getString(R.string.wallet_withdraw_title)})));

        data.add(
                Pair.create(context.getResources().getString(R.string.wallet_account_transfer), Arrays.asList(new String[]{context.getResources().getString(R.string.futures_all_type), context.getResources().getString(R.string.wallet_transfer_in), context.getResources().getString(R.string.wallet_transfer_out)})));
        data.add(
                Pair.create(context.getResources().getString(R.string.public_other), Arrays.asList(new String[]{context.getResources().getString(R.string.futures_all_type)})));

        // Each pair turns into a left entry titled by the pair's first value, with one right item
        // per string in its list, in order.
        for (Pair<String, List<String>> item : data) {
            TaskListEntity.LeftMenuEntity leftMenuEntity = new TaskListEntity.LeftMenuEntity();
            leftMenuEntity.setTitle(item.first);
            List<String> oContentList = item.second;
            List<TaskListEntity.LeftMenuEntity.TaskListDataEntity> taskList = new ArrayList<>();
            for (String content:oContentList) {
                TaskListEntity.LeftMenuEntity.TaskListDataEntity rightMenuEntity = new TaskListEntity.LeftMenuEntity.TaskListDataEntity();
                rightMenuEntity.setContent(content);
                taskList.add(rightMenuEntity);
            }
            leftMenuEntity.setTaskList(taskList);
            entities.add(leftMenuEntity);
        }
        return entities;
    }

    /**
     * Exchange menu: five groups, built the same way as the wallet menu, each right list again
     * starting with the "all" entry.
     */
    private static List<TaskListEntity.LeftMenuEntity> prepareExchangeData(final Context context) {
        List<TaskListEntity.LeftMenuEntity> entities = new ArrayList<>();
        List<Pair<String, List<String>>> data = new ArrayList<>();
        data.add(Pair.create(context.getResources().getString(R.string.futures_all_type), Arrays.asList(new String[]{context.getResources().getString(R.string.futures_all_type)})));
        data.add(
                Pair.create(context.getResources().getString(R.string.public_trade), Arrays.asList(new String[]{context.getResources().getString(R.string.futures_all_type), context.getResources().getString(R.string.spot_coin_assets_buy_button), context.getResources().getString(R.string.spot_sell_button)})));
        data.add(
                Pair.create(context.getResources().getString(R.string.otc_tab), Arrays.asList(new String[]{context.getResources().getString(R.string.futures_all_type), context.getResources().getString(R.string.wallet_deposit_fund), context.getResources().getString(R.string.wallet_withdraw_fund)})));
        data.add(
                Pair.create(context.getResources().getString(R.string.wallet_account_transfer), Arrays.asList(new String[]{context.getResources().getString(R.string.futures_all_type), context.getResources().getString(R.string.wallet_transfer_in), context.getResources().getString(R.string.wallet_transfer_out)})));
        data.add(
                Pair.create(context.getResources().getString(R.string.public_other), Arrays.asList(new String[]{context.getResources().getString(R.string.futures_all_type)})));

        for (Pair<String, List<String>> item : data) {
            TaskListEntity.LeftMenuEntity leftMenuEntity = new TaskListEntity.LeftMenuEntity();
            leftMenuEntity.setTitle(item.first);
            List<String> oContentList = item.second;
            List<TaskListEntity.LeftMenuEntity.TaskListDataEntity> taskList = new ArrayList<>();
            for (String content:oContentList) {
                TaskListEntity.LeftMenuEntity.TaskListDataEntity rightMenuEntity = new TaskListEntity.LeftMenuEntity.TaskListDataEntity();
                rightMenuEntity.setContent(content);
                taskList.add(rightMenuEntity);
            }
            leftMenuEntity.setTaskList(taskList);
            entities.add(leftMenuEntity);
        }
        return entities;
    }

    /**
     * OTC menu: four groups, converted to entities with the same loop as the other menus.
     */
    private static List<TaskListEntity.LeftMenuEntity> prepareOTCData(final Context context) {
        List<TaskListEntity.LeftMenuEntity> entities = new ArrayList<>();
        List<Pair<String, List<String>>> data = new ArrayList<>();
        data.add(Pair.create(context.getResources().getString(R.string.futures_all_type), Arrays.asList(new String[]{context.getResources().getString(R.string.futures_all_type)})));
        data.add(
                Pair.create(context.getResources().getString(R.string.public_trade), Arrays.asList(new String[]{context.getResources().getString(R.string.futures_all_type), context.getResources().getString(R.string.spot_trade_buy), context.getResources().getString(R.string.spot_sell_button)})));
        data.add(
                Pair.create(context.getResources().getString(R.string.wallet_account_transfer), Arrays.asList(new String[]{context.getResources().getString(R.string.futures_all_type), context.getResources().getString(R.string.wallet_transfer_in), context.getResources().getString(R.string.wallet_transfer_out)})));
        data.add(
                Pair.create(context.getResources().getString(R.string.public_other), Arrays.asList(new String[]{context.getResources().getString(R.string.futures_all_type)})));

        for (Pair<String, List<String>> item : data) {
            TaskListEntity.LeftMenuEntity leftMenuEntity = new TaskListEntity.LeftMenuEntity();
            leftMenuEntity.setTitle(item.first);
            List<String> oContentList = item.second;
            List<TaskListEntity.LeftMenuEntity.TaskListDataEntity> taskList = new ArrayList<>();
            for (String content:oContentList) {
                TaskListEntity.LeftMenuEntity.TaskListDataEntity rightMenuEntity = new TaskListEntity.LeftMenuEntity.TaskListDataEntity();
                rightMenuEntity.setContent(content);
                taskList.add(rightMenuEntity);
            }
            leftMenuEntity.setTaskList(taskList);
            entities.add(leftMenuEntity);
        }
        return entities;
    }

    /**
     * Hides the popup but keeps it, so the next show reuses the same menus and listener.
     */
    public static void dismiss() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    /**
     * Clearing the reference makes the next showFilterPopup rebuild everything with its new type,
     * context and listener.
     */
    public static void destroy() {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
