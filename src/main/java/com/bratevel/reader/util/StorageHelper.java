/*
 * Gathers static helpers for the app's external storage layout, device and version data, hashing,
 * image loading and opening readers, plus static lists and flags that other code shares. Every
 * path hangs off getMagDir, so each magazine id gets its own folder under mag for its picture, pdf
 * and html content. The create helpers make folders on demand. Lists such as magazines and ads are
 * filled by the startup thread.
 */
package com.bratevel.reader.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.bratevel.reader.html.ReadHtmlActivity;
import com.bratevel.reader.pdf.PdfReaderActivity;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class StorageHelper
{
	/**
	 * This is the root for all magazine data. When external storage is not mounted, getSdcardPath
	 * returns null, so the result then begins with the text null rather than a real path.
	 */
	public static String getMagDir() { return getSdcardPath() + "/bratevel_mobile_single/1111" + "/mag"; }

	public static int getVersionCode(Context context) {
		// -1 is returned when the package info lookup fails.
		int versionCode = -1;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getVersionName(Context context) {
		// An empty string is returned when the lookup fails.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static String getAppDir() { return getSdcardPath() + "/bratevel_mobile_single/1111"; }

	private static String getSdcardPath() {
		String path = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().toString();
		}
		return path;
	}

	/**
	 * The telephony device id also feeds the request queries and the hash below.
	 */
	public static String getDeviceId(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	// 用户id + 设备id + 1111 的MD5，未登录时为null
	public static String getDeviceHash(Context context) {
		String userId = LoginState.getUserId(context);
		// Both a real null and the text "null" from LoginState count as not logged in.
		if (userId == null || "null".equals(userId))
			return null;
		StringBuffer sb = new StringBuffer();
		// For user 42, the hashed input is 42, then the device id, then 1111, joined with no
		// separators.
		sb.append(userId).append(getDeviceId(context)).append("1111");
		return md5(sb.toString());
	}

	public static void openPdfReader(Context context, String id, String sortName) {
		Intent intent = new Intent(context, PdfReaderActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("sort_name", sortName);
		intent.putExtra("filename", getMagazinePath(id));
		context.startActivity(intent);
	}

	public static void openHtmlReader(Context context, String magId, String magTitle) {
		Intent intent = new Intent(context, ReadHtmlActivity.class);
		intent.putExtra("magId", magId);
		intent.putExtra("magTitle", magTitle);
		context.startActivity(intent);
	}
	
	public static String md5(String str) {
		String md5 = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Each char is cast to a byte, keeping only its low 8 bits.
			char[] charArray = str.toCharArray();
			byte[] byteArray = new byte[charArray.length];
			for (int i = 0; i < charArray.length; i++)
				byteArray[i] = (byte) charArray[i];
			byte[] md5Bytes = digest.digest(byteArray);
			StringBuffer hexValue = new StringBuffer();
			for (int j = 0; j < md5Bytes.length; j++) {
				// Masking with 0xff turns a signed byte such as -1 into 255 ("ff"), and values
				// under 16 get a leading zero, so 10 becomes "0a". On success the result is 32
				// lowercase hex digits; on failure the empty string is returned.
				int val = ((int) md5Bytes[j]) & 0xff;
				if (val < 16)
					hexValue.append("0");
				hexValue.append(Integer.toHexString(val));
			}
			md5 = hexValue.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return md5;
	}
	
	public static String getCfreeDir() {
		return getMagDir() + "/cfree";
	}

	public static String getPushDir() {
		return getMagDir() + "/app_push";
	}

	public static String getWeiboDir() {
		return getMagDir() + "/weibo";
	}
	
	public static String getAdListDir() { return getMagDir() + "/ad_list"; }

	public static String getAdIconDir() {
		return getMagDir() + "/ad_icon";
	}

	/**
	 * Returns true when the folder under getMagDir already exists or mkdirs creates it, and false
	 * when creation fails.
	 */
	public static boolean createDir(String dir) {
		File fs = new File(getMagDir() + "/" + dir);
		if (!fs.exists())
			return fs.mkdirs();
		else
			return true;
	}
	
	/**
	 * Same contract as createDir, one level deeper at mag/dir/subdir.
	 */
	public static boolean createSubDir(String dir, String subdir) {
		File fs = new File(getMagDir() + "/" + dir + "/" + subdir);
		if (!fs.exists())
			return fs.mkdirs();
		else
			return true;
	}	

	/**
	 * Connects with a 6 second timeout and decodes the stream straight into a Bitmap; any
	 * exception, or a stream BitmapFactory cannot decode, yields null.
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap b = null;
		try {
			URL u = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) u.openConnection();
			connection.setConnectTimeout(6000);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			InputStream inputStream = connection.getInputStream();
			b = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	public static String getInfoPath(String id) {
		createDir("/info");
		return getMagDir() + "/info/" + id;
	}

	/**
	 * 创建杂志目录并返回图片路径
	 */
	public static String getPicturePath(String id) {
		// The id folder is made first so callers can write the picture file right away;
		// loadPicture also goes through here, so reading an absent picture still creates the
		// folder.
		createDir(id);
		return getMagDir() + "/" + id + "/picture";
	}

	public static Bitmap loadPicture(String id) {
		Bitmap b = null;
		try {
			b = BitmapFactory.decodeFile(getPicturePath(id));
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * The PDF file itself is named magazine inside the id's pdf folder; openPdfReader passes this
	 * path as filename.
	 */
	public static String getMagazinePath(String id) {
		return getMagDir() + "/" + id + "/pdf" + "/magazine";
	}

	/**
	 * 各种PDF的存放路径
	 */
	public static String getPdfDir(String id) {
		return getMagDir() + "/" + id + "/pdf";
	}

	public static Map cache = new HashMap();

	public static boolean enabled = true;
	public static boolean ready = true;

	public static ArrayList favorites = new ArrayList();
	public static ArrayList downloads = new ArrayList();
	/**
	 * Filled with the cfree list by the startup thread, from the network or from the cached text
	 * file.
	 */
	public static ArrayList magazines = new ArrayList();// cfree
	public static ArrayList pending = new ArrayList();
	/**
	 * Holds the location 2 ad list and is replaced by the startup thread's parse result.
	 */
	public static ArrayList ads = new ArrayList(); // 广告

	/**
	 * An html magazine keeps its plist files under mag/id/html, next to the images, tempImages and
	 * tempFullDatas folders.
	 */
	public static String getDataPlistPath(String id) {
		return getMagDir() + "/" + id + "/html" + "/data.plist";
	}

	public static String getTempDataPath(String id) {
		return getMagDir() + "/" + id + "/html" + "/tempdata.plist";
	}

	public static String getFullDatasPath(String id) {
		return getMagDir() + "/" + id + "/html" + "//fullDatas.plist";
	}

	public static String getTempFullDatasPath(String id) {
		return getMagDir() + "/" + id + "/html" + "//tempfullDatas.plist";
	}

	public static String getHtmlDir(String id) {
		return getMagDir() + "/" + id + "/html";
	}

	public static String getImagesDir(String id) {
		return getMagDir() + "/" + id + "/html" + "/images";
	}

	public static String getTempFullDatasDir(String id) {
		return getMagDir() + "/" + id + "/html" + "/tempFullDatas";
	}
	
	public static String getTempImagesDir(String id){
		return getMagDir() + "/" + id + "/html" + "/tempImages/";
	}

	public static String getRecordPath(String id) {
		return getMagDir() + "/" + id + "/html" + "/record.plist";
	}
}
