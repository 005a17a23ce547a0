/*
 * Holds one chapter entry entirely as strings, filled tag by tag by ChapterListParser from an item
 * element. Only the id and the name have getters, so the other values are stored but never read
 * back here.
 */
package com.cloud.reader.zone.novelzone;

import java.io.Serializable;

public class ChapterItem implements Serializable {
	/**
	 * Fixed so that serialized instances stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	private String chapterId;
	private String chapterName;
	private String byteCount;
	private String price;
	private String publishTime;
	private String isVip;
	private String juniorPrice;
	private String seniorPrice;
	
	public void setChapterId(String s) {
		chapterId = s;
	}
	
	public void setChapterName(String s) {
		chapterName = s;
	}
	
	public void setByteCount(String s) {
		byteCount = s;
	}
	
	public void setPrice(String s) {
		price = s;
	}
	
	public void setPublishTime(String s) {
		publishTime = s;
	}
	
	public void setIsVip(String s) {
		isVip = s;
	}
	
	public void setJuniorPrice(String s) {
		juniorPrice = s;
	}
	
	public void setSeniorPrice(String s) {
		seniorPrice = s;
	}
	
	public String getChapterId() {
		return chapterId;
	}
	
	public String getChapterName() {
		return chapterName;
	}

}
