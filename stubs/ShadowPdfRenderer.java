/*
 * Stand-in for android.graphics.pdf.PdfRenderer, whose native part does not run under Robolectric:
 * it counts the file's "/Type /Page" entries and draws every page white.
 */
package stubs;

import android.graphics.*;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.regex.*;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
	@RealObject PdfRenderer realRenderer;
	private int pageCount;

	@Implementation
	protected void __constructor__(ParcelFileDescriptor input) throws IOException {
		String text = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
		for (Matcher m = Pattern.compile("/Type\\s*/Page(?!s)").matcher(text); m.find();)
			pageCount++;
	}

	@Implementation
	protected int getPageCount() {
		return pageCount;
	}

	@Implementation
	protected PdfRenderer.Page openPage(int index) {
		return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
				ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
	}

	@Implementation
	protected void close() {
	}

	@Implements(PdfRenderer.Page.class)
	public static class ShadowPage {
		@Implementation
		protected void __constructor__(PdfRenderer renderer, int index) {
		}

		@Implementation
		protected int getWidth() {
			return 200;
		}

		@Implementation
		protected int getHeight() {
			return 260;
		}

		@Implementation
		protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
			destination.eraseColor(Color.WHITE);
		}

		@Implementation
		protected void close() {
		}
	}
}
