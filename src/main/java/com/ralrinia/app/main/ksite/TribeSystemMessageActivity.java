/*
 * Shows a paged list of notify messages of kind "other" in a RecyclerView with load-more support.
 * On start it fills the list from a cached JSON copy, if one exists. A refresh asks for page 1,
 * replaces the items and rewrites the cache. A load-more asks for the next page and appends it.
 * showEmpty switches between the list and the empty or error view, and tapping that view starts a
 * refresh.
 */
package com.ralrinia.app.main.ksite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrinia.app.R;
import com.ralrinia.app.adapter.TribeMessageCenterAdapter;
import com.ralrinia.app.customview.LoadRecyclerView;
import com.ralrinia.app.customview.SpaceItemDecoration;
import com.ralrinia.app.customview.TribeEmptyView;
import com.ralrinia.app.db.TribeMessageCenterCacheDBManager;
import com.ralrinia.app.main.base.BaseRefreshActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetNotifyMessageTask;
import com.ralrinia.app.protocol.btckan.common.dao.NotifyMessagesDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeMessageCenterAboutMeDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 消息系统消息
 */
public class TribeSystemMessageActivity extends BaseRefreshActivity implements LoadRecyclerView.onLoadMoreListener{

    /**
     * Starts the screen with no extras, since the message kind is fixed to "other".
     */
    public static void startActivity(@NonNull Context context) {
        Intent intent = new Intent( context, TribeSystemMessageActivity.class );
        context.startActivity( intent );
    }

    private LoadRecyclerView rvPriMsg;
    private TribeEmptyView emptyView;
    private TribeMessageCenterAdapter adapter;

    /**
     * Number of the last page loaded with success. Refresh sets it to 1, and a load-more that
     * returns items raises it by one. For example, after a refresh it is 1, loadMore asks for page
     * 2, and on success it becomes 2.
     */
    private int currentPageNum = 1;  //默认从第一页开始请求

    @Override
    public int getChildLayout() {
        return R.layout.activity_tribe_system_message;
    }

    @Override
    public int getChildToolbar() {
        return R.layout.toolbar_default;
    }

    @Override
    protected int[] getRefreshChildren() {
        // Only the message list is registered as a refresh child.
        return new int[]{R.id.rv_pri_msg};
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        rvPriMsg = findViewById(R.id.rv_pri_msg);
        emptyView = findViewById(R.id.msg_list_empty);
        Misc.initToolbar( this, R.string.tribe_message_sys_message, true, false );
        Misc.setToolbarTitle( this, getString(R.string.tribe_message_sys_message) );
        init();


        // Tapping the empty or error view runs the same refresh as a pull, which makes it a retry.
        findViewById( R.id.msg_list_empty ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        } );
    }
    private void init(){

        rvPriMsg.addItemDecoration( new SpaceItemDecoration( Misc.dpToPx( 1 ) ) );
        rvPriMsg.setLayoutManager( new LinearLayoutManager( rvPriMsg.getContext() ) );
        adapter = new TribeMessageCenterAdapter( rvPriMsg.getContext() );
        rvPriMsg.setAdapter(adapter);
        rvPriMsg.setLoadMoreListener( this );

        // The cached value is the first-page response written in requestData, parsed here as
        // TribeMessageCenterAboutMeDao.
        String cache = TribeMessageCenterCacheDBManager.getInstance().getData( "other" );
        if (!TextUtils.isEmpty( cache )){
            try {
                Gson gson = new Gson();
                TribeMessageCenterAboutMeDao dao = gson.fromJson( cache, TribeMessageCenterAboutMeDao.class );
                if (dao.getItems() != null){
                    adapter.refresh(dao.getItems());
                    // The list offset is set to the number of items now in the adapter.
                    rvPriMsg.setOffset(adapter.getItemCount());
                }
                // The empty view is shown only when the cache held no items.
                showEmpty( adapter.isEmpty(), 8 );
            } catch (JsonSyntaxException e){
                // If the cached JSON cannot be parsed, the cache is cleared and the list starts
                // empty until a refresh.
                TribeMessageCenterCacheDBManager.getInstance().clearData();
            }
        }
    }

    @Override
    public void doRefresh() {
        requestData( true );
    }

    /**
     * Refresh asks for page 1. Load-more asks for currentPageNum + 1. The page number changes only
     * on success, so a failed load-more asks for the same page next time.
     */
    private void requestData( final boolean isRefresh ){
        int requestNum;
        if ( isRefresh ){
            requestNum = 1;//刷新数据,加载第一页
        } else {
            requestNum = currentPageNum + 1;//加载更多数据,加载下一页
        }
        GetNotifyMessageTask.execute( "other", requestNum, new OnTaskFinishedListener<NotifyMessagesDao>() {
            @Override
            public void onTaskFinished( int code, String message, NotifyMessagesDao notifyMessagesDao ) {

                // The list's loading state is ended first, on every result, whether it failed or
                // not.
                rvPriMsg.loadFinish(null);
                if( Result.isFail( code )) {//加载失败
                    Misc.showToast( TribeSystemMessageActivity.this,message );

                    // 错误页面显示
                    showEmpty( adapter.isEmpty(), 3 );
                    emptyView.setText( code, message );
                    stopRefreshing();
                } else {
                    //成功取得数据
                    if ( isRefresh ){
                        // A successful refresh resets paging and replaces the adapter's contents.
                        currentPageNum = 1;
                        if ( notifyMessagesDao.getItems() != null ){
                            adapter.refresh(notifyMessagesDao.getItems());
                            rvPriMsg.setOffset( adapter.getItemCount() );

                        }
                        // 空页面显示
                        showEmpty( adapter.isEmpty(), 5 );
                        stopRefreshing();

                        // Only the first page is cached. Pages added by load-more are not stored.
                        TribeMessageCenterCacheDBManager.getInstance().updateData( "other", new Gson().toJson(notifyMessagesDao) );

                    } else {
                        //加载更多数据
                        if ( notifyMessagesDao.getItems() != null ){
                            currentPageNum++;
                            adapter.loadMore( notifyMessagesDao.getItems() );
                        }
                    }
                }
            }
        },null);
    }
    /**
     * Exactly one of the empty view and the list is visible afterwards. The type value is passed
     * on to TribeEmptyView as is.
     */
    private void showEmpty( boolean isEmpty, int type ){
        if (isEmpty) {
            emptyView.setType( type, null );
            emptyView.setVisibility( View.VISIBLE );
            rvPriMsg.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility( View.GONE );
            rvPriMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadMore() {
        requestData( false );
    }


    public void onViewClicked() {
        doRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.K_SITE_SYSTEM_MESSAGE, getClass().getSimpleName());
    }
}
