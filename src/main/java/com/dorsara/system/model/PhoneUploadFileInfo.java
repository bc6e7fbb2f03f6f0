/*
 * Describes one uploaded file by type and original name; DownloadFileServiceTest passes one per
 * stream to custCallPicUpload, here "png" and "fault.png".
 */
package com.dorsara.system.model;

import java.io.Serializable;

/** 上传文件信息 */
public class PhoneUploadFileInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileType;
	private String originalName;

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setOriginalName(String originalName) {
		this.originalName = originalName;
	}
}
