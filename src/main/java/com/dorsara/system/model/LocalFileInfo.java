package com.dorsara.system.model;

import java.io.Serializable;

/** 本地文件 */
public class LocalFileInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String fileName;
	private String fileType;
	private Long fileSize;
	private int isFinished;
	private int attachmentDetailId;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public void setIsFinished(int isFinished) {
		this.isFinished = isFinished;
	}

	public void setAttachmentDetailId(int attachmentDetailId) {
		this.attachmentDetailId = attachmentDetailId;
	}
}
