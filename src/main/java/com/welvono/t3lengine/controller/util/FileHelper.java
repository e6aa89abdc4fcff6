/*
 * Builds the paths of the app's save, backup, last-working and promo files under one directory in
 * internal storage. It also offers blocking helpers that copy a file, read a stream into a string
 * and open the body of an HTTP GET.
 */
package com.welvono.t3lengine.controller.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileHelper {
	public static String getBaseDir(Context context) {
		String baseDir = context.getFilesDir() + File.separator + "WelvoNo" + File.separator
						+ "t3l" + File.separator;
		// Runs on every path lookup, so the directory exists before any file in it is opened.
		new File(baseDir).mkdirs();
		return baseDir;
	}

	public static String getSaveFilePath(Context context) {
		return getBaseDir(context) + "save.t3l";
	}

	public static String getBackupFilePath(Context context) {
		return getBaseDir(context) + "save_backup.t3l";
	}

	public static String getLastWorkingFilePath(Context context) {
		return getBaseDir(context) + "save_lastworking.t3l";
	}

	public static String getPromoFilePath(Context context, String pubUid) {
		return getBaseDir(context) + pubUid + "_promo.png";
	}

	public static void copyFileByPath(String srcPath, String dstPath) {
		File src = new File(srcPath);
		File dst = new File(dstPath);
		copyFile(src, dst);
	}

	/**
	 * SneakyThrows rethrows IOExceptions unchecked, so callers see the failure without a throws
	 * clause. Try-with-resources closes both streams either way, and an existing dst is
	 * overwritten.
	 */
	@SneakyThrows
	public static void copyFile(File src, File dst) {
		try (InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(dst)) {
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
	}

	@SneakyThrows
	public static String readStreamToString(InputStream inputStream) {
		// The bytes are decoded at once, so a character split across two reads stays whole.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = inputStream.read(b)) != -1;) {
			buffer.write(b, 0, n);
		}
		// Decodes with the platform default charset. The stream is not closed here; closing it
		// stays with the caller.
		return buffer.toString();
	}

	/**
	 * Any failure, including a network error, is printed and yields null. On success, the caller
	 * owns the returned body stream and must close it.
	 */
	public static InputStream openHttpStream(String urlString) {
		InputStream stream = null;
		try {
			HttpGet httpRequest = new HttpGet(urlString);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			stream = httpResponse.getEntity().getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stream;
	}
}
