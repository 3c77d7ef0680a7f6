/*
 * Holds one banner entry filled by ParentActivity.parseBanner: the picture address and the link a
 * tap opens.
 */
package cn.belretra.singlebook.bean;

/**
 * 广告条目：图片地址与点击打开的链接
 */
public class AdItem {
	private String url;
	private String picUrl;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
