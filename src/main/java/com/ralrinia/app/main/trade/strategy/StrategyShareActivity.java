/*
 * Shows a shareable card for one trading strategy and lets the user save it to the gallery or send
 * it to a social target. The strategy detail, the analysis data, the QR share info, the strategy
 * id, a date pattern and a display type arrive as Intent extras set by startActivity. onCreate
 * reads the extras, builds the share grid, wires the buttons and then calls initData, which fills
 * the title, chart, figures and QR code and starts an async user-info request. Both saving and
 * sharing go through screenShotAndShare, which renders the card to a JPEG file and branches on
 * actionId.
 */
package com.ralrinia.app.main.trade.strategy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.ShareGridView;
import com.ralrinia.app.customview.takephoto.compress.luban.Luban;
import com.ralrinia.app.customview.takephoto.compress.luban.OnCompressListener;
import com.ralrinia.app.databinding.ActivityStrategyShareBinding;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetUserInfoTask;
import com.ralrinia.app.protocol.btckan.common.dao.ShareInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.UserInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyAnalysisDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDetailDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.BKGallerySaveHelper;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.ImageUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.PermissionUtil;
import com.ralrinia.app.util.Share;
import com.google.zxing.WriterException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * social Share activity
 */
public class StrategyShareActivity extends BaseActivity {

    /**
     * Grid of share targets. Its callback starts a screenshot share, and it is handed the
     * compressed picture once sharing succeeds.
     */
    private ShareGridView mShareGrid;
    private ActivityStrategyShareBinding binding;
    private BKGallerySaveHelper bKGallerySaveHelper;
    /**
     * May be null. In that case drawQrCode leaves the QR image view untouched.
     */
    private ShareInfoDao mQrInfo;
    private String mStrategyId;
    private StrategyDetailDao strategy;
    private StrategyAnalysisDao strategyAnalysisDao;
    /**
     * SimpleDateFormat pattern for the chart's date axis. An invalid pattern makes the formatter
     * constructor in initData throw.
     */
    private String pattern;
    /**
     * When it equals "profit", the profit title is shown. Any other value, null included, shows
     * the profit-rate title. It is also passed to the chart.
     */
    private String type;

    /**
     * Extra keys shared by startActivity and onCreate. Both sides must use the same constant for
     * each value.
     */
    private static final String QR = "qr";
    private static final String ID = "ID";
    private static final String STRATEGY = "strategy";
    private static final String PATTERN = "pattern";
    private static final String TYPE = "type";
    private static final String STRATEGYANALYSISDAO = "strategyAnalysisDao";

    /**
     * Packs every argument into the Intent under the key constants and launches the activity
     * without requesting a result.
     */
    public static void startActivity(Context context, ShareInfoDao qr, StrategyDetailDao strategy, StrategyAnalysisDao analysisDao
            , String strategyId,String pattern,String type) {

        Intent intent = new Intent(context, StrategyShareActivity.class);
        intent.putExtra(QR, qr);
        intent.putExtra(STRATEGY, strategy);
        intent.putExtra(STRATEGYANALYSISDAO, analysisDao);
        intent.putExtra(ID, strategyId);
        intent.putExtra(PATTERN,pattern);
        intent.putExtra(TYPE,type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first, because every later step reads views through binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_strategy_share);
        bKGallerySaveHelper = new BKGallerySaveHelper(this);
        mQrInfo = (ShareInfoDao) getIntent().getSerializableExtra(QR);
        strategy = (StrategyDetailDao) getIntent().getSerializableExtra(STRATEGY);
        strategyAnalysisDao = (StrategyAnalysisDao) getIntent().getSerializableExtra(STRATEGYANALYSISDAO);
        mStrategyId = getIntent().getStringExtra(ID);
        pattern = getIntent().getStringExtra(PATTERN);
        type = getIntent().getStringExtra(TYPE);

        // init share grid view
        mShareGrid = new ShareGridView(this, true, null);
        // The grid needs the strategy id and the STRATEGY type set before it builds the content it
        // shares.
        mShareGrid.setId(mStrategyId);
        mShareGrid.setType(ShareGridView.STRATEGY);
        // A tapped share target passes its tag here. Setting actionId to 1 makes
        // screenShotAndShare compress the file and share it to that tag.
        mShareGrid.setCallScreenShotListener(new ShareGridView.CallScreenShotListener() {
            @Override
            public void callScreenShot(String tag) {
                mTag = tag;
                actionId = 1;
                screenShotAndShare();
            }
        });
        binding.shareLayout.addView(mShareGrid);

        // Chinese locales get the Chinese logo. Otherwise the English logo is used and its view is
        // resized to 210 by 31 dp, converted to pixels.
        if (Misc.isChineseEnvironment()){
            binding.bitkan.setImageResource(R.drawable.logo_ch);
        }else {
            binding.bitkan.setImageResource(R.drawable.logo_en);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.bitkan.getLayoutParams();
            params.width = Misc.dpToPx(210);
            params.height = Misc.dpToPx(31);
            binding.bitkan.setLayoutParams(params);
        }

        // actionId 0 routes screenShotAndShare to the save-to-album branch instead of sharing.
        binding.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //按钮点击事件
                PermissionUtil.lacksPermissions(StrategyShareActivity.this);
                actionId = 0;
                screenShotAndShare();
            }
        });
        // Cancel and the close view behave the same way: they set RESULT_CANCELED and finish.
        binding.cancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                StrategyShareActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.close).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                StrategyShareActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        });

        // Runs last because initData reads the strategy, analysis, pattern and type fields
        // assigned above.
        initData();
    }

    /**
     * init view and data
     */
    public void initData() {
        // query user info
        getUserInfo(Config.getInstance().getUserId());

        /**
         * strategy name
         * */
        if (!Misc.isEmptyOrNull(strategy.name)){
            binding.title.setText(strategy.name + "(" + strategy.getSymbol() + "/" + strategy.getCurrency() + ")");
        }else {
            binding.title.setText(("grid".toLowerCase().equals(strategy.getType().toLowerCase()) ? getResources().getString(R.string.title_strategy_grid) : getResources().getString(R.string.title_strategy_infinite)) + "(" + strategy.getSymbol() + "/" + strategy.getCurrency() + ")");
        }

        if ("profit".equals(type)){
            binding.profitTitleLayout.setVisibility(View.VISIBLE);
            binding.profitRateTitleLayout.setVisibility(View.GONE);
        }else {
            binding.profitTitleLayout.setVisibility(View.GONE);
            binding.profitRateTitleLayout.setVisibility(View.VISIBLE);
        }


        // draw qr code
        drawQrCode(binding.footQrCode, 65);
        /**
         * chart
         * */
        binding.incomeChgLineView.setDateFormat(new SimpleDateFormat(pattern,Locale.getDefault()));
        // The decimal count depends on the coin. When input_coin matches the coin info currency,
        // getDecimal is used; otherwise getAmountDecimal is used. The chosen string is parsed with
        // Integer.parseInt, which throws on non-numeric text. The boolean tells the chart whether
        // risk is nonzero.
        binding.incomeChgLineView.setData(strategyAnalysisDao.getData(), type, strategyAnalysisDao.getRisk(), strategyAnalysisDao.getRisk() != 0
                , Integer.parseInt(strategyAnalysisDao.getInput_coin().equals(strategyAnalysisDao.getCoin_info().getCurrency()) ? strategyAnalysisDao.getCoin_info().getDecimal() : strategyAnalysisDao.getCoin_info().getAmountDecimal()));


        // The text shows the profit rate, but the colour follows the sign of the profit, parsed
        // with 0D passed as the default. For example, "12.5" is green, "-3" is red, and "0" or
        // unparsable text is normal.
        binding.incomeChg.setText(strategy.getProfitRate() + "%");
        if (ConvertUtils.stringToDouble(strategy.getProfit(), 0D) == 0){
            binding.incomeChg.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_normal)));
        }else {
            binding.incomeChg.setTextColor(getResources().getColor(Misc.getThemeResource(this,ConvertUtils.stringToDouble(strategy.getProfit(),0D) > 0 ? R.attr.text_green : R.attr.text_red )));
        }

        // A missing 7-day rate, or the literal "--", is shown as "--" in the normal colour. Any
        // other value gets a "%" suffix and is coloured by its sign.
        if (Misc.isEmptyOrNull(strategy.getProfitRate7()) || "--".equals(strategy.getProfitRate7())){
            binding.profitRate7.setText("--");
            binding.profitRate7.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_normal)));
        }else {
            binding.profitRate7.setText(strategy.getProfitRate7() + "%");
            if (ConvertUtils.stringToDouble(strategy.getProfitRate7(),0D) == 0){
                binding.profitRate7.setTextColor(getResources().getColor(Misc.getThemeResource(this,R.attr.text_normal)));
            }else {
                binding.profitRate7.setTextColor(getResources().getColor(Misc.getThemeResource(this,ConvertUtils.stringToDouble(strategy.getProfitRate7(),0D) > 0 ? R.attr.text_green : R.attr.text_red )));
            }
        }

        // The cumulative-only text is used when today's wins are 0 or the status is not "1". For
        // example, status "1" with 2 wins today and 15 in total uses today_cumulative with "2" and
        // "15".
        binding.winTime.setText(strategy.getToday_win_times() == 0 || !"1".equals(strategy.getStatus()) ? getResources().getString(R.string.cumulative,"" + strategy.getWin_times()) : getString(R.string.today_cumulative,"" + strategy.getToday_win_times(),"" + strategy.getWin_times()));

        binding.maxBackTv.setText(strategy.getBackRate7() + "%");
    }

    /**
     * State shared between the click handlers and screenShotAndShare. Each caller sets actionId,
     * and mTag for sharing, before calling.
     */
    private String mTag;
    private int actionId;

    public void screenShotAndShare() {
        // Renders the share card with the toolbar colour as background. A null bitmap is reported
        // to the user as a picture too long to share.
        Bitmap bitmap = ImageUtils.saveViewGroupBitmap(binding.shareContent, getResources().getColor(R.color.price_detail_bottom_toolbar));
        if (bitmap == null)
            Misc.showToast(this, getResources().getString(R.string.msg_share_pic_too_long));
        else {
            // Writes the bitmap as a JPEG at quality 80. Both branches below use this file.
            File file = ImageUtils.getFileFromScreenShot(bitmap, 80, Bitmap.CompressFormat.JPEG);
            switch (actionId) {
                case 0://保存到相册
                    bKGallerySaveHelper.saveFileToAlbum(this, file);
                    break;
                case 1://分享
                    // The dialog is dismissed in both onSuccess and onError, so it closes
                    // whichever way compression ends.
                    final ProgressDialog dialog = Misc.showProgressDialog(this, true);
                    Luban.with(this)
                            .load(file)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                    // Asks the media scanner to index the uncompressed screenshot
                                    // file when compression starts.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(file)));
                                }

                                @Override
                                public void onSuccess(List<File> fileList) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    // Only the first compressed file is used. It goes to the
                                    // chosen share target and is stored on the grid.
                                    File pictureFile = fileList.get(0);
                                    Share.getInstance().shareOnBitMap(StrategyShareActivity.this, mTag, pictureFile);
                                    mShareGrid.setPictureFile(pictureFile);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    // Fills the failure message with an empty string and the
                                    // exception message.
                                    Misc.showToast(StrategyShareActivity.this, String.format(getString(R.string.msg_share_fail), "", e.getMessage()));
                                }
                            }).launch();
                    break;
                default:

                    break;
            }
        }
    }

    @Override
    protected int getDefaultTheme() {
        // The card always uses the light theme, and supportNight returning false keeps night mode
        // off.
        return R.style.AppThemeLight;
    }

    @Override
    protected boolean supportNight() {
        return false;
    }

    /**
     * 显示二维码
     */
    private void drawQrCode(ImageView footQrCode, int dp) {
        // Does nothing unless the view, the share info and its QR URL are all present. The square
        // size is converted from dp, which is 65 when called from initData.
        if (footQrCode != null && mQrInfo != null && !Misc.isEmptyOrNull(mQrInfo.getQrUrl())) {
            try {
                int size = Misc.dpToPx(dp);
                footQrCode.setImageBitmap(ImageUtils.createQRCodeWithNoText(mQrInfo.getQrUrl(), size, size));
            } catch (WriterException e) {
                e.printStackTrace();
                Misc.showToast(this, R.string.tribe_create_qr_code_failed);
            }
        }
    }


    /**
     * 根据用户ID获取用户信息，包括昵称和头像地址等
     */
    private void getUserInfo(String userId) {
        // The request is asynchronous. On failure its info text is toasted, a null result is
        // ignored, and otherwise the nickname and circular avatar are filled in on the card.
        GetUserInfoTask.execute(userId, new OnTaskFinishedListener<UserInfoDao>() {
            @Override
            public void onTaskFinished(int code, String info, UserInfoDao result) {
                if (Result.isFail(code)) {
                    Misc.showToast(StrategyShareActivity.this, info);
                    return;
                }
                if (result == null) {
                    return;
                }

                binding.name.setText(result.getNickname());
                binding.userAvatar.setContext(StrategyShareActivity.this);
                binding.userAvatar.setCircleAvatar(result.getAvatar_url(),result.getVicon(),18,true);
                binding.userAvatar.setHomeBorder();
                binding.userAvatar.setRoundBorder(R.drawable.avatar_circle_bg_home_light);
            }
        }, null);
    }


}
