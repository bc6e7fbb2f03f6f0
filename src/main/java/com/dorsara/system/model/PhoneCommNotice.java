/*
 * Carries one notice: sequence id, title, summary, confirm date and a list of
 * PhoneCommAttachmentDetail. It has getters only, so its fields get values only through
 * reflection, such as Java deserialization, and stay null or 0 otherwise.
 */
package com.dorsara.system.model;

import java.io.Serializable;
import java.util.List;

/** 通知公告 */
public class PhoneCommNotice implements Serializable {

	private static final long serialVersionUID = 1L;

	private int seqId;
	private String title;
	private String summary;
	private String confirmDate;
	private List<PhoneCommAttachmentDetail> attachs;

	public int getSeqId() {
		return seqId;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getConfirmDate() {
		return confirmDate;
	}

	public List<PhoneCommAttachmentDetail> getAttachs() {
		return attachs;
	}
}
