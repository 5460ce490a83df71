/*
 * Renders every page of the PDF named by the "filename" extra into a bitmap and stacks them in a
 * vertical scroll, titled by the "sort_name" extra. All pages are rendered up front in onCreate,
 * before the view is set. Any failure shows a toast and closes the screen.
 */
package com.bratevel.reader.pdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import java.io.File;

public class PdfReaderActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("sort_name"));
		LinearLayout pages = new LinearLayout(this);
		pages.setOrientation(LinearLayout.VERTICAL);
		try {
			PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(
					new File(getIntent().getStringExtra("filename")), ParcelFileDescriptor.MODE_READ_ONLY));
			for (int i = 0; i < renderer.getPageCount(); i++) {
				PdfRenderer.Page page = renderer.openPage(i);
				// The bitmap has the page's size in points, at 4 bytes a pixel: a 595×842 page
				// takes 595*842*4 = 2,003,960 bytes, and every page stays in memory.
				Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				// PdfRenderer allows only one open page, so each page is closed before the next
				// openPage.
				page.close();
				ImageView image = new ImageView(this);
				image.setAdjustViewBounds(true);
				image.setImageBitmap(bitmap);
				pages.addView(image);
			}
			renderer.close();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "无法打开杂志", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(pages);
		setContentView(scrollView);
	}
}
