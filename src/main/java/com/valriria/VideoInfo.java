package com.valriria;

/**
 * One ad: its id and type, the actions it enables with their texts and URLs, its media, and what
 * has happened to it.
 */
final class VideoInfo {
	String pid;
	ValririaADType type;
	boolean enable_line, enable_url, enable_fb, enable_phone, enable_download;
	String lineTxt, linkUrl, fbUrl, phone, downloadUrl;
	/** the link opens in an in-app page instead of the browser */
	boolean url_openInAPP;
	String fillbannerAndroidUrl, mediaSourceSmall;
	/** the full play was reported */
	boolean returned;
	boolean volumeOpen;
	/** the video was opened full screen */
	boolean biged;
}
