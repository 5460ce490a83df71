/*
 * Fetches one magazine's detail on a background thread and hands the result to MainActivity's
 * handler. The constructor stores the ApiClient and the built query in the activity's own fields,
 * and run reads them back from there. A later constructor call therefore replaces the query used
 * by any thread that has not yet run. Replies become message 5 when there is no response, 6 with a
 * filled Magazine2, or 7 with an error text.
 */
package com.bratevel.reader.ui;

import android.content.Context;
import android.os.Message;

import com.bratevel.reader.api.ApiClient;
import com.bratevel.reader.model.Magazine2;
import com.bratevel.reader.data.ResponseParser;
import com.bratevel.reader.util.LoginState;
import com.bratevel.reader.util.StorageHelper;

import org.json.JSONObject;

final class MagDetailThread extends Thread {

	final MainActivity activity;

	public MagDetailThread(MainActivity mainActivity, String id, String module, Context context) {
		this.activity = mainActivity;
		mainActivity.apiClient = ApiClient.getInstance();
		// When no user is logged in, getDeviceHash returns null, and string concatenation puts the
		// text null into the hashcode parameter.
		mainActivity.detailQuery = "&sort_id=" + 1111 + "&mag_id=" + id + "&type=" + module + "&user_id=" + LoginState.getUserId(mainActivity) + "&udid=" + StorageHelper.getDeviceId(context) + "&version=" + StorageHelper.getVersionCode(context)+"&hashcode="+StorageHelper.getDeviceHash(context);
	}

	@Override
	public final void run() {
		String raw = activity.apiClient.fetchMagDetail(activity.detailQuery);
		if (raw == null) {
			activity.handler.sendEmptyMessage(5);
		} else {
			Magazine2 m = null;
			ResponseParser parser = new ResponseParser();
			Message msg = activity.handler.obtainMessage();
			try {
				JSONObject jobj = new JSONObject(raw);
				// A missing status key, or a missing error_msg on failure, makes get throw; that
				// lands in the catch below as message 7.
				if (jobj.get("status").toString().equals("1")) {
					m = new Magazine2();
					m.setId(jobj.optString("id"));
					m.setTitle(jobj.optString("title"));
					// optString gives "" for absent keys, so any required size that is missing or
					// empty clears m: pic_size and xfile_size always, plus file_size and
					// images_size when m_type is article_mag.
					String path = jobj.optString("pic_size");
					if(path.equals(""))
					{
						m = null;
					}
					else
					{
						m.setPicSize(path);
						path = jobj.optString("xfile_size");
						if(path.equals(""))
							m=null;
						else
						{
							m.setXfileSize(path);
							m.setMagType(jobj.optString("m_type"));
							if(m.getMagType().equals("article_mag"))
							{
								path = jobj.optString("file_size");
								if(path.equals(""))
									m=null;
								else
								{
									m.setFileSize(path);
									path = jobj.optString("images_size");
									if(path.equals(""))
										m=null;
									else
										m.setImagesSize(path);
								}
							}
						}
					}
					if(m!=null)
					{
						m.setXtype(jobj.optString("xtype"));
						// Newly fetched details start with download state "0".
						m.setDownloadState("0");	
						m.setSortId(jobj.optString("sort_id"));
						m.setPic(jobj.optString("pic"));
						m.setXfileUrl(jobj.optString("xfile_url"));
						m.setStatus(jobj.optString("status"));
						m.setFileUrl(jobj.optString("file_url"));
						m.setImagesUrl(jobj.optString("images_url"));
					}	
					
					if (m == null) {
						msg.obj = "数据出错！";
						msg.what = 7;
					} else {
						msg.what = 6;
						msg.obj = m;
					}
				} else {
					msg.obj = jobj.get("error_msg").toString();
					msg.what = 7;
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.obj = "服务器返回数据出错！";
				msg.what = 7;
			}
			activity.handler.sendMessage(msg);
		}
	}
}
