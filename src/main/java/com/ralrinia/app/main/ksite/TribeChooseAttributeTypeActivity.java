/*
 * Shows a list of group categories fetched with GetTribeCategoryTask and marks as selected the
 * category whose id came in the CATEGORY_ID extra. onCreate reads the extras, then builds the
 * RecyclerView and adapter, then requests the categories. The callback fills the adapter or, on
 * failure, shows the empty view with the error. The activity closes itself when a screen started
 * with REQUEST_CHOOSE_ATTRIBUTE returns RESULT_OK. The two launchers set different extras: payment
 * and apply flags, or tribe, category, theme and tag data.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TribeAttributeAdapter;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetTribeCategoryTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.common.TribeNeedPayType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class TribeChooseAttributeTypeActivity extends BaseActivity {
    private TribeEmptyView mEmptyView;
    private RecyclerView mRvTribeAttribute;
    private TextView mTip;
    /**
     * Replaced by the server's list in the getCategory callback.
     */
    private List<GetTribeCategoryTask.TribeCreateCategoryDao.TribeCreateCategory> mList = new ArrayList<>();
    private TribeAttributeAdapter adapter;
    private String mCategoryId;
    private String mTribeId;
    /**
     * Read with TribeNeedPayType.FREE as the default when the extra is absent.
     */
    private int mNeedPay;
    private boolean mNeedApply;
    public static final String CATEGORY_ID = "category_id";
    public static final String TRIBE_ID = "tribe_id";
    public static final String THEME_COLOR = "theme_color";
    public static final String SELECTED_TAGS = "selected_tags";
    public static final String NEED_PAY = "need_pay";
    public static final String NEED_APPLY = "need_apply";
    /**
     * Request code that onActivityResult matches to close this screen.
     */
    public static final int REQUEST_CHOOSE_ATTRIBUTE = 100;
    private List<String> mSelectedTags = new ArrayList<>();

    /**
     * Sets only the payment and apply flags, so the tribe id, category id and tag list read back
     * as null in initData.
     */
    public static void startActivity(Context context,int needPay,boolean needApply){
        Intent intent = new Intent(context,TribeChooseAttributeTypeActivity.class);
        intent.putExtra(NEED_PAY,needPay);
        intent.putExtra(NEED_APPLY,needApply);
        context.startActivity(intent);
    }

    /**
     * Sets tribe, category, theme and tag extras but leaves the flags at their defaults.
     */
    public static void startActivity(Context context, String tribeId, String categoryId, String themeColor,ArrayList<String> tagIdList){
        Intent intent = new Intent(context,TribeChooseAttributeTypeActivity.class);
        intent.putExtra(TRIBE_ID,tribeId);
        intent.putExtra(CATEGORY_ID,categoryId);
        intent.putExtra(THEME_COLOR,themeColor);
        intent.putExtra(SELECTED_TAGS,tagIdList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_choose_attribute_type);
        Misc.initToolbar(this, R.string.tribe_choose_category, true, true);
        mRvTribeAttribute = (RecyclerView) findViewById(R.id.rv_tribe_attribute);
        mEmptyView = (TribeEmptyView) findViewById(R.id.tribe_attribute_empty);
        mTip = (TextView) findViewById(R.id.tip);
        // Order matters: initData fills mCategoryId, which the category callback compares against,
        // and initView creates the adapter the callback updates.
        initData();
        initView();
        getCategory();
    }

    private void initData() {
        mCategoryId = getIntent().getStringExtra(CATEGORY_ID);
        mTribeId = getIntent().getStringExtra(TRIBE_ID);
        // Becomes null when launched without the tag list, replacing the empty list created with
        // the field.
        mSelectedTags = getIntent().getStringArrayListExtra(SELECTED_TAGS);
        mNeedPay = getIntent().getIntExtra(NEED_PAY, TribeNeedPayType.FREE);
        mNeedApply = getIntent().getBooleanExtra(NEED_APPLY, false);
    }

    private void initView() {
        adapter = new TribeAttributeAdapter(this);
        mRvTribeAttribute.setLayoutManager(new LinearLayoutManager(this));
        mRvTribeAttribute.setAdapter(adapter);
        adapter.setOnItemClickListener(new TribeAttributeAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Misc.isEmptyOrNull(mTribeId);
            }
        });

    }

    private void getCategory(){
        GetTribeCategoryTask.execute(Config.getInstance().getUserId(), new OnTaskFinishedListener<GetTribeCategoryTask.TribeCreateCategoryDao>() {
            @Override
            public void onTaskFinished(int returnCode, String msg, GetTribeCategoryTask.TribeCreateCategoryDao results) {
                // No return follows, so a failure still goes on to process results if it is
                // non-null.
                if (Result.isFail(returnCode)) {
                    Misc.showToast(TribeChooseAttributeTypeActivity.this, msg);
                    showEmptyView(true,TribeEmptyView.NO_NET);
                    mEmptyView.setText(returnCode,msg);
                }
                if (results != null) {
                    mList = results.getItems();
                    if (mList != null) {
                        // Without a category id, no item is marked selected.
                        if (!Misc.isEmptyOrNull(mCategoryId)){
                            for (GetTribeCategoryTask.TribeCreateCategoryDao.TribeCreateCategory item : mList) {
                                if (mCategoryId.equals(item.getCategory_id())) {
                                    item.setSelected(true);
                                }
                            }
                        }
                        adapter.updateList(mList);
                    }
                }
            }
        }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
        // Closes this screen once the next step reports success, so back navigation skips it.
        if (requestCode == REQUEST_CHOOSE_ATTRIBUTE
                && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * 切换空页面和列表页面
     */
    private void showEmptyView(boolean isShow,int errorType) {
        // The tip text is hidden together with the list so only the error view shows.
        if (isShow){
            mEmptyView.setType(errorType,null);
            mEmptyView.setVisibility(View.VISIBLE);
            mRvTribeAttribute.setVisibility(View.GONE);
            mTip.setVisibility(View.GONE);
        }else {
            mEmptyView.setVisibility(View.GONE);
            mRvTribeAttribute.setVisibility(View.VISIBLE);
            mTip.setVisibility(View.VISIBLE);
        }
    }
}
