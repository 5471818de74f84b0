/*
 * Serializable record for an app version entry, holding ids, a platform code, a version string and
 * integer flags. Fields are only stored and returned, so how each flag value is read is left to
 * the caller.
 */
package com.garritia.rml.bean.main;

import java.io.Serializable;

public class AppVersionInfo implements Serializable {
	private int acId;
	private int systerm;
	private String version;
	private int forcedUpdate;//是否强制更新
	private int reviewStatus;//是否处于审核状态
	/**
	 * The upper limit is stored as received; nothing here enforces it or compares against it.
	 */
	private int maxAcceptConsultNum;

	public int getAcId() {
		return acId;
	}

	public int getForcedUpdate() {
		return forcedUpdate;
	}

	public int getMaxAcceptConsultNum() {
		return maxAcceptConsultNum;
	}

	public int getReviewStatus() {
		return reviewStatus;
	}

	public int getSysterm() {
		return systerm;
	}

	public String getVersion() {
		return version;
	}

	public void setAcId(int acId) {
		this.acId = acId;
	}

	public void setForcedUpdate(int forcedUpdate) {
		this.forcedUpdate = forcedUpdate;
	}

	public void setMaxAcceptConsultNum(int maxAcceptConsultNum) {
		this.maxAcceptConsultNum = maxAcceptConsultNum;
	}

	public void setReviewStatus(int reviewStatus) {
		this.reviewStatus = reviewStatus;
	}

	public void setSysterm(int systerm) {
		this.systerm = systerm;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
