/*
 * Holds an account's end time, sum, credits and username as plain strings, with a getter and
 * setter for each and no checks on the values.
 */
package com.bratevel.reader.model;

public class UserInfo
{
	private String endTime;
	private String sum;
	private String credits;
	private String username;

	public String getEndTime() { return endTime; }

	public void setEndTime(String endTime) { this.endTime = endTime; }

	public String getSum() { return sum; }

	public void setSum(String sum) { this.sum = sum; }

	public String getCredits() { return credits; }

	public void setCredits(String credits) { this.credits = credits; }

	public String getUsername() { return username; }

	public void setUsername(String username) { this.username = username; }
}
