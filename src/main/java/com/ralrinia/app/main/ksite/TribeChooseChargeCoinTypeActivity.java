/*
 * Lets the user pick one coin type from a server-provided list and returns that type's string to
 * the calling activity as a result. onCreate binds the views, styles the search box and sets up
 * the RecyclerView and adapter, then starts the asynchronous load. The load callback fills the
 * full list and the displayed list and adopts any entry already flagged selected. Typing in the
 * search box rebuilds the displayed list from the full list. Because the selection is an index
 * into the displayed list, every rebuild clears it first. The confirm button finishes with
 * RESULT_OK only once a row is selected.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TribeChoseChargeCoinTypeAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetSupportCoinsTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinTypeDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.RecyclerViewOnClickUtil;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class TribeChooseChargeCoinTypeActivity extends BaseActivity implements SearchView.OnQueryTextListener
{
    /**
     * Result-intent key under which onViewClicked puts the chosen coin's type string.
     */
    public final static String EXTRA_COIN_TYPE = "choose_coin_type";
    /**
     * Sentinel for selectedPosition meaning no row is chosen.
     */
    public static final int NO_SELECTION = -1;

    @Bind(R.id.operate)
    TextView mOperate;
    @Bind(R.id.search_coin)
    SearchView mSearchCoin;
    @Bind(R.id.charge_coin_type_rv)
    RecyclerView mChargeCoinTypeRecyclerView;

    /**
     * Full list from the server; the load callback replaces it wholesale, and filtering always
     * starts again from it.
     */
    List<CoinTypeDao> coinTypes = new ArrayList<>();
    /**
     * The list the adapter shows. It is cleared and refilled rather than replaced, and it holds
     * the same item objects as coinTypes, so a selected flag set through it is visible in both
     * lists.
     */
    List<CoinTypeDao> filteredCoinTypes = new ArrayList<>();
    /**
     * Index into filteredCoinTypes, not coinTypes; it is only meaningful until the next filter
     * change.
     */
    private int selectedPosition= NO_SELECTION;


    /************
     * Initialize
     ***********/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_choose_charge_coin_type);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.tribe_charge_coin_type, true, true);
        setupViews();

        // This must follow setupViews because the load callback calls adapter.updateList, and the
        // adapter is created there.
        loadCoinTypes();
    }

    /**
     * On failure only a toast is shown. On success the full list is stored, copied into the
     * displayed list and handed to the adapter. The first entry whose selected flag is already set
     * becomes selectedPosition, so a preselected coin can be confirmed without a tap. For example,
     * with entries 0 and 3 flagged, selectedPosition becomes 0 and entry 3 keeps its flag.
     */
    private void loadCoinTypes() {
        GetSupportCoinsTask.execute(new OnTaskFinishedListener<List<CoinTypeDao>>() {
            @Override
            public void onTaskFinished(int responseCode, String errorMsg, List<CoinTypeDao> coinTypeDao) {
                if (Result.isFail(responseCode)) {
                    UiUtils.showToast(TribeChooseChargeCoinTypeActivity.this, errorMsg);
                } else {
                    coinTypes = coinTypeDao;
                    // addAll appends, so this relies on the displayed list still being empty; the
                    // load is started only from onCreate.
                    filteredCoinTypes.addAll(coinTypes);
                    adapter.updateList(filteredCoinTypes);

                    for(int i= 0; i<filteredCoinTypes.size(); i++) {
                        if(filteredCoinTypes.get(i).isSelected()) {
                            selectedPosition= i;
                            break;
                        }
                    }
                }
            }
        }, null);
    }

    /**
     * Created at the end of setupViews and null before that.
     */
    private TribeChoseChargeCoinTypeAdapter adapter;

    private void setupViews() {
        mOperate.setText(R.string.confirm);
        /********************************* 搜索条件的过滤 ************************************/
        // 设置展开后图标的样式,这里只有两种,一种图标在搜索框内,一种在搜索框外
        mSearchCoin.setIconifiedByDefault(false);
        if (mSearchCoin != null) {
            // 更改搜索文本框的大小
            TextView textView = (TextView)mSearchCoin.findViewById(R.id.search_src_text);
            textView.setTextSize(15);
            // 搜索图标
            ImageView searchIcon = (ImageView)mSearchCoin.findViewById(R.id.search_mag_icon);
            searchIcon.setImageResource(R.drawable.ic_tribe_search);
            ViewGroup.LayoutParams params = searchIcon.getLayoutParams();
            // The icon sizes are given in dp and converted, so they scale with screen density:
            // 16dp for the search icon and 32dp for the close button.
            params.width = UiUtils.dpToPx(16);
            params.height = UiUtils.dpToPx(16);
            searchIcon.setLayoutParams(params);
            // 删除图标
            ImageView closeBtn = (ImageView)mSearchCoin.findViewById(R.id.search_close_btn);
            closeBtn.setImageResource(R.drawable.ic_tribe_cancel_dark);
            ViewGroup.LayoutParams params2 = closeBtn.getLayoutParams();
            params2.width = UiUtils.dpToPx(32);
            params2.height = UiUtils.dpToPx(32);
            closeBtn.setLayoutParams(params2);
        }
        // 从系统服务中获取搜索管理器
        SearchManager searchManager =(SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // 从Activity获取相关信息
        mSearchCoin.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // 为搜索视图改变时设置监听器
        mSearchCoin.setOnQueryTextListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mChargeCoinTypeRecyclerView.setLayoutManager(layoutManager);
        mChargeCoinTypeRecyclerView.addItemDecoration(new DividerItemDecoration(
                this, 1, 2,
                UiUtils.getAttrResId(this, R.attr.divider_default)));
        ((SimpleItemAnimator) mChargeCoinTypeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        RecyclerViewOnClickUtil clickHelper = new RecyclerViewOnClickUtil(this ,mChargeCoinTypeRecyclerView);
        clickHelper.setOnItemClickListener(new RecyclerViewOnClickUtil.OnItemClickListener() {
            // Tapping the row that is already selected does nothing, so a selection can't be
            // undone by tapping it. Otherwise the old row's flag is cleared and that row redrawn,
            // then the tapped row is flagged and redrawn. For example, with row 2 selected,
            // tapping row 5 clears and refreshes row 2 and sets selectedPosition to 5.
            @Override
            public void onItemClick(int position, View v) {
                if(selectedPosition!= position) {
                    if (selectedPosition != NO_SELECTION) {
                        filteredCoinTypes.get(selectedPosition).setSelected(false);
                        adapter.notifyItemChanged(selectedPosition);
                    }
                    selectedPosition= position;
                    filteredCoinTypes.get(selectedPosition).setSelected(true);
                    adapter.notifyItemChanged(selectedPosition); //相当于刷新了指定position位置的选中状态
                }
            }
        });

        adapter= new TribeChoseChargeCoinTypeAdapter();
        mChargeCoinTypeRecyclerView.setAdapter(adapter);
    }

    /**
     * Started for a result; on RESULT_OK the caller reads EXTRA_COIN_TYPE from the returned
     * intent.
     */
    public static void launch(Activity context, int requestCode) {
        Intent intent = new Intent(context, TribeChooseChargeCoinTypeActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns the displayed item at selectedPosition, or null when nothing is selected.
     */
    public CoinTypeDao getSelectedCoinType() {
        return selectedPosition== NO_SELECTION
                ? null : filteredCoinTypes.get(selectedPosition);
    }

    /**
     * Each change refills the displayed list from the full list, so both narrowing and widening a
     * query work. The current selection is cleared first, because the indices are about to change,
     * and this also drops a preselected entry's flag. Matching is a case-insensitive substring
     * test on the coin name: "bt" becomes "BT", which keeps "BTC" and drops "ETH". An empty query
     * shows every entry.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        if(filteredCoinTypes== null)
            return true;
        clearSelection();

        filteredCoinTypes.clear();
        filteredCoinTypes.addAll(coinTypes);

        if(UiUtils.isEmpty(s)) {
            adapter.updateList(filteredCoinTypes);
            return true;
        }

        String ss= s.toUpperCase();
        // Walking backwards means a removal never shifts an index the loop has yet to visit.
        for(int i= filteredCoinTypes.size()- 1; i>= 0; i--) {
            if(!filteredCoinTypes.get(i).getCoinName().toUpperCase().contains(ss))
                filteredCoinTypes.remove(i);
        }

        adapter.updateList(filteredCoinTypes);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false lets the SearchView perform its default submit action; filtering already
        // happens as the user types.
        return false;
    }

    /**
     * Does nothing until a row is selected. Otherwise it returns RESULT_OK carrying the selected
     * coin's type string and closes the screen.
     */
    @OnClick(R.id.operate)
    public void onViewClicked() {
        if(getSelectedCoinType()== null)
            return;

        Intent intent= new Intent();
        intent.putExtra(EXTRA_COIN_TYPE, getSelectedCoinType().getCoinTypeString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * This does not refresh the adapter itself. Callers follow it with updateList or
     * notifyItemChanged.
     */
    public void clearSelection() {
        // The item's flag is reset as well as the index. The same object also sits in coinTypes,
        // so it would otherwise come back flagged after the next rebuild.
        if (selectedPosition != NO_SELECTION)
            filteredCoinTypes.get(selectedPosition).setSelected(false);
        selectedPosition= NO_SELECTION;
    }
}
