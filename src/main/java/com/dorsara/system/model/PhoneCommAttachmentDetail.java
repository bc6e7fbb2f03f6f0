package com.dorsara.system.model;

import java.io.Serializable;

/** 附件明细 */
public class PhoneCommAttachmentDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private int attachmentDetailId;
	private String originalName;
	private String fileName;
	private String fileType;
	private double fileSize;
	private String pathName;
	private String pathNameThumbnail;
	private boolean downloaded;

	public int getAttachmentDetailId() {
		return attachmentDetailId;
	}

	public String getOriginalName() {
		return originalName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public double getFileSize() {
		return fileSize;
	}

	public String getPathName() {
		return pathName;
	}

	public String getPathNameThumbnail() {
		return pathNameThumbnail;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}
}
