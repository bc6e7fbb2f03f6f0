/*
 * Each download runs on a new thread that reads context, action and download type from the fields,
 * so the three setters must be called before download. The caller's PhoneLocalFile is changed in
 * place from that thread, so the caller sees state and progress move. saveLocalFile and the final
 * save both write through JEREHDBService.
 */
package com.dorsara.platform.hepler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dorsara.platform.db.JEREHDBService;
import com.dorsara.platform.entity.PhoneLocalFile;
import com.dorsara.platform.tools.constans.Constans;
import com.dorsara.system.model.LocalFileInfo;
import com.elvinix.mobile.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：后台线程把 downPath 的文件存到 filePath。每个新的百分比及结束时发广播 action，
 * 附 bizId 与 "-1_"+bizId（文件对象：process 0-100，state 下载中/完成/失败为 NONE）；
 * 本地库中有记录的文件（fileId>0）结束时存回其状态；下载完的附件（bizId 为附件明细 id）记入本地文件表；
 * 失败时提示，进度下载（DT_PROCESS）由调用方自己提示
 */
public class DownloadFileService {

	private Context context;
	private String action;
	private int downloadType;

	public static DownloadFileService newInstance() {
		return new DownloadFileService();
	}

	public void setContext(Context context) {
		// Only the application context is kept, so the worker thread does not hold an Activity.
		this.context = context.getApplicationContext();
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setDownloadType(int downloadType) {
		this.downloadType = downloadType;
	}

	public void download(final PhoneLocalFile file) {
		file.setState(Constans.FileState.UPDATING);
		file.setProcess(0);
		new Thread() {
			@Override
			public void run() {
				File target = null;
				InputStream in = null;
				OutputStream out = null;
				try {
					target = new File(file.getFilePath());
					HttpURLConnection conn = (HttpURLConnection) new URL(file.getDownPath()).openConnection();
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IllegalStateException("HTTP " + conn.getResponseCode());
					}
					if (conn.getContentLength() > 0) {
						file.setTotalLength(conn.getContentLength());
					}
					// If the target path has no parent directory, getParentFile returns null and
					// the resulting exception takes the failure branch.
					target.getParentFile().mkdirs();
					in = conn.getInputStream();
					out = new FileOutputStream(target);
					byte[] buf = new byte[8192];
					long done = 0;
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						done += n;
						// Uses long arithmetic: after 20480 of 2000000 bytes, 2048000 / 2000000
						// gives 1 percent. A percent is sent only when it rises and stays below
						// 100, so 100 arrives only with the final broadcast.
						int process = file.getTotalLength() > 0 ? (int) (done * 100 / file.getTotalLength()) : 0;
						if (process > file.getProcess() && process < 100) {
							file.setProcess(process);
							send(file);
						}
					}
					out.close();
					in.close();
					file.setProcess(100);
					file.setIsFile(true);
					file.setState(Constans.FileState.FINISHED);
					if (file.getBizId() > 0) {
						saveLocalFile(file, target.length());
					}
				} catch (Exception e) {
					// Any failure, including a non-200 reply, deletes the partial file and ends
					// with state NONE.
					if (target != null) {
						target.delete();
					}
					file.setState(Constans.FileState.NONE);
					if (downloadType != Constans.DownloadType.DT_PROCESS) {
						// Toast needs the main thread, so it is posted to the main Looper.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								Toast.makeText(context, R.string.general_control_faild, Toast.LENGTH_SHORT).show();
							}
						});
					}
				} finally {
					closeQuietly(out);
					closeQuietly(in);
				}
				// Runs after success and failure alike, so the stored record and the last
				// broadcast both carry FINISHED or NONE.
				if (file.getFileId() > 0) {
					JEREHDBService.saveOrUpdate(context, file);
				}
				send(file);
			}
		}.start();
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception ignored) {
		}
	}

	private void saveLocalFile(PhoneLocalFile file, long size) {
		String type = String.valueOf(file.getFileType());
		LocalFileInfo info = new LocalFileInfo();
		info.setName(file.getFileName());
		info.setFileName(file.getFilePath());
		// Keeps the text after the first dot, so .pdf gives pdf; with no dot, the whole string is
		// kept.
		info.setFileType(type.substring(type.indexOf(".") + 1));
		info.setFileSize(size);
		info.setIsFinished(1);
		info.setAttachmentDetailId(file.getBizId());
		// Deleting by attachment detail id first leaves one row per attachment after the save.
		JEREHDBService.delete(context, LocalFileInfo.class, "attachmentDetailId", file.getBizId());
		JEREHDBService.saveOrUpdate(context, info);
	}

	private void send(PhoneLocalFile file) {
		Intent intent = new Intent(action);
		// Limits delivery to receivers in this app's package.
		intent.setPackage(context.getPackageName());
		intent.putExtra("bizId", file.getBizId());
		intent.putExtra("-1_" + file.getBizId(), copy(file));
		context.sendBroadcast(intent);
	}

	/** 广播带当时的快照，后续进度不改动已发出的对象 */
	private static PhoneLocalFile copy(PhoneLocalFile file) {
		PhoneLocalFile c = new PhoneLocalFile();
		c.setFileId(file.getFileId());
		c.setBizId(file.getBizId());
		c.setBizType(file.getBizType());
		c.setEncrypted(file.getEncrypted());
		c.setDownPath(file.getDownPath());
		c.setFilePath(file.getFilePath());
		c.setIsFile(file.getIsFile());
		c.setFileType(file.getFileType());
		c.setFileName(file.getFileName());
		c.setTotalLength(file.getTotalLength());
		c.setProcess(file.getProcess());
		c.setState(file.getState());
		return c;
	}
}
