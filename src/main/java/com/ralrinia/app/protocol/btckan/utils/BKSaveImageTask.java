/*
 * Downloads one image URL through Glide on a background thread and then saves the file through
 * ImageUtils on the main thread, keeping a .gif or .jpg extension.
 */
package com.ralrinia.app.protocol.btckan.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.ralrinia.app.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class BKSaveImageTask extends AsyncTask<String, Void, File> {

  private final Context context;
  private String extension;

  public BKSaveImageTask(Context context){
    this.context = context;
  }

  @Override
  protected File doInBackground(String... strings) {
    String imageUrl = strings[0];
    // A case-insensitive ".gif" anywhere in the URL, including its query, picks .gif, and every
    // other URL gets .jpg.
    if (imageUrl.toLowerCase().contains(".gif")){
      extension = ".gif";
    } else {
      extension = ".jpg";
    }
    try {
      // get() blocks until Glide has fetched the full-size file, which is acceptable because
      // doInBackground runs off the main thread.
      return Glide.with(context)
              .load(imageUrl)
              .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
              .get();
    } catch (Exception e){
      // Any download failure becomes null, which onPostExecute treats as nothing to save.
      return null;
    }
  }

  @Override
  protected void onPostExecute(File file) {
    // extension was set in doInBackground before this callback runs, so it matches the downloaded
    // file.
    if (file == null){
      return;
    }
    ImageUtils.saveImageWithExtension(file, extension);
  }
}
