/*
 * Exposes clickWord to page scripts in a WebView. On the current activity's UI thread it checks a
 * tapped word and opens either the group-chat invite dialog or the add-friend dialog.
 */
package com.ralrinia.app.customview.listener;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ralrinia.app.dialog.AddFriendConfirmDialog;
import com.ralrinia.app.util.Misc;

public class BKWordJavascriptInterface {
  private Context context;

  public BKWordJavascriptInterface(Context context) {
    this.context = context;
  }

  @JavascriptInterface
  public void clickWord(final String bkWord) {
    // Dialogs are posted to the current activity, and nothing happens when that activity cannot be
    // used.
    if (!Misc.isValidContextForUse(Misc.getCurrentActivity())) {
      return;
    }
    Misc.getCurrentActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // A result of 2 opens the group invite and 1 opens the friend dialog. Any other result
        // does nothing.
        if (2 == Misc.validInviteWord(bkWord)) {
          Misc.showGroupChatInviteDialog(Misc.getCurrentActivity(), bkWord, "h5_invite");
        } else if (1 == Misc.validInviteWord(bkWord)) {
          AddFriendConfirmDialog addFriendConfirmDialog = new AddFriendConfirmDialog(Misc.getCurrentActivity(), bkWord);
          addFriendConfirmDialog.show();
        }
      }
    });
  }
}
