/*
 * Copies a file from the app's private databases folder into a subfolder of external storage,
 * streaming it in fixed-size chunks.
 */
package com.dorsara.platform.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class JEREHFileTools {
	private static String SDPATH;
	
	public JEREHFileTools(Context context) {
		// SDPATH is static, so every instance shares the value set by the most recent constructor.
		this.SDPATH = Environment.getExternalStorageDirectory().getPath();
	}
	
	private void copyFile(String inFileName, String outFilename,int FileSize) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = new FileInputStream(inFileName);
			fos = new FileOutputStream(outFilename);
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
 
	public void copyDbToSd(String subDir, String fileName) {
		String OUT_PATH = SDPATH + "/" + subDir;
		try {
			String dbFilename = "/data/data/com.elvinix.mobile/databases/" + fileName;
			File dir = new File(OUT_PATH);
			if (!dir.exists()) {
				// mkdir creates only the last folder level, so subDir must be a single level under
				// SDPATH, or its parent must already exist.
				dir.mkdir();
			}
			// Copy errors are printed, not rethrown, so the caller cannot tell that a missing
			// source produced no copy.
			copyFile(dbFilename, OUT_PATH + "/" + fileName,529408);
		} catch (Exception error) {
			error.printStackTrace();
		}
	}
}
