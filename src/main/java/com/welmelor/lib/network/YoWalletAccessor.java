/*
 * Holds a YoWebAccessor for the YoWalletAccessPoint.php endpoint, with access key wallet.xml.
 */
package com.welmelor.lib.network;

public final class YoWalletAccessor
{
	public YoWalletAccessor()
	{
		mAccessor.mAccessKey ="wallet.xml";
	}
	
	YoWebAccessor mAccessor = new YoWebAccessor( "http://games.example/php/", "YoWalletAccessPoint", "YoWallet" );
}
