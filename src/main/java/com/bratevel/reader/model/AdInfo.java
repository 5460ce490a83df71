/*
 * Holds the picture url of one ad, read from pic_url.
 */
package com.bratevel.reader.model;

public class AdInfo
{
	private String picUrl;

	public String getPicUrl() { return picUrl; }

	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
}
