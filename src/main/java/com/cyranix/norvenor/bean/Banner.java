/*
 * Holds one banner's picture URL, which the banner pager loads into a page.
 */
package com.cyranix.norvenor.bean;

/**
 * 首页banner
 */
public class Banner {
	private String bannerPicUrl;

	public String getBannerPicUrl() {
		return bannerPicUrl;
	}

	public void setBannerPicUrl(String bannerPicUrl) {
		this.bannerPicUrl = bannerPicUrl;
	}
}
