/*
 * Passes a result on to the wrapped handler unless it starts with 'e', in which case it is
 * dropped.
 */
package com.welmelor.lib.network;

public final class YoWalletUpdateHandler extends YoWebAccessor.YoWebUpdateHandler
{
	public YoWalletUpdateHandler( YoWalletAccessor m, YoWebAccessor.YoWebUpdateHandler handler )
	{
		accessor = m;
		this.handler = handler;
	}
	final YoWalletAccessor accessor;
	private final YoWebAccessor.YoWebUpdateHandler handler;

	@Override 
	public final void onGetResult( String finalResult )
	{
		// An empty result makes charAt(0) throw StringIndexOutOfBoundsException.
		if ( finalResult.charAt( 0 ) == 'e' ) 
		{
			// error result is ignored
		}
		else
			handler.onGetResult( finalResult );
	}
}
