/*
 * Finishes an app update download by posting a notification and opening the package installer on
 * the downloaded APK once the download manager reports the tracked download complete. Tapping that
 * notification sends a broadcast back to this same receiver. The receiver then checks the URI
 * against the tracked download or the fallback FileProvider file before installing. The tracked
 * download ID comes from Config, and Long.MAX_VALUE is treated as no download recorded.
 */
package com.ralrinia.app.receiver;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.util.UUID;

public class DownloadCompleteReceiver extends BroadcastReceiver {

	/**
	 * Fixed ID, so each new notification replaces the previous one instead of stacking.
	 */
	private static final int NOTIFICATION_ID = 5377;

	@Override
	public void onReceive(Context context, Intent intent) {
		PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
		String action = intent.getAction();
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
			// A missing extra yields 0. Only an ID equal to the stored one is handled, and never
			// the Long.MAX_VALUE sentinel, so other downloads are ignored.
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			long myDownloadId = Config.getInstance().getDownloadId();
			if (myDownloadId != Long.MAX_VALUE && downloadId == myDownloadId) {
				DownloadManager downloadManager = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadId);
				Cursor c = downloadManager.query(query);
				// A null or empty cursor means no record for this download, and nothing happens.
				if (c != null && c.moveToFirst()) {
					int statusIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
					String uriStr = c.getString(c
							.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					// An empty local URI leaves nothing to install, so the receiver returns
					// without posting a notification.
					if (Misc.isEmptyOrNull(uriStr)) {
						return;
					}
					try {
						Uri uri = Uri.parse(uriStr);
						if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(statusIndex)) {
							// Only a successful status proceeds. The notification is posted before
							// the installer opens, so the install can be started again from it.
							replaceNotification(context, uri);
							installApk(context, uri);
						}
					} catch (Exception e) {
						// If parsing or installing throws, the same steps are retried with a
						// content URI for btckan.apk in the app's external downloads folder,
						// served through the app's FileProvider.
						File file = new File(context.getExternalFilesDir(
								Environment.DIRECTORY_DOWNLOADS), "btckan.apk");
						Uri uri = FileProvider.getUriForFile(context,
								"com.ralrinia.app.fileprovider", file);
						if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(statusIndex)) {
							replaceNotification(context, uri);
							installApk(context, uri);
						}
					}
				}
			}
		} else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
			// A click broadcast without a uri extra returns here. Any URI must also match a known
			// APK location before it is handed to the installer.
			String uriStr = intent.getStringExtra("uri");
			if (Misc.isEmptyOrNull(uriStr) || !isDownloadedApkUri(context, uriStr)) {
				return;
			}
			Uri uri = Uri.parse(uriStr);
			installApk(context, uri);
		}
	}

	/**
	 * Returns true when uriStr equals the local URI of the tracked download, or else when it
	 * equals the FileProvider URI of the fallback btckan.apk. A throw while building that URI
	 * gives false.
	 */
	private boolean isDownloadedApkUri(Context context, String uriStr) {
		long myDownloadId = Config.getInstance().getDownloadId();
		if (myDownloadId != Long.MAX_VALUE) {
			DownloadManager downloadManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(myDownloadId);
			Cursor c = downloadManager.query(query);
			if (c != null) {
				try {
					if (c.moveToFirst() && uriStr.equals(c.getString(
							c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)))) {
						return true;
					}
				} finally {
					// The cursor is closed on every path through the check, including the early
					// return of true.
					c.close();
				}
			}
		}
		try {
			File file = new File(context.getExternalFilesDir(
					Environment.DIRECTORY_DOWNLOADS), "btckan.apk");
			Uri apkUri = FileProvider.getUriForFile(context,
					"com.ralrinia.app.fileprovider", file);
			return uriStr.equals(apkUri.toString());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Opens the system installer for the APK. FLAG_ACTIVITY_NEW_TASK is required because a
	 * receiver's context is not an activity, and the grant flags let the installer read a content
	 * URI owned by this app.
	 */
	private void installApk(Context context, Uri uri) {
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		context.startActivity(installIntent);
	}

	private void replaceNotification(Context context, Uri uri) {
		// 跳转到安装页面
		Intent installIntent = new Intent(context, DownloadCompleteReceiver.class);
		installIntent.putExtra("uri", uri.toString());
		installIntent.setAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		// A random request code makes each PendingIntent distinct, so a pending intent created
		// earlier with a different uri extra is not the one reused.
		int requestCode = UUID.randomUUID().hashCode();
		PushAutoTrackHelper.hookIntentGetBroadcast(context, requestCode, installIntent, flags);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, installIntent,
				flags);
		PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent, context, requestCode,
				installIntent, flags);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new NotificationCompat.Builder(context).setAutoCancel(true)
				.setTicker(Misc.getStringAnyWhere(R.string.msg_new_version_btckan_download_ok))
				.setSmallIcon(R.mipmap.ic_bitkan_launcher)
				.setContentTitle(
						Misc.getStringAnyWhere(R.string.msg_new_version_btckan_download_ok))
				.setContentText(Misc.getStringAnyWhere(R.string.msg_click_message_to_install))
				.setContentIntent(pendingIntent).build();
		notificationManager.notify(NOTIFICATION_ID, notification);
		PushAutoTrackHelper.onNotify(notificationManager, NOTIFICATION_ID, notification);
	}

}
