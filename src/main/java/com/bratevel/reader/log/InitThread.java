/*
 * Runs startup loading on a background thread and reports each stage through one reused broadcast
 * with the action mobile_bratevel_init_single. It fetches the book list from the stored max id,
 * stretches that stage to at least five seconds, and saves any books through LocalStore. It then
 * fills StorageHelper.magazines from the network or from cached text. Last, it saves the picture
 * of the location 1 ad and stores the location 2 ad list in StorageHelper.ads.
 */
package com.bratevel.reader.log;

import android.content.Intent;
import android.os.SystemClock;

import com.bratevel.reader.api.ApiClient;
import com.bratevel.reader.model.AdInfo;
import com.bratevel.reader.data.LocalStore;
import com.bratevel.reader.data.ResponseParser;
import com.bratevel.reader.util.FileStore;
import com.bratevel.reader.util.StorageHelper;

import java.io.File;
import java.util.ArrayList;

final class InitThread extends Thread
{

	final CrashApplication app;

	InitThread(CrashApplication crashApplication)
	{
		app = crashApplication;
	}


	@Override
	public final void run() {
		long startTime = System.currentTimeMillis();
		Intent intent = new Intent("mobile_bratevel_init_single");
		
		LocalStore store = new LocalStore(app.getApplicationContext());
		ApiClient api = ApiClient.getInstance();
		String storedMaxId = store.getMaxId();
		// A missing or empty stored max id becomes "0", which later also marks that no earlier
		// list was stored when the fetch fails.
		String maxId = (storedMaxId == null || storedMaxId.equals("")) ? "0" : storedMaxId;
		String requestQuery = "&sort_id="
				+ 1111
				+ "&max_id="
				+ maxId
				+ "&udid="
				+ StorageHelper.getDeviceId(this.app.getApplicationContext())
				+ "&version="
				+ StorageHelper.getVersionCode(this.app.getApplicationContext())
				+ "";

		String raw = api.fetchBookList(requestQuery);

		long stopTime = System.currentTimeMillis();
		long cost = stopTime - startTime;
		// Keeps the first stage at least five seconds long: a fetch that took 1200 ms is followed
		// by a 3800 ms sleep, while one over 5000 ms gets none.
		if(cost < 5000)
			SystemClock.sleep(5000 - cost);
		
		ResponseParser parser = new ResponseParser();
		if (raw != null)
		{
			ArrayList books = parser.parseBookList(raw);
			// Status 0 carries the book count in size; the same intent is reused below, so size
			// stays attached to the later broadcasts too.
			if(books.size() > 0)
			{
				store.saveList(books);
				intent.putExtra("status", 0);
				intent.putExtra("size", books.size());
				
				app.sendBroadcast(intent);
			}
			else
			{
				intent.putExtra("status", -2);
				app.sendBroadcast(intent);
			}
		}
		else
		{
			// With no network answer, status -1 means nothing was stored before (max id "0"), and
			// -2 means older stored data exists.
			if ("0".equals(maxId))
			{
				intent.putExtra("status", -1);
				app.sendBroadcast(intent);
			}
			else
			{
				// 存储有数据的状态下，网络连接不上
				intent.putExtra("status", -2);
				app.sendBroadcast(intent);
			}
		}
		
		String requestQuery_cfree = "&sort_id="
				+ 1111;
		 raw = api.fetchCfreeList(requestQuery_cfree);
		 if (raw != null)
		 {
			 StorageHelper.magazines = parser.parseCfreeList(raw);
		 }
		 
         // A non-empty list, fresh or left from before, has its raw text cached as file 1111 in
         // the cfree dir; otherwise that cached text is read back and parsed.
         if(StorageHelper.magazines.size()>0)
         {
        	 File desDir = new File(StorageHelper.getMagDir());
        	 if(!desDir.exists())
        	 {
        		 desDir.mkdirs();
        	 }
        	 
        	 FileStore.saveText("1111", raw, StorageHelper.getCfreeDir());
         }		 
		 else 
         {
        	 raw = FileStore.readText("1111", StorageHelper.getCfreeDir());
        	 if(raw!=null)
        	 {
        		StorageHelper.magazines = parser.parseCfreeList(raw);
        	 }
         }
		 intent.putExtra("status", 1);
		 app.sendBroadcast(intent);
		 
		//广告图片
		 try{
			 AdInfo adInfo = parser.parseAdInfo(ApiClient.fetchAd("&sort_id="+ 1111 +"&version="+ StorageHelper.getVersionCode(app.getApplicationContext()) +"&ad_location=1"));
			 FileStore.saveData(StorageHelper.getAdIconDir(), ApiClient.download(adInfo.getPicUrl()));
		 }catch (Exception e){
			 e.printStackTrace();
		 }
		 StorageHelper.ads = parser.parseAdList(ApiClient.fetchAd("&sort_id="+  1111 +"&version="+ StorageHelper.getVersionCode(app.getApplicationContext()) +"&ad_location=2"));
		 // Status 2 is broadcast only when the location 2 ad list is non-null and non-empty.
		 intent.putExtra("status", 2);
		 if (StorageHelper.ads != null && StorageHelper.ads.size() > 0 ){
			 app.sendBroadcast(intent);
		 }
	}
}
