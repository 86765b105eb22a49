/*
 * Holds one notice's title, content and publish time as strings. NoticeAdapter shows all three on
 * a row, with the time as given and not reformatted.
 */
package com.cyranix.norvenor.bean;

/**
 * 公告
 */
public class Notice {
	private String articleTitle;
	private String articleContent;
	private String publishTime;

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
}
