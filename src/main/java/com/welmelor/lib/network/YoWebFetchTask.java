/*
 * Performs one HTTP GET on the accessor's mUrl and gives the handler the whole body read as UTF-8.
 * The handler runs on whichever thread runs this task.
 */
package com.welmelor.lib.network;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class YoWebFetchTask implements Runnable
{
	public YoWebFetchTask( YoWebAccessor m, YoWebAccessor.YoWebUpdateHandler handler )
	{
		accessor = m;
		updateHandler = handler;
	}
	final YoWebAccessor accessor;
	private final YoWebAccessor.YoWebUpdateHandler updateHandler;
	
	@Override 
	public final void run()
	{
		HttpURLConnection conn = null;
		try 
		{
			String finalResult = "";
			
			URL url = new URL( accessor.mUrl );
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");

			// Only an HTTP 200 body reaches the handler. Other codes and failures give it "false".
			if ( conn.getResponseCode() == HttpURLConnection.HTTP_OK ) 
			{
				BufferedReader rd = new BufferedReader( new InputStreamReader( conn.getInputStream(), "UTF-8" ) );
				String line; 
				// readLine drops line terminators, so a body of "a\nb" arrives as "ab".
				while ((line = rd.readLine()) != null)
					finalResult += line;
				
				rd.close();				
							
				if ( updateHandler != null )
					updateHandler.onGetResult( finalResult );
	        }
			else if ( updateHandler != null )
			{
				// A failure passes the same "false" string that a body reading exactly "false"
				// would.
				updateHandler.onGetResult( "false" );
			}
		} 
		catch ( Exception e ) 
		{
			// Exceptions after a success call would also reach here and call the handler a second
			// time with "false".
			e.printStackTrace();
			if ( updateHandler != null )
				updateHandler.onGetResult( "false" );
		}
		finally
		{
			// also closes the reader's stream when a read fails partway
			if ( conn != null )
				conn.disconnect();
		}
	}
}
