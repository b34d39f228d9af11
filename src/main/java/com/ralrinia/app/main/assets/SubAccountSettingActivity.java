/*
 * Shows the signed-in user's sub-accounts in a list and lets each row be edited or deleted.
 * onCreate builds the views and picks the currency code once. onResume then fetches the list
 * through GetSubAccountTask every time the screen resumes, so changes made in the add, edit or
 * delete screens appear on return. A successful result has the entry whose id equals the current
 * user id removed before it is handed to the adapter. A footer row after the list opens the add
 * screen.
 */
package com.ralrinia.app.main.assets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.LoadMoreWrapper;
import com.ralrinia.app.adapter.SubAccountSettingAdapter;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetSubAccountTask;
import com.ralrinia.app.protocol.btckan.common.dao.SubAccountDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class SubAccountSettingActivity extends BaseActivity {

    /**
     * Holds the rows the adapter shows; each successful fetch replaces it, and row click positions
     * index into it.
     */
    private List<SubAccountDao> mList=new ArrayList<>();

    private SubAccountSettingAdapter mAdapter;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Currency code sent with each fetch: "CNY" when the preferred currency is CNY, "USD" for any
     * other preference.
     */
    private String mCurrency;


    public static void startActivity(Context context){
        Intent intent = new Intent(context, SubAccountSettingActivity.class);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sub_account_setting);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);

        Misc.initToolbar(this, R.string.sub_account_setting, true);
        Misc.setToolbarTitle(this, "");

        if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)){
            mCurrency = "CNY";
        }else {
            mCurrency = "USD";
        }



        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching here rather than in onCreate reloads the list after returning from the add,
        // edit or delete screens.
        getData();


    }

    private void initView(){
        mAdapter = new SubAccountSettingAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // line
        DividerItemDecoration divider = new DividerItemDecoration(
                this,
                1,
                1,
                Misc.getThemeResource(this, R.attr.divider_up),
                2);
        // Indents the divider 15dp from the left, converted to pixels.
        divider.setMarginLeft(Misc.dpToPx(15.0f));
        mRecyclerView.addItemDecoration(divider);

        //add footer
        mLoadMoreWrapper = new LoadMoreWrapper<>(mAdapter);
        // The inflated row becomes the wrapper's load-more view, so it is shown after the
        // sub-account rows and opens the add screen when tapped.
        View addRecord = LayoutInflater.from(this).inflate(R.layout.default_recycler_add_account_footer, mRecyclerView, false);
        mLoadMoreWrapper.setLoadMoreView(addRecord);
        // The RecyclerView gets the wrapper, not mAdapter, which is why data changes are notified
        // on mLoadMoreWrapper.
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        addRecord.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                AddSubAccountActivity.startActivity(SubAccountSettingActivity.this);
            }
        });


        mAdapter.setOnItemClickListener(new SubAccountSettingAdapter.OnItemClickListener() {

            @Override
            public void onItemDelete(View view, int position) {
                // Positions come from the adapter and index mList; a null entry at that position
                // opens nothing.
                if (mList.get(position) != null){
                    DeleteSubAccountActivity.startActivity(SubAccountSettingActivity.this,mList.get(position));
                }


            }

            @Override
            public void onItemEdit(View view, int position) {
                // The edit path reuses the add screen, given the existing sub-account as its
                // starting data.
                if (mList.get(position) != null){
                    AddSubAccountActivity.startActivity(SubAccountSettingActivity.this,mList.get(position));
                }

            }
        });



    }

    private void getData(){
        GetSubAccountTask.execute(mCurrency, new OnTaskFinishedListener<GetSubAccountTask.GetSubAccountDao>() {
            @Override
            public void onTaskFinished(int code, String message, GetSubAccountTask.GetSubAccountDao result) {
                // On a failed code or a missing result the message is toasted and the list already
                // on screen stays as it was.
                if (Result.isFail(code) || result==null){
                    Misc.showToast(SubAccountSettingActivity.this,message);
                }else {
                    // The list is cast to ArrayList because filterParentAccount takes and returns
                    // that type.
                    mList = filterParentAccount((ArrayList<SubAccountDao>) result.getList());

                    mAdapter.updateList(mList);
                    mLoadMoreWrapper.notifyDataSetChanged();

                }
            }
        },null);
    }

    //过滤父账号
    private ArrayList<SubAccountDao> filterParentAccount( ArrayList<SubAccountDao> list){
        for (SubAccountDao dao:list){
            // Removes only the first row whose id equals the current user id, so the parent
            // account is not listed among its own sub-accounts; ids [u1, s2, s3] with user id u1
            // become [s2, s3]. The break right after remove is required, because continuing a
            // for-each over an ArrayList after removing from it throws
            // ConcurrentModificationException.
            if (Config.getInstance().getUserId().equals(dao.getId())){
                list.remove(dao);
                break;
            }
        }

        // Returns the same list it was given, changed in place; if no id matches, it comes back
        // unchanged.
        return list;
    }


}
