/*
 * Writes and reads whole files, as raw bytes or UTF-8 text; saveText builds the path and hands
 * over to saveData.
 */
package com.bratevel.reader.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text and data files on the storage; failures are printed and the call returns.
 */
public final class FileStore
{
	public static void saveText(String name, String text, String dir) {
		try {
			// The path is dir + "/" + name; a null text throws here and is printed like any other
			// failure.
			saveData(dir + "/" + name, text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null on any failure, unlike the save methods, which give the caller no sign of
	 * success.
	 */
	public static String readText(String name, String dir) {
		try {
			FileInputStream in = new FileInputStream(new File(dir, name));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			in.close();
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void saveData(String path, byte[] data) {
		try {
			File file = new File(path);
			// Parent folders are created first; a bare file name has no parent, so the call throws
			// into the catch and nothing is written.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
