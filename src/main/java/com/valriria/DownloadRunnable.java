/*
 * Fetches two ad assets into local files named by getFileNameFromUrl. A file is rewritten only
 * when it is missing, or when its stored Last-Modified value or its length no longer matches the
 * server. SharedPreferences keeps a last-modified long and a "_useTime" string for each local
 * path. For cpm_video the second asset goes through getImageAndSave and is decoded into videoBmp
 * instead. A what=0 message carrying goWhere then goes to showAdHandler.
 */
package com.valriria;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class DownloadRunnable implements Runnable {
	final ValririaADView adView;

	private final int goWhere;
	private final String url;
	private final String url2;
	private final SharedPreferences settings;
	private final ValririaADType type;

	DownloadRunnable(ValririaADView view, int goWhere, String url, String url2, SharedPreferences settings, ValririaADType type) {
		adView = view;
		this.goWhere = goWhere;
		this.url = url;
		this.url2 = url2;
		this.settings = settings;
		this.type = type;
	}

	/**
	 * 下載廣告素材到本機，檔案未變更時略過，完成後通知 handler。
	 */
	public final void run() {
		InputStream is1 = null;
		InputStream is2 = null;
		try {
			URL myFileUrl = new URL(url);
			// Each asset is opened twice: openStream supplies the bytes that get written, while
			// the separate connection is only asked for Last-Modified and Content-Length.
			is1 = myFileUrl.openStream();
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			String url1_local = adView.getFileNameFromUrl(url);
			String url2_local = adView.getFileNameFromUrl(url2);
			long lastModified = conn.getLastModified();
			// The use time is stamped before any download, so it is refreshed even when the file
			// is already current.
			settings.edit().putString(url1_local + "_useTime", adView.getTime()).commit();
			// Any single mismatch forces a rewrite. When the server sends no Content-Length, the
			// connection reports -1, which never equals a file length, so that asset is downloaded
			// on every run.
			if (conn == null || !new File(url1_local).exists() || lastModified != settings.getLong(url1_local, 0L) || conn.getContentLength() != new File(url1_local).length()) {
				try {
					File file = new File(url1_local);
					FileOutputStream fos = new FileOutputStream(file);
					try {
						byte[] bytes = new byte[1024];
						if (is1 != null) {
							int len;
							while ((len = is1.read(bytes)) > 0) {
								fos.write(bytes, 0, len);
							}
						}
					} finally {
						fos.close();
					}
					// The timestamp is saved only after the copy finishes, so a failed copy keeps
					// the old value.
					settings.edit().putLong(url1_local, lastModified).commit();
				} catch (Exception e) {
					if (adView.log) {
						e.printStackTrace();
					}
					// Removing the partial file makes the existence check fail on the next run,
					// which forces a fresh download.
					if (new File(url1_local).exists()) {
						new File(url1_local).delete();
					}
				}
			}
			if (type == ValririaADType.cpm_video) {
				if (adView.getImageAndSave(url2, (int) adView.pWidth)) {
					adView.videoBmp = BitmapFactory.decodeFile(adView.getFileNameFromUrl(url2));
				}
			} else {
				myFileUrl = new URL(url2);
				is2 = myFileUrl.openStream();
				conn = (HttpURLConnection) myFileUrl.openConnection();
				lastModified = conn.getLastModified();
				settings.edit().putString(url2_local + "_useTime", adView.getTime()).commit();
				if (conn == null || !new File(url2_local).exists() || lastModified != settings.getLong(url2_local, 0L) || conn.getContentLength() != new File(url2_local).length()) {
					try {
						File file = new File(url2_local);
						FileOutputStream fos = new FileOutputStream(file);
						try {
							byte[] bytes = new byte[1024];
							if (is2 != null) {
								int len;
								while ((len = is2.read(bytes)) > 0) {
									fos.write(bytes, 0, len);
								}
							}
						} finally {
							fos.close();
						}
						settings.edit().putLong(url2_local, lastModified).commit();
					} catch (Exception e) {
						if (adView.log) {
							e.printStackTrace();
						}
						if (new File(url2_local).exists()) {
							new File(url2_local).delete();
						}
					}
				}
			}
		} catch (MalformedURLException e) {
			if (adView.log) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			if (adView.log) {
				e.printStackTrace();
			}
		} finally {
			if (is1 != null) {
				try {
					is1.close();
				} catch (IOException closeError) {
					// no action
				}
			}
			if (is2 != null) {
				try {
					is2.close();
				} catch (IOException closeError) {
					// no action
				}
			}
			// This is sent from finally, so it follows downloads, skipped downloads and caught
			// failures alike.
			Message msg = new Message();
			msg.what = 0;
			Bundle data = new Bundle();
			data.putInt("goWhere", goWhere);
			msg.setData(data);
			adView.showAdHandler.sendMessage(msg);
		}
	}
}
