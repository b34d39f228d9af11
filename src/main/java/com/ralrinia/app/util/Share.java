/*
 * Routes share requests from app screens to external apps or in-app screens. shareOn sends a link
 * card (title, text, link, image), shareTextOnly sends plain text, and shareOnBitMap sends a local
 * image file. Each one lowercases the target key and takes one of three paths: a Umeng ShareAction
 * whose outcome goes to the shared onShareFinishListener, an Android ACTION_SEND intent pinned to
 * a package prefix or shown in a system chooser, or an in-app chat or essay screen behind a login
 * check. Callers reach it through getInstance, so the isShareSuccess flag is shared by every
 * caller.
 */
package com.ralrinia.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.BkChatCardType;
import com.ralrinia.app.bkChat.BkChatMsgType;
import com.ralrinia.app.bkChat.ShareToChatActivity;
import com.ralrinia.app.main.ksite.PublishEssayActivity;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.List;

public class Share {

    public static final String SHARE_SUCCESS = "weibo_success";
    /**
     * Starts true and is set false only by the two weibo branches when the SINA client is not
     * installed; nothing shown sets it back to true on this shared instance.
     */
    public boolean isShareSuccess = true;

    /**
     * Package-name prefixes matched against the packages of resolved activities in the intent
     * paths, and used as store ids in handleAppNotFound when no matching app is found.
     */
    private static final String TARGET_TWITTER   = "com.twitter.android";
    private static final String TARGET_FACEBOOK  = "com.facebook.katana";
    private static final String TARGET_TELEGRAM  = "org.telegram.messenger";
    private static final String TARGET_WHATSAPP  = "com.whatsapp";
    private static final String TARGET_LINE      = "jp.naver.line.android";

	private static Share mInstance = null;

	/**
	 * Lazily creates the single instance; synchronized so two threads calling it first cannot
	 * create two instances.
	 */
	public static synchronized Share getInstance() {
		if (mInstance == null) {
			mInstance = new Share();
		}

		return mInstance;
	}

    /**
     * Hands the host activity's result to the Umeng SDK so it receives results from platform
     * screens it opened; hosts that use the SDK paths call this from their own onActivityResult.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * target must be non-null because it is lowercased directly; an unknown key does nothing. HTML
     * tags are removed only from title and text. Every external target shares sourceUrl, which
     * falls back to url when empty, while bkchat gets the raw url so it can be parsed into a card.
     */
    public void shareOn(Activity activity, String target, String title, String text, String url, String img, String sourceUrl, String type, String id) {
        title = Misc.optString(title);
        text = Misc.optString(text);
        url = Misc.optString(url);
        sourceUrl = Misc.optString(sourceUrl);
        img = Misc.optString(img);

        title = BKStringUtils.removeHtmlTags(title);
        text = BKStringUtils.removeHtmlTags(text);

        if (Misc.isEmptyOrNull(sourceUrl)) {
            sourceUrl = url;
        }

        // The two boolean flags of doShareOn decide what the card carries: weixin, circle, email
        // and weibo set a title and an image thumbnail, qq sets a title but no image, and sms sets
        // neither.
        switch (target.toLowerCase()) {
            case "weixin":
                doShareOn(SHARE_MEDIA.WEIXIN, activity, title, text, sourceUrl, img, true, true);
                break;

            case "circle":
                doShareOn(SHARE_MEDIA.WEIXIN_CIRCLE, activity, title, text, sourceUrl, img,true, true);
                break;

            case "qq":
                doShareOn(SHARE_MEDIA.QQ, activity, title, text, sourceUrl, img, true, false);
                break;

            case "email":
                doShareOn(SHARE_MEDIA.EMAIL, activity, title, text, sourceUrl, img, true, true);
                break;

            case "sms":
                String smsText = title + "\r\n" + sourceUrl;
                doShareOn(SHARE_MEDIA.SMS, activity, title, smsText, sourceUrl, img, false, false);
                break;

            case "weibo":
                // Checked before sharing so a missing client gives a toast and clears
                // isShareSuccess instead of reaching the SDK.
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                    Misc.showToast(activity, R.string.msg_share_fail_no_app);
                    isShareSuccess = false;
                    return;
                }

                // Long summaries are dropped for this platform: a 150-character text becomes just
                // the title followed by a line break, while a text of 100 characters or fewer is
                // kept.
                if (text.length() > 100) {
                    text = title + "\r\n";
                }

                doShareOn(SHARE_MEDIA.SINA, activity, title, text, sourceUrl, img, true, true);
                break;

            case "more":
                shareOnMoreWithIntent(activity, title, text, sourceUrl, img);
                break;

            case "bkchat":
                doShareOnBkChat(activity, title, text, url, img, type, id);
                break;
            case "facebook":
                shareOnUrlWithIntent(activity, title, sourceUrl, TARGET_FACEBOOK);
                break;
            case "twitter":
                shareOnUrlWithIntent(activity, title, sourceUrl, TARGET_TWITTER);
                break;
            case "telegram":
                shareOnUrlWithIntent(activity, title, sourceUrl, TARGET_TELEGRAM);
                break;
            case "whatsapp":
                shareOnUrlWithIntent(activity, title, sourceUrl, TARGET_WHATSAPP);
                break;
            case "line":
                shareOnUrlWithIntent(activity, title, sourceUrl, TARGET_LINE);
                break;
            default:
                break;
        }
    }

    /**
     * Only weixin and circle are handled; any other target, or null or empty text, silently does
     * nothing.
     */
    public void shareTextOnly(Activity activity, String target, String text) {

        SHARE_MEDIA platform = null;

        switch (target.toLowerCase()) {
            case "weixin":
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case "circle":
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            default:
                break;
        }

        if (platform != null && !Misc.isEmptyOrNull(text)) {
            new ShareAction(activity).setPlatform(platform)
                    .setCallback(onShareFinishListener)
                    .withText(text)
                    .share();
        }
    }

    /**
     * Same routing as shareOn, but the payload is an image file; email_en goes to the same EMAIL
     * path as email, and ksite opens the in-app essay screen.
     */
    public void shareOnBitMap(Activity activity, String target, File bitMap) {

        switch (target.toLowerCase()) {
            case "weixin":
                doShareOnBitMap(SHARE_MEDIA.WEIXIN, activity, bitMap);
                break;

            case "circle":
                doShareOnBitMap(SHARE_MEDIA.WEIXIN_CIRCLE, activity, bitMap);
                break;

            case "qq":
                doShareOnBitMap(SHARE_MEDIA.QQ, activity, bitMap);
                break;

            case "email":
                doShareOnBitMap(SHARE_MEDIA.EMAIL, activity, bitMap);
                break;

            case "email_en":
                doShareOnBitMap(SHARE_MEDIA.EMAIL, activity, bitMap);
                break;

            case "sms":
                doShareOnBitMap(SHARE_MEDIA.SMS, activity, bitMap);
                break;

            case "weibo":
                if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
                    Misc.showToast(activity, R.string.msg_share_fail_no_app);
                    isShareSuccess = false;
                    return;
                }
                doShareOnBitMap(SHARE_MEDIA.SINA, activity, bitMap);
                break;

            case "more":
                shareOnBitMapMoreWithIntent(activity, bitMap);
                break;

            case "ksite":
                doShareOnKSite(activity, bitMap);
                break;
            case "bkchat":
                doShareOnBkChat(activity, bitMap);
                break;
            case "facebook":
                shareOnBitMapWithIntent(activity, bitMap, TARGET_FACEBOOK);
                break;
            case "twitter":
                shareOnBitMapWithIntent(activity, bitMap, TARGET_TWITTER);
                break;
            case "telegram":
                shareOnBitMapWithIntent(activity, bitMap, TARGET_TELEGRAM);
                break;
            case "whatsapp":
                shareOnBitMapWithIntent(activity, bitMap, TARGET_WHATSAPP);
                break;
            case "line":
                shareOnBitMapWithIntent(activity, bitMap, TARGET_LINE);
                break;
            default:
                break;
        }
    }

    /**
     * A user who is not logged in is sent to the login screen and the file is not passed on;
     * otherwise the essay screen gets the file path.
     */
    private void doShareOnKSite(Activity activity, File file) {
        if (!Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(activity);
            return;
        }

        PublishEssayActivity.startActivity(activity, file.getPath());
    }

    private void doShareOnBkChat(Activity activity, File file) {

        if (!Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(activity);
            return;
        }

        ShareToChatActivity.startActivity(activity, file.getPath());
    }

    /**
     * Builds a chat card from the link. Misc.parseUrl is expected to give a card kind at index 0
     * and an id at index 1. A null result, fewer than two parts, or a kind or id that is empty
     * after BkChatCardType.convert all fall back to a plain URL card that carries the whole url. A
     * "user" type then replaces the id with the caller's id and sends the card as USER_CARD_MSG
     * instead of CARD_MSG.
     */
    private void doShareOnBkChat(Activity activity, String title, String text, String url, String img, String type, String id) {

        if (!Config.getInstance().getUserIsLogin()) {
            Misc.goLoginScreen(activity);
            return;
        }
        BkChatMsgContentDao chatShareInfo = new BkChatMsgContentDao();
        chatShareInfo.title = title;
        chatShareInfo.image = img;
        chatShareInfo.text = text;

        String[] parseUrl = Misc.parseUrl(url);
        if (parseUrl == null ||  parseUrl.length < 2) {
            chatShareInfo.url = url;
            chatShareInfo.type = BkChatCardType.CARD_URL.toString();
        } else {
            String cardId = parseUrl[1];
            String cardType = BkChatCardType.convert(parseUrl[0]);

            if (TextUtils.isEmpty(cardType) || TextUtils.isEmpty(cardId)) {
                chatShareInfo.url = url;
                chatShareInfo.type = BkChatCardType.CARD_URL.toString();
            } else {
                chatShareInfo.id = cardId;
                chatShareInfo.type = cardType;
            }
        }

        if ("user".equals(type)) {
            chatShareInfo.id = id;
        }

        BkChatMsgType cardMsgType = "user".equals(type) ? BkChatMsgType.USER_CARD_MSG : BkChatMsgType.CARD_MSG;
        ShareToChatActivity.startActivity(activity, chatShareInfo, cardMsgType.getString());
    }

    /**
     * Wraps shareUrl in a UMWeb card. When needSetImgThumb is set, the image from createShareImage
     * gets the launcher icon as its own thumbnail and scale compression, becomes the card's
     * thumbnail, and is also attached as media. The text and the web card are then attached and
     * the share starts, with results going to onShareFinishListener.
     */
    private void doShareOn(SHARE_MEDIA type, Activity act, String title, String shareContent, String shareUrl, String shareImgUrl, boolean needSetTitle, boolean needSetImgThumb) {

        ShareAction newAct = new ShareAction(act);

        UMWeb web = new UMWeb(shareUrl);

        if (needSetTitle) {
            web.setTitle(title);
            web.setDescription(shareContent);
		}

        if (needSetImgThumb) {

            UMImage image = createShareImage(act, shareImgUrl);
            web.setTitle(title);
		    image.setThumb(new UMImage(act, R.mipmap.ic_bitkan_launcher));
		    image.compressStyle = UMImage.CompressStyle.SCALE;
		    web.setThumb(image);

            newAct.withMedia(image);
        }

		newAct.setPlatform(type)
                .setCallback(onShareFinishListener)
				.withText(shareContent)
				.withMedia(web)
                .share();
	}

    /**
     * The same file is used for the image and its thumbnail, with quality compression rather than
     * scaling.
     */
    private void doShareOnBitMap(SHARE_MEDIA type, Activity act, File img) {
        ShareAction newAct = new ShareAction(act);
        UMImage image = new UMImage(act, img);
        UMImage thumb = new UMImage(act, img);

        image.compressStyle = UMImage.CompressStyle.QUALITY;
        image.setThumb(thumb);

        newAct.setPlatform(type)
                .setCallback(onShareFinishListener)
                .withMedia(image)
                .share();
    }

    /**
     * Lists every activity that accepts a plain-text ACTION_SEND and pins the intent to the first
     * one whose lowercased package starts with target, using the package name as returned. When
     * none matches, handleAppNotFound supplies a fallback intent; a null fallback means nothing is
     * started.
     */
    private void shareOnUrlWithIntent(Activity act, String title, String shareUrl, String target) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(
                Intent.EXTRA_TEXT, title + "\r\n" + shareUrl);

        PackageManager pm = act.getPackageManager();
        List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
        boolean isInstalled = false;

        for (ResolveInfo info : resInfos) {
            String packageName = info.activityInfo.packageName.toLowerCase();

            if (packageName.startsWith(target)) {
                isInstalled = true;
                shareIntent.setPackage(info.activityInfo.packageName);

                break;
            }
        }

        if (!isInstalled) {
            shareIntent = handleAppNotFound(act, target, title, shareUrl);
        }

        if (shareIntent != null) {
            act.startActivity(shareIntent);
        }
    }

    private Intent handleAppNotFound(Activity act, String target, String title, String shareUrl) {
        Intent notFoundIntent;
        if (target.equals(Share.TARGET_FACEBOOK)) {
            shareUrl = "https://www.facebook.com/sharer/sharer.php?u=" + Misc.urlEncode(shareUrl);
        } else if (target.equals(Share.TARGET_TWITTER)) {
            shareUrl = String.format("https://twitter.com/intent/tweet?text=%1$s&url=%2$s",
                    Misc.urlEncode(title),
                    Misc.urlEncode(shareUrl));
        } else {
            shareUrl = "market://details?id=" + Misc.urlEncode(target);
        }

        notFoundIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl));

        PackageManager mgr = act.getPackageManager();

        if (notFoundIntent.resolveActivity(mgr) == null) {
            Misc.showToast(act, R.string.msg_share_fail_no_app);
            return null;
        }

        return notFoundIntent;
    }

    /**
     * The file is turned into a content URI through the file provider; if that returns null, the
     * intent falls back to text/plain carrying only the fixed text. The first matching package is
     * started inside the loop, and break makes sure only one activity starts. A toast is shown
     * when nothing matched.
     */
    private void shareOnBitMapWithIntent(Activity act, File img, String target) {

        Uri photoURI = BKDirectoryUtils.getFileProvider(act, img);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String type;

        if (photoURI != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            type = "image/*";
            shareIntent.setType(type);
        } else {
            type = "text/plain";
            shareIntent.setType(type);
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, "BitKan");

        PackageManager pm = act.getPackageManager();
        List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
        boolean isInstalled = false;

        for (ResolveInfo info : resInfos) {
            String packageName = info.activityInfo.packageName.toLowerCase();

            if (packageName.startsWith(target)) {
                isInstalled = true;
                shareIntent.setPackage(info.activityInfo.packageName);
                act.startActivity(shareIntent);

                break;
            }
        }

        if (!isInstalled) {
            Misc.showToast(act, R.string.msg_share_fail_no_app);
        }
    }

    /**
     * The read-URI grant lets whichever app the user picks in the chooser open the provider URI;
     * sms_body gives messaging apps the same fixed text as EXTRA_TEXT.
     */
    private void shareOnBitMapMoreWithIntent(Activity act, File img) {

        Uri photoURI = BKDirectoryUtils.getFileProvider(act, img);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        String type;

        if (photoURI != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            type = "image/*";
            shareIntent.setType(type);
            shareIntent.putExtra("sms_body", "BitKan");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            type = "text/plain";
            shareIntent.setType(type);
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, "BitKan");
        act.startActivity(
                Intent.createChooser(
                        shareIntent,
                        act.getResources().getText(R.string.share_to)
                )
        );
    }

    /**
     * The body is the trimmed title, the trimmed text and the untrimmed url on three lines; the
     * only caller, shareOn, has already passed these strings through Misc.optString.
     */
    private void shareOnMoreWithIntent(Activity act, String title, String text, String url, String img) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, title.trim() + "\r\n" + text.trim() + "\r\n" + url);
        intent.setType("text/plain");
        act.startActivity(
                Intent.createChooser(
                        intent, act.getResources().getText(R.string.share_to)
                )
        );
    }

    /**
     * Shared by every SDK share. Only onError acts: it fills msg_share_fail with the exception
     * class and message, uses the no-app message instead when the message contains "2008", and
     * shows the toast through UiThread using the application context rather than an activity.
     */
    private UMShareListener onShareFinishListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            String errMsgFormat = Misc.getStringAnyWhere(R.string.msg_share_fail);
            String errMsg = String.format(errMsgFormat, throwable.getClass().toString(), throwable.getMessage());

            if (throwable.getMessage().contains("2008")) {
                errMsg = Misc.getStringAnyWhere(R.string.msg_share_fail_no_app);
            }

            UiThread.toast(BtckanApplication.getAppContext(), errMsg, Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

	/**
	 * An empty or null URL gives the bundled default drawable; otherwise the string is passed to
	 * UMImage as is.
	 */
	private UMImage createShareImage(Context act,  String shareImgUrl) {

        UMImage image;

        if (Misc.isEmptyOrNull(shareImgUrl)) {
            image = new UMImage(act, R.drawable.defalut_share_image);
        } else {
            image = new UMImage(act, shareImgUrl);
        }

        return image;
    }

    public boolean isShareSuccess() {
        return isShareSuccess;
    }
}
