/*
 * Shows a full-screen banner ad described by JSON passed in the launching Intent, closes it after
 * 30 seconds of on-screen time, and routes a banner tap to one action. onCreate parses the ad and
 * builds the layout. It then either decodes a local image file or downloads one on a worker thread
 * through getImage, whose result BannerHandler sets on the main thread before starting the count.
 * The timer Runnable, pause and resume share bannerTime and timerHandler, and an open in-app page
 * overlay in webViewll holds the count until it closes. Taps go through clickAction, which opens
 * the target and posts a report through shareReturn on a background thread.
 */
package com.valriria;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ValririaInterstitialActivity extends Activity{
	/**
	 * shareReturnUrl, when non-empty, is where shareReturn posts tap reports.
	 */
	String returnUrl, exposureUrl,shareReturnUrl;
	String uuId;
	String path;
	/**
	 * When false, caught exceptions are dropped without printing.
	 */
	boolean log = false;
	/**
	 * Close-button side in pixels; 50 is relative to a 480-pixel reference edge, and onCreate
	 * rescales it once.
	 */
	int btnh = 50;
	VideoInfo videoInfo;
	RelativeLayout fmbgCPM;
	/**
	 * Written by the download thread and read on the main thread after BannerHandler's message;
	 * recycled in onDestroy.
	 */
	Bitmap bitmap;
	BannerHandler bannerHandler = new BannerHandler();
	/**
	 * Milliseconds the banner has counted while visible; it is never reset, so time before a pause
	 * still counts toward the 30-second close.
	 */
	int bannerTime = 0;
	Handler timerHandler = new Handler();
	ImageView bannerCPM;
	/**
	 * Holds the in-app page overlay; non-null only while that overlay is shown.
	 */
	RelativeLayout webViewll;
	private TelephonyManager mTelephonyManager;
	/**
	 * Screen size in pixels and density, captured once in onCreate.
	 */
	float pWidth, pHeight, pDensity;
	boolean screenPortrait, timeStop;

	/**
	 * Scans every installed application for the package named by ValririaADView.LINE; the share
	 * action is enabled only when it is found.
	 */
	private boolean checkLineInstalled(){
		List<ApplicationInfo> m_appList = getPackageManager().getInstalledApplications(0);
		boolean lineInstallFlag = false;
		for (ApplicationInfo temp : m_appList) {
			if (temp.packageName.equals(ValririaADView.LINE)) {
				lineInstallFlag = true;
				break;
			}
		}
		return lineInstallFlag;
	}
	
	/**
	 * Reads the "data" string array extra as [0] uuid, [1] ad JSON and [2] local image path, plus
	 * the "stop" boolean; these reads sit before the try below, so their failures are not caught
	 * there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		pWidth = dm.widthPixels;
		pHeight = dm.heightPixels;
		pDensity = dm.density;
		// Registers a close hook other code can call; onClose(int) stops the timer and finishes,
		// while onClose(int, int) does nothing.
		Global.acti = new Act() {
			public void onClose(int type, int time) {}
			public void onClose(int result) {
				timerHandler.removeCallbacks(timer);
				Global.acti = null;
				finish();
			}
		};
		// For any other orientation value screenPortrait keeps its default false, so the landscape
		// layout is used.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenPortrait = true;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenPortrait = false;
		}
		
		uuId = this.getIntent().getExtras().getStringArray("data")[0];
		path = this.getIntent().getExtras().getStringArray("data")[2];
		timeStop = getIntent().getExtras().getBoolean("stop");
		String adData = this.getIntent().getExtras().getStringArray("data")[1];
		
		try {
			videoInfo = new VideoInfo();
			JSONObject jsonObject = new JSONObject(adData);
			if (jsonObject.has("returnUrl"))
				returnUrl = jsonObject.getString("returnUrl");
			
			if (jsonObject.has("appId"))
				appId = jsonObject.getString("appId");

			if (jsonObject.has("appKey"))
				appKey = jsonObject.getString("appKey");
			
			if (jsonObject.has("shareReturnUrl"))
				shareReturnUrl = jsonObject.getString("shareReturnUrl");
			
			if (jsonObject.has("exposureUrl"))
				exposureUrl = jsonObject.getString("exposureUrl");
			
			// A missing "pid" or banner URL key throws JSONException and ends setup before
			// setContentView. The ad then closes, as it has no content.
			if(jsonObject.has("ad")){
				// Only the first entry of "ad" is used.
				JSONArray ads = jsonObject.getJSONArray("ad");
				JSONObject json = ads.getJSONObject(0);
				videoInfo.pid = json.getString("pid");					
				videoInfo.type = ValririaADType.cpm_banner;
				// Portrait reads the "_L" key, landscape the plain key.
				if (screenPortrait) {
					videoInfo.fillbannerAndroidUrl = json.getString("fillbannerIOSUrl_L");
				}else{
					videoInfo.fillbannerAndroidUrl = json.getString("fillbannerIOSUrl");
				}

				if (json.has("enable_line")) {
					// The share action needs both the flag and the installed package.
					if (json.getBoolean("enable_line") && checkLineInstalled()) {
						videoInfo.enable_line = true;
						videoInfo.lineTxt = json.getString("lineTxt");
					}
				}
				
				if (json.has("enable_url")) {
					if (json.getBoolean("enable_url")) {
						videoInfo.enable_url = true;
						videoInfo.linkUrl = json.getString("linkUrl");
						if (!videoInfo.linkUrl.contains("http://") && !videoInfo.linkUrl.contains("https://")) {
							videoInfo.linkUrl = "http://" + videoInfo.linkUrl;
						}
					}
				}
				
				if (json.has("enable_fb")) {
					if (json.getBoolean("enable_fb")) {
						videoInfo.enable_fb = true;
						videoInfo.fbUrl = json.getString("fbUrl");
						if (!videoInfo.fbUrl.contains("http://") && !videoInfo.fbUrl.contains("https://")) {
							videoInfo.fbUrl = "http://" + videoInfo.fbUrl;
						}
					}
				}
				
				if (json.has("enable_phone")) {
					if (json.getBoolean("enable_phone")) {
						// The phone action is enabled only when the SIM reports ready.
						if (mTelephonyManager == null) {
							mTelephonyManager =(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
						}
						int simState = mTelephonyManager.getSimState();
						if (simState == TelephonyManager.SIM_STATE_READY) {
							videoInfo.enable_phone = true;
							videoInfo.phone = json.getString("phone");
						}
					}
				}
				
				if (json.has("enable_download")) {
					if (json.getBoolean("enable_download")) {
						videoInfo.enable_download = true;
						videoInfo.downloadUrl = json.getString("downloadUrl");
						if (!videoInfo.downloadUrl.contains("http://") && !videoInfo.downloadUrl.contains("https://")) {
							videoInfo.downloadUrl = "http://" + videoInfo.downloadUrl;
						}
					}
				}
				
				if (json.has("url_open")) {
					// Only the exact string "inapp" opens the link inside the activity; any other
					// value opens it through openBrowser.
					if (json.getString("url_open").equals("inapp")) {
						videoInfo.url_openInAPP = true;
					}else{
						videoInfo.url_openInAPP = false;
					}
				}
								
				// Scales the 50-pixel button by the short screen edge over 480; e.g. a
				// 1080-pixel-wide portrait screen gives 1080 / 480 * 50 = 112.5, truncated to 112,
				// with margins of 112 / 6 = 18.
				if(!screenPortrait){	
					btnh = (int) (pHeight / 480f * btnh);	
				}else{
					btnh = (int) (pWidth / 480f * btnh);	
				}
				fmbgCPM = new RelativeLayout(ValririaInterstitialActivity.this);
				setContentView(fmbgCPM);
				fmbgCPM.setTag("id_fmbgCPM");
				fmbgCPM.setBackgroundColor(Color.parseColor("#333333"));
				bannerCPM = new ImageView(ValririaInterstitialActivity.this);
				bannerCPM.setScaleType(ScaleType.FIT_XY);
				if(screenPortrait){	
					fmbgCPM.addView(bannerCPM, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
					// Keeps a 320:480 banner ratio across the full width; e.g. width 1080 gives
					// height 1080 / 320 * 480 = 1620. Landscape applies the same ratio to the
					// height to get the width.
					bannerCPM.getLayoutParams().height = (int)(pWidth / 320f * 480f);	
				}else{
					fmbgCPM.addView(bannerCPM, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
					bannerCPM.getLayoutParams().width = (int)(pHeight / 320f * 480f);	
				}
				((LayoutParams)bannerCPM.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
				// A decodable file at path skips the network; decodeFile returns null when the
				// file cannot be decoded.
				bitmap = BitmapFactory.decodeFile(path);
				if(bitmap == null){
					new Thread(new Runnable() {
						public void run() {
							bitmap = getImage(videoInfo.fillbannerAndroidUrl, (int)pWidth);
							// BannerHandler was created with this activity on the main thread, so the
							// image is set there. If the download failed, bitmap is null and the
							// banner stays empty.
							bannerHandler.sendEmptyMessage(0);	
						}
					}).start();
				}else{
					bannerCPM.setImageBitmap(bitmap);
					// The 30-second count starts only once an image has been set, here or in
					// BannerHandler.
					startTime();						
				}
				ImageView button = new ImageView(ValririaInterstitialActivity.this);
				button.setImageDrawable(loadDataFromAsset("valriria_delete_web.png"));
				fmbgCPM.addView(button);
				button.getLayoutParams().width = btnh;
				button.getLayoutParams().height = btnh;
				((LayoutParams) button.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				((LayoutParams) button.getLayoutParams()).topMargin = btnh/6;
				((LayoutParams) button.getLayoutParams()).rightMargin = btnh/6;
				// Closing clears Global.acti so the hook no longer points at this activity.
				button.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						timerHandler.removeCallbacks(timer);
						Global.acti = null;
						finish();
					}
				});
				// Swallows clicks on the backdrop around the banner
				fmbgCPM.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
					}
				});
				// Only the first enabled action, in the order link, download, fb, phone, share,
				// runs per tap; with none enabled the tap does nothing.
				bannerCPM.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (videoInfo.enable_url) {
							clickAction(1);
						} else if (videoInfo.enable_download) {
							clickAction(0);
						} else if (videoInfo.enable_fb) {
							clickAction(4);
						} else if (videoInfo.enable_phone) {
							clickAction(3);
						} else if (videoInfo.enable_line) {
							clickAction(5);
						}
					}
				});

			}
		} catch (Exception e1) {
			// Any failure during parsing or setup closes the ad.
			if(log) e1.printStackTrace();
			Global.acti = null;
			finish();
		}
			
	}
	
	/**
	 * Removing first keeps a single pending tick, so repeated calls do not speed up the count.
	 */
	private void startTime(){
		timerHandler.removeCallbacks(timer);
		timerHandler.postDelayed(timer, 1000);
	}
	
    Runnable timer = new Runnable() {
    	// Each tick adds one second; the thirtieth tick finishes the activity, and every earlier
    	// tick reschedules itself.
    	public void run() {	 
    		bannerTime = bannerTime+1000;
			if(bannerTime >= 30*1000){
				timerHandler.removeCallbacks(timer);
				Global.acti = null;
				finish();
			}else{
				timerHandler.postDelayed(timer, 1000);	
			}			
		}		
	};
	
	/**
	 * Runs on the thread that created the handler, the main thread, since the field is initialized
	 * along with the activity; it sets whatever bitmap holds, possibly null, and starts the count.
	 */
	@SuppressLint("HandlerLeak")
	final class BannerHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			bannerCPM.setImageBitmap(bitmap);
			startTime();	
		}
	}
	
	/**
	 * Fetches the image twice, first reading only its bounds, then decoding with a sample size
	 * that brings its width near target_w; returns null on a malformed URL or an I/O failure.
	 */
	final Bitmap getImage(String url, int target_w) {	
		BitmapFactory.Options opt;
		int scaleFactor;
		
		URL imageUrl = null;
		Bitmap img = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		
		try {
			imageUrl = new URL(url);
		} catch (MalformedURLException e1) {
			if(log) e1.printStackTrace();
		}
		if (imageUrl == null) {
			return null;
		}
		
		try {
			conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, opt);
			// The factor is the floor of outWidth / target_w when the image is wider, else 1; e.g.
			// 2400 over 1080 gives 2.22, so 2 and a half-size decode, while 2000 gives 1.85, so 1
			// and full size.
			scaleFactor = (int) Math.floor(opt.outWidth > target_w ? (float) opt.outWidth / target_w : 1f);
			is.close();
			opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = false;
			opt.inSampleSize = scaleFactor;

			// The first stream was consumed by the bounds pass, so a new connection is opened for
			// the real decode.
			conn.disconnect();
			conn = (HttpURLConnection) imageUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();

			// Hidden field that not every platform has
			try {
				// getField throws NoSuchFieldException where the field is absent; that and the
				// access errors are caught, so decoding goes on without it.
				java.lang.reflect.Field innerBmp = BitmapFactory.Options.class.getField("inNativeAlloc");
				innerBmp.setBoolean(opt, true);
			} catch (IllegalArgumentException e) {
				if(log) e.printStackTrace();
			} catch (IllegalAccessException e) {
				if(log) e.printStackTrace();
			} catch (NoSuchFieldException e) {
				if(log) e.printStackTrace();
			}
		
			img = BitmapFactory.decodeStream(is, null, opt);
		} catch (IOException e) {
			if(log) e.printStackTrace();
		} finally {
			// Closes the stream and connection on every path, including after a successful decode.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					if(log) e.printStackTrace();
				}
			}
	
			if (conn != null) {
				conn.disconnect();
			}
		}
		return img;
	}

	/**
	 * Hands the URL to any activity that can view it; if none can, the exception is swallowed and
	 * nothing opens.
	 */
	final void openBrowser(String url){
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} catch (Exception e) {
			if(log) e.printStackTrace();	
		}
	}
	
	final void pause(){
		timerHandler.removeCallbacks(timer);
	}
	
	final void resume(){
		// The count is not restarted while the page overlay is visible, so it stays paused until
		// the overlay closes.
		if(webViewll == null || webViewll.getVisibility() != View.VISIBLE){
			startTime();	
		}				
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		pause();
	}
	
	@Override
	protected void onResume() {	
		super.onResume();
		resume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// recycle frees the pixel memory, so the bitmap must not be drawn after this.
		if(bitmap != null && ! bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}		
	}
	
	/* type: 0 download, 1 link, 3 phone call, 4 facebook, 5 LINE share */
	final void clickAction(int type){
		// returned becomes true on the first tap and stays true.
		if (!videoInfo.returned) {
			videoInfo.returned = true;
		}
		// Sends the ad text straight to a specific chat-selection activity in that package.
		if (type == 5) {
			shareReturn("line", videoInfo.pid, videoInfo.type.toString());
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setClassName(ValririaADView.LINE, ValririaADView.LINE + ".activity.selectchat.SelectChatActivity");
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, videoInfo.lineTxt);
			startActivity(intent);
		} else if (type == 1) {
			// The overlay pauses the count; its close button and the back key both remove it,
			// destroy the WebView and resume counting.
			if (videoInfo.url_openInAPP) {
				String linkUrl = videoInfo.linkUrl;
				pause();
				webViewll = new RelativeLayout(ValririaInterstitialActivity.this);
				fmbgCPM.addView(webViewll);
				WebView wv = new WebView(ValririaInterstitialActivity.this);
				webViewll.addView(wv);
				wv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				ImageView closeButton = new ImageView(ValririaInterstitialActivity.this);
				closeButton.setImageDrawable(loadDataFromAsset("valriria_delete_web.png"));
				webViewll.addView(closeButton);
				((LayoutParams) closeButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				((LayoutParams) closeButton.getLayoutParams()).topMargin = btnh/6;
				((LayoutParams) closeButton.getLayoutParams()).rightMargin = btnh/6;
				closeButton.getLayoutParams().width = btnh;
				closeButton.getLayoutParams().height = btnh;
				// Downloads started inside the page are handed to openBrowser instead.
				wv.setDownloadListener(new DownloadListener() {
					public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
						openBrowser(url);
					}
				});
				WebSettings ws = wv.getSettings();
				ws.setSupportZoom(true);
				ws.setBuiltInZoomControls(true);
				ws.setJavaScriptEnabled(true);
				ws.setDefaultTextEncodingName("utf-8");
				ws.setGeolocationEnabled(true);
				ws.setDomStorageEnabled(true);
				ws.setUseWideViewPort(true);
				ws.setLoadWithOverviewMode(true);
				wv.loadUrl(linkUrl);
				closeButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						fmbgCPM.removeView(webViewll);
						wv.destroy();
						webViewll = null;
						resume();
					}
				});
				// Returning true after loading the URL keeps link navigation inside this WebView.
				wv.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}
				});
				// Only the in-app path reports the link tap; the openBrowser path sends no report.
				shareReturn("url", videoInfo.pid, videoInfo.type.toString());
			} else {
				openBrowser(videoInfo.linkUrl);
			}
		} else if (type == 4) {
			shareReturn("fb", videoInfo.pid, videoInfo.type.toString());
			openBrowser(videoInfo.fbUrl);
		} else if (type == 3) {
			// The phone tap is reported only if the dialer starts; a failure skips the report.
			try {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", videoInfo.phone, null)));
				shareReturn("phone", videoInfo.pid, videoInfo.type.toString());
			} catch (Exception e) {
				if(log) e.printStackTrace();
			}
		} else if (type == 0) {
			shareReturn("download", videoInfo.pid, videoInfo.type.toString());
			openBrowser(videoInfo.downloadUrl);
		}
	}

	String appId, appKey;
	/**
	 * Does nothing when shareReturnUrl is null or empty.
	 */
	final void shareReturn(final String shareType,final String pid,final String mediaType){
		if (shareReturnUrl != null && !shareReturnUrl.equals("")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					int retry = 0;
					while (true) {
						String[] strs = ValririaADView.post_getRCode(shareReturnUrl, 
								"appId=" + appId +
								"&appKey=" +appKey+
								"&sharetype="+shareType+
								"&pid="+pid+
								"&mediaType="+mediaType+
								"&uuid=" +uuId);
						// The counter is checked before the status, so the post runs at most four
						// times: a 200 response ends it early, and after the fourth attempt the
						// loop stops regardless.
						if (++retry > 3) {
							break;
						}
						if (Integer.parseInt(strs[0]) == HttpURLConnection.HTTP_OK) {
							break;
						}
						
					}
				}
			}).start();
		}
	}
	
	/**
	 * Returns null when the asset cannot be opened or decoded.
	 */
	final Drawable loadDataFromAsset(String fileName){
		Drawable drawable = null;
		InputStream ims = null;	
		try {
			ims = getAssets().open(fileName);
			drawable = Drawable.createFromStream(ims, null);
		} catch (java.io.IOException e) {	
	
		} finally {
			if (ims != null) {
				try {
					ims.close();
				} catch (IOException e) {
					if(log) e.printStackTrace();
				}
			}
		}
	return drawable;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent ke) {
		// Back either closes the page overlay and resumes counting, or closes the ad.
		if (ke.getAction() == KeyEvent.ACTION_DOWN && ke.getKeyCode() == KeyEvent.KEYCODE_BACK){
			if(webViewll!=null && webViewll.getVisibility() == View.VISIBLE){
				fmbgCPM.removeView(webViewll);
				// the page's WebView is the layout's first child
				((WebView) webViewll.getChildAt(0)).destroy();
				webViewll = null;
				resume();
			}else{
				Global.acti = null;
				finish();
				
			}
			// super is not called for this event, so the default back handling does not run on key
			// down.
			return false;
		}
		return super.dispatchKeyEvent(ke);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Global.acti = null;
		finish();
	}
}
