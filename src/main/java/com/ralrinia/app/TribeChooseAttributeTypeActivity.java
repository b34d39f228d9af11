/*
 * Shows the category list fetched from the server and marks the entry whose id arrived in the
 * starting intent. onCreate sets the layout, binds views and the toolbar, then runs readIntent,
 * setupAdapter and loadCategories in that order. That order matters: the task callback uses
 * categoryId and the adapter, so both must exist first. Two starters pass different extras: start
 * passes payment and apply settings, while startWithTags passes tribe id, category id, theme color
 * and selected tags. A result that comes back OK for REQUEST_CODE closes this screen as well.
 */
package com.ralrinia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralrinia.app.adapter.TribeAttributeAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTribeCategoryTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeNeedPayType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class TribeChooseAttributeTypeActivity extends BaseActivity {
    public static final String EXTRA_CATEGORY_ID = "category_id";
    public static final String EXTRA_NEED_APPLY = "need_apply";
    public static final String EXTRA_TRIBE_ID = "tribe_id";
    public static final String EXTRA_THEME_COLOR = "theme_color";
    public static final String EXTRA_NEED_PAY = "need_pay";
    public static final String EXTRA_SELECTED_TAGS = "selected_tags";
    /**
     * onActivityResult finishes this screen when a result for this code comes back as RESULT_OK.
     */
    public static final int REQUEST_CODE = 100;
    @Bind(R.id.rv_tribe_attribute)
    RecyclerView mRvTribeAttribute;
    @Bind(R.id.tribe_attribute_empty)
    TribeEmptyView mEmptyView;
    @Bind(R.id.tip)
    TextView mTip;

    private TribeAttributeAdapter adapter;
    private String categoryId;
    /**
     * Replaced by the server's list in loadCategories; entries matching categoryId are flagged as
     * selected.
     */
    private List<GetTribeCategoryTask.TribeCreateCategoryDao.TribeCreateCategory> categories = new ArrayList<>();
    private String tribeId;
    private List<String> selectedTags = new ArrayList<>();
    /**
     * Defaults to TribeNeedPayType.FREE when the extra is absent.
     */
    private int needPay;
    private boolean needApply;

    /**
     * Sets no tribe or category extras, so categoryId stays null and no entry is preselected.
     */
    public static void start(Context context, int needPay, boolean needApply) {
        Intent starter = new Intent(context, TribeChooseAttributeTypeActivity.class);
        starter.putExtra(EXTRA_NEED_PAY, needPay);
        starter.putExtra(EXTRA_NEED_APPLY, needApply);
        context.startActivity(starter);
    }

    public static void startWithTags(Context context, String tribeId, String categoryId, String themeColor, ArrayList<String> selectedTags) {
        Intent starter = new Intent(context, TribeChooseAttributeTypeActivity.class);
        starter.putExtra(EXTRA_TRIBE_ID, tribeId);
        starter.putExtra(EXTRA_CATEGORY_ID, categoryId);
        starter.putExtra(EXTRA_THEME_COLOR, themeColor);
        starter.putExtra(EXTRA_SELECTED_TAGS, selectedTags);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_choose_attribute_type);
        ButterKnife.bind(this);
        UiUtils.initToolbar(this, R.string.tribe_choose_category, true, true);

        readIntent();
        setupAdapter();
        loadCategories();
    }

    private void readIntent() {
        categoryId = getIntent().getStringExtra(EXTRA_CATEGORY_ID);
        tribeId = getIntent().getStringExtra(EXTRA_TRIBE_ID);
        // getStringArrayListExtra returns null when the extra is absent, so this replaces the
        // initial empty list with null after a plain start.
        selectedTags = getIntent().getStringArrayListExtra(EXTRA_SELECTED_TAGS);
        needPay = getIntent().getIntExtra(EXTRA_NEED_PAY, TribeNeedPayType.FREE);
        needApply = getIntent().getBooleanExtra(EXTRA_NEED_APPLY, false);
    }

    private void setupAdapter() {
        adapter = new TribeAttributeAdapter(this);
        mRvTribeAttribute.setLayoutManager(new LinearLayoutManager(this));
        mRvTribeAttribute.setAdapter(adapter);
        adapter.setOnAttributeSelectListener(new TribeAttributeAdapter.OnAttributeSelectListener() {
            @Override
            public void onAttributeSelect(View v, int pos) {
                if (UiUtils.isEmpty(tribeId)) {
                }
            }
        });
    }

    private void loadCategories(){
        GetTribeCategoryTask.execute(AppSession.getInstance().getToken(), new OnTaskFinishedListener() {
            @Override
            public void onTaskFinished(int code, String msg, Object data) {
                handleResult(code,msg,(GetTribeCategoryTask.TribeCreateCategoryDao) data);
            }

            public void handleResult(int code, String msg, GetTribeCategoryTask.TribeCreateCategoryDao dao) {
                if (Result.isFail(code)) {
                    UiUtils.showToast(TribeChooseAttributeTypeActivity.this, msg);
                    showEmptyState(true, 3);
                    mEmptyView.setState(code,msg);
                }
                // Checked whatever the result code was, so a failing response that still carries a
                // dao also fills the list.
                if (dao != null) {
                    categories = dao.getItems();
                    if (categories != null) {
                        // For example, with categoryId "5" and items with ids "3" and "5", only
                        // the "5" entry is flagged; every entry with a matching id is flagged.
                        if (!UiUtils.isEmpty(categoryId)) {
                            for (GetTribeCategoryTask.TribeCreateCategoryDao.TribeCreateCategory category : categories) {
                                if (categoryId.equals(category.getCategory_id())) {
                                    category.setSelected(true);
                                }
                            }
                        }
                        // The adapter gets the list only when it is non-null, so a missing list
                        // leaves the previous items shown.
                        adapter.setItems(categories);
                    }
                }
            }
        },null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * The tip is hidden along with the list, so only the empty view remains visible in that state.
     */
    private void showEmptyState(boolean show,int stat) {
        if (show) {
            mEmptyView.setState(stat,(CharSequence)null);
            mEmptyView.setVisibility(View.VISIBLE);
            mRvTribeAttribute.setVisibility(View.GONE);
            mTip.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRvTribeAttribute.setVisibility(View.VISIBLE);
            mTip.setVisibility(View.VISIBLE);
        }
    }
}
