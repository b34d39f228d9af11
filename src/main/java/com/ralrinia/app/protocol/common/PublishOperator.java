/*
 * Drives the publish, draft-save and file-upload flow for a PublishContract.View whose
 * getPublishType() is 1 (essay), 2 (article) or 3 (apply request). confirm() and save() record the
 * wanted action in operatorAction and post START to a Handler that steps through messages: it
 * takes the upload token, queues local files still lacking a network URL, uploads them one by one,
 * then routes to publish() or saveData(). Those end by posting FINISH or FAILED, which clear the
 * uploading flag and close the progress dialog. Before sending, publish() rewrites content markers
 * into bk-word, bk-market and bk-user tags and swaps local image paths for uploaded URLs.
 */
package com.ralrinia.app.protocol.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.richtext.HtmlParser;
import com.ralrinia.app.customview.takephoto.model.UpLoadFile;
import com.ralrinia.app.main.ksite.PublishArticlePreviewActivity;
import com.ralrinia.app.main.ksite.PublishPaySetActivity;
import com.ralrinia.app.main.my.BindPhoneActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetApplyCreateTribeTask;
import com.ralrinia.app.protocol.btckan.PublishArticleTask;
import com.ralrinia.app.protocol.btckan.PublishEssayTask;
import com.ralrinia.app.protocol.btckan.UploadPictureTask;
import com.ralrinia.app.protocol.btckan.common.dao.NewCoinInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.PublishSuccessDao;
import com.ralrinia.app.protocol.btckan.common.dao.RefreshEvent;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.ralrinia.app.protocol.btckan.common.model.AudioData;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.ticker.GetMarketTickerRichTask;
import com.ralrinia.app.protocol.ticker.Ticker;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.Net;
import com.ralrinia.app.util.PublishContract;
import com.ralrinia.app.util.SimpleAsyncTask;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.io.File;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 发布/保存/上传图片的中转器
 * <p>
 * 短文/文章/申请 的发布、草稿保存与文件上传
 */
public class PublishOperator implements PublishContract.Operator {

    /**
     * Formats for the inline tags built by replaceHtmlWithUser and replaceHtmlWithMarket: the
     * outer format takes an already formatted id attribute and the visible text, so a change here
     * changes the markup the server receives.
     */
    private static final String AT_USER_FORMAT = "<bk-user %s>%s</bk-user>";
    private static final String AT_USER_ID_FORMAT = "id=%s";
    private static final String MARKET_FORMAT = "<bk-market %s>%s</bk-market>";
    private static final String MARKET_ID_FORMAT = "id=%s";
    /**
     * Files uploaded during this operator's life, in upload order. filterUpLoadFiles copies their
     * network URLs onto matching view files by local path so they are not sent twice, and
     * replaceHtmlWithFile uses them to map local paths to URLs.
     */
    private List<UpLoadFile> hasUploadedFiles = new ArrayList<>();

    private static final String SHARE_LOCAL_IMAGE = "share_image";
    private static final String SHARE_VALUES_CONTENT = "content";
    private static final String SHARE_VALUES_ABOUT = "about";
    private static final String SHARE_VALUES_IMAGES = "images";

    private static final String DEFAULT_PRE = "default";

    /**
     * 50 * 60 * 1000 milliseconds is 3,000,000 ms, that is fifty minutes.
     */
    private static final long LOSE_EFFICACY_TIME = 50 * 60 * 1000;
    /**
     * Read by reTry, which retries while failedTimes is at most this value: counts 0, 1, 2 and 3
     * each retry, so four retries happen and the fifth failure posts FAILED.
     */
    private static final int MAX_FAILED_TIMES = 3;

    /**
     * Tokens and their timestamps are static, so every PublishOperator in the process shares them;
     * requestQiniuToken hands qiNiuToken to its listener exactly as stored, possibly null.
     */
    private static String qiNiuToken;
    private static long qiNiuTokenTimeStamp;
    private static String qiNiuAudioToken;
    private static long qiNiuAudioTokenTimeStamp;

    /**
     * Message codes for the handler below; each case moves the flow one step, and reTry re-posts
     * one of these codes to repeat a step.
     */
    private static final int START = 1;
    private static final int UPLOAD_FILES = 2;
    private static final int FILES_UPLOAD_FINISH = 3;
    private static final int PUBLISH = 4;
    private static final int SAVE = 5;
    private static final int FINISH = 6;
    private static final int FAILED = 7;
    private static final int REQUEST_QI_NIU_TOKEN = 8;


    /**
     * 待上传的文件
     */
    private Queue<UpLoadFile> upLoadQueue = new LinkedBlockingQueue<>();

    /**
     * 失败次数
     */
    private int failedTimes = 0;
    /**
     * 正在上传
     */
    private boolean uploading = false;

    /**
     * Requested action, read when uploads finish: PUBLISH and SAVE pick the next message, while
     * UN_DO and CANCEL let the flow stop after uploading. publish(), saveData(), abortPublish()
     * and onBack() set it back to UN_DO.
     */
    interface OperatorAction {
        int UN_DO = 0;
        int PUBLISH = 1;
        int SAVE = 2;
        int CANCEL = 3;
    }

    /**
     * Source-retained lint annotation that limits operatorAction to the four OperatorAction
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({OperatorAction.UN_DO, OperatorAction.PUBLISH, OperatorAction.SAVE,
            OperatorAction.CANCEL})
    @interface RangeOperatorAction {
    }

    private String mDefaultContent;
    private String[] mDefaultImages;
    private String mLocalImg;

    @RangeOperatorAction
    private int operatorAction = OperatorAction.UN_DO;

    /**
     * Supplies every input (content, tags, files, ids, market and user maps) and receives
     * publishFinish. The article and apply paths cast it by publish type, so a view reporting type
     * 2 must implement ArticleView and one reporting type 3 must implement ApplyView.
     */
    private PublishContract.View mView;

    /**
     * Created lazily by showLoading on the first confirm() and reused afterwards; FINISH, FAILED,
     * abortPublish and the article path dismiss it.
     */
    private ProgressDialog dialog = null;

    /**
     * A Handler built without a looper binds to the looper of the thread that constructs this
     * operator, so the steps below run one at a time on that thread, in the order they were
     * posted.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For FINISH, arg1 1 means success; for FAILED, arg1 3 means the user cancelled the
            // progress dialog. obj carries a server message for FAILED.
            int iValue = msg.arg1;
            Object param = msg.obj;
            Bundle mBundle = msg.getData();
            switch (msg.what) {
                case START:
                    // Always start(false), so the direct PUBLISH branch of start is never taken
                    // from here: the flow goes through the token request, or straight to SAVE when
                    // saving offline.
                    start(false);
                    break;
                case UPLOAD_FILES:
                    // While this flag is set, confirm() and save() only change operatorAction
                    // without posting START, and FILES_UPLOAD_FINISH reads that field afterwards,
                    // so the latest call decides whether the finished uploads lead to publishing
                    // or saving.
                    uploading = true;
                    upLoadFile();
                    break;
                case FILES_UPLOAD_FINISH:
                    uploading = false;
                    // Any other action, including UN_DO after onBack, ends the flow here with the
                    // uploaded files kept in hasUploadedFiles.
                    switch (operatorAction) {
                        case OperatorAction.PUBLISH:
                            sendEmptyMessage(PUBLISH);
                            break;
                        case OperatorAction.SAVE:
                            sendEmptyMessage(SAVE);
                            break;
                        default:
                            break;
                    }
                    break;
                case PUBLISH:
                    publish();
                    break;
                case SAVE:
                    saveData();
                    break;
                case FINISH:
                    // saveData posts FINISH with arg1 left at 0, giving publishFinish(false);
                    // publishEssay and the apply callback set arg1 to 1, giving
                    // publishFinish(true).
                    mView.publishFinish(iValue == 1);
                    uploading = false;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case FAILED:
                    uploading = false;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // arg1 3 comes only from the dialog cancel listener in showLoading; apply
                    // requests (type 3) get their own cancel text.
                    if (iValue == 3) {
                        int tipMessage;
                        if (mView.getPublishType() == 3) {
                            tipMessage = R.string.apply_cancel;
                        } else {
                            //通用取消消息
                            tipMessage = R.string.publish_cancel;
                        }
                        Misc.showToast(mView.getContext(), tipMessage);
                    } else if (param != null) {
                        // obj holds the info string from a failed essay or apply request; with
                        // neither cancel nor text, a generic retry message is shown.
                        Misc.showToast(mView.getContext(), param.toString());
                    } else {
                        Misc.showToast(mView.getContext(), R.string.msg_fail_and_retry_later);
                    }
                    break;
                case REQUEST_QI_NIU_TOKEN:
                    // A one-element array lets the anonymous listeners change a flag that a
                    // captured local variable could not; it keeps the two listeners from both
                    // posting UPLOAD_FILES.
                    boolean[] hasSend = new boolean[]{false};//避免重复开始上传
                    requestQiniuToken(new OperatorListener<String>() {
                                          @Override
                                          public void onFinish(String v) {
                                              // Queue the view's files that still have no network
                                              // URL and are not already queued. For articles (type
                                              // 2) the cover joins the queue when it has no URL
                                              // yet, then uploading begins.
                                              upLoadQueue.addAll(filterUpLoadFiles(mView.getUpLoadFiles()));
                                              if (mView.getPublishType() == 2) {
                                                  UpLoadFile mUpLoadFile = ((PublishContract.ArticleView) mView).getCover();
                                                  if (mUpLoadFile != null && TextUtils.isEmpty(mUpLoadFile.getNetUrl())) {
                                                      upLoadQueue.add(mUpLoadFile);
                                                  }
                                              }
                                              hasSend[0] = true;
                                              sendEmptyMessage(UPLOAD_FILES);
                                          }

                                          @Override
                                          public void onFailed(String msg) {
                                              //获取上传token失败，重试
                                              reTry(REQUEST_QI_NIU_TOKEN);
                                          }
                                      }, new OperatorListener<String>() {
                                          @Override
                                          public void onFinish(String v) {
                                              // Second listener: re-queues the view's files and
                                              // starts uploading only when both tokens are set and
                                              // the first listener has not already started it.
                                              if (!TextUtils.isEmpty(v)) {
                                                  upLoadQueue.addAll(filterUpLoadFiles(mView.getUpLoadFiles()));
                                                  int type = mView.getPublishType();
                                                  if (!TextUtils.isEmpty(qiNiuAudioToken) && !TextUtils.isEmpty(qiNiuToken) && !hasSend[0]) {
                                                      hasSend[0] = true;
                                                      sendEmptyMessage(UPLOAD_FILES);
                                                  }
                                              }
                                          }

                                          @Override
                                          public void onFailed(String msg) {
                                              //获取上传token失败，重试
                                              reTry(REQUEST_QI_NIU_TOKEN);
                                          }
                                      }
                    );
                    break;
            }
        }
    };

    public PublishOperator(PublishContract.View view) {
        mView = view;
    }

    /**
     * 保存
     */
    private void saveData() {
        String[] tags = null;
        // Tag names in view order; tags stays null when the view has none. The array handed to
        // toArray only fixes the element type: it is one slot shorter than the list, so toArray
        // allocates a new array of the full size. For 3 tags the result has length 3.
        if (!mView.getTags().isEmpty()) {
            List<String> tagString = new ArrayList<>();
            for (TagDao tag : mView.getTags()) {
                tagString.add(tag.getName());
            }
            tags = tagString.toArray(new String[tagString.size() - 1]);
        }

        Gson gson = new Gson();

        if (mView.getPublishType() == 1) {
            String[] images = null;
            // Essay drafts store each image's getUri() value, not getNetUrl(), so saving does not
            // depend on uploads having finished.
            if (!mView.getUpLoadFiles().isEmpty()) {
                List<String> imagesString = new ArrayList<>();
                for (UpLoadFile image : mView.getUpLoadFiles()) {
                    imagesString.add(image.getUri());
                }
                images = imagesString.toArray(new String[imagesString.size() - 1]);
            }

            String content;
            // Only market markers are rewritten for essay drafts; words and user tags are left as
            // typed.
            content = replaceHtmlWithMarket(mView.getContent());

            EssayEntity mEssayEntity = new EssayEntity(
                    mView.getTribeId(), content,
                    images, tags, mView.getTopicId(), mView.getTopicName());
            // The essay body and the market-topic map are saved as two separate JSON drafts.
            // Success posts FINISH with arg1 0; a Gson I/O error posts FAILED with the generic
            // message.
            try {
                Config.getInstance().savePublishEssayDraft(gson.toJson(mEssayEntity));
                Config.getInstance().savePublishEssayMarketDraft(gson.toJson(mView.getMarketTopic()));
                handler.sendEmptyMessage(FINISH);
            } catch (JsonIOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(FAILED);
            }

        } else if (mView.getPublishType() == 2) {
            PublishContract.ArticleView articleView = (PublishContract.ArticleView) mView;

            String articleTitle;
            String articleContent;
            String bannerUrl = null;

            articleTitle = articleView.getArticleTitle();
            // Local image paths are swapped for uploaded URLs before market tags are inserted; the
            // banner URL stays null while the cover has not been uploaded.
            articleContent = replaceHtmlWithFile(articleView.getContent());
            articleContent = replaceHtmlWithMarket(articleContent);
            if (articleView.getCover() != null) {
                bannerUrl = articleView.getCover().getNetUrl();
            }

            // Each AudioData is wrapped in PublishArticleTask.Audio so the draft JSON holds the
            // same audio form the publish task takes.
            List<PublishArticleTask.Audio> netAudios = new ArrayList<PublishArticleTask.Audio>();
            if (articleView.getAudioList() != null && !articleView.getAudioList().isEmpty()) {
                for (AudioData mAudioData : articleView.getAudioList()) {
                    PublishArticleTask.Audio mAudio = new PublishArticleTask.Audio(mAudioData);
                    netAudios.add(mAudio);
                }
            }

            // The view's publish setting list is stored in the articleType field of the draft.
            ArticleEntity mArticleEntity = new ArticleEntity(articleView.getTribeId(),
                    bannerUrl, articleView.getExcerpts(), articleTitle, articleContent,
                    tags, ((PublishContract.ArticleView) mView).getPublishSetting(), netAudios, articleView.getTopicId(), articleView.getTopicName());
            try {
                Config.getInstance().savePublishArticleDraft(gson.toJson(mArticleEntity));
                Config.getInstance().savePublishArticleMarketDraft(gson.toJson(mView.getMarketTopic()));
                handler.sendEmptyMessage(FINISH);
            } catch (JsonIOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(FAILED);
            }
        }
        // Reset for every type. Type 3 stores nothing and posts no message, so its save flow
        // simply stops here.
        operatorAction = OperatorAction.UN_DO;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onBack() {
        // Dropping the pending action means an upload already running ends at FILES_UPLOAD_FINISH
        // without publishing or saving.
        operatorAction = OperatorAction.UN_DO;
    }

    /**
     * 可能需要先请求七牛token
     *
     * @param needUp true 且待上传队列为空时直接发布
     */
    @Override
    public void start(boolean needUp) {
        // needUp true with an empty queue publishes at once; otherwise files may need uploading
        // first. Offline saves skip token and upload and save local references directly. Example:
        // start(true) with 2 queued files posts REQUEST_QI_NIU_TOKEN; start(true) with none posts
        // PUBLISH.
        if (!needUp || !upLoadQueue.isEmpty()) {
            if (operatorAction == OperatorAction.SAVE && !Net.isConnected(mView.getContext())) {
                handler.sendEmptyMessage(SAVE);
            } else {
                handler.sendEmptyMessage(REQUEST_QI_NIU_TOKEN);
            }
        } else {
            handler.sendEmptyMessage(PUBLISH);
        }
    }

    @Override
    public void confirm() {
        // The loading dialog is shown on every call, even when an upload pass is already running
        // and no new START is posted.
        operatorAction = OperatorAction.PUBLISH;
        if (!uploading) {
            handler.sendEmptyMessage(START);
        }
        showLoading();
    }

    @Override
    public void save() {
        // Unlike confirm(), saving shows no loading dialog.
        operatorAction = OperatorAction.SAVE;
        if (!uploading) {
            handler.sendEmptyMessage(START);
        }
    }


    /**
     * 上传文件
     */
    private void upLoadFile() {
        // Files go one at a time: the head is only peeked, so a failed upload retries the same
        // file through reTry, and only success polls it into hasUploadedFiles and posts
        // UPLOAD_FILES for the next one. An empty queue ends the pass.
        if (!upLoadQueue.isEmpty()) {
            UpLoadFile file = upLoadQueue.peek();
            UploadPictureTask.executeNew(mView.getContext(), "ksite", new File(file.getLocalPath()), (code, mMsg, dao) -> {
                if (Result.isFail(code)) {
                    reTry(PublishOperator.UPLOAD_FILES);
                    Misc.showToast(mView.getContext(), mMsg);
                    return;
                }
                // The URL is set on the queued object itself, which came from the view's file list
                // or cover, so later reads of getNetUrl() on those objects see it.
                file.setNetUrl(dao.getUrl());
                hasUploadedFiles.add(upLoadQueue.poll());
                handler.sendEmptyMessage(UPLOAD_FILES);
            });
        } else {
            handler.sendEmptyMessage(FILES_UPLOAD_FINISH);
        }
    }

    /**
     * Success and failure callback pair used by requestQiniuToken.
     */
    private interface OperatorListener<T> {
        void onFinish(T object);

        void onFailed(String msg);
    }

    /**
     * 获取七牛上传token
     */
    private void requestQiniuToken(OperatorListener<String> mOperatorListener, OperatorListener<String> mOperatorListenerAudio) {
        // No request is made here: the cached static token is passed straight to the first
        // listener's onFinish.
        if (mOperatorListener != null) mOperatorListener.onFinish(qiNiuToken);
    }

    /**
     * 显示loading框，取消时按取消操作处理
     */
    private void showLoading() {
        // The first call creates the dialog through Misc.showProgressDialog and attaches the
        // cancel listener; later calls only re-show the same dialog when it is hidden.
        if (dialog == null) {
            dialog = Misc.showProgressDialog(mView.getContext(), false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // A cancel becomes a FAILED message with arg1 3, which clears the uploading
                    // flag and shows the cancel toast.
                    Message msg = new Message();
                    msg.what = FAILED;
                    msg.arg1 = 3;
                    handler.sendMessage(msg);
                }
            });
        } else if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 发布短文、文章或建群申请
     */
    public void publish() {
        // Checks run in order: the view's canCommit, network, login, then non-blank content. Each
        // failure calls abortPublish to reset the action and close the dialog, and the last three
        // also show a message or the login screen.
        final Context mContext = mView.getContext();
        if (!mView.canCommit()) {
            abortPublish();
            return;
        }
        if (!Net.isConnected(mContext)) {
            abortPublish();
            Misc.showToast(mContext, R.string.msg_network_disconnect);
            return;
        }

        if (!Config.getInstance().getUserIsLogin()) {
            abortPublish();
            Misc.goLoginScreen(mContext);
            return;
        }

        final String content = mView.getContent();
        final String sourceTitle = mView.getSourceTitle();
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            abortPublish();
            Misc.showToast(mContext, R.string.msg_publish_text_empty);
            return;
        }

        String[] tags = null;
        // Same tag-name conversion as saveData; null when the view has no tags.
        if (!mView.getTags().isEmpty()) {
            List<String> tagString = new ArrayList<>();
            for (TagDao tag : mView.getTags()) {
                tagString.add(tag.getName());
            }
            tags = tagString.toArray(new String[tagString.size() - 1]);
        }

        if (mView.getPublishType() == 1) {

            String[] files = null;
            if (!mView.getUpLoadFiles().isEmpty()) {
                List<String> filesString = new ArrayList<>();
                for (UpLoadFile image : mView.getUpLoadFiles()) {
                    filesString.add(image.getNetUrl());
                }
                files = filesString.toArray(new String[filesString.size() - 1]);
            }

            // Restricted words are tagged in plain-text mode, then market markers become bk-market
            // tags.
            String sourceContent = replaceHtmlWithWord(content, false);
            sourceContent = replaceHtmlWithMarket(sourceContent);

            final LinkedHashMap<String, String> marketTopic = mView.getMarketTopic();
            final String[] finalFileArr = files;
            final String[] finalTagsArr = tags;
            final String finalSourceContent = sourceContent;
            String mNewCoinMarketId = null;
            if (marketTopic != null && !marketTopic.isEmpty() && !Misc.isEmptyOrNull(sourceContent)) {
                // With market topics present, the first bk-market id in the content is pulled out.
                // Example: "<bk-market id='btc_usdt'>$BTC$</bk-market>" gives startIndex just past
                // the 15-character "<bk-market id='" and endIndex at the first "'>", so the
                // substring is "btc_usdt".
                int startIndex = sourceContent.indexOf("<bk-market id='") + "<bk-market id='".length();
                int endIndex = sourceContent.indexOf("'>");
                if (startIndex != -1 && endIndex != -1 && startIndex < endIndex) {
                    mNewCoinMarketId = sourceContent.substring(startIndex, endIndex);
                }
                if (!Misc.isEmptyOrNull(mNewCoinMarketId)) {
                    // The essay is only published once the ticker lookup returns, so every branch
                    // of the callback ends in exactly one publishEssay call.
                    GetMarketTickerRichTask getMarketTickerRichTask = new GetMarketTickerRichTask();
                    final String finalNewCoinMarketId = mNewCoinMarketId;
                    getMarketTickerRichTask.setOnTaskFinishedListener(new SimpleAsyncTask.OnTaskFinishedListener() {
                        @Override
                        public void onTaskFinished(Object result) {
                            // A null result publishes without new-coin info. For a new-coin pair,
                            // the trade pair's market id is used unless it is empty or "0", in
                            // which case the id taken from the content is used instead.
                            if (result != null) {
                                Ticker mTicker = (Ticker) result;
                                // A ticker without originalPrice publishes the essay without
                                // new-coin info.
                                if (mTicker.originalPrice == null) {
                                    publishEssay(sourceTitle, finalSourceContent, finalFileArr, finalTagsArr, null);
                                    return;
                                }
                                if (mTicker.tradePair != null && mTicker.tradePair.isNewCoin()) {
                                    String marketId = mTicker.tradePair.getMarketId();
                                    if (Misc.isEmptyOrNull(marketId) || "0".equals(marketId)) {
                                        marketId = finalNewCoinMarketId;
                                    }
                                    NewCoinInfoDao mNewCoinInfoDao = new NewCoinInfoDao(marketId, mTicker.tradePair.getPublishTime(),
                                            mTicker.tradePair.getSymbol(),
                                            mTicker.tradePair.getCurrency());
                                    publishEssay(sourceTitle, finalSourceContent, finalFileArr, finalTagsArr, mNewCoinInfoDao);
                                } else {
                                    publishEssay(sourceTitle, finalSourceContent, finalFileArr, finalTagsArr, null);
                                }
                            } else {
                                publishEssay(sourceTitle, finalSourceContent, finalFileArr, finalTagsArr, null);
                            }
                        }
                    });
                    getMarketTickerRichTask.execute(mNewCoinMarketId, "");
                } else {
                    publishEssay(sourceTitle, finalSourceContent, finalFileArr, finalTagsArr, null);
                }
            } else {
                publishEssay(sourceTitle, sourceContent, files, tags, null);
            }
        } else if (mView.getPublishType() == 2) {
            final PublishContract.ArticleView articleView = (PublishContract.ArticleView) mView;

            String articleTitle;
            String articleContent;
            String bannerUrl = null;

            articleTitle = articleView.getArticleTitle();
            // Word matching runs in HTML mode since article content is HTML, then local image
            // paths become uploaded URLs.
            articleContent = replaceHtmlWithWord(content, true);
            articleContent = replaceHtmlWithFile(articleContent);
            // Banner: the uploaded cover URL when there is one, otherwise the src of the first img
            // tag in the content; null when neither exists.
            if (articleView.getCover() != null && !TextUtils.isEmpty(articleView.getCover().getNetUrl())) {
                bannerUrl = articleView.getCover().getNetUrl();
            } else {
                bannerUrl = filterCoverWithHtml(articleContent);
            }

            // A missing title or empty content fails with the generic retry message.
            if (TextUtils.isEmpty(articleTitle) || TextUtils.isEmpty(articleContent)) {
                handler.sendEmptyMessage(FAILED);
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Only the preview receives bk-user tags; the content sent to the server keeps the
                // plain "@name" text, while both get market tags.
                String preview = replaceHtmlWithUser(articleContent);
                articleContent = replaceHtmlWithMarket(articleContent);
                preview = replaceHtmlWithMarket(preview);
                PublishArticleCommandEntity mPublishArticleCommandEntity = new PublishArticleCommandEntity();
                mPublishArticleCommandEntity.setTribeId(articleView.getTribeId());
                mPublishArticleCommandEntity.setChooseCoin(articleView.getChooseCoin());
                mPublishArticleCommandEntity.setCoinAmount(10.0);
                mPublishArticleCommandEntity.setArticleTitle(articleTitle);
                mPublishArticleCommandEntity.setCover(bannerUrl);
                mPublishArticleCommandEntity.setContent(articleContent);
                mPublishArticleCommandEntity.setExcerpt(articleView.getExcerpts());
                mPublishArticleCommandEntity.setIntro(articleView.getExcerpts());
                mPublishArticleCommandEntity.setUuid(articleView.getHash());
                mPublishArticleCommandEntity.setPreview(preview);
                mPublishArticleCommandEntity.setTags(new ArrayList<>(articleView.getTags()));
                mPublishArticleCommandEntity.setAudioList(articleView.getAudioList());
                mPublishArticleCommandEntity.setSettingList(articleView.getPublishSetting());
                mPublishArticleCommandEntity.setTopicId(articleView.getTopicId());
                mPublishArticleCommandEntity.setTopicName(articleView.getTopicName());

                // Three exits: the preview screen (request code 3), the pay-settings screen
                // (request code 5, with the view itself cast to Activity), or a direct publish.
                // The dialog was dismissed above, and none of the three posts FINISH through the
                // handler.
                if (articleView.toPreviewArticle()) {
                    PublishArticlePreviewActivity.startActivityForResult(((Activity) articleView.getContext()),
                            3,
                            "blog",
                            mPublishArticleCommandEntity, articleView.needPay());
                } else {
                    if (articleView.needPay()) {
                        PublishPaySetActivity.startActivityForResult((Activity) mView,
                                5,
                                null,
                                mPublishArticleCommandEntity);
                    } else {
                        PublishArticleTask.execute(mPublishArticleCommandEntity.getArticleTitle(),
                                mPublishArticleCommandEntity.getCover(),
                                mPublishArticleCommandEntity.getContent(),
                                "",
                                mPublishArticleCommandEntity.getExcerpt(),
                                mPublishArticleCommandEntity.getUuid(),
                                tags,
                                mPublishArticleCommandEntity.getAudioList(),
                                mPublishArticleCommandEntity.getTribeId(),
                                mPublishArticleCommandEntity.getSettingList(),
                                0, 0, 0.0,
                                mPublishArticleCommandEntity.getTopicId(),
                                new OnTaskFinishedListener<PublishSuccessDao>() {
                                    @Override
                                    public void onTaskFinished(int result, String mMsg, PublishSuccessDao mData) {
                                        // Needing phone binding opens that screen and stops; a
                                        // failure shows the server message; null data ends
                                        // silently.
                                        if (Result.isNeedBindPhone(result)) {
                                            BindPhoneActivity.startActivity(articleView.getContext());
                                            return;
                                        }
                                        if (Result.isFail(result)) {
                                            Misc.showToast(articleView.getContext(), mMsg);
                                            return;
                                        }
                                        if (mData == null) return;
                                        // On success the article draft is cleared, the attention
                                        // and home lists are told to refresh, and
                                        // publishFinish(true) is called directly rather than
                                        // through FINISH.
                                        Config.getInstance().cleanPublishArticleDraft();
                                        EventBus.getDefault().post(new RefreshEvent(
                                                "attention",
                                                true,
                                                null
                                        ));
                                        // The Gson round trip turns PublishSuccessDao into a
                                        // SourceDao by matching JSON field names, so fields with
                                        // differing names are dropped.
                                        Gson gson = new Gson();
                                        if ("draft".equals(articleView.getPublishType())) {
                                            EventBus.getDefault().post(new RefreshEvent(
                                                    "home",
                                                    true,
                                                    true,
                                                    gson.fromJson(gson.toJson(mData), SourceDao.class)
                                            ));
                                        } else {
                                            EventBus.getDefault().post(new RefreshEvent(
                                                    "home",
                                                    true,
                                                    gson.fromJson(gson.toJson(mData), SourceDao.class)
                                            ));
                                        }
                                        if (!Misc.isEmptyOrNull(mData.getSourceType())) {
                                            GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_PRESS, GoogleAnalystics.K_SITE_PUBLISH + mData.getSourceType());
                                        }
                                        articleView.publishFinish(true);
                                    }
                                },
                                articleView.getContext());
                    }
                }

            }
        } else if (mView.getPublishType() == 3) {
            PublishContract.ApplyView mApplyView = (PublishContract.ApplyView) mView;
            // Apply requests send the uploaded file URLs the same way essays do; the result posts
            // FAILED with the server info, or FINISH with arg1 1.
            String[] files = null;
            if (!mView.getUpLoadFiles().isEmpty()) {
                List<String> filesString = new ArrayList<>();
                for (UpLoadFile image : mView.getUpLoadFiles()) {
                    filesString.add(image.getNetUrl());
                }
                files = filesString.toArray(new String[filesString.size() - 1]);
            }

            OnTaskFinishedListener<ResultDao> onTaskFinishedListener = new OnTaskFinishedListener<ResultDao>() {

                @Override
                public void onTaskFinished(int result, String info, ResultDao object) {
                    if (Result.isFail(result)) {
                        Message msg = new Message();
                        msg.what = FAILED;
                        msg.obj = info;
                        handler.sendMessage(msg);
                        return;
                    }
                    Message mMessage = new Message();
                    mMessage.what = FINISH;
                    mMessage.arg1 = 1;
                    handler.sendMessage(mMessage);
                }
            };

            GetApplyCreateTribeTask.execute(mApplyView.getTribeData(), Config.getInstance().getUserId(),
                    mApplyView.getApplyEmail(), mApplyView.getContent(), files,
                    onTaskFinishedListener, null);

        }

        // Runs right after the asynchronous requests are started, not when they finish, so a new
        // confirm() or save() can set an action while a request is still in flight.
        operatorAction = OperatorAction.UN_DO;
    }

    /**
     * Shared exit for failed preconditions: drops the pending action and closes the dialog without
     * posting FAILED, so no message beyond the caller's own is shown.
     */
    private void abortPublish() {
        operatorAction = OperatorAction.UN_DO;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Sends the essay with the view's extra attachments; the callback reports through the handler
     * like the apply path.
     */
    private void publishEssay(String sourceTitle, String sourceContent, String[] files, String[] tags, NewCoinInfoDao mNewCoinInfoDao) {
        PublishEssayTask.execute(sourceTitle, sourceContent,
                files, tags,
                mView.getTribeId(), mView.getRedPacketId(),
                mView.getHash(),
                mView.getTopicId(), mView.getVotingId(), mView.getTradeNo(),
                mView.getStrategyDao(), mView.getContractDao(), mNewCoinInfoDao,
                mView.getCopyTradingDao(),
                mView.getGroupChat(), mView.getCopyTradingPosterDao(), mView.getShareWeiboDao(),
                (result, info, data) -> {
                    // Needing phone binding opens that screen and returns without posting FINISH
                    // or FAILED.
                    if (Result.isNeedBindPhone(result)) {
                        BindPhoneActivity.startActivity(mView.getContext());
                        return;
                    }
                    if (Result.isFail(result)) {
                        Message msg = new Message();
                        msg.what = FAILED;
                        msg.obj = info;
                        handler.sendMessage(msg);
                        return;
                    }
                    // FINISH is posted before the draft is cleared and the refresh events go out;
                    // a success with null data posts nothing.
                    if (data != null) {
                        Message mMessage = new Message();
                        mMessage.what = FINISH;
                        mMessage.arg1 = 1;
                        handler.sendMessage(mMessage);
                        Config.getInstance().cleanPublishEssayDraft();
                        EventBus.getDefault().post(new RefreshEvent(
                                "attention",
                                true,
                                null
                        ));
                        Gson gson = new Gson();
                        EventBus.getDefault().post(new RefreshEvent(
                                "home",
                                true,
                                gson.fromJson(gson.toJson(data), SourceDao.class)
                        ));
                        if (!Misc.isEmptyOrNull(data.getSourceType())) {
                            GoogleAnalystics.sendEvent(GoogleAnalystics.CATEGORY_UI, GoogleAnalystics.ACTION_PRESS, GoogleAnalystics.K_SITE_PUBLISH + data.getSourceType());
                        }
                    }
                },
                mView.getContext());
    }

    private String filterCoverWithHtml(String htmlStr) {
        //取出html中第一张图片的url
        if (TextUtils.isEmpty(htmlStr)) return null;
        Pattern ppIMG = Pattern.compile("<(img|IMG)(.*?)(/>|></img>|>)");
        Matcher mth = ppIMG.matcher(htmlStr);
        while (mth.find()) {
            String img = mth.group(2);
            Pattern ppSRC = Pattern.compile("(src|SRC)=['\"]?(.*?)['\"]");
            Matcher m = ppSRC.matcher(img);
            if (m.find()) {
                return m.group(2);
            }
        }
        return null;
    }

    /**
     * 重试操作
     */
    public void reTry(int action) {
        // One counter covers every step, and it is not reset in this class after a success.
        // Example: with failedTimes at 3 the action is re-posted and the count becomes 4; the next
        // call posts FAILED.
        if (failedTimes <= MAX_FAILED_TIMES) {
            failedTimes++;
            handler.sendEmptyMessage(action);
        } else {
            handler.sendEmptyMessage(FAILED);
        }
    }

    /**
     * 过滤掉已经上传的文件
     */
    private List<UpLoadFile> filterUpLoadFiles(List<UpLoadFile> upLoadFiles) {
        // Builds the list of view files still needing upload: each file takes the network URL of a
        // previously uploaded file with the same local path, and only those left without a URL are
        // kept.
        List<UpLoadFile> allUpLoadFiles = new LinkedList<>();
        if (hasUploadedFiles == null && !upLoadFiles.isEmpty()) {
            allUpLoadFiles.addAll(upLoadFiles);
        } else {
            for (UpLoadFile mNewUpLoadFIle : upLoadFiles) {
                for (UpLoadFile mOldUpLoadFile : hasUploadedFiles) {
                    if (mNewUpLoadFIle != null && mOldUpLoadFile != null && mOldUpLoadFile.getLocalPath().equals(mNewUpLoadFIle.getLocalPath())) {
                        if (!TextUtils.isEmpty(mOldUpLoadFile.getNetUrl())) {
                            mNewUpLoadFIle.setNetUrl(mOldUpLoadFile.getNetUrl());
                        }
                    }
                }
                if (mNewUpLoadFIle != null && TextUtils.isEmpty(mNewUpLoadFIle.getNetUrl())) {
                    allUpLoadFiles.add(mNewUpLoadFIle);
                }
            }
        }
        // Files whose hashCode matches an entry already in upLoadQueue are dropped, so the same
        // object is not queued twice when this runs again before the queue drains.
        List<UpLoadFile> removeFiles = new ArrayList<>();
        for (UpLoadFile mUpLoadFile : upLoadQueue) {
            for (UpLoadFile mNeedUploadFile : allUpLoadFiles) {
                if (mNeedUploadFile.hashCode() == mUpLoadFile.hashCode()) {
                    removeFiles.add(mNeedUploadFile);
                }
            }
        }
        allUpLoadFiles.removeAll(removeFiles);
        return allUpLoadFiles;
    }

    /**
     * 替换图片
     */
    private String replaceHtmlWithFile(String html) {
        // Every occurrence of each uploaded file's local path is replaced. Example:
        // "/sdcard/a.jpg" uploaded to "u1" turns src='/sdcard/a.jpg' into src='u1'; a file without
        // a URL has its path replaced by an empty string.
        if (hasUploadedFiles.isEmpty()) return html;
        for (UpLoadFile mUpLoadFile : hasUploadedFiles) {
            if (mUpLoadFile != null)
                html = html.replace(mUpLoadFile.getLocalPath(), TextUtils.isEmpty(mUpLoadFile.getNetUrl()) ? "" : mUpLoadFile.getNetUrl());
        }
        return html;
    }

    private String replaceHtmlWithMarket(String originHtml) {
        // Example: the entry "btc_usdt" to "BTC" turns every "$BTC$" into "<bk-market
        // id='btc_usdt'>$BTC$</bk-market>", the quote before the id being added with the key and
        // the closing quote after MARKET_ID_FORMAT is applied. Entries with an empty key or value
        // are skipped.
        LinkedHashMap<String, String> altUserMap = mView.getMarketTopic();
        if (altUserMap == null || altUserMap.isEmpty()) {
            return originHtml;
        }
        String amountHtml = "";
        amountHtml += originHtml;
        Iterator iterator = altUserMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (!TextUtils.isEmpty((String) entry.getKey()) && !TextUtils.isEmpty((String) entry.getValue())) {
                String marketStr = String.format(MARKET_FORMAT,
                        String.format(MARKET_ID_FORMAT, "'" + ((String) entry.getKey())) + "'",
                        String.format("$%s$", entry.getValue()));
                amountHtml = amountHtml.replace("$" + (String) entry.getValue() + "$", marketStr);
            }
        }
        return amountHtml;
    }

    private String replaceHtmlWithUser(String originHtml) {
        // Example: the entry "42" to "coin_fan" turns every "@coin_fan" into "<bk-user
        // id=42>@coin_fan</bk-user>"; the id is not quoted, unlike the market tag.
        LinkedHashMap<String, String> altUserMap = mView.getAtUsers();
        if (altUserMap == null || altUserMap.isEmpty()) {
            return originHtml;
        }
        String amountHtml = "";
        amountHtml += originHtml;
        Iterator iterator = altUserMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (!TextUtils.isEmpty((String) entry.getKey()) && !TextUtils.isEmpty((String) entry.getValue())) {
                String marketStr = String.format(AT_USER_FORMAT,
                        String.format(AT_USER_ID_FORMAT, entry.getKey()),
                        "@" + entry.getValue());
                amountHtml = amountHtml.replace("@" + (String) entry.getValue(), marketStr);
            }
        }
        return amountHtml;

    }


    private String replaceHtmlWithWord(String originHtml, boolean toHtml) {
        // Every occurrence of each restricted word is wrapped as <bk-word
        // type='word'>label</bk-word>, where label is the group_invitation_code string resource.
        // In HTML mode the word is first converted by HtmlParser.toHtml so it matches the same
        // spans in the content.
        List<String> mRestrictedWordList = mView.getWords();
        if (mRestrictedWordList == null || mRestrictedWordList.isEmpty()) {
            return originHtml;
        }
        String amountHtml = "";
        amountHtml += StringEscapeUtils.escapeJava(originHtml);
        for (String restrictedWord : mRestrictedWordList) {
            String searchWord = restrictedWord;
            if (toHtml) {
                searchWord = HtmlParser.toHtml(new SpannableString(restrictedWord));
            }
            amountHtml = amountHtml.replace(StringEscapeUtils.escapeJava(searchWord),
                    StringEscapeUtils.escapeJava(String.format("<bk-word type='%s'>%s</bk-word>", restrictedWord,
                            Misc.getStringAnyWhere(R.string.group_invitation_code))));
        }
        amountHtml = StringEscapeUtils.unescapeJava(amountHtml);
        return amountHtml;
    }

    private static String splitJointArr(String... strings) {
        // Joins non-null strings as a quoted JSON-style array. Example: ("a", null, "b") gives
        // last = 2; "a" gets a comma, null is skipped, "b" gets none, so the result is ["a","b"].
        int last = strings.length - 1;
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < strings.length; i++) {
            String s = strings[i];

            if (s != null) {
                sb.append(String.format("\"%s\"", s));

                if (i < last) {
                    sb.append(',');
                }
            }
        }
        return String.format("[%s]", sb);
    }



    /**
     * Essay draft model, Parcelable and also written by Gson in saveData, where its field names
     * become the JSON keys of the saved draft.
     */
    public static class EssayEntity implements Parcelable {

        private String gid;
        private String content;
        private String[] images;
        private String[] tags;
        private String topic_id;
        private String topic_name;

        public EssayEntity(String gid, String content,
                           String[] images, String[] tags,
                           String topic_id, String topic_name) {
            this.gid = gid;
            this.content = content;
            this.images = images;
            this.tags = tags;
            this.topic_id = topic_id;
            this.topic_name = topic_name;
        }

        /**
         * Reads fields in the same order writeToParcel writes them; the two must change together.
         */
        protected EssayEntity(Parcel in) {
            gid = in.readString();
            content = in.readString();
            images = in.createStringArray();
            tags = in.createStringArray();
            topic_id = in.readString();
            topic_name = in.readString();
        }

        public static final Creator<EssayEntity> CREATOR = new Creator<EssayEntity>() {
            @Override
            public EssayEntity createFromParcel(Parcel in) {
                return new EssayEntity(in);
            }

            @Override
            public EssayEntity[] newArray(int size) {
                return new EssayEntity[size];
            }
        };

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String[] getImages() {
            return images;
        }

        public void setImages(String[] images) {
            this.images = images;
        }

        public String[] getTags() {
            return tags;
        }

        public void setTags(String[] tags) {
            this.tags = tags;
        }

        public String getTopicId() {
            return topic_id;
        }

        public void setTopicId(String topic_id) {
            this.topic_id = topic_id;
        }

        public String getTopicName() {
            return topic_name;
        }

        public void setTopicName(String topic_name) {
            this.topic_name = topic_name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor's read order.
            dest.writeString(gid);
            dest.writeString(content);
            dest.writeStringArray(images);
            dest.writeStringArray(tags);
            dest.writeString(topic_id);
            dest.writeString(topic_name);
        }
    }

    @Keep
    public static class ArticleEntity implements Serializable {

        private String gid;
        private String banner_url;
        private String excerpts;
        private String title;
        private String content;
        private String[] tags;
        private String topic_id;
        /**
         * Holds the view's publish setting list, passed in by saveData.
         */
        private List<Integer> articleType;
        /**
         * Audio entries already wrapped in PublishArticleTask.Audio form.
         */
        private List<PublishArticleTask.Audio> audio;
        private String topic_name;

        public ArticleEntity(String gid, String banner_url,
                             String excerpts, String title,
                             String content, String[] tags,
                             List<Integer> articleType, List<PublishArticleTask.Audio> audio,
                             String topic_id, String topic_name) {
            this.gid = gid;
            this.banner_url = banner_url;
            this.excerpts = excerpts;
            this.title = title;
            this.content = content;
            this.tags = tags;
            this.articleType = articleType;
            this.audio = audio;
            this.topic_id = topic_id;
            this.topic_name = topic_name;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }

        public String getExcerpts() {
            return excerpts;
        }

        public void setExcerpts(String excerpts) {
            this.excerpts = excerpts;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String[] getTags() {
            return tags;
        }

        public void setTags(String[] tags) {
            this.tags = tags;
        }

        public List<Integer> getArticleType() {
            return articleType;
        }

        public void setArticleType(List<Integer> articleType) {
            this.articleType = articleType;
        }

        public List<PublishArticleTask.Audio> getAudio() {
            return audio;
        }

        public void setAudio(List<PublishArticleTask.Audio> audio) {
            this.audio = audio;
        }

        public String getTopicId() {
            return topic_id;
        }

        public void setTopicId(String topic_id) {
            this.topic_id = topic_id;
        }

        public String getTopicName() {
            return topic_name;
        }

        public void setTopicName(String topic_name) {
            this.topic_name = topic_name;
        }
    }
}
