/*
 * A magazine entry whose fields are all strings as the server sends them: id and title come from
 * the list answers, while price and issue counts come from mag_detail.
 */
package com.bratevel.reader.model;

public class Magazine
{
	private String magId;
	private String title;
	/**
	 * This field and the five below are set only by ResponseParser.parseMagazine; magazines from
	 * list parsing leave them null.
	 */
	private String singlePrice;
	private String sixMonthsIssues;
	private String sixMonthsPrice;
	private String yearIssues;
	private String yearPrice;
	private String startYear;

	public String getMagId() { return magId; }

	public void setMagId(String magId) { this.magId = magId; }

	public String getTitle() { return title; }

	public void setTitle(String title) { this.title = title; }

	public String getSinglePrice() { return singlePrice; }

	public void setSinglePrice(String singlePrice) { this.singlePrice = singlePrice; }

	public String getSixMonthsIssues() { return sixMonthsIssues; }

	public void setSixMonthsIssues(String sixMonthsIssues) { this.sixMonthsIssues = sixMonthsIssues; }

	public String getSixMonthsPrice() { return sixMonthsPrice; }

	public void setSixMonthsPrice(String sixMonthsPrice) { this.sixMonthsPrice = sixMonthsPrice; }

	public String getYearIssues() { return yearIssues; }

	public void setYearIssues(String yearIssues) { this.yearIssues = yearIssues; }

	public String getYearPrice() { return yearPrice; }

	public void setYearPrice(String yearPrice) { this.yearPrice = yearPrice; }

	public String getStartYear() { return startYear; }

	public void setStartYear(String startYear) { this.startYear = startYear; }
}
