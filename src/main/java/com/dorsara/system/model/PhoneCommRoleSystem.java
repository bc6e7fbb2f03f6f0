/*
 * Describes one app release tied to a system and a user role, keyed by a string id. It holds the
 * version name, download location, description, size, creation date and an incremental-upgrade
 * flag. It is a plain bean with getters and setters and does no validation.
 */
package com.dorsara.system.model;

public class PhoneCommRoleSystem {
	
      /**
       * The value equals the name of the keyId field below, so renaming that field without
       * updating this string leaves the two out of step.
       */
      public static final  String primaryKey ="keyId";
      /**
       * 主键
       */
	  private String keyId;
	  /**
	   * Like every int field here, this defaults to 0 when never set.
	   */
	  private int foreignKey;
	  /**
       * 系统ID
       */
	  private int systemId;
	  /**
       * 用户角色ID
       */
	  private int roleId;
	  /**
	   * 版本名称
	   */
	  private String versionName;
	  /**
	   * APP下载地址
	   */
	  private String downloadAddress;
	  /**
	   * APP描述
	   */
	  private String versionDesc;
	  /**
	   * APP大小
	   */
	  private int fileSize ;
	  
	  /**
	   * 创建时间
	   */
	  private String createDate;
	  
	  /**
	   * 是否增量升级
	   */
	  private int incremantalUpgrade;

	public int getForeignKey() {
		return foreignKey;
	}

	public void setForeignKey(int foreignKey) {
		this.foreignKey = foreignKey;
	}

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public int getSystemId() {
		return systemId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadAddress() {
		return downloadAddress;
	}

	public void setDownloadAddress(String downloadAddress) {
		this.downloadAddress = downloadAddress;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

	/**
	 * The size is an int, so it cannot exceed Integer.MAX_VALUE, and this class does not fix its
	 * unit.
	 */
	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * The date is kept as a String, so no format is enforced and any ordering done on it is
	 * textual.
	 */
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * The flag is an int rather than a boolean, so this class gives no meaning to any particular
	 * value.
	 */
	public int getIncremantalUpgrade() {
		return incremantalUpgrade;
	}

	public void setIncremantalUpgrade(int incremantalUpgrade) {
		this.incremantalUpgrade = incremantalUpgrade;
	}
}
