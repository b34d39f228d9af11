/*
 * Receives the loaded ticker data or a failure message from the widget presenter.
 */
package com.ralrinia.app.appWidget.mvp;

import com.ralrinia.app.protocol.customticker.GetCustomTickerTask;

public interface BKWidgetView {

    void loadWidgetInfo(GetCustomTickerTask.CustomTickerDao result);

    void loadFailed(String msg);
}
