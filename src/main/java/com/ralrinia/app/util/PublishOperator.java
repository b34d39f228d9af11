/*
 * Drives publishing of essays and articles: pending local images are uploaded one at a time with a
 * cached upload token, then the content is published or saved as a draft. Every step is a message
 * to one Handler, and publishMode decides what MSG_UPLOAD_DONE does next: STATE_1 publishes,
 * STATE_2 saves a draft and STATE_0 does nothing. startPublish and stopPublish post
 * MSG_CHECK_QUEUE only when no upload is running, because a running upload chain ends in
 * MSG_UPLOAD_DONE and reads the new mode there. Uploaded images keep their remote URL in
 * uploadedImages, which later replaces local paths in article text.
 */
package com.ralrinia.app.util;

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
import android.text.TextUtils;

import com.ralrinia.app.Config;
import com.ralrinia.app.LoginOrSignupActivity;
import com.ralrinia.app.PublishArticlePreviewActivity;
import com.ralrinia.app.R;
import com.ralrinia.app.TribeArticleDetailActivity;
import com.ralrinia.app.customview.takephoto.model.UriImage;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.GetQiniuTokenTask;
import com.ralrinia.app.protocol.btckan.PublishEssayTask;
import com.ralrinia.app.protocol.btckan.common.dao.PublishSuccessDao;
import com.ralrinia.app.protocol.btckan.common.dao.TagDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishOperator implements PublishContract.PublishListener {
	private static final String BK_USER_FORMAT = "<bk-user %s>%s</bk-user>";
	private static final String ID_FORMAT = "id=%s";
	private static final String CONTENT_KEY = "content";
	private static final String IMAGES_KEY = "images";
	private static final String ABOUT_KEY = "about";
	private static final String DEFAULT_KEY = "default";
	private static final String SHARE_IMAGE_KEY = "share_image";
	
	/**
	 * Handler message codes; each step of upload, publish and draft posts one of these instead of
	 * calling the next step directly.
	 */
	private static final int MSG_CHECK_QUEUE = 1;
	private static final int MSG_UPLOAD_NEXT = 2;
	private static final int MSG_UPLOAD_DONE = 3;
	private static final int MSG_PUBLISH = 4;
	private static final int MSG_SAVE_DRAFT = 5;
	private static final int MSG_PUBLISH_SUCCESS = 6;
	private static final int MSG_PUBLISH_FAILURE = 7;
	private static final int MSG_FETCH_TOKEN = 8;

	/**
	 * 50 minutes is 3,000,000 ms; a token fetched at t=0 is reused up to t=2,999,999 ms and
	 * fetched again after that.
	 */
	private static final long TOKEN_TTL_MS = 50 * 60 * 1000;//50分钟

	/**
	 * Images whose upload finished, each carrying its remote URL; filterNewImages reads it to skip
	 * re-uploads and replaceImageUrls reads it to swap local paths for URLs.
	 */
	private List<UriImage> uploadedImages = new ArrayList<>();
	/**
	 * Images still to upload; the head stays queued while it uploads and moves to uploadedImages
	 * only after success.
	 */
	private Queue<UriImage> pendingImages = new LinkedBlockingQueue<>();

	/**
	 * Static, so the token and its fetch time are shared by every PublishOperator in the process.
	 */
	private static String uploadToken;
	private static long lastTokenTime = 0;
	private static final int MAX_RETRY_COUNT = 3;
	private int retryCount = 0;

	/**
	 * Set by MSG_UPLOAD_NEXT and cleared by upload done, success or failure; while it is set,
	 * start and stop only change publishMode.
	 */
	private boolean uploading = false;
	private int publishMode = PublishState.STATE_0;

	private PublishContract.PublishRequest request;
	private ProgressDialog progressDialog = null;

	/**
	 * Values for publishMode: STATE_1 sends MSG_UPLOAD_DONE on to publish, STATE_2 sends it to
	 * saveDraft, and STATE_0 stops there; STATE_2 also makes dispatchNext save a draft at once
	 * when offline.
	 */
	interface PublishState {
		int STATE_0 = 0;
		int STATE_1 = 1;
		int STATE_2 = 2;
		int STATE_3 = 3;
	}

	@Retention(RetentionPolicy.SOURCE)
	@interface SourceOnlyMarker {
	}


	/**
	 * With start set and nothing queued it publishes directly. In STATE_2 without a network it
	 * saves a draft and skips uploads. Otherwise it fetches a token, which leads to queuing and
	 * uploading images. MSG_CHECK_QUEUE passes start as false, so a token is fetched even with no
	 * images, and the empty queue then ends at once in MSG_UPLOAD_DONE.
	 */
	@Override
	public void dispatchNext(boolean start) {
		if (start && pendingImages.isEmpty()) {
			handler.sendEmptyMessage(MSG_PUBLISH);
			return;
		} else if (publishMode == PublishState.STATE_2 && !Net.isConnected(request.getContext())) {
			handler.sendEmptyMessage(MSG_SAVE_DRAFT);
		} else {
			handler.sendEmptyMessage(MSG_FETCH_TOKEN);
		}
	}

	/**
	 * STATE_0 makes a running upload chain stop at MSG_UPLOAD_DONE without publishing or saving.
	 */
	@Override
	public void resetState() {
		this.publishMode = PublishState.STATE_0;
	}

	public PublishOperator(PublishContract.PublishRequest request) {
		this.request = request;
	}

	@Override
	public void restoreState(Bundle bundle) {

	}

	@Override
	public void saveState(Bundle bundle) {

	}

	/**
	 * The mode is set before the post, so whichever path reaches MSG_UPLOAD_DONE publishes.
	 */
	@Override
	public void startPublish() {
		this.publishMode = PublishState.STATE_1;
		if (!uploading) {
			handler.sendEmptyMessage(MSG_CHECK_QUEUE);
		}
		showProgressDialog();
	}

	/**
	 * STATE_2 routes the end of uploads to saveDraft; when offline, dispatchNext saves right away.
	 */
	@Override
	public void stopPublish() {
		this.publishMode = PublishState.STATE_2;
		if (!uploading) {
			handler.sendEmptyMessage(MSG_CHECK_QUEUE);
		}
	}

	@Override
	public void release() {
	}

	/**
	 * Serializes the request with Gson into Config as an essay draft (type 1) or an article draft
	 * (type 2), then posts MSG_PUBLISH_SUCCESS with arg1 0, so onPublishFinished receives false.
	 * Other types save nothing and post no message. It always ends in STATE_0.
	 */
	private void saveDraft() {
		String[] tags = null;
		if (!request.getTags().isEmpty()) {
			List<String> tempTags = new ArrayList<>();
			for (TagDao tagDao : request.getTags()) {
				tempTags.add(tagDao.getName());
			}
			// toArray allocates a right-sized array when the one passed is too small, so for 3
			// tags the size-2 array is replaced by a 3-element array holding every name.
			tags = tempTags.toArray(new String[tempTags.size() - 1]);
		}
		Gson gson = new Gson();
		// 1: essay, 2: article
		if (request.getType() == 1) {
			String[] imageUrls = null;
			if (!request.getImages().isEmpty()) {
				List<String> tempImageUrls = new ArrayList<>();
				for (UriImage uriImage : request.getImages()) {
					// Drafts store each image's getUri, whereas publish sends getUrl.
					tempImageUrls.add(uriImage.getUri());
				}
				imageUrls = tempImageUrls.toArray(new String[tempImageUrls.size() - 1]);
			}
			EssayEntity postEntity = new EssayEntity(request.getOwnerId(), request.getContent(), imageUrls, tags);
			try {
				Config.getInstance().saveEssayDraft(gson.toJson(postEntity));
				handler.sendEmptyMessage(MSG_PUBLISH_SUCCESS);
			} catch (JsonIOException ex) {
				ex.printStackTrace();
				handler.sendEmptyMessage(MSG_PUBLISH_FAILURE);
			}

		} else if (request.getType() == 2) {
			String title = ((PublishContract.ArticlePublishRequest)request).getTitle();
			// Local paths of already uploaded images are swapped for their URLs before the draft
			// is saved.
			String content = replaceImageUrls(((PublishContract.ArticlePublishRequest)request).getContent());

			// The null fills summary, because the constructor takes summary before title.
			ArticleEntity articleEntity = new ArticleEntity(request.getOwnerId(), null, title, content, tags);
			try {
				Config.getInstance().saveArticleDraft(gson.toJson(articleEntity));
				handler.sendEmptyMessage(MSG_PUBLISH_SUCCESS);
			} catch (JsonIOException ex) {
				ex.printStackTrace();
				handler.sendEmptyMessage(MSG_PUBLISH_FAILURE);
			}
		}
		this.publishMode = PublishState.STATE_0;
	}

	/**
	 * Draft payload for an essay, saved as Gson JSON by saveDraft and also Parcelable. The Parcel
	 * constructor reads fields in the order writeToParcel writes them, so the two must change
	 * together.
	 */
	public static class EssayEntity implements Parcelable {

		public static final Parcelable.Creator<EssayEntity> CREATOR = new Parcelable.Creator<EssayEntity>()
		{
			@Override
			public EssayEntity createFromParcel(Parcel source)
			{
				return new EssayEntity(source);
			}

			@Override
			public EssayEntity[] newArray(int size)
			{
				return new EssayEntity[size];
			}
		};
		private String ownerId;
		private String content;
		private String[] imageUrls;
		private String[] tags;

		public EssayEntity(String ownerId, String content, String[] imageUrls, String[] tags) {
			this.ownerId = ownerId;
			this.content = content;
			this.imageUrls = imageUrls;
			this.tags = tags;
		}

		protected EssayEntity(Parcel source) {
			this.ownerId = source.readString();
			this.content = source.readString();
			this.imageUrls = source.createStringArray();
			this.tags = source.createStringArray();
		}

		public String getOwnerId() {
			return ownerId;
		}

		public void setOwnerId(String ownerId) {
			this.ownerId = ownerId;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String[] getImageUrls() {
			return imageUrls;
		}

		public void setImageUrls(String[] imageUrls) {
			this.imageUrls = imageUrls;
		}

		public String[] getTags() {
			return tags;
		}

		public void setTags(String[] tags) {
			this.tags = tags;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(ownerId);
			dest.writeString(content);
			dest.writeStringArray(imageUrls);
			dest.writeStringArray(tags);
		}
	}
	
	/**
	 * Draft payload for an article; the Parcel constructor mirrors writeToParcel, with summary
	 * written before title.
	 */
	public static class ArticleEntity implements Parcelable {

		public static final Parcelable.Creator<ArticleEntity> CREATOR = new Parcelable.Creator<ArticleEntity>()
		{
			@Override
			public ArticleEntity createFromParcel(Parcel source)
			{
				return new ArticleEntity(source);
			}

			@Override
			public ArticleEntity[] newArray(int size)
			{
				return new ArticleEntity[size];
			}
		};
		private String ownerId;
		private String title;
		private String summary;
		private String content;
		private String[] tags;

		/**
		 * The argument order is ownerId, summary, title, which differs from the field declaration
		 * order.
		 */
		public ArticleEntity(String ownerId, String summary, String title, String content, String[] tags) {
			this.ownerId = ownerId;
			this.summary = summary;
			this.title = title;
			this.content = content;
			this.tags = tags;
		}

		protected ArticleEntity(Parcel source) {
			this.ownerId = source.readString();
			this.summary = source.readString();
			this.title = source.readString();
			this.content = source.readString();
			this.tags = source.createStringArray();
		}

		public String getOwnerId() {
			return ownerId;
		}

		public void setOwnerId(String ownerId) {
			this.ownerId = ownerId;
		}

		public String getSummary() {
			return summary;
		}

		public void setSummary(String summary) {
			this.summary = summary;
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

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(ownerId);
			dest.writeString(summary);
			dest.writeString(title);
			dest.writeString(content);
			dest.writeStringArray(tags);
		}
	}

	/**
	 * Shows a toast and stops when offline, and opens login when logged out; text that is blank
	 * after trimming gets a toast. An essay goes straight to PublishEssayTask, while an article
	 * opens the preview screen and is finished there. In both cases publishMode returns to STATE_0
	 * once the task is started or the preview is opened.
	 */
	public void publish() {
		final Context context = request.getContext();
		if (request.checkInput()) {
			if (!Net.isConnected(context)) {
				UiUtils.showToast(context, R.string.msg_network_disconnect);
				return;
			}
			if (!Config.getInstance().getUserIsLogin()) {
				LoginOrSignupActivity.start(context);
			}else {
				final String text = request.getContent();
				if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
					String[] tags = null;
					if (!request.getTags().isEmpty()) {
						List<String> tempTags = new ArrayList<>();
						for (TagDao tagDao : request.getTags()) {
							tempTags.add(tagDao.getName());
						}
						tags = tempTags.toArray(new String[tempTags.size() - 1]);
					}
					// 1: essay, 2: article
					if (request.getType() == 1) {
						String[] imageUrls = null;
						if (!request.getImages().isEmpty()) {
							List<String> tempImageUrls = new ArrayList<>();
							for (UriImage uriImage : request.getImages()) {
								// Sends the remote URL each image got from uploadNextImage, so
								// uploads must finish before this runs.
								tempImageUrls.add(uriImage.getUrl());
							}
							imageUrls = tempImageUrls.toArray(new String[tempImageUrls.size() - 1]);
						}
						PublishEssayTask.execute(text, imageUrls, tags, request.getOwnerId(), new OnTaskFinishedListener() {
							@Override
							public void onTaskFinished(int code, String message, Object obj) {
								handleResult(code, message, (PublishSuccessDao) obj);
							}

							public void handleResult(int resultCode, String obj, PublishSuccessDao info) {
								// Failure puts the server message in msg.obj, and
								// MSG_PUBLISH_FAILURE shows it as a toast.
								if (Result.isFail(resultCode)) {
									Message msg = new Message();
									msg.what = MSG_PUBLISH_FAILURE;
									msg.obj = obj;
									handler.sendMessage(msg);
								} else {
									if (info != null) {
										Message msg = new Message();
										msg.what = MSG_PUBLISH_SUCCESS;
										// arg1 1 makes onPublishFinished receive true; saveDraft
										// leaves arg1 at 0 and so passes false.
										msg.arg1 = 1;
										handler.sendMessage(msg);
										Config.getInstance().onEssayPublished();
										TribeArticleDetailActivity.start(context, info.getSourceGroup().getGid(),
												info.getSourceRowId(), info.getSourceType());
									}
								}
							}

						}, request.getContext());
					} else if (request.getType() == 2) {
						String title = ((PublishContract.ArticlePublishRequest)request).getTitle();
						// Local paths are swapped for uploaded URLs first, and then the first img
						// src becomes the cover; with no img tag the cover is null.
						String content = replaceImageUrls(text);
						String coverUrl = extractFirstImageUrl(content);
						// An empty title or body posts a failure with no obj, which gives the
						// generic retry-later toast.
						if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
							handler.sendEmptyMessage(MSG_PUBLISH_FAILURE);
						} else {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							// The preview gets both the plain content and a copy with mentions
							// wrapped; request code 3 and the cast require the request's context
							// to be an Activity.
							String mentionContent = wrapMentions(content);
							PublishArticlePreviewActivity.startForResult((Activity) request.getContext(), 3, title, coverUrl, content,
									mentionContent, new ArrayList<>(request.getTags()), request.getOwnerId());
						}
					}
					this.publishMode = PublishState.STATE_0;
				} else {
					UiUtils.showToast(context, R.string.msg_publish_text_empty);
				}
			}
		}
	}

	/**
	 * Finds each img tag, then looks for a quoted src among its attributes. For example, <img
	 * src='a.png'/> yields group 2 " src='a.png'" and returns a.png. An unquoted src has no
	 * closing quote, so the loop moves to the next tag; the result is null when no tag matches.
	 */
	private String extractFirstImageUrl(String text) {
		if (!TextUtils.isEmpty(text)) {
			Pattern pattern = Pattern.compile("<(img|IMG)(.*?)(/>|></img>|>)");
			Matcher matcher = pattern.matcher(text);
			while (matcher.find()) {
				Pattern srcText = Pattern.compile("(src|SRC)=['\"]?(.*?)['\"]");
				Matcher matcher1 = srcText.matcher(matcher.group(2));
				if (matcher1.find()) {
					return matcher1.group(2);
				}
			}
		}
		return null;
	}

	/**
	 * Quotes each non-null item and joins the items with commas, so ("a","b") gives ["a","b"]; a
	 * comma follows every non-null item that is not at the last index.
	 */
	private static String toJsonArray(String ... items){
		int last = items.length - 1;
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<items.length; i++){
			String item = items[i];
			if(item != null) {
				sb.append(String.format("\"%s\"", item));
				if(i < last){
					sb.append(',');
				}
			}
		}
		return String.format("[%s]", sb);
	}

	/**
	 * Resends while retryCount is 0 to 3, which allows four resends before MSG_PUBLISH_FAILURE;
	 * token and upload retries share this one counter, and only this method increments it.
	 */
	public void sendRetry(int what) {
		if (retryCount <= MAX_RETRY_COUNT) {
			retryCount++;
			handler.sendEmptyMessage(what);
		} else {
			handler.sendEmptyMessage(MSG_PUBLISH_FAILURE);
		}
	}

	/**
	 * Returns the request images that still need uploading. An image whose original path matches
	 * an uploaded one takes that URL and is left out, as is an image with no gettImage() or one
	 * that already has a URL. Images whose hashCode equals one already in pendingImages are
	 * dropped last, so repeated calls never queue the same image twice.
	 */
	private List<UriImage> filterNewImages(List<UriImage> source) {
		List<UriImage> resultImages = new LinkedList<>();
		if (uploadedImages == null && !source.isEmpty()) {
			resultImages.addAll(source);
		} else {

			for (UriImage sourceImage : source) {
				for (UriImage uploadedImage : uploadedImages) {
					if (sourceImage != null && uploadedImage != null && sourceImage.gettImage() != null && uploadedImage.gettImage() != null &&
							uploadedImage.gettImage().getOriginalPath().equals(sourceImage.gettImage().getOriginalPath())) {
						if (!TextUtils.isEmpty(uploadedImage.getUrl())) {
							sourceImage.setUrl(uploadedImage.getUrl());
						}
					}
				}
				if (sourceImage != null && sourceImage.gettImage() != null && TextUtils.isEmpty(sourceImage.getUrl())){
					resultImages.add(sourceImage);
				}
			}
		}
		List<UriImage> tempList = new ArrayList<>();
		for (UriImage pendingImage : pendingImages) {
			for (UriImage resultImage : resultImages) {
				if (resultImage.hashCode() == pendingImage.hashCode()) {
					tempList.add(resultImage);
				}
			}
		}
		resultImages.removeAll(tempList);

		return resultImages;
	}

	/**
	 * The no-argument constructor binds the handler to the Looper of the thread that builds the
	 * operator, so the posted steps run one at a time on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int arg1 = msg.arg1;
			int arg2 = msg.arg2;
			int what = msg.what;
			Object obj = msg.obj;
			Bundle data = msg.getData();
			switch (msg.what) {
			case MSG_CHECK_QUEUE:
				dispatchNext(false);
				break;
			case MSG_UPLOAD_NEXT:
				uploading = true;
				uploadNextImage();
				break;
			// Routes on publishMode; STATE_0, after a cancel or reset, ends the chain here.
			case MSG_UPLOAD_DONE:
				uploading = false;
				switch (publishMode) {
					case PublishState.STATE_1:
						sendEmptyMessage(MSG_PUBLISH);
						break;
					case PublishState.STATE_2:
						sendEmptyMessage(MSG_SAVE_DRAFT);
						break;
					default:
						break;
				}
				break;
			case MSG_PUBLISH:
				publish();
				break;
			case MSG_SAVE_DRAFT:
				saveDraft();
				break;
			case MSG_PUBLISH_SUCCESS:
				request.onPublishFinished(arg1 == 1);
				uploading = false;
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			case MSG_PUBLISH_FAILURE:
				uploading = false;
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// arg1 3 is set only by the dialog's cancel listener.
				if(arg1 == 3) {
					UiUtils.showToast(request.getContext(), R.string.publish_cancel);
				} else if (obj != null){
					UiUtils.showToastMessage(request.getContext(), obj.toString());
				} else {
					UiUtils.showToast(request.getContext(), R.string.msg_fail_and_retry_later);
				}
				break;
			case MSG_FETCH_TOKEN:
				fetchUploadToken(new TokenCallback<String>() {
					@Override
					public void onSuccess(String token) {
						// An empty token posts nothing, so the chain stops without uploading and
						// without reporting a failure.
						if (!TextUtils.isEmpty(token)) {
							// Queues only images that are neither uploaded nor already pending;
							// when none are queued, MSG_UPLOAD_NEXT reaches MSG_UPLOAD_DONE at
							// once.
							pendingImages.addAll(filterNewImages(request.getImages()));
							if (request.getType() == 2) {
							}
							handler.sendEmptyMessage(MSG_UPLOAD_NEXT);
						}
					}

					@Override
					public void onFailure(String errorMsg) {
						sendRetry(MSG_FETCH_TOKEN);
					}
				});
				break;
			}
		}
	};

	/**
	 * Replaces every occurrence of each uploaded image's local path with its URL; when nothing has
	 * been uploaded, the text comes back unchanged.
	 */
	private String replaceImageUrls(String source) {
		if (!uploadedImages.isEmpty()) {
			for (UriImage uriImage : uploadedImages) {
				source = source.replace(uriImage.getPath(), uriImage.getUrl());
			}
		}
		return source;
	}

	private String wrapMentions(String source) {
		LinkedHashMap<String, String> atMap = request.getMentions();
		if (atMap == null || atMap.isEmpty()) {
			return source;
		}
		String result = source +"";
		for (Map.Entry<String, String> entry : atMap.entrySet()) {
			if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
				String mentionText = String.format(BK_USER_FORMAT, String.format(ID_FORMAT, entry.getKey()), "@" + entry.getValue());
				result = result.replace("@" + entry.getValue(), mentionText);
			}
		}
		return result;
	}

	/**
	 * Uploads the queue head with the cached uploadToken; each success posts MSG_UPLOAD_NEXT for
	 * the next image, and an empty queue posts MSG_UPLOAD_DONE.
	 */
	private void uploadNextImage() {
		if (!pendingImages.isEmpty()) {
			// peek rather than poll keeps the image queued until its URL is set, so a retry
			// uploads the same file again.
			final UriImage uriImage = pendingImages.peek();
			File file = new File(uriImage.getPath());
			ColorUtils.getInstance().upload(file, null, uploadToken,
					new com.b.a.e.h() {
						@Override
						public void a(String key, com.b.a.d.h info, JSONObject response) {
							// A missing response, or one without data, retries this same image
							// through sendRetry.
							if (response == null || !response.has("data")) {
								sendRetry(MSG_UPLOAD_NEXT);
							} else {
								try {
									JSONObject data = response.getJSONObject("data");
									// The URL joins busiType, hash and ext, with w and h as query
									// values; getString throws when w or h is absent, and that
									// ends in MSG_PUBLISH_FAILURE.
									String url = "https://images.example/" + data.optString("busiType")
											+ data.optString("hash") + data.optString("ext") + "?w=" + data.getString("w")
											+ "&h=" + data.getString("h");
									uriImage.setUrl(url);
									// poll removes the same head that peek returned above.
									uploadedImages.add(pendingImages.poll());
									handler.sendEmptyMessage(MSG_UPLOAD_NEXT);
								} catch (JSONException ex) {
									ex.printStackTrace();
									handler.sendEmptyMessage(MSG_PUBLISH_FAILURE);
								}
							}
						}
					}, new com.b.a.e.l(ColorUtils.buildParams("x:busiType", "tribe/content/"), null, false, new com.b.a.e.i() {
						@Override
						public void a(String key, double percent) {

						}
					}, null));
		} else {
			handler.sendEmptyMessage(MSG_UPLOAD_DONE);
		}
	}

	/**
	 * 获取七牛上传token，未过期时直接使用缓存的token。
	 */
	private void fetchUploadToken(final TokenCallback<String> callback) {
		// Reuses the static token while it is non-empty, has a recorded time and is younger than
		// TOKEN_TTL_MS; otherwise it requests a new one.
		long now = System.currentTimeMillis();
		if (!TextUtils.isEmpty(uploadToken) && lastTokenTime > 0 && TOKEN_TTL_MS > now - lastTokenTime) {
			if (callback != null) {
				callback.onSuccess(uploadToken);
			}
		} else {
			GetQiniuTokenTask.execute(new OnTaskFinishedListener() {
				@Override
				public void onTaskFinished(int taskId, String s, Object o) {
					handleResult(taskId, s, (GetQiniuTokenTask.QiniuTokenDao) o);
				}

				public void handleResult(int taskId, String s, GetQiniuTokenTask.QiniuTokenDao qiniuTokenDao) {
					// On failure the server message is shown as a toast and passed to onFailure,
					// which retries through sendRetry.
					if (Result.isFail(taskId)) {
						UiUtils.showToastMessage(request.getContext(), s);
						if (callback != null) {
							callback.onFailure(s);
						}
					} else {
						// Both values are static, so later operators reuse this token until it
						// expires.
						lastTokenTime = System.currentTimeMillis();
						uploadToken = qiniuTokenDao.token;
						if (callback != null) {
							callback.onSuccess(uploadToken);
						}
					}
				}

			}, null);
		}
	}

	private interface TokenCallback<T> {
		void onSuccess(T t);
		void onFailure(String errorMsg);
	}

	/**
	 * Creates the dialog once and installs its cancel listener; later calls show it again if it is
	 * hidden. Cancelling, including by touching outside, sets STATE_0 so the upload chain stops at
	 * MSG_UPLOAD_DONE, and posts a failure with arg1 3 for the cancel toast.
	 */
	private void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = UiUtils.createProgressDialog(request.getContext(), false);
			progressDialog.setCanceledOnTouchOutside(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					publishMode = PublishState.STATE_0;
					Message msg = new Message();
					msg.what = MSG_PUBLISH_FAILURE;
					msg.arg1 = 3;
					handler.sendMessage(msg);
				}
			});
		} else {
			if(!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}
}
