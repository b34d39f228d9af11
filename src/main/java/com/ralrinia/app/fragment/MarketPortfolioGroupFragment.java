/*
 * Shows the logged-in user's custom copy-trading list in a RecyclerView backed by a
 * PortfolioGroupAdapter, fetched with GetCopytradingCustomListTask, and swaps in an empty view
 * whenever the adapter has no items. Two header toggles cycle the list through descending,
 * ascending and server order, one by amount and one by rate. At most one toggle is active after a
 * click, and each fetched list is sorted by the active one before it reaches the adapter. A long
 * press opens a popup to delete, pin or edit entries, and pinning clears both sorts and then
 * refetches. Loading starts on view creation, on refresh and whenever the fragment is shown again,
 * and isLoading stops getData from stacking requests.
 */
package com.ralrinia.app.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.PortfolioGroupAdapter;
import com.ralrinia.app.customview.CustomPopWindow;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.main.quotes.CustomPortfolioListEditorActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetCopytradingCustomListTask;
import com.ralrinia.app.protocol.btckan.TopCopytradingCustomTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

/**
 * Its base class supplies the onRefresh, stopRefreshing, onFragmentHiddenChanged and
 * isVisibleToUser hooks, and these decide when data is fetched.
 */
public class MarketPortfolioGroupFragment extends ManualRefreshableFragment {
    /**
     * Kept across view recreation. Its tag holds the theme value it was inflated under, so a theme
     * change forces a fresh inflate.
     */
    private View rootView;
    private PortfolioGroupAdapter portfolioGroupAdapter;
    /**
     * Set in getData just before a request and cleared in the getCustomData callback while the
     * fragment is added. getData returns early while it is true, but direct calls to getCustomData
     * do not check it.
     */
    private boolean isLoading = false;
    private TribeEmptyView emptyView;
    private RecyclerView mListView;
    private ViewGroup portfolioSortView;
    private TextView roeSortTitleTv;
    private TextView roeUpIcon;
    private TextView roeDownIcon;
    private ViewGroup roeSortView;
    private TextView portfolioSortTitleTv;
    private TextView portfolioUpIcon;
    private TextView portfolioDownIcon;
    // 持仓/roe 排序：0 默认，1 升序，-1 降序
    private int portfolioSort = 0;
    /**
     * Uses the same coding as portfolioSort, for the rate column. Each header click zeroes the
     * other column's value, so at most one of the two is nonzero after a click.
     */
    private int roeSort = 0;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reinflates when no view exists yet or when the theme stored in the tag differs from the
        // current one, for example tag 1 with current theme 2. Otherwise the cached views are
        // reused and only the wiring below is redone.
        if (rootView == null || (rootView.getTag() != null && Config.getInstance().getThemePreference().getTheme() != (int) rootView.getTag())) {
            rootView = inflater.inflate(R.layout.fragment_custom_portfolio_list, container, false);
            rootView.setTag(Config.getInstance().getThemePreference().getTheme());
            roeSortView = rootView.findViewById(R.id.roe_sort);
            portfolioSortView = rootView.findViewById(R.id.portfolio_sort);
            roeSortTitleTv = rootView.findViewById(R.id.roe_sort_title);
            roeUpIcon = rootView.findViewById(R.id.roe_up_icon);
            roeDownIcon = rootView.findViewById(R.id.roe_down_icon);
            portfolioSortTitleTv = rootView.findViewById(R.id.portfolio_sort_title);
            portfolioUpIcon = rootView.findViewById(R.id.portfolio_up);
            portfolioDownIcon = rootView.findViewById(R.id.portfolio_down);
            mListView = rootView.findViewById(R.id.custom_ticker);
            emptyView = rootView.findViewById(R.id.empty_view);
        }
        // initView runs on every call, so a new adapter and fresh listeners replace the old ones
        // even when the view is reused. onRefresh then loads data into that new adapter.
        initView();
        onRefresh();
        return rootView;
    }

    private void initView() {
        emptyView.setType(TribeEmptyView.NO_DATA, "");
        portfolioGroupAdapter = new PortfolioGroupAdapter(getActivity());
        // The observer reacts to full-change notifications such as notifyDataSetChanged, showing
        // the empty view when the item count is zero and the list otherwise.
        portfolioGroupAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (portfolioGroupAdapter.getItemCount() == 0) {
                    showEmptyView(true);
                } else {
                    showEmptyView(false);
                }
            }
        });
        mListView.setAdapter(portfolioGroupAdapter);
        mListView.setFocusableInTouchMode(false);
        mListView.setFocusable(false);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        portfolioGroupAdapter.setOnItemClickListener(new PortfolioGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                // The guard and the range check stop a stale position from indexing past the list,
                // for example position 3 after the list has shrunk to 3 items.
                if (portfolioGroupAdapter == null || portfolioGroupAdapter.getItemCount() == 0) {
                    return;
                }
                if (position >= 0 && position < portfolioGroupAdapter.getItemCount()) {
                    String url = portfolioGroupAdapter.getDataList().get(position).url;
                    NewWebViewActivity.startActivity(getContext(), url, true);
                }

            }
        });
        ((DefaultItemAnimator) mListView.getItemAnimator()).setSupportsChangeAnimations(false);
        portfolioGroupAdapter.setOnItemLongClickListener(new PortfolioGroupAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, String id, View view) {
                // The row's screen position anchors the popup. x is the row's left edge plus
                // 140dp, and y is the row's top minus the 55dp popup height plus 15dp, so the
                // popup's bottom lands 15dp below the row's top.
                int[] loc = new int[2];
                view.getLocationOnScreen(loc);
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.custom_popup_window, null);
                final int xOff = Misc.dpToPx(140);
                final int yOff = Misc.dpToPx(15);
                final int width = Misc.dpToPx(142);//设置popupwindow的宽度
                final int height = Misc.dpToPx(55);//设置popupwindow的高度
                CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                        .setView(contentView)
                        .size(width, height)
                        .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗(True)
                        .setBgDarkAlpha(0.4f)
                        .enableOutsideTouchableDissmiss(true)//点击外部是否消失(True)
                        .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                            }
                        })
                        .create()
                        .showAtLocation(view, Gravity.NO_GRAVITY, loc[0] + xOff, loc[1] - height + yOff);

                // All four views come from the inflated popup layout. The notify entry is hidden,
                // which leaves delete, pin and edit.
                TextView deleteTicker = contentView.findViewById(R.id.delete_ticker);
                TextView notiTicker = contentView.findViewById(R.id.noti_ticker);
                TextView settopTicker = contentView.findViewById(R.id.settop_ticker);
                TextView editTicker = contentView.findViewById(R.id.edit_ticker);

                notiTicker.setVisibility(View.GONE);
                // Each action dismisses the popup first. It then sends a logged-out user to login,
                // or otherwise acts on the long-pressed row's id.
                deleteTicker.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (customPopWindow != null) {
                            customPopWindow.dismiss();
                        }
                        if (!Config.getInstance().getUserIsLogin()) {
                            Misc.goLoginScreen(getActivity());
                        } else {
                            removeCustomTicker(id);
                        }
                    }
                });
                settopTicker.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (customPopWindow != null) {
                            customPopWindow.dismiss();
                        }
                        if (!Config.getInstance().getUserIsLogin()) {
                            Misc.goLoginScreen(getActivity());
                        } else {
                            // 重置roe/portfolio 排序为0
                            resetPortfolioRoeSort();
                            // Both sorts are already zero here, so the reload that follows a
                            // successful pin hands the server's order straight to the adapter.
                            setTopCustomTicker(id);
                        }
                    }
                });
                editTicker.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (customPopWindow != null) {
                            customPopWindow.dismiss();
                        }
                        if (!Config.getInstance().getUserIsLogin()) {
                            Misc.goLoginScreen(getActivity());
                        } else {
                            // The editor opens only when at least one item exists. It receives the
                            // adapter's current list in whatever order the active sort left it.
                            if (portfolioGroupAdapter.getDataList() == null || portfolioGroupAdapter.getItemCount() == 0) {
                                return;
                            }
                            CustomPortfolioListEditorActivity.startActivity(getActivity(), portfolioGroupAdapter.getDataList());
                        }
                    }
                });
                // Each entry slides up into place. Start offsets of 100, 150, 200 and 250 px with
                // durations of 200 to 500 ms make each lower entry start further down and arrive
                // later, giving a staggered reveal.
                Animation animation = new TranslateAnimation(0, 0, 100, 0);
                animation.setDuration(200);
                deleteTicker.startAnimation(animation);
                Animation animation1 = new TranslateAnimation(0, 0, 150, 0);
                animation1.setDuration(300);
                notiTicker.startAnimation(animation1);
                Animation animation2 = new TranslateAnimation(0, 0, 200, 0);
                animation2.setDuration(400);
                settopTicker.startAnimation(animation2);
                Animation animation3 = new TranslateAnimation(0, 0, 250, 0);
                animation3.setDuration(500);
                editTicker.startAnimation(animation3);

            }
        });

        // Clicking the amount header cycles 0 to -1 to 1 and back to 0 (server order, then
        // descending, then ascending, then server order). Its arrows and both titles are
        // recoloured to match each state.
        portfolioSortView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Clears an active rate sort first so that only one column is sorted. The rate
                // value is reset and its arrows recoloured without any resorting or refetching.
                if (roeSort != 0) {
                    // 持仓点击，roe 归0
                    roeSort = 0;
                    setRoeSortIcon();
                }
                if (portfolioSort == 0) {
                    // 初始值，降序
                    portfolioSort = -1;
                    portfolioDownIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
                    portfolioUpIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                    portfolioSortTitleTv.setTextColor(getContext().getResources().getColor(R.color.blue));
                    roeSortTitleTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                } else if (portfolioSort == 1) {
                    // 升序，恢复初始值
                    portfolioSort = 0;
                    portfolioUpIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                    portfolioDownIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                    portfolioSortTitleTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                    roeSortTitleTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                } else if (portfolioSort == -1) {
                    // 降序，升序
                    portfolioSort = 1;
                    portfolioUpIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
                    portfolioDownIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                    portfolioSortTitleTv.setTextColor(getContext().getResources().getColor(R.color.blue));
                    roeSortTitleTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                }
                // A nonzero state sorts the list returned by getDataList in place, and the redraw
                // happens just below. State 0 calls getData instead, and its callback gives the
                // adapter a fresh list in server order.
                portfolioSort(portfolioSort, portfolioGroupAdapter.getDataList());
                if (portfolioSort != 0) {
                    // 初始状态adapter 已经被重置
                    portfolioGroupAdapter.notifyDataSetChanged();
                }

                // Reports the click to the Sensors Data auto-tracking helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Mirrors the amount header for the rate column, with the same 0, -1, 1, 0 cycle and the
        // same clearing of the other column.
        roeSortView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (portfolioSort != 0) {
                    // roe点击，持仓 归0
                    portfolioSort = 0;
                    setPortfolioSortIcon();
                }
                if (roeSort == 0) {
                    // 初始值，降序
                    roeSort = -1;
                    roeDownIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
                    roeUpIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                    roeSortTitleTv.setTextColor(getContext().getResources().getColor(R.color.blue));
                    portfolioSortTitleTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));

                } else if (roeSort == 1) {
                    // 升序，恢复初始值
                    roeSort = 0;
                    roeUpIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                    roeDownIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                    roeSortTitleTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                    portfolioSortTitleTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                } else if (roeSort == -1) {
                    // 降序，升序
                    roeSort = 1;
                    roeUpIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
                    roeDownIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
                    roeSortTitleTv.setTextColor(getContext().getResources().getColor(R.color.blue));
                    portfolioSortTitleTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
                }

                roeSort(roeSort, portfolioGroupAdapter.getDataList());
                if (roeSort != 0) {
                    // 初始状态adapter 已经被重置
                    portfolioGroupAdapter.notifyDataSetChanged();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Sorts datas in place by amount, parsed with ConvertUtils.stringToDouble with 0 passed as the
     * fallback. Sort 1 is ascending, -1 is descending and 0 refetches via getData. A null list or
     * one with one item or none returns at once, so even sort 0 does not refetch. Example: amounts
     * 5, 12, 7 become 12, 7, 5 for -1 and 5, 7, 12 for 1. Collections.sort is stable, so equal
     * amounts keep their existing relative order.
     */
    public void portfolioSort(int sort, List<GetCopytradingCustomListTask.CopytradingCustomBean> datas) {
        if (datas == null || datas.size() <= 1) {
            return;
        }
        if (sort == 1) {
            Collections.sort(datas, (o1, o2) -> {
                if (ConvertUtils.stringToDouble(o1.amount, 0) > ConvertUtils.stringToDouble(o2.amount, 0)) {
                    return 1;
                } else if (ConvertUtils.stringToDouble(o1.amount, 0) < ConvertUtils.stringToDouble(o2.amount,0)) {
                    return -1;
                } else {
                    return 0;
                }
            });
        } else if (sort == -1) {
            Collections.sort(datas, (o1, o2) -> {
                if (ConvertUtils.stringToDouble(o1.amount,0) > ConvertUtils.stringToDouble(o2.amount,0)) {
                    return -1;
                } else if (ConvertUtils.stringToDouble(o1.amount,0) < ConvertUtils.stringToDouble(o2.amount,0)) {
                    return 1;
                } else {
                    return 0;
                }
            });
        } else if (sort == 0) {
            getData();
        }
    }

    /**
     * Follows the same contract as portfolioSort, including the early return for short lists and
     * the refetch on 0, but keyed on rate. Example: rates 3, -1, 8 become 8, 3, -1 for -1.
     */
    public void roeSort(int sort, List<GetCopytradingCustomListTask.CopytradingCustomBean> datas) {
        if (datas == null || datas.size() <= 1) {
            return;
        }
        if (sort == 1) {
            Collections.sort(datas, (o1, o2) -> {
                if (ConvertUtils.stringToDouble(o1.rate,0) > ConvertUtils.stringToDouble(o2.rate,0)) {
                    return 1;
                } else if (ConvertUtils.stringToDouble(o1.rate,0) < ConvertUtils.stringToDouble(o2.rate,0)) {
                    return -1;
                } else {
                    return 0;
                }
            });
        } else if (sort == -1) {
            Collections.sort(datas, (o1, o2) -> {
                if (ConvertUtils.stringToDouble(o1.rate,0) > ConvertUtils.stringToDouble(o2.rate,0)) {
                    return -1;
                } else if (ConvertUtils.stringToDouble(o1.rate,0) < ConvertUtils.stringToDouble(o2.rate,0)) {
                    return 1;
                } else {
                    return 0;
                }
            });
        } else if (sort == 0) {
            getData();
        }
    }

    /**
     * Recolours only the amount arrows to match portfolioSort. The active direction turns blue and
     * the other turns tertiary, and 0 makes both tertiary. Title colours are left to the callers.
     */
    public void setPortfolioSortIcon() {
        if (portfolioSort == 1) {
            portfolioUpIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
            portfolioDownIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        } else if (portfolioSort == -1) {
            portfolioDownIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
            portfolioUpIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        } else if (portfolioSort == 0) {
            portfolioUpIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
            portfolioDownIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        }
    }

    /**
     * Recolours only the rate arrows from roeSort, by the same rule as setPortfolioSortIcon.
     */
    public void setRoeSortIcon() {
        if (roeSort == 1) {
            roeUpIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
            roeDownIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        } else if (roeSort == -1) {
            roeDownIcon.setTextColor(getContext().getResources().getColor(R.color.blue));
            roeUpIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        } else if (roeSort == 0) {
            roeUpIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
            roeDownIcon.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_tertiary)));
        }
    }

    /**
     * Returns both columns to server order and neutral colours without resorting or refetching. A
     * caller that wants the unsorted list must load it afterwards, as the pin action does.
     */
    private void resetPortfolioRoeSort() {
        roeSort = 0;
        portfolioSort = 0;
        setRoeSortIcon();
        setPortfolioSortIcon();
        roeSortTitleTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
        portfolioSortTitleTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_secondary)));
    }

    /**
     * On success the item is removed locally by id and a toast confirms it. On failure the list
     * stays as it is and no message is shown.
     */
    private void removeCustomTicker(String id) {
        Misc.delPortfolioCustom(id, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int taskId, String result, ResultDao dao) {
                if (Result.isSuccess(taskId)) {
                    portfolioGroupAdapter.delItem(id);
                    Misc.showToast(getContext(), R.string.market_deleted, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * On success the list reloads through onRefresh, so the pinned item appears where the server
     * now places it. A failed request leaves the list as it is.
     */
    private void setTopCustomTicker(String id) {
        TopCopytradingCustomTask.execute(id, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int taskId, String result, ResultDao model) {
                if (Result.isSuccess(taskId)) {
                    onRefresh();
                }
            }
        }, null);
    }

    /**
     * Does nothing when either the list or the empty view is missing. Otherwise exactly one of the
     * two is visible.
     */
    private void showEmptyView(boolean isEmpty) {
        if (mListView != null && emptyView != null) {
            if (isEmpty) {
                mListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int[] getRefreshChildren() {
        return new int[]{};
    }

    @Override
    protected void onRefresh() {
        // Skipped while the fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        getData();
    }

    /**
     * Returns without action while a request is outstanding. A logged-out user gets no request:
     * the refresh indicator stops and the empty view is shown.
     */
    public void getData() {
        if (isLoading) {
            return;
        }
        if (Config.getInstance().getUserIsLogin()) {
            isLoading = true;
            getCustomData();
        } else {
            stopRefreshing();
            showEmptyView(true);
        }
    }

    public void getCustomData() {
        // The callback does nothing once the fragment is no longer added. Otherwise it clears
        // isLoading and stops refreshing. On success it sorts the new items by the active column
        // before updateData, checking rate first, so a reload keeps the chosen order. A null model
        // leaves the list and the empty view as they were, while a failed request that still has a
        // model rechecks the empty view.
        GetCopytradingCustomListTask.execute(new OnTaskFinishedListener<GetCopytradingCustomListTask.CopytradingCustomListDao>() {
            @Override
            public void onTaskFinished(int taskId, String result, GetCopytradingCustomListTask.CopytradingCustomListDao model) {
                if (MarketPortfolioGroupFragment.this.isAdded()) {
                    isLoading = false;
                    stopRefreshing();
                    if (model != null) {
                        if (Result.isSuccess(taskId)) {
                            if (roeSort == 0 && portfolioSort == 0) {
                                portfolioGroupAdapter.updateData(model.items);
                            } else if (roeSort != 0) {
                                roeSort(roeSort, model.items);
                                portfolioGroupAdapter.updateData(model.items);
                            } else if (portfolioSort != 0) {
                                portfolioSort(portfolioSort, model.items);
                                portfolioGroupAdapter.updateData(model.items);
                            }
                        }
                        showEmptyView(portfolioGroupAdapter.getItemCount() == 0);
                    }
                }
            }
        }, null);
    }

    @Override
    protected String markTrackerValue() {
        return "";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground is reported to the base class as being hidden.
        onFragmentHiddenChanged(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports itself visible again only when the parent is shown, the parent's parent is a
        // PriceFragment that is also shown, and this fragment is not hidden. Under any other
        // parent chain, resuming does not reload from here.
        if (getParentFragment() != null && !getParentFragment().isHidden()) {
            Fragment fragment = getParentFragment().getParentFragment();
            if (fragment instanceof PriceFragment) {
                if (!fragment.isHidden() && !isHidden()) {
                    onFragmentHiddenChanged(false);
                }
            }
        }
    }

    @Override
    public void onFragmentHiddenChanged(boolean hidden) {
        super.onFragmentHiddenChanged(hidden);
        // Reloads with getCustomData only when the fragment is being shown, is resumed, has an
        // activity and isVisibleToUser agrees. This path skips getData's isLoading check.
        if (!hidden && isResumed()) {
            if (getActivity() != null) {
                if (!isVisibleToUser()) {
                    return;
                }
                getCustomData();
            }
        }
    }

    @Override
    protected boolean hasChildNodes() {
        return false;
    }
}
