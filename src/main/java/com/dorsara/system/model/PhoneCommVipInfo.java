/*
 * Holds one member's account, password, profile, location, score and security-question data, with
 * lists of PhoneMembMach and PhoneMembCoop, as one Serializable object passed around whole.
 * CommSelectActivityTest sets only vipId to 1 and puts the object on CustomApplication.vip, after
 * which following a product type succeeds.
 */
package com.dorsara.system.model;

import com.dorsara.system.buss.entity.PhoneMembCoop;
import com.dorsara.system.buss.entity.PhoneMembMach;
import java.io.Serializable;
import java.util.List;

/** 会员信息 */
public class PhoneCommVipInfo implements Serializable {

	/**
	 * A fixed id stops Java from deriving one from the class shape, so compatible field edits do
	 * not by themselves break reading older serialized members.
	 */
	private static final long serialVersionUID = 1L;

	private int vipId;
	private String vipAccount;
	/**
	 * password, pwd2 and oldPwd are three separate strings; nothing here derives one from another
	 * or compares them.
	 */
	private String password;
	private String pwd2;
	private String oldPwd;
	private String name;
	/**
	 * sex is a bare int that defaults to 0; no mapping of its values is defined here.
	 */
	private int sex;
	private String birthdate;
	private String email;
	private String mobile;
	private String address;
	private String province;
	private String city;
	private String cityCode;
	private String disTinct;
	/**
	 * Both coordinates default to 0.0, which cannot be told apart from a real point at 0,0.
	 */
	private double longitude;
	private double latitude;
	private String headPicUrl;
	/**
	 * levelName, distance, machs and coops have getters but no setters, so they get values only
	 * through reflection, such as Java deserialization, and are null otherwise.
	 */
	private String levelName;
	private int fullScore;
	private int remainScore;
	private int continueSum;
	/**
	 * Integer rather than int, so an unset question id reads null instead of 0; unboxing it
	 * without a null check throws NullPointerException.
	 */
	private Integer safeQuestionId;
	private String safeQuestionAnswer;
	private Double distance;
	private String lastLoginTime;
	private List<PhoneMembMach> machs;
	private List<PhoneMembCoop> coops;
	private String errorMsg;

	public int getVipId() {
		return vipId;
	}

	public void setVipId(int vipId) {
		this.vipId = vipId;
	}

	public String getVipAccount() {
		return vipAccount;
	}

	public void setVipAccount(String vipAccount) {
		this.vipAccount = vipAccount;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPwd2() {
		return pwd2;
	}

	public void setPwd2(String pwd2) {
		this.pwd2 = pwd2;
	}

	public String getOldPwd() {
		return oldPwd;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(String birthdate) {
		this.birthdate = birthdate;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * province, city, cityCode and disTinct have setters but no getters, so once set they are read
	 * back only through reflection or serialization.
	 */
	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setDisTinct(String disTinct) {
		this.disTinct = disTinct;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public String getLevelName() {
		return levelName;
	}

	public int getFullScore() {
		return fullScore;
	}

	public void setFullScore(int fullScore) {
		this.fullScore = fullScore;
	}

	public int getRemainScore() {
		return remainScore;
	}

	public void setRemainScore(int remainScore) {
		this.remainScore = remainScore;
	}

	public int getContinueSum() {
		return continueSum;
	}

	public void setContinueSum(int continueSum) {
		this.continueSum = continueSum;
	}

	public Integer getSafeQuestionId() {
		return safeQuestionId;
	}

	public void setSafeQuestionId(Integer safeQuestionId) {
		this.safeQuestionId = safeQuestionId;
	}

	public String getSafeQuestionAnswer() {
		return safeQuestionAnswer;
	}

	public void setSafeQuestionAnswer(String safeQuestionAnswer) {
		this.safeQuestionAnswer = safeQuestionAnswer;
	}

	public Double getDistance() {
		return distance;
	}

	public List<PhoneMembMach> getMachs() {
		return machs;
	}

	public List<PhoneMembCoop> getCoops() {
		return coops;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
