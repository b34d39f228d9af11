/*
 * Lets the user pick one supported coin type from a searchable list and hands its type string back
 * to the activity that started it. onCreate styles the search box and list, then loads every coin
 * once into allCoinTypes and copies them into filteredCoinTypes, which the adapter displays.
 * Typing rebuilds filteredCoinTypes by a case-insensitive name match. Tapping a row moves the
 * single selection, tracked by selectedPosition as an index into filteredCoinTypes. Confirm
 * returns the selected type and finishes, and does nothing when nothing is selected.
 */
package com.ralrinia.app;

import android.app.Activity;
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

import com.ralrinia.app.adapter.TribeChoseChargeCoinTypeAdapter;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetSupportCoinsTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinTypeDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.RecyclerItemClickHelper;

import java.util.ArrayList;
import java.util.List;

public class TribeChooseChargeCoinTypeActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    /**
     * Intent extra key under which the chosen coin's type string is returned to the caller.
     */
    public static final String EXTRA_CHOOSE_COIN_TYPE = "choose_coin_type";

    public static final int RESULT_OK_CODE = RESULT_OK;

    private TribeChoseChargeCoinTypeAdapter adapter;
    @Bind(R.id.operate)
    TextView mOperate;
    @Bind(R.id.search_coin)
    SearchView mSearchCoin;
    @Bind(R.id.charge_coin_type_rv)
    RecyclerView mChargeCoinTypeRecyclerView;


    /**
     * Caller receives the choice in onActivityResult with the given requestCode, with result code
     * RESULT_OK_CODE and the EXTRA_CHOOSE_COIN_TYPE extra.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, TribeChooseChargeCoinTypeActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_choose_charge_coin_type);
        ButterKnife.bind(this);
        UiUtils.setupToolbar(this, R.string.tribe_charge_coin_type, true, true);

        setupViews();
        loadCoinTypes();
    }

    private void setupViews() {
        mOperate.setText(R.string.confirm);

        mSearchCoin.setIconifiedByDefault(false);
        if (mSearchCoin != null) {
            // 修改输入的文字的大小
            TextView searchEditText = (TextView) mSearchCoin.findViewById(R.id.search_src_text);
            searchEditText.setTextSize(15);
            // 修改搜索图标
            ImageView searchHintIcon = (ImageView) mSearchCoin.findViewById(R.id.search_mag_icon);
            searchHintIcon.setImageResource(R.drawable.ic_tribe_search);
            ViewGroup.LayoutParams params = searchHintIcon.getLayoutParams();
            // The search icon is fixed at 16dp square and the clear button below at 32dp,
            // converted to pixels for the layout params.
            params.width = UiUtils.dpToPx(16);
            params.height = UiUtils.dpToPx(16);
            searchHintIcon.setLayoutParams(params);
            // 修改删除图标
            ImageView searchCloseIcon = (ImageView) mSearchCoin.findViewById(R.id.search_close_btn);
            searchCloseIcon.setImageResource(R.drawable.ic_tribe_cancel_dark);
            ViewGroup.LayoutParams params2 = searchCloseIcon.getLayoutParams();
            params2.width = UiUtils.dpToPx(32);
            params2.height = UiUtils.dpToPx(32);
            searchCloseIcon.setLayoutParams(params2);
        }

        android.app.SearchManager searchManager = (android.app.SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mSearchCoin.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        mSearchCoin.setOnQueryTextListener(this);

        mChargeCoinTypeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mChargeCoinTypeRecyclerView.addItemDecoration(new DividerItemDecoration(
                this,
                1,
                2,
                UiUtils.getAttrColor(this, R.attr.divider_default))
        );
        ((SimpleItemAnimator) mChargeCoinTypeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        RecyclerItemClickHelper itemClickHelper = new RecyclerItemClickHelper(this, mChargeCoinTypeRecyclerView);
        itemClickHelper.setOnItemClickListener(new RecyclerItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Keeps at most one item selected by clearing the old item's flag and redrawing
                // its row before marking the new one. For example, with row 2 selected, tapping
                // row 5 deselects and redraws 2, then selects and redraws 5. Tapping the selected
                // row again changes nothing, so a tap never deselects.
                if (selectedPosition != position) {
                    if (selectedPosition != -1) {
                        filteredCoinTypes.get(selectedPosition).setSelected(false);
                        adapter.notifyItemChanged(selectedPosition);
                    }
                    selectedPosition = position;
                    filteredCoinTypes.get(selectedPosition).setSelected(true);
                    adapter.notifyItemChanged(selectedPosition);
                }
            }
        });
        adapter = new TribeChoseChargeCoinTypeAdapter();
        mChargeCoinTypeRecyclerView.setAdapter(adapter);
    }

    // 当前全部支持的币种的数据
    List<CoinTypeDao> allCoinTypes = new ArrayList<>();

    private void loadCoinTypes() {
        GetSupportCoinsTask.execute(new OnTaskFinishedListener<List<CoinTypeDao>>() {
            @Override
            public void onTaskFinished(int resultCode, String errorMessage, List<CoinTypeDao> result) {
                // On success the task's list replaces allCoinTypes and is appended to the shown
                // list. The scan then takes the first item already flagged selected as the current
                // selection, so a coin marked in the data appears chosen. On failure only a toast
                // shows and the list stays empty.
                if (!Result.isFail(resultCode)) {
                    allCoinTypes = result;
                    filteredCoinTypes.addAll(allCoinTypes);
                    adapter.setData(filteredCoinTypes);

                    for (int i = 0; i < filteredCoinTypes.size(); i++) {
                        if (filteredCoinTypes.get(i).isSelected()) {
                            selectedPosition = i;
                            break;
                        }
                    }
                } else {
                    UiUtils.showToast(TribeChooseChargeCoinTypeActivity.this, errorMessage);
                }
            }
        }, null);
    }


    // 当前过滤后的数据，RecycleView显示的数据
    List<CoinTypeDao> filteredCoinTypes = new ArrayList<>();

    @OnClick(R.id.operate)
    public void onViewClicked() {
        // With no selection the tap is ignored and the activity stays open.
        if (getSelectedCoinType() != null) {
            Intent data = new Intent();

            data.putExtra(EXTRA_CHOOSE_COIN_TYPE, getSelectedCoinType().getCoinTypeString());
            setResult(RESULT_OK_CODE, data);
            finish();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling, since filtering
        // already happens on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Clears the selection first because filtering shifts positions, which would leave
        // selectedPosition pointing at the wrong coin. The list is then refilled from allCoinTypes
        // before filtering, so shortening the query brings earlier matches back.
        if (filteredCoinTypes != null) {
            clearSelection();

            filteredCoinTypes.clear();
            filteredCoinTypes.addAll(allCoinTypes);
            if (UiUtils.isEmpty(query)) {
                adapter.setData(filteredCoinTypes);
            } else {
                // Both sides are upper-cased, so the match ignores case. For names BTC, ETH and
                // BCH with query "b", ETH is removed and BTC and BCH stay.
                query = query.toUpperCase();
                // Walks backwards so each removal only shifts items that have already been
                // checked.
                for (int i = filteredCoinTypes.size() - 1; i >= 0; i--) {
                    String coinName = filteredCoinTypes.get(i).getCoinName().toUpperCase();
                    if (!coinName.contains(query)) {
                        filteredCoinTypes.remove(i);
                    }
                }

                adapter.setData(filteredCoinTypes);
            }
        }
        // Returning true marks the text change as handled.
        return true;
    }

    /**
     * -1 means nothing is selected; otherwise it is a position in filteredCoinTypes, not in
     * allCoinTypes.
     */
    private int selectedPosition = -1;

    /**
     * Also resets the item's selected flag, so a coin hidden by a filter does not stay marked. It
     * does not notify the adapter; onQueryTextChange redraws through setData afterwards.
     */
    public void clearSelection() {
        if (selectedPosition != -1) {
            filteredCoinTypes.get(selectedPosition).setSelected(false);
        }
        selectedPosition = -1;
    }

    /**
     * Returns null when nothing is selected, which is the case onViewClicked checks for.
     */
    public CoinTypeDao getSelectedCoinType() {
        return (selectedPosition == -1) ? null : filteredCoinTypes.get(selectedPosition);
    }

}
