/*
 * Lets web page scripts open an image in PictureViewerActivity. A plain URL is passed on as it is.
 * A base64 string is decoded and written to a private app file named by the current time, and that
 * file's path is passed instead. The list is cleared on each call, so the viewer gets one image at
 * index 0.
 */
package com.ralrinia.app.customview.listener;

import android.content.Context;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.ralrinia.app.main.ksite.PictureViewerActivity;
import com.ralrinia.app.util.Misc;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class ClickPicJavascriptInterface {
  private Context mContext;
  private ArrayList<String> mImageUrls = new ArrayList<>();

  public ClickPicJavascriptInterface(Context context) {
    this.mContext = context;
  }

  @JavascriptInterface
  public void openImage(String img) {
    mImageUrls.clear();
    if (Misc.isBase64(img)) {
      try {
        // The part before the comma picks the extension: if it contains jpeg the file gets .jpg,
        // and anything else gets .png. The part after the comma is the payload. Without a comma,
        // temp[1] throws and the viewer is not opened.
        String[] temp = img.split(",");
        byte[] bytes = Base64.decode(temp[1], Base64.DEFAULT);
        FileOutputStream fileOutputStream;
        String ext = temp[0].contains("jpeg") ? ".jpg" : ".png";
        String filename = System.currentTimeMillis() + ext;
        fileOutputStream = mContext.openFileOutput(filename, Context.MODE_PRIVATE);
        fileOutputStream.write(bytes);
        fileOutputStream.close();
        mImageUrls.add(mContext.getFileStreamPath(filename).getPath());
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }
    } else {
      mImageUrls.add(img);
    }
    PictureViewerActivity.startActivity(Misc.getActivity(mContext), mImageUrls, mImageUrls, 0);
  }
}
