package com.welmelor.lib.network;

import com.welmelor.lib.YoActivity;

/**
 * Default http accessor, you have to implement <b>void onGetResult( String finalResult )</b> method
 * to get the result
 */
public final class YoWebAccessor 
{
	/**
	 * Default address is the project name plus ".html" under the version path.
	 */
	public YoWebAccessor()
	{
		mUrl = "http://games.example/version/";
		mUrl += YoActivity.getBaseActivity().getProjectName() + ".html";
		
		mAccessKeyName = "";
	}
	
	/**
	 * This form leaves mAccessKeyName null.
	 */
	public YoWebAccessor( String hostUrl )
	{
		mUrl = hostUrl;
	}
	
	public YoWebAccessor( String hostUrl, String name, String accessKeyName )
	{
		mUrl = hostUrl;
		mUrl += name + ".php";
		
		// "YoWallet" becomes "YoWallet_ent".
		mAccessKeyName = accessKeyName + "_ent";
	}
	
	/**
	 * Every constructor overwrites this default mUrl.
	 */
	String mAccessKey, mUrl = "http://webhost.example/php/", mAccessKeyName;
	
	public static abstract class YoWebUpdateHandler
	{
		public abstract void onGetResult( String finalResult );
	}
}
