/*
 * Banner ad view that asks the ad server for an ad on a background thread, keeps the ad's media in
 * the app cache, and shows either the small video or the banner image on the main thread. getDatas
 * parses the reply into a fresh VideoInfo, swaps it into videoInfo and starts DownloadRunnable
 * with goWhere 1 for video or 2 for banner; showAdHandler acts on a message carrying that same
 * goWhere code. openActivity_video and endingCardAction act on whatever videoInfo holds at the
 * time. post_getRCode is the one HTTP helper, used for the ad request and the share report. Cache
 * files are named from the last URL path segment, and their use times are kept in
 * SharedPreferences.
 */
package com.valriria;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The banner ad: asks the ad server for an ad, caches its files, and shows a video small or a
 * banner image. A tap on a playing video opens it full screen; a tap on a banner runs its first
 * enabled action.
 */
public class ValririaADView extends RelativeLayout {
	/** where the ad server hands out ads */
	static final String AD_URL = "http://ads.example/getAd";
	/**
	 * Package name of the LINE app, used both for the installed check and as the explicit target
	 * of the share intent.
	 */
	static final String LINE = "jp.naver.line.android";
	/** how many cached files are kept; the least recently used beyond it are removed */
	static final int CACHE_FILES = 4;
	/**
	 * getTime writes use times in this format and getDate parses them, so both must keep using it.
	 */
	static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Static, so it covers every instance and the static post_getRCode.
	 */
	static boolean log = false;
	boolean log_return = false;
	boolean forDemo = false;
	/** the ad has opened its full-screen window */
	boolean leavePage = false;
	/**
	 * Playback position in milliseconds. showVideo starts from it, the full-screen window receives
	 * it, and showAdHandler resets it to 0 for a new video.
	 */
	int seekTo = 0;
	float pWidth;
	/**
	 * Reset from each ad reply on the background thread in getDatas; endingCardAction reads them
	 * later. uuId is kept across launches.
	 */
	String appId, appKey, returnUrl, exposureUrl, shareReturnUrl, uuId;
	VideoInfo videoInfo = new VideoInfo();
	Bitmap videoBmp;
	final SharedPreferences settings;
	final VideoView video;
	final ImageView banner;

	/** Polls the small video's progress, once a frame. */
	final Handler progressHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			// Pushes every message to at least 16 ms from now, so even a plain post runs no sooner
			// than one frame later. For example, a post at uptime 1000 is delivered at 1016.
			return super.sendMessageAtTime(msg, Math.max(uptimeMillis, SystemClock.uptimeMillis() + 16));
		}
	};

	/** Shows the ad once its files are downloaded: goWhere 1 plays a video, 2 shows a banner. */
	final Handler showAdHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The cache is trimmed each time an ad is shown.
			cleanCache();
			if (msg.getData().getInt("goWhere") == 1) {
				seekTo = 0;
				showVideo();
			} else {
				video.stopPlayback();
				video.setVisibility(GONE);
				// The banner path comes from the same URL-to-file naming used by the download.
				banner.setImageBitmap(BitmapFactory.decodeFile(getFileNameFromUrl(videoInfo.fillbannerAndroidUrl)));
				banner.setVisibility(VISIBLE);
			}
			// An exposure report goes out on its own thread for every ad shown, carrying the pid
			// and the type's name.
			new Thread(new ExposureRunnable(ValririaADView.this, videoInfo.pid, videoInfo.type.toString())).start();
		}
	};

	public ValririaADView(Context context) {
		super(context);
		settings = context.getSharedPreferences("valriria", Context.MODE_PRIVATE);
		uuId = settings.getString("uuid", null);
		// The id is made once and stored with commit, which writes synchronously, so it is saved
		// before the first request.
		if (uuId == null) {
			uuId = UUID.randomUUID().toString();
			settings.edit().putString("uuid", uuId).commit();
		}
		// Width in pixels at construction time; it is not updated on rotation.
		pWidth = getResources().getDisplayMetrics().widthPixels;

		video = new VideoView(context);
		addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		video.setOnCompletionListener(new VideoCompletionListener(this));
		video.setOnErrorListener(new VideoErrorListener(this));
		video.setOnClickListener(new VideoClickListener(this));
		video.setVisibility(GONE);

		banner = new ImageView(context);
		banner.setScaleType(ScaleType.FIT_XY);
		addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		banner.setOnClickListener(new BannerClickListener(this));
		banner.setVisibility(GONE);

		// The first ad request starts as soon as the view is built.
		getDatas("start");
	}

	/** Whether the view is showing. */
	final boolean checkStatus() {
		return isShown();
	}

	/**
	 * Asks the ad server for the next ad, off the main thread, and downloads its files. A video that
	 * played to its end (any reason but an error) is reported once first, before the next ad
	 * replaces it.
	 */
	final void getDatas(String reason) {
		if (log) {
			Log.e("addemo", "getDatas: " + reason);
		}
		// Only type video counts here, not cpm_video; a play not yet reported and ending for any
		// reason but "cpv error" qualifies.
		final String returnPid = videoInfo.type == ValririaADType.video && !videoInfo.returned
				&& !reason.equals("cpv error") ? videoInfo.pid : null;
		if (returnPid != null) {
			// Marked on the calling thread before the worker starts, so a second getDatas call for
			// the same ad does not report it again.
			videoInfo.returned = true;
		}
		new Thread(new Runnable() {
			public void run() {
				if (returnPid != null) {
					// Run inline so the report finishes before the new ad request is sent.
					new ReturnRunnable(ValririaADView.this, returnPid).run();
				}
				try {
					// Index 1 is the body. An empty or non-JSON body makes JSONObject throw, which
					// is caught below and leaves the current ad in place.
					JSONObject json = new JSONObject(post_getRCode(AD_URL, "uuid=" + uuId)[1]);
					appId = json.optString("appId");
					appKey = json.optString("appKey");
					returnUrl = json.optString("returnUrl");
					exposureUrl = json.optString("exposureUrl");
					shareReturnUrl = json.optString("shareReturnUrl");
					// Only the first ad in the array is used.
					JSONObject ad = json.getJSONArray("ad").getJSONObject(0);
					VideoInfo info = new VideoInfo();
					info.pid = ad.getString("pid");
					// valueOf throws on an unknown type string, which ends this request through
					// the catch.
					info.type = ValririaADType.valueOf(ad.getString("type"));
					info.mediaSourceSmall = ad.optString("mediaSourceSmall", null);
					boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
					// The banner key is chosen by the orientation at the time of the request.
					info.fillbannerAndroidUrl = ad.getString(portrait ? "fillbannerIOSUrl_L" : "fillbannerIOSUrl");
					// LINE sharing is on only when the server enables it and the LINE app is
					// installed.
					info.enable_line = ad.optBoolean("enable_line") && isInstalled(LINE);
					info.lineTxt = ad.optString("lineTxt");
					info.enable_url = ad.optBoolean("enable_url");
					info.linkUrl = withScheme(ad.optString("linkUrl"));
					info.url_openInAPP = ad.optString("url_open").equals("inapp");
					info.enable_fb = ad.optBoolean("enable_fb");
					info.fbUrl = withScheme(ad.optString("fbUrl"));
					info.enable_phone = ad.optBoolean("enable_phone");
					info.phone = ad.optString("phone");
					info.enable_download = ad.optBoolean("enable_download");
					info.downloadUrl = withScheme(ad.optString("downloadUrl"));
					// Assigned only after every required field has parsed, so a failure partway
					// keeps the previous ad.
					videoInfo = info;
					boolean isVideo = info.type == ValririaADType.video || info.type == ValririaADType.cpm_video;
					// Video types download the small video, and every other type downloads the
					// banner; the banner URL is passed in both cases.
					new DownloadRunnable(ValririaADView.this, isVideo ? 1 : 2, isVideo ? info.mediaSourceSmall
							: info.fillbannerAndroidUrl, info.fillbannerAndroidUrl, settings, info.type).run();
				} catch (Exception e) {
					if (log) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	static String withScheme(String url) {
		return url.contains("http://") || url.contains("https://") ? url : "http://" + url;
	}

	final boolean isInstalled(String packageName) {
		try {
			// Throws NameNotFoundException when the package is absent, which becomes false.
			getContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Plays the cached small video from seekTo. */
	final void showVideo() {
		banner.setVisibility(GONE);
		video.setVisibility(VISIBLE);
		video.setVideoPath(getFileNameFromUrl(videoInfo.mediaSourceSmall));
		// The seek is made before start, so playback resumes where it stopped.
		video.seekTo(seekTo);
		video.start();
		progressHandler.post(new VideoProgressRunnable(this));
	}

	/** Opens the video full screen from seekTo; its window reports back through Global.acti. */
	final void openActivity_video() {
		leavePage = true;
		videoInfo.biged = true;
		// Pauses the small video so that only the full-screen copy plays.
		video.pause();
		// Both globals are set before startActivity so the new window finds them.
		Global.videoInfo = videoInfo;
		Global.acti = new ActCloseListener(this);
		getContext().startActivity(new Intent(getContext(), ValririaVideoActivity.class)
				.putExtra("path", getFileNameFromUrl(videoInfo.mediaSourceSmall)).putExtra("seekTo", seekTo));
	}

	/* type: 0 download, 1 link, 3 phone call, 4 facebook, 5 LINE share, as the interstitial's clickAction */
	final void endingCardAction(int type) {
		Intent intent;
		String shareType;
		if (type == 5) {
			intent = new Intent(Intent.ACTION_SEND).setClassName(LINE, LINE + ".activity.selectchat.SelectChatActivity")
					.setType("text/plain").putExtra(Intent.EXTRA_TEXT, videoInfo.lineTxt);
			shareType = "line";
		} else if (type == 3) {
			intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", videoInfo.phone, null));
			shareType = "phone";
		} else {
			// Any type other than 0, 3, 4 or 5, including 1, opens linkUrl.
			shareType = type == 0 ? "download" : type == 4 ? "fb" : "url";
			String url = type == 0 ? videoInfo.downloadUrl : type == 4 ? videoInfo.fbUrl : videoInfo.linkUrl;
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		try {
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no app can handle the intent, nothing is reported.
			return;
		}
		// The report names the share type, the ad and the device id, and is sent on its own
		// thread.
		final String data = "appId=" + appId + "&appKey=" + appKey + "&sharetype=" + shareType + "&pid=" + videoInfo.pid
				+ "&mediaType=" + videoInfo.type + "&uuid=" + uuId;
		new Thread(new Runnable() {
			public void run() {
				post_getRCode(shareReturnUrl, data);
			}
		}).start();
	}

	// ===========================================================
	// Cache
	// ===========================================================
	/** Where an ad file from this URL is cached. */
	final String getFileNameFromUrl(String url) {
		return new File(getContext().getCacheDir(), "valriria_" + url.substring(url.lastIndexOf('/') + 1)).getPath();
	}

	/** Now, as the use time of a cached file. */
	final String getTime() {
		return new SimpleDateFormat(TIME_FORMAT).format(new Date());
	}

	/** When the cached file was last used. */
	final Date getDate(String fileName) {
		try {
			// A missing use time parses "" and fails, giving Date(0), the earliest possible date.
			return new SimpleDateFormat(TIME_FORMAT).parse(settings.getString(fileName + "_useTime", ""));
		} catch (ParseException e) {
			return new Date(0);
		}
	}

	/** Removes the least recently used cached files beyond CACHE_FILES. */
	final void cleanCache() {
		List<String> files = new ArrayList<String>();
		// Only files carrying the "valriria_" prefix are considered.
		for (File file : getContext().getCacheDir().listFiles())
			if (file.getName().startsWith("valriria_"))
				files.add(file.getPath());
		Collections.sort(files, new DateComparator(this));
		// Removes the first size minus CACHE_FILES entries after sorting. With 6 files, 2 are
		// deleted; with 3 files, subList(0, 0) deletes none.
		for (String file : files.subList(0, Math.max(0, files.size() - CACHE_FILES))) {
			new File(file).delete();
			// Both the entry keyed by the path and its use time are removed.
			settings.edit().remove(file).remove(file + "_useTime").commit();
		}
	}

	/** Downloads the picture, scaled to the width, into its cache file; false when that fails. */
	final boolean getImageAndSave(String url, int width) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap image = BitmapFactory.decodeStream(in);
			in.close();
			// Keeps the aspect ratio with integer math, so a 640x100 image at width 320 becomes
			// 320x50. A failed decode leaves image null, and the exception is caught to return
			// false.
			Bitmap scaled = Bitmap.createScaledBitmap(image, width, image.getHeight() * width / image.getWidth(), true);
			FileOutputStream out = new FileOutputStream(getFileNameFromUrl(url));
			// PNG is lossless, so the quality value is ignored.
			scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return true;
		} catch (Exception e) {
			if (log) {
				e.printStackTrace();
			}
			return false;
		}
	}

	// ===========================================================
	// Server
	// ===========================================================
	static String[] post_getRCode(String urlPath, String postData) {
			
		/* at 0 : response code, -1001 on timeout;
		 * at 1 : response body, or the error body when the input stream fails.
		 */
		
		int code = 0;
		String temp;
		BufferedReader reader = null;
		HttpURLConnection httpUrlConnection  = null;
		URL url = null;
		String result = "";

		try {
			
			url = new URL(urlPath);
			
			httpUrlConnection  = (HttpURLConnection)url.openConnection();
			
			// Connect and read time out after 30 seconds each.
			httpUrlConnection.setConnectTimeout(30*1000);
			httpUrlConnection.setReadTimeout(30*1000);
			httpUrlConnection.setRequestMethod("POST");
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setRequestProperty("Content-Type",
			"application/x-www-form-urlencoded");
			// Content-Length counts the UTF-8 bytes, not the characters.
			byte[] postDataBytes = postData.getBytes("UTF-8");
			httpUrlConnection.setRequestProperty("Content-Length",
			String.valueOf(postDataBytes.length));
			httpUrlConnection.connect();
			OutputStream outputStream = httpUrlConnection.getOutputStream();
			DataOutputStream wr = new DataOutputStream(outputStream);

			wr.write(postDataBytes);
			wr.flush();
			wr.close();

			code = httpUrlConnection.getResponseCode();

			try {
				// getInputStream throws on an error status, so the catch reads the error stream
				// instead. Lines are joined without newlines.
				reader = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));

				while ((temp = reader.readLine()) != null) {
					result += temp;
				}
				reader.close();
				
			} catch (Exception e) {
				reader = new BufferedReader(new InputStreamReader(httpUrlConnection.getErrorStream()));
				
				while ((temp = reader.readLine()) != null) {
					result += temp;
				}
				reader.close();
			}
			
			httpUrlConnection.disconnect();
		} catch (SocketTimeoutException e) {
			// A timeout gives -1001. Any other exception leaves code 0 and whatever body was read
			// so far.
			code = -1001;
		} catch (Exception e) {
	
		} finally {
			// The finally block closes the reader and disconnects again on every path, including
			// the ones where an exception skipped the earlier calls.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					if(log) e.printStackTrace();
				}
			}
			if (httpUrlConnection != null)
				httpUrlConnection.disconnect();
		}

		// The code is returned as a string at index 0, with the body at index 1.
		return new String[] { String.valueOf(code), result };
	}
}
