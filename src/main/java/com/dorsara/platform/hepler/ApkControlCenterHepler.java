/*
 * Builds the PhoneLocalFile for the package and shows a non-cancelable dialog whose 0 to 100 range
 * matches the percent in each broadcast. It registers the receiver before starting
 * DownloadFileService with DT_PROCESS, so no broadcast arrives unheard. Failure messages are left
 * to this receiver.
 */
package com.dorsara.platform.hepler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.Toast;

import com.dorsara.platform.entity.PhoneLocalFile;
import com.dorsara.platform.tools.constans.Constans;
import com.dorsara.system.model.PhoneCommRoleSystem;

import java.io.File;

/**
 * 新版安装包：下载到应用目录（偏好 app_location 的 root）并显示进度，下载完成后打开安装
 */
public class ApkControlCenterHepler {

	public void downloadSoft(final Activity act, PhoneCommRoleSystem ver, String title) {
		String url = ver.getDownloadAddress();
		final PhoneLocalFile file = new PhoneLocalFile();
		file.setBizType(Constans.FileType.APK);
		file.setFileType(Constans.FileType.APK);
		// The file name is the text after the last slash, so a URL ending in /soft/app.apk gives
		// app.apk.
		file.setFileName(url.substring(url.lastIndexOf('/') + 1));
		file.setDownPath(url);
		// The preference root, which defaults to filesDir plus a slash, is joined directly to the
		// name, so a stored root needs its trailing separator.
		file.setFilePath(act.getSharedPreferences(Constans.Preference.PREFERENCE_LOCATION, Context.MODE_PRIVATE)
				.getString(Constans.Preference.PREFERENCE_ROOT, act.getFilesDir() + "/") + file.getFileName());
		file.setTotalLength(ver.getFileSize());

		final ProgressDialog dialog = new ProgressDialog(act);
		dialog.setTitle(title);
		dialog.setMessage(ver.getVersionName() + " " + (ver.getVersionDesc() == null ? "" : ver.getVersionDesc()));
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.show();

		final Context app = act.getApplicationContext();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// bizId is never set here, so it stays 0 and the extra key is "-1_0".
				PhoneLocalFile done = (PhoneLocalFile) intent.getSerializableExtra("-1_" + file.getBizId());
				dialog.setProgress(done.getProcess());
				if (done.getState() == Constans.FileState.UPDATING) {
					return;
				}
				// Any state other than UPDATING, meaning FINISHED or NONE, ends the exchange, so
				// the receiver is dropped before acting on it.
				app.unregisterReceiver(this);
				dialog.dismiss();
				if (done.getState() == Constans.FileState.FINISHED) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(new File(done.getFilePath())),
							"application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					act.startActivity(install);
				} else {
					Toast.makeText(app, "新版本下载失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, new IntentFilter(Constans.Broadcast.BROADCAST_ACTION_DOWNLOAD_APK));

		DownloadFileService downloadSer = DownloadFileService.newInstance();
		downloadSer.setContext(act);
		downloadSer.setAction(Constans.Broadcast.BROADCAST_ACTION_DOWNLOAD_APK);
		downloadSer.setDownloadType(Constans.DownloadType.DT_PROCESS);
		downloadSer.download(file);
	}
}
