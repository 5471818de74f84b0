/*
 * Serializable banner entry holding an id, cover image URL and action URL. It also has integer
 * settings for status, position, sign-in need and sort order, plus a study count. Values are
 * stored and returned unchanged, and no ordering is applied here; sortNo is only a number for
 * callers to sort by.
 */
package com.garritia.rml.bean.main;

import java.io.Serializable;

public class BannerInfo implements Serializable {
	private int id;
	private String coverUrl;
	private String actionUrl;
	private int status;//状态
	private int position;//位置
	private int needSignIn;//是否需要登录
	private int sortNo;
	/**
	 * A long returned raw, unlike the int totalStudy in MainCourseInfo, which is exposed only as
	 * formatted text.
	 */
	private long totalStudy;//已学习人数
	
	public String getActionUrl() {
		return actionUrl;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public int getId() {
		return id;
	}
	public int getNeedSignIn() {
		return needSignIn;
	}
	public int getPosition() {
		return position;
	}
	public int getSortNo() {
		return sortNo;
	}
	public int getStatus() {
		return status;
	}
	public long getTotalStudy() {
		return totalStudy;
	}
	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setNeedSignIn(int needSignIn) {
		this.needSignIn = needSignIn;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public void setSortNo(int sortNo) {
		this.sortNo = sortNo;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTotalStudy(long totalStudy) {
		this.totalStudy = totalStudy;
	}	
	
}
