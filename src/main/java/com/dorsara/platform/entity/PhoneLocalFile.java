/*
 * Serializable record of one file download that DownloadFileService updates and broadcasts.
 * JEREHDBService stores it in table Phone_Local_File, with columns such as file_id and is_file.
 */
package com.dorsara.platform.entity;

import java.io.Serializable;

/** 本地下载文件 */
public class PhoneLocalFile implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * When above zero, DownloadFileService writes the final state back to the local database.
	 */
	private int fileId;
	/**
	 * When above zero, a finished download is recorded as an attachment. It is also the suffix of
	 * the broadcast extra key "-1_"+bizId.
	 */
	private int bizId;
	private String bizType;
	private int encrypted;
	private String downPath;
	private String filePath;
	private boolean isFile;
	private String fileType;
	private String fileName;
	/**
	 * Expected byte count. It is replaced by the server's Content-Length when that is positive,
	 * and progress stays 0 while it is 0.
	 */
	private int totalLength;
	/**
	 * Percent from 0 to 100, computed as bytes read over totalLength.
	 */
	private int process;
	private int state;

	public int getFileId() {
		return fileId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public int getBizId() {
		return bizId;
	}

	public void setBizId(int bizId) {
		this.bizId = bizId;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public int getEncrypted() {
		return encrypted;
	}

	public void setEncrypted(int encrypted) {
		this.encrypted = encrypted;
	}

	public String getDownPath() {
		return downPath;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean getIsFile() {
		return isFile;
	}

	public void setIsFile(boolean isFile) {
		this.isFile = isFile;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(int totalLength) {
		this.totalLength = totalLength;
	}

	public int getProcess() {
		return process;
	}

	public void setProcess(int process) {
		this.process = process;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
