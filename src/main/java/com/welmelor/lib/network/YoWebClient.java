package com.welmelor.lib.network;

import com.welmelor.lib.YoActivity;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends a command, URL-encoded, as the query of http://HOST/. The reply reaches the handler on the
 * update thread.
 */
public final class YoWebClient
{
	public static final class Command
	{
		final String mText;

		public Command( String text )
		{
			mText = text;
		}
	}

	public YoWebClient( String host, YoWebAccessor.YoWebUpdateHandler handler, Command command )
	{
		fetch( new YoWebAccessor( "http://" + host + "/?" + URLEncoder.encode( command.mText, StandardCharsets.UTF_8 ) ), handler );
	}

	/**
	 * Runs a YoWebFetchTask off the main thread and hands its reply to the handler on the update
	 * thread.
	 */
	static void fetch( YoWebAccessor accessor, final YoWebAccessor.YoWebUpdateHandler handler )
	{
		new Thread( new YoWebFetchTask( accessor, handler == null ? null : new YoWebAccessor.YoWebUpdateHandler()
		{
			@Override
			public final void onGetResult( final String finalResult )
			{
				YoActivity.getBaseActivity().runOnUpdateThread( new Runnable()
				{
					@Override
					public final void run()
					{
						handler.onGetResult( finalResult );
					}
				} );
			}
		} ) ).start();
	}
}
