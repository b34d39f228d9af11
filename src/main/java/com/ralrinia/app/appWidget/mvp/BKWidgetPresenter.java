/*
 * Connects the widget view to its model. loadWidgetInfo asks a model that the presenter creates
 * itself to load data. The presenter also acts as that model's listener and forwards each outcome
 * to the view.
 */
package com.ralrinia.app.appWidget.mvp;

import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;

public class BKWidgetPresenter implements BKWidgetModel.OnLoadWidgetInfoListener{
    private BKWidgetModel mBKWidgetModel;
    private BKWidgetView mBKWidgetView;

    public BKWidgetPresenter(BKWidgetView BKWidgetView) {
        mBKWidgetView = BKWidgetView;
        mBKWidgetModel = new BKWidgetModelImpl();
    }

    public void loadWidgetInfo(){
        mBKWidgetModel.loadWidgetInfo(this);
    }

    @Override
    public void loadSuccess(GetCustomTickerTask.CustomTickerDao result) {
        mBKWidgetView.loadWidgetInfo(result);
    }

    @Override
    public void loadFailed(String msg) {
        mBKWidgetView.loadFailed(msg);
    }
}
