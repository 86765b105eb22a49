/*
 * Holds the data of a VersionBean response; UpdateService reads only url from it, to download the
 * new package.
 */
package com.cyranix.norvenor.mode;

/**
 * 最新版本号及下载地址
 */
public class NewVersionBean {
	private String version;
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
