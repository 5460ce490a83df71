/*
 * A downloadable magazine record, with its id, title, type, file urls, sizes and states kept as
 * strings; MainActivity reads id, title, magType and xfileUrl.
 */
package com.bratevel.reader.model;

public class Magazine2
{
	/**
	 * Names the storage paths in MainActivity.download and the reader that opens the file.
	 */
	private String id;
	private String title;
	private String picSize;
	private String xfileSize;
	/**
	 * "article_mag" chooses the HTML path and reader in MainActivity; any other value, null
	 * included, chooses PDF.
	 */
	private String magType;
	private String fileSize;
	private String imagesSize;
	private String xtype;
	/**
	 * MainActivity sets it to "1" once the file is saved.
	 */
	private String downloadState;
	private String sortId;
	private String pic;
	/**
	 * The url MainActivity downloads the magazine's file from.
	 */
	private String xfileUrl;
	private String status;
	private String fileUrl;
	private String imagesUrl;

	public String getId() { return id; }

	public void setId(String id) { this.id = id; }

	public String getTitle() { return title; }

	public void setTitle(String title) { this.title = title; }

	public void setPicSize(String picSize) { this.picSize = picSize; }

	public void setXfileSize(String xfileSize) { this.xfileSize = xfileSize; }

	public String getMagType() { return magType; }

	public void setMagType(String magType) { this.magType = magType; }

	public void setFileSize(String fileSize) { this.fileSize = fileSize; }

	public void setImagesSize(String imagesSize) { this.imagesSize = imagesSize; }

	public void setXtype(String xtype) { this.xtype = xtype; }

	public void setDownloadState(String downloadState) { this.downloadState = downloadState; }

	public void setSortId(String sortId) { this.sortId = sortId; }

	public void setPic(String pic) { this.pic = pic; }

	public String getXfileUrl() { return xfileUrl; }

	public void setXfileUrl(String xfileUrl) { this.xfileUrl = xfileUrl; }

	public void setStatus(String status) { this.status = status; }

	public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }

	public void setImagesUrl(String imagesUrl) { this.imagesUrl = imagesUrl; }
}
