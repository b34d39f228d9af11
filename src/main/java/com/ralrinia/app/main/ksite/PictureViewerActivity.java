/*
 * Full-screen pager for a list of pictures. Each page loads a thumbnail first and then replaces it
 * with the full-size picture at the same index of a second list. The static launchers pack into
 * the intent the two lists, the start index, the save flag, and either a shared-element name
 * prefix or order identifiers; onCreate reads them back. With the Base64 flag, both lists start
 * empty and getBase64 appends one decoded image file to both lists. One progress dialog is shared
 * by all loads and is closed by whichever completion path runs first. The save button and the page
 * tap both act on the page currently shown.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.PinchImageView;
import com.ralrinia.app.dialog.ExtractQRCodeDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.OtcOrderQRCodeTask;
import com.ralrinia.app.protocol.btckan.utils.BKSaveImageTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class PictureViewerActivity extends BaseActivity {

    private ViewPager viewPager;
    private ImagePagerAdapter adapter;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Start page index; 0 when the intent has no "selected" extra.
     */
    private int mSelected;
    private TextView mSaveBtn;
    /**
     * Drives the page count. An entry is replaced by the big URL once that picture loads, so a
     * page built again starts from the big picture.
     */
    private ArrayList<String> mThumbPictures;
    /**
     * May be shorter than mThumbPictures; pages at or past its size keep only the thumbnail and
     * cannot be saved.
     */
    private ArrayList<String> mBigPictures;
    /**
     * Prefix shared with the launcher's views; only the animated launchers set it.
     */
    private String mTransitionStr;
    private ProgressDialog mProgressDialog;
    /**
     * Defaults to true when the launcher did not pass "can_save".
     */
    private boolean mCanSave;
    private boolean isBase64;
    private String orderId;
    private String paymentId;
    private String itemId;

    /**
     * Plain launch without shared elements; "can_save" is absent, so saving is allowed.
     */
    public static void startActivity(Context context, ArrayList<String> thumbPictures,
                                     ArrayList<String> bigPictures, int selected) {
        Intent intent = new Intent(context, PictureViewerActivity.class);
        intent.putStringArrayListExtra("thumb_urls", thumbPictures);
        intent.putStringArrayListExtra("big_urls", bigPictures);
        intent.putExtra("selected", selected);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, ArrayList<String> thumbPictures,
                                     ArrayList<String> bigPictures, int selected, boolean canSave) {
        Intent intent = new Intent(context, PictureViewerActivity.class);
        intent.putStringArrayListExtra("thumb_urls", thumbPictures);
        intent.putStringArrayListExtra("big_urls", bigPictures);
        intent.putExtra("selected", selected);
        intent.putExtra("can_save", canSave);
        context.startActivity(intent);
    }

    /**
     * QR-code launch: both lists are empty and no start index is sent, so the pager shows page 0
     * once getBase64 has added the fetched image.
     */
    public static void startActivity(Context context, String orderId,
                                     String paymentId, String itemId, boolean isBase64) {
        Intent intent = new Intent(context, PictureViewerActivity.class);
        ArrayList<String> thumbPictures = new ArrayList<>();
        ArrayList<String> bigPictures = new ArrayList<>();
        intent.putStringArrayListExtra("thumb_urls", thumbPictures);
        intent.putStringArrayListExtra("big_urls", bigPictures);
        intent.putExtra("isBase64", isBase64);
        intent.putExtra("orderId", orderId);
        intent.putExtra("paymentId", paymentId);
        intent.putExtra("itemId", itemId);
        context.startActivity(intent);
    }

    /**
     * Every direct child of contentGroup becomes a shared element, so child i must show picture i;
     * saving is allowed.
     */
    public static void startActivityWithAnim(Activity context, ViewGroup contentGroup,
                                             ArrayList<String> thumbPictures,
                                             ArrayList<String> bigPictures, int selected) {
        ArrayList<View> views = new ArrayList<>();
        int length = contentGroup.getChildCount();
        for (int i = 0; i < length; i++) {
            views.add(contentGroup.getChildAt(i));
        }
        startActivityWithAnim(context, views, thumbPictures, bigPictures, selected, true);
    }

    public static void startActivityWithAnim(Activity context, View view,
                                             String thumbPicture, String bigPicture) {
        ArrayList<View> views = new ArrayList<>();
        views.add(view);
        ArrayList<String> thumbPictures = new ArrayList<>();
        thumbPictures.add(thumbPicture);
        ArrayList<String> bigPictures = new ArrayList<>();
        bigPictures.add(bigPicture);
        startActivityWithAnim(context, views, thumbPictures, bigPictures, 0, true);
    }

    public static void startActivityWithAnim(Activity context, View view,
                                             String thumbPicture, String bigPicture, boolean canSave) {
        ArrayList<View> views = new ArrayList<>();
        views.add(view);
        ArrayList<String> thumbPictures = new ArrayList<>();
        thumbPictures.add(thumbPicture);
        ArrayList<String> bigPictures = new ArrayList<>();
        bigPictures.add(bigPicture);
        startActivityWithAnim(context, views, thumbPictures, bigPictures, 0, canSave);
    }

    public static void startActivityWithAnim(Activity context, ArrayList<View> views,
                                             ArrayList<String> thumbPictures,
                                             ArrayList<String> bigPictures,
                                             int selected, boolean canSave) {
        // The launch time in milliseconds is the name prefix; it is also sent as "transition_str"
        // so the viewer can rename its pager with the same prefix.
        String transitionStr = System.currentTimeMillis() + "";
        Intent intent = new Intent(context, PictureViewerActivity.class);
        intent.putStringArrayListExtra("thumb_urls", thumbPictures);
        intent.putStringArrayListExtra("big_urls", bigPictures);
        intent.putExtra("selected", selected);
        intent.putExtra("transition_str", transitionStr);
        intent.putExtra("can_save", canSave);

        // Each shared view gets a unique transition name built from the timestamp and its index
        int length = views.size();
        Pair[] pairs = new Pair[length];
        for (int i = 0; i < length; i++) {
            ViewCompat.setTransitionName(views.get(i), transitionStr + i);
            pairs[i] = Pair.create(views.get(i), transitionStr + i);
        }

        ActivityOptionsCompat activityOptionsCompat;
        activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, pairs);
        ContextCompat.startActivity(context, intent, activityOptionsCompat.toBundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, and Misc.setActivitySecure is applied before that call and
        // before the content view is set.
        mCanSave = getIntent().getBooleanExtra("can_save", true);
        if (!mCanSave) {
            Misc.setActivitySecure(this);
        }

        super.onCreate(savedInstanceState);

        mThumbPictures = getIntent().getStringArrayListExtra("thumb_urls");
        mBigPictures = getIntent().getStringArrayListExtra("big_urls");
        mSelected = getIntent().getIntExtra("selected", 0);
        mTransitionStr = getIntent().getStringExtra("transition_str");
        orderId = getIntent().getStringExtra("orderId");
        paymentId = getIntent().getStringExtra("paymentId");
        itemId = getIntent().getStringExtra("itemId");
        isBase64 = getIntent().getBooleanExtra("isBase64",false);

        setContentView(R.layout.activity_picture_viewer);

        // Closed by the first big picture that loads, by the Base64 callback, when no big picture
        // can arrive, or in onDestroy.
        mProgressDialog = Misc.showProgressDialog(this, true);
        // With no Base64 fetch pending and no thumbnails there is no page whose callback could
        // close the dialog, so it is closed at once.
        if (!isBase64 && mThumbPictures.isEmpty()) {
            Misc.forceCloseDialog(mProgressDialog);
        }
        viewPager = findViewById(R.id.view_pager);
        mSaveBtn = findViewById(R.id.save_btn);

        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Keeps the pager's transition name matched to the page now shown, so the
                    // return animation targets the right launcher view.
                    setExitPosition(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(onPageChangeListener);

        // Posted so it runs after the pager has its adapter and layout. onPageSelected is called
        // directly because setCurrentItem does not report a selection when mSelected is already
        // the current page, such as page 0.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(mSelected);
                onPageChangeListener.onPageSelected(mSelected);
            }
        });

        mSaveBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                saveToPhone();
            }
        });
        // Started after the adapter is set, because the callback calls
        // adapter.notifyDataSetChanged.
        if (isBase64) {
            getBase64();
        }
        mSaveBtn.setVisibility(mCanSave ? View.VISIBLE : View.GONE);
    }

    /**
     * For example, page 2 gives the pager the name prefix + "2", the same name the launcher gave
     * its third view.
     */
    private void setExitPosition(int position) {
        ViewCompat.setTransitionName(viewPager, mTransitionStr + position);
    }

    public void saveToPhone() {
        if (!Misc.isValidContextForGlide(this))
            return;
        // For example, with three thumbnails and two big pictures, page 2 saves nothing.
        if (mBigPictures != null && viewPager.getCurrentItem() < mBigPictures.size()) {
            BKSaveImageTask saveImageTask = new BKSaveImageTask(this);
            saveImageTask.execute(mBigPictures.get(viewPager.getCurrentItem()));
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The count follows the thumbnail list, so appending to it in getBase64 adds a page.
            return mThumbPictures.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // A NullPointerException from the base class is printed and swallowed instead of
            // crashing the activity.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            Activity activity = PictureViewerActivity.this;
            final PinchImageView imageView = new PinchImageView(PictureViewerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // A tap closes the viewer with the reverse shared-element animation; the click
                    // is tracked after that.
                    supportFinishAfterTransition();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Show the thumbnail first, then replace it with the full-size picture
            if (Misc.isValidContextForGlide(activity)) {
                Glide.with((Context) activity)
                        .load(mThumbPictures.get(position))
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .dontAnimate()
                        .into(new DrawableImageViewTarget(imageView) {
                            // Empty, so no placeholder is applied before the thumbnail arrives.
                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // A failed thumbnail never reaches the big-picture step, so the
                                // dialog is closed here.
                                Misc.forceCloseDialog(mProgressDialog);
                            }

                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // A software layer is used when Misc reports that these pixel
                                // dimensions need it; it is set before the drawable is shown.
                                if (resource != null && Misc.isNeedCloseHardwareAcceleration(
                                        resource.getIntrinsicWidth(), resource.getIntrinsicHeight())) {
                                    imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                }
                                super.onResourceReady(resource, transition);
                                // When there is no big picture for this page, the thumbnail is
                                // final and the wait ends here.
                                if (position >= mBigPictures.size()) {
                                    Misc.forceCloseDialog(mProgressDialog);
                                    return;
                                }
                                // Posted so the thumbnail is already set when loadBigPicture reads
                                // imageView.getDrawable() as its placeholder.
                                imageView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadBigPicture(imageView, position);
                                    }
                                });
                            }
                        });
            }

            Context context = PictureViewerActivity.this;
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only when a QR code can be read from the page's current drawable is the
                    // dialog offered. The code is read again when the option is chosen.
                    if(!Misc.isEmptyOrNull(Misc.extractQrCode((ImageView) v))){
                        new ExtractQRCodeDialog.Builder().setCallback(new ExtractQRCodeDialog.Callback() {
                            @Override
                            public void onCallback(String args) {
                                switch (args) {
                                    case "extract_qrcode":
                                        Misc.extractQrCodeAddress(PictureViewerActivity.this, Misc.extractQrCode((ImageView) v));
                                        break;
                                }
                            }
                        }).build(context).show();
                    }
                    // The long press is not consumed.
                    return false;
                }
            });

            // Each page is its own object, so isViewFromObject compares the view with the object
            // directly.
            container.addView(imageView, 0);
            return imageView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private void loadBigPicture(final ImageView imageView, final int position) {
        // Checked here and again inside the posted task, because the activity may be destroyed
        // before the task runs.
        if (!Misc.isValidContextForGlide(this))
            return;

        imageView.post(new Runnable() {
            @Override
            public void run() {
                if (!Misc.isValidContextForGlide(PictureViewerActivity.this))
                    return;

                Glide.with(PictureViewerActivity.this)
                        .load(mBigPictures.get(position))
                        .placeholder(imageView.getDrawable())
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .dontAnimate()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .into(new DrawableImageViewTarget(imageView) {
                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                            }

                            // Empty, so on failure the thumbnail placeholder stays instead of an
                            // error drawable.
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            }

                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // The first big picture to load closes the dialog; later loads
                                // find it already closed.
                                if ((mProgressDialog != null)) {
                                    Misc.forceCloseDialog(mProgressDialog);
                                }
                                if (resource != null && Misc.isNeedCloseHardwareAcceleration(
                                        resource.getIntrinsicWidth(), resource.getIntrinsicHeight())) {
                                    imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                }
                                super.onResourceReady(resource, transition);

                                if (imageView instanceof PinchImageView) {
                                    // Delayed by 500 ms before scaling the picture to the screen
                                    // width.
                                    imageView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((PinchImageView) imageView).scaleToFitScreenWidth();
                                        }
                                    }, 500);
                                }
                                // Later rebuilds of this page load the big URL as their first
                                // image.
                                mThumbPictures.set(position, mBigPictures.get(position));
                            }
                        });
            }
        });
    }

    /**
     * True when the text after the last dot starts with "gif" in any letter case. For example,
     * "a/b.GIF?x=1" gives true. ".gif" gives false, because the dot must come after index 0.
     */
    private static boolean isGif(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        int index = path.lastIndexOf('.');
        if (index > 0) {
            return path.substring(index + 1).toUpperCase().startsWith("gif".toUpperCase());
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        GoogleAnalystics.sendScreen(this, GoogleAnalystics.PICTURE, getClass().getSimpleName());
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
        // Applied on every resume after the status bar is colored black.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected boolean supportCustomStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Misc.forceCloseDialog(mProgressDialog);
        try {
            // Glide allows clearing its memory cache only on the main thread; any failure is
            // printed, not thrown.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(this).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loads the order QR code as Base64, stores it as a private file and shows it
    public void getBase64() {
        OtcOrderQRCodeTask.execute(orderId, paymentId,itemId, new OnTaskFinishedListener<OtcOrderQRCodeTask.OrderQRCode>() {
            @Override
            public void onTaskFinished(int returnCode, String msg, OtcOrderQRCodeTask.OrderQRCode data) {
                // Closed before the result is checked, so the dialog ends on success and on
                // failure alike.
                if ((mProgressDialog != null)) {
                    Misc.forceCloseDialog(mProgressDialog);
                }
                if (data == null || !Result.isSuccess(returnCode)) {
                    Misc.showToast(PictureViewerActivity.this, getString(R.string.pictures_cannot_be_loaded));
                    return;
                }

                try {
                    // The decoded bytes are written to a file in the app's private storage, named
                    // from the current time with a ".jpg" suffix.
                    byte[] decodedString = Base64.decode(data.getValue(), Base64.DEFAULT);
                    String filename = System.currentTimeMillis() + ".jpg";
                    FileOutputStream outputStream;

                    outputStream = openFileOutput(filename, Context.MODE_PRIVATE);
                    outputStream.write(decodedString);
                    outputStream.close();

                    // The same absolute path goes into both lists, so the page count goes from 0
                    // to 1 and the big-picture step loads that same file.
                    mThumbPictures.add(getFileStreamPath(filename).getPath());
                    mBigPictures.add(getFileStreamPath(filename).getPath());

                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A failure to decode, write or refresh shows the same message as a failed
                    // fetch.
                    Misc.showToast(PictureViewerActivity.this, getString(R.string.pictures_cannot_be_loaded));
                }
            }
        }, null);
    }
}
