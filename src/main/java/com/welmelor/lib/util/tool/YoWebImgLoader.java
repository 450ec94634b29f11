package com.welmelor.lib.util.tool;

import android.os.Environment;
import android.util.Log;

import com.welmelor.lib.YoActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

/**
 * <p>singleton that downloads images into a folder under external storage
 * (Android/data/com.welmelor/FOLDER) and loads them as textures
 */
public final class YoWebImgLoader {
	static YoWebImgLoader instance;

	public static YoWebImgLoader getInstance() {
		if (instance == null)
			instance = new YoWebImgLoader();
		return instance;
	}

	public interface ISaveHandler {
		void onSaveComplete();
	}

	File mFolder;
	/** size of the texture atlas the renderer would load images into */
	int mTextureWidth, mTextureHeight;

	public final void setSaveFileFolder(String pFolder) {
		mFolder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.welmelor/" + pFolder);
	}

	public final void setTextureSize(int pWidth, int pHeight) {
		mTextureWidth = pWidth;
		mTextureHeight = pHeight;
	}

	/**
	 * Downloads off the main thread. The handler is called on the update thread, and only when the
	 * file was saved.
	 */
	public final void saveImg(final String pUrl, final String pFileName, final ISaveHandler pHandler) {
		final File file = new File(mFolder, pFileName);
		new Thread(new Runnable() {
			@Override
			public final void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(pUrl).openConnection();
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
						return;
					file.getParentFile().mkdirs();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;)
						out.write(buffer, 0, n);
					out.close();
					in.close();
					YoActivity.getBaseActivity().runOnUpdateThread(new Runnable() {
						@Override
						public final void run() {
							pHandler.onSaveComplete();
						}
					});
				} catch (Exception e) {
					Log.e("YoWebImgLoader", pUrl + " : " + e);
				}
			}
		}).start();
	}

	/** A region the image's size; its height is -1 when the file is missing or broken. */
	public final TextureRegion loadTexture(String pFileName) {
		try {
			FileInputStream in = new FileInputStream(new File(mFolder, pFileName));
			TextureRegion region = TextureRegionFactory.createFromStream(pFileName, in);
			in.close();
			return region;
		} catch (Exception e) {
			return new TextureRegion(pFileName, -1, -1);
		}
	}
}
