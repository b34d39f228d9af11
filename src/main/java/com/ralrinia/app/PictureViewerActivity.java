/*
 * Full-screen pager that shows one or more pictures, opened either from lists of thumbnail and
 * large-image URLs or from an order whose picture is fetched as Base64. The static start methods
 * pack the URL lists, the selected index and, from Lollipop on, a shared-element transition prefix
 * into the intent. onCreate unpacks them, builds a ViewPager of PinchImageView pages and shows a
 * progress dialog. Each page loads its thumbnail first and, once that arrives, the matching large
 * image, which then replaces the thumbnail URL. thumbUrls and bigUrls are shared by the adapter,
 * the loaders, the save button and the order task, and the page count follows thumbUrls alone.
 */
package com.ralrinia.app;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrinia.app.customview.PinchImageView;
import com.ralrinia.app.customview.SafeClickListener;
import com.ralrinia.app.dialog.ExtractQRCodeDialog;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.OtcOrderQRCodeTask;
import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.utils.BKSaveImageTask;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Analytics;
import com.ralrinia.app.util.UiUtils;
import com.ralrinia.app.util.StatusBarUtils;

import java.io.FileOutputStream;
import java.util.ArrayList;

@d.a.j
public class PictureViewerActivity extends BaseActivity {

    /**
     * Plain launch with no shared-element transition: transition_str is not set, so the viewer
     * reads a null transitionName.
     */
    public static void startViewer(Context context, ArrayList<String> thumbUrls, ArrayList<String> bigUrls,
                                   int pos) {
        Intent intent = new Intent(context, PictureViewerActivity.class);
        intent.putStringArrayListExtra("thumb_urls", thumbUrls);
        intent.putStringArrayListExtra("big_urls", bigUrls);
        intent.putExtra("selected", pos);
        context.startActivity(intent);
    }

    /**
     * Launches with empty URL lists, so the pager starts with no pages and the picture arrives
     * later through loadOrderQrCode using orderId, paymentId and itemId. No selected index is
     * sent, so the viewer reads 0.
     */
    public static void startWithOrder(Context context, String orderId, String paymentId, String itemId,
                                      boolean isBase64) {
        Intent intent = new Intent(context, PictureViewerActivity.class);
        ArrayList<String> thumbUrls = new ArrayList<>();
        ArrayList<String> bigUrls = new ArrayList<>();
        intent.putStringArrayListExtra("thumb_urls", thumbUrls);
        intent.putStringArrayListExtra("big_urls", bigUrls);
        intent.putExtra("isBase64", isBase64);
        intent.putExtra("orderId", orderId);
        intent.putExtra("paymentId", paymentId);
        intent.putExtra("itemId", itemId);
        context.startActivity(intent);
    }

    /**
     * Every child of group becomes a shared element in child order, so child i must show picture i
     * for the index-based pairing in startWithTransition to line up.
     */
    public static void startFromGroup(Activity context, ViewGroup group, ArrayList<String> thumbUrls,
                                      ArrayList<String> bigUrls, int selectedIndex) {
        ArrayList<View> views = new ArrayList<View>();
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            views.add(group.getChildAt(i));
        }
        startWithTransition(context, views, thumbUrls, bigUrls, selectedIndex);
    }

    /**
     * Single-picture form: wraps the view and both URLs in one-element lists and selects index 0.
     */
    public static void startForView(Activity context, View view, String thumbUrl, String bigUrl) {
        ArrayList<View> viewList = new ArrayList<>();
        viewList.add(view);

        ArrayList<String> thumbUrls = new ArrayList<>();
        thumbUrls.add(thumbUrl);

        ArrayList<String> bigUrls = new ArrayList<>();
        bigUrls.add(bigUrl);

        startWithTransition(context, viewList, thumbUrls, bigUrls, 0);
    }

    public static void startWithTransition(Activity activity, ArrayList<View> viewList, ArrayList<String> thumbUrls,
                                           ArrayList<String> bigUrls, int selectedIndex) {
        // Below Lollipop the scene transition is not available, so this falls back to the plain
        // launch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            startViewer(activity, thumbUrls, bigUrls, selectedIndex);
            return;
        }
        // The launch time in milliseconds serves as a per-launch prefix. Each view is named prefix
        // plus its index; for example, prefix "123" with three views gives "1230", "1231" and
        // "1232".
        String transitionStr = System.currentTimeMillis() + "";
        Intent intent = new Intent(activity, PictureViewerActivity.class);
        intent.putStringArrayListExtra("thumb_urls", thumbUrls);
        intent.putStringArrayListExtra("big_urls", bigUrls);
        intent.putExtra("selected", selectedIndex);
        intent.putExtra("transition_str", transitionStr);

        int count = viewList.size();

        // The viewer later names its ViewPager with the prefix plus the current page
        // (updateTransitionName), so on return the pager matches the shared view whose index
        // equals the page on screen.
        Pair[] pairs = new Pair[count];
        for (int i = 0; i < count; i++) {
            ViewCompat.setTransitionName(viewList.get(i), transitionStr + i);
            pairs[i] = Pair.create(viewList.get(i), transitionStr + i);
        }
        ActivityCompat.startActivity(activity, intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairs).toBundle());
    }

    private ViewPager viewPager;
    private PictureAdapter adapter;

    /**
     * Parallel lists indexed by page. thumbUrls sets the page count, and bigUrls may be shorter;
     * pages past its end never get a large image and cannot be saved.
     */
    private ArrayList<String> thumbUrls;
    private ArrayList<String> bigUrls;
    private int selectedIndex;
    private TextView saveButton;

    /**
     * Prefix read from transition_str; it is null when the viewer was launched without a
     * transition.
     */
    private String transitionName;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ProgressDialog progressDialog;
    private boolean isBase64;
    private String orderId;
    private String paymentId;
    private String itemId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        thumbUrls = getIntent().getStringArrayListExtra("thumb_urls");
        bigUrls = getIntent().getStringArrayListExtra("big_urls");
        selectedIndex = getIntent().getIntExtra("selected", 0);
        transitionName = getIntent().getStringExtra("transition_str");
        orderId = getIntent().getStringExtra("orderId");
        paymentId = getIntent().getStringExtra("paymentId");
        itemId = getIntent().getStringExtra("itemId");
        isBase64 = getIntent().getBooleanExtra("isBase64", false);
        setContentView(R.layout.activity_picture_viewer);
        // The dialog shows straight away and is dismissed when a big image arrives (loadImage),
        // when the order image task finishes, when no big image can arrive, or in onDestroy.
        progressDialog = UiUtils.showProgressDialog(this, true);
        // No callback would ever dismiss the dialog when images are disabled, or when the list is
        // empty outside the Base64 flow, because no page loads anything. It is dismissed here
        // instead, while the Base64 flow keeps it until the order task ends.
        if (!UiUtils.canLoadImages(this) || (!isBase64 && thumbUrls.isEmpty())) {
            UiUtils.dismissProgressDialog(progressDialog);
        }
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        saveButton = findViewById(R.id.save_btn);

        adapter = new PictureAdapter();
        viewPager.setAdapter(adapter);
        // Keeps the pager's transition name in step with the visible page. Errors there are only
        // printed, so paging is not interrupted.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(
                    int position, float positionOffset, int positionOffsetPixels
            ) {}

            @Override
            public void onPageSelected(int position) {
                try {
                    updateTransitionName(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Posted so the selection is applied after the pager is laid out. onPageSelected is also
        // called directly because moving to the page already shown, index 0, fires no selection
        // event, and the transition name must still be set.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(selectedIndex);
                pageChangeListener.onPageSelected(selectedIndex);
            }
        });
        // The click goes through ImageActionHelper's permission-checking entry point rather than
        // calling savePicture straight away.
        saveButton.setOnClickListener(
                new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        ImageActionHelper.savePictureWithPermissionCheck(PictureViewerActivity.this);
                    }
                }
        );
        // Only the Base64 flow fetches its picture through a task; the URL flows load through the
        // adapter pages.
        if (isBase64) {
            loadOrderQrCode();
        }
    }

    /**
     * Saves the large image of the page on screen. With three thumbnails and two large URLs, page
     * 2 saves nothing because its index is not below bigUrls.size().
     */
    @d.a.c_2(a = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @d.a.d_2(a = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @d.a.e_2(a = Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void savePicture() {
        if (!UiUtils.canLoadImages(this)) {
            return;
        }
        if (bigUrls != null && viewPager.getCurrentItem() < bigUrls.size()) {
            new BKSaveImageTask(this).execute(bigUrls.get(viewPager.getCurrentItem()));
        }
    }

    private void updateTransitionName(int position) {
        ViewCompat.setTransitionName(viewPager, transitionName + position);
    }

    /**
     * Creates one PinchImageView per page on demand and removes it in destroyItem. The view itself
     * is the page key, which isViewFromObject checks by identity.
     */
    private class PictureAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return thumbUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * A NullPointerException from the base finishUpdate is caught and logged to standard
         * output, so the pager keeps running.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Context context = PictureViewerActivity.this;
            final PinchImageView imageView = new PinchImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            // Tapping a picture closes the viewer, reversing the shared-element transition when
            // there is one.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    supportFinishAfterTransition();
                }
            });

            // Thumbnail request for this page. Nothing is requested when images cannot be loaded,
            // which leaves the page blank.
            if (UiUtils.canLoadImages(context)) {
                com.bumptech.glide.l.c(context)
                        .a(thumbUrls.get(position))
                        .e()
                        .a(com.bumptech.glide.d.b.c_2.SOURCE)
                        .f()
                        .a(0.5f)
                        .b(new com.bumptech.glide.h.b.e_2(imageView) {
                            @Override
                            public void onResourceReady(
                                    com.bumptech.glide.d.d.c.b_2 resource,
                                    com.bumptech.glide.h.a.e_2<? super com.bumptech.glide.d.d.c.b_2> transition
                            ) {
                                // Drawables whose intrinsic size UiUtils.needsHardwareLayer flags
                                // are drawn on a hardware layer. The layer type is set before the
                                // drawable is handed to the view.
                                if (resource != null && UiUtils.needsHardwareLayer(resource.getIntrinsicWidth(),
                                        resource.getIntrinsicHeight())) {
                                    imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                                }
                                super.onResourceReady(resource, transition);
                                // The large image is chained only after the thumbnail is in the
                                // view, so loadImage can pass along the drawable the view now
                                // holds. Without a large URL for this page, no further load
                                // follows, so the dialog is dismissed here.
                                if (position < bigUrls.size()) {
                                    loadImage(imageView, position);
                                } else if (progressDialog != null) {
                                    UiUtils.dismissProgressDialog(progressDialog);
                                }
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {}

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // A failed thumbnail means no large image follows, so the dialog
                                // is dismissed.
                                if (progressDialog != null) {
                                    UiUtils.dismissProgressDialog(progressDialog);
                                }
                            }
                        });
            }
            imageView.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(final View view) {
                            // The menu appears only when the pressed view holds a non-empty image.
                            // Choosing extract_qrcode passes that image to UiUtils.extractQRCode,
                            // and any other choice does nothing.
                            if (!UiUtils.isEmptyImage(UiUtils.getViewImage((ImageView) view))) {
                                new ExtractQRCodeDialog.Builder()
                                        .setItemSelectListener(
                                                new ExtractQRCodeDialog.ItemSelectListener() {
                                                    @Override
                                                    public void onItemSelected(String identify) {
                                                        switch (identify) {
                                                            case "extract_qrcode":
                                                                UiUtils.extractQRCode((Activity) PictureViewerActivity.this,
                                                                        UiUtils.getViewImage((ImageView) view));
                                                                break;
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                }
                                        )
                                        .create(context)
                                        .show();
                            }

                            // Returning false leaves the long press unconsumed.
                            return false;
                        }
                    }
            );
            container.addView(imageView, 0);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }
    }

    /**
     * Loads bigUrls[position] into the page's view, starting from the drawable the view holds at
     * call time. On success it dismisses the dialog, chooses the layer type as for thumbnails and
     * resets the PinchImageView 500 ms later. Failures are ignored, so the thumbnail stays on
     * screen.
     */
    private void loadImage(final ImageView imageView, final int position) {
        if (!UiUtils.canLoadImages(this)) {
            return;
        }
        com.bumptech.glide.l.a(this)
                .a(bigUrls.get(position))
                .a(imageView.getDrawable())
                .a(com.bumptech.glide.d.b.c_2.SOURCE)
                .f()
                .e(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .b(new com.bumptech.glide.h.b.e_2(imageView) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {}

                    @Override
                    public void onResourceReady(
                            com.bumptech.glide.d.d.c.b_2 resource,
                            com.bumptech.glide.h.a.e_2<? super com.bumptech.glide.d.d.c.b_2> transition
                    ) {
                        if (progressDialog != null) {
                            UiUtils.dismissProgressDialog(progressDialog);
                        }
                        if (resource != null && UiUtils.needsHardwareLayer(resource.getIntrinsicWidth(),
                                resource.getIntrinsicHeight())) {
                            imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        }
                        super.onResourceReady(resource, transition);
                        if (imageView instanceof PinchImageView) {
                            imageView.postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            ((PinchImageView) imageView).reset();
                                        }
                                    },
                                    500
                            );
                        }
                        // After this swap, a re-created page requests the large URL as its
                        // thumbnail and then again through loadImage, since position is still
                        // below bigUrls.size().
                        thumbUrls.set(position, bigUrls.get(position));
                    }
                });
    }

    /**
     * Checks the text after the last dot, ignoring case. "a/b.gif?x=1" gives "GIF?X=1", which
     * starts with "GIF", so the result is true. Null, empty, dotless URLs and URLs whose only dot
     * is at index 0 give false.
     */
    private static boolean isGifUrl(String url) {
        boolean isGif = false;
        if (!TextUtils.isEmpty(url)) {
            int index = url.lastIndexOf('.');
            if (index > 0) {
                String ext = url.substring(index + 1);
                isGif = ext.toUpperCase().startsWith("gif".toUpperCase());
            }
        }
        return isGif;
    }

    @Override
    protected boolean supportCustomStatusBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackPage(this, Analytics.PICTURE_VIEWER, getClass().getSimpleName());
        // From Marshmallow the status bar is black with the light-status-bar flag set. On Lollipop
        // only the colour is set, and older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.black));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers an activity that closes before any load callback has dismissed the dialog.
        UiUtils.dismissProgressDialog(progressDialog);
        try {
            // The cleanup call runs only on the main thread, and any exception from it is printed
            // rather than thrown.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                com.bumptech.glide.l.b(this).k();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the order picture for orderId, paymentId and itemId. On success the decoded Base64
     * value is written to a private file named by the current time plus ".jpg", and the file path
     * is appended to both lists. notifyDataSetChanged then adds a page whose thumbnail and large
     * image both come from that file. A null or failed result, or any exception while decoding or
     * writing, shows the pictures_cannot_be_loaded toast.
     */
    public void loadOrderQrCode() {
        OtcOrderQRCodeTask.execute(orderId, paymentId, itemId, new OnTaskFinishedListener<OtcOrderQRCodeTask.OrderQRCode>() {
            @Override
            public void onTaskFinished(int result, String message, OtcOrderQRCodeTask.OrderQRCode rst) {
                handleQrCodeResult(result, message, rst);
            }

            public void handleQrCodeResult(int result, String message, OtcOrderQRCodeTask.OrderQRCode rst) {
                // The dialog is dismissed whatever the outcome, because in this flow a failed
                // fetch leaves no page that could dismiss it.
                if (progressDialog != null) {
                    UiUtils.dismissProgressDialog(progressDialog);
                }
                if (rst != null && Result.isSuccess(result)) {
                    try {
                        byte[] bytes = Base64.decode(rst.getValue(), Base64.DEFAULT);//Base64解码成字节
                        String fileName = System.currentTimeMillis() + ".jpg";
                        FileOutputStream fos = openFileOutput(fileName, MODE_PRIVATE);//传入文件名称
                        fos.write(bytes); //通过write方法将byte[]数据写入文件
                        fos.close();
                        thumbUrls.add(getFileStreamPath(fileName).getPath());
                        bigUrls.add(getFileStreamPath(fileName).getPath());
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        UiUtils.showToast(PictureViewerActivity.this, getString(R.string.pictures_cannot_be_loaded));
                    }
                } else {
                    UiUtils.showToast(PictureViewerActivity.this, getString(R.string.pictures_cannot_be_loaded));
                }
            }
        }, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to request 102 with RESULT_OK. The returned "coin" extra and "address"
        // string are forwarded to WithdrawActivity.launchWithRate; a missing intent or coin does
        // nothing.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            if (data != null) {
                CoinDao coinDao = (CoinDao) data.getSerializableExtra("coin");
                if (coinDao != null) {
                    WithdrawActivity.launchWithRate(this, coinDao.getBalance(), data.getStringExtra("address"),
                            coinDao.getCoin(), coinDao.getRate(), coinDao.getName(), coinDao.getToken(), coinDao.getNeedLabel());
                }
            }
        }
    }
}
