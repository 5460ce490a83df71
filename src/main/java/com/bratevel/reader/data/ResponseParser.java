/*
 * Turns server JSON into model objects. The book, cfree and subscribe lists all go through
 * parseMagazines, which reads only id and title from each array element. The ad list and the
 * single ad share the private parseAdInfo(JSONObject). parseMagazine reads only price and issue
 * fields, so its result has no id until a caller sets one.
 */
package com.bratevel.reader.data;

import com.bratevel.reader.model.AdInfo;
import com.bratevel.reader.model.Magazine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns the server's JSON answers into models. Null or broken input gives an empty list, or null
 * for a single object; it never throws.
 */
public final class ResponseParser
{
	public ArrayList parseBookList(String raw) { return parseMagazines(raw); }

	public ArrayList parseCfreeList(String raw) { return parseMagazines(raw); }

	public ArrayList parseSubscribeList(String raw) { return parseMagazines(raw); }

	/**
	 * Each element must be a JSON object; a bad element throws, which ends the loop but keeps the
	 * magazines already added.
	 */
	private ArrayList parseMagazines(String raw) {
		ArrayList list = new ArrayList();
		try {
			JSONArray array = new JSONArray(raw);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Magazine magazine = new Magazine();
				// optString gives "" for a missing key, so a magazine without id or title holds
				// empty strings rather than null.
				magazine.setMagId(o.optString("id"));
				magazine.setTitle(o.optString("title"));
				list.add(magazine);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public ArrayList parseAdList(String raw) {
		ArrayList list = new ArrayList();
		try {
			JSONArray array = new JSONArray(raw);
			for (int i = 0; i < array.length(); i++)
				list.add(parseAdInfo(array.getJSONObject(i)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public AdInfo parseAdInfo(String raw) {
		try {
			return parseAdInfo(new JSONObject(raw));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private AdInfo parseAdInfo(JSONObject o) {
		AdInfo adInfo = new AdInfo();
		adInfo.setPicUrl(o.optString("pic_url"));
		return adInfo;
	}

	/**
	 * The prices of a magazine (mag_detail with type=buy); null unless the status is "1".
	 */
	public Magazine parseMagazine(String raw) {
		try {
			JSONObject o = new JSONObject(raw);
			// optString also turns a number into text, so {"status":1} passes, while {"status":0}
			// or a missing status returns null.
			if (!"1".equals(o.optString("status")))
				return null;
			// Neither id nor title is set here; DetailLoader fills in the id from its own request.
			Magazine magazine = new Magazine();
			magazine.setSinglePrice(o.optString("single_price"));
			magazine.setSixMonthsIssues(o.optString("six_months_issues"));
			magazine.setSixMonthsPrice(o.optString("six_months_price"));
			magazine.setYearIssues(o.optString("year_issues"));
			magazine.setYearPrice(o.optString("year_price"));
			magazine.setStartYear(o.optString("start_year"));
			return magazine;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
