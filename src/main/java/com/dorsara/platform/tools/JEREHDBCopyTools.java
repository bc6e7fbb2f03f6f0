/*
 * Keeps the app's database file DB_ZFB in step with a copy bundled as a raw resource. initDB
 * compares the installed file's SQLite version with the bundled one, which it reads by extracting
 * the resource into a backup subfolder. It overwrites the installed file when the two differ. Each
 * step catches its own errors, so failures end as printed stack traces or a version of 0.
 */
package com.dorsara.platform.tools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorsara.platform.db.JEREHDBService;
import com.elvinix.mobile.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JEREHDBCopyTools {
	private Context context;
	private String rootPath;//存放本地数据库的跟路径
	private String realDbPath;// 数据库的绝对路径
	private String tempDb;
	private String tempDbPath;
	private String apkTempDb;//从apk包中取出的数据库放在这里

	/**
	 * All paths sit in the folder that holds the app's databases: DB_ZFB itself, and a backup
	 * subfolder holding an extracted copy under the same name plus a file named backupdb.
	 */
	public JEREHDBCopyTools(Context context) {
		this.context = context;
		this.rootPath = context.getDatabasePath("DB_ZFB").getParent();
		this.realDbPath = rootPath + "/" + "DB_ZFB";
		this.tempDbPath = rootPath + "/" + "backup";
		this.tempDb = rootPath + "/" + "backup" + "/" + "backupdb";
		this.apkTempDb = rootPath + "/" + "backup" + "/"
				+ "DB_ZFB";
	}
	
	public void initDB() {
		int oldVersion = getBD();
		int newVersion = getApkDataBaseVersion();
		
		// A version of 0 means the installed file is missing or unreadable, so it is replaced even
		// when the bundled version is also 0. For example, installed 3 and bundled 4 triggers the
		// overwrite.
		if(newVersion != oldVersion || oldVersion == 0) {
			coverDatabase();
		}
	}

	/**
	 * 将APK里面的数据文件覆盖到当前系统.
	 */
	public void coverDatabase() {
		String databaseFilename = tempDb;
		try {
			File dir = new File(rootPath);
			if (!dir.exists()) {
				dir.mkdir();
			}
			// Writes the bundled database directly over the installed file.
			copydb(R.raw.backupdb, realDbPath,529408);

			File[] files = { new File(databaseFilename) };
			FileOutputStream fos = new FileOutputStream(databaseFilename);
			createFromRawDbFiles(files, fos);
		} catch (Exception error) {
			error.printStackTrace();
		}
	}

	/**
	 * 取得APK中数据库的版本号
	 * 
	 * @return
	 */
	public int getApkDataBaseVersion() {
		int versionNum = 0;
		try {
			SQLiteDatabase database;
			String databaseFilename = tempDb;
			File dirDB = new File(rootPath);
			if (!dirDB.exists()) {
				dirDB.mkdir();
			}

			// 1 把临时的db放到临时目录里
			File dir = new File(tempDbPath);
			if (!dir.exists()) {
				dir.mkdir();
			}
			File file = new File(databaseFilename);
			if (file.exists()) {
				file.delete();
			}
			copydb(R.raw.backupdb, apkTempDb,529408);

			File[] files = { new File(apkTempDb) };
			FileOutputStream fos = new FileOutputStream(databaseFilename);
			createFromRawDbFiles(files, fos);

			database = SQLiteDatabase.openOrCreateDatabase(databaseFilename,
					null);
			// getVersion reads the file's SQLite user_version; any failure before this point
			// returns 0.
			versionNum = database.getVersion();
			database.close();
		} catch (Exception error) {
			error.printStackTrace();
		}
		return versionNum;
	}

	public int getBD() {
		int versionNum = 0;
		try {
			File file = new File(rootPath);
			// Only the folder is checked; if the file is missing, openDatabase throws, the
			// exception is swallowed, and the result is 0.
			if (file.exists()) {
				SQLiteDatabase database = SQLiteDatabase.openDatabase(
						realDbPath, null, SQLiteDatabase.OPEN_READONLY);
				versionNum = database.getVersion();
				database.close();
			}
		} catch (Exception error) {

		}
		return versionNum;
	}

	private void copydb(int dbint, String databaseFilename,int FileSize) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getResources().openRawResource(dbint);
			fos = new FileOutputStream(databaseFilename);
			// FileSize sets only the chunk size, not a limit: the loop copies chunks until read
			// reports the end, and finally closes both streams even after an error.
			byte[] buffer = new byte[FileSize];
			int count = 0;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Appends each listed file to Fos in order, using one read sized by available(), and then
	 * closes Fos, so the caller must not reuse that stream.
	 */
	private void createFromRawDbFiles(File[] filelist, FileOutputStream Fos) {
		try {
			for (File file : filelist) {
				InputStream inputFile = new FileInputStream(file);
				int TotalLength = 0;

				try {
					TotalLength = inputFile.available();
				} catch (IOException error) {

				}

				byte[] buffer = new byte[TotalLength];

				int len = 0;

				try {
					len = inputFile.read(buffer);

				} catch (IOException error) {

				}

				Fos.write(buffer, 0, len);

				inputFile.close();
			}
			Fos.close();
		} catch (IOException error) {

		}
	}

	/**
	 * 清空某表的数据
	 * 
	 * @param ctx
	 * @param cls
	 */
	public void clearCache(Context ctx, Class<?> cls) {
		JEREHDBService.deleteAll(ctx, cls);
	}
}
