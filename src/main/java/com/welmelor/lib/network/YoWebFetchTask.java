package com.welmelor.lib.network;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET; Android forbids network access on the main thread, so run it elsewhere.
 */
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
		try 
		{
			String finalResult = "";
			
			URL url = new URL( accessor.mUrl );
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");

			// Only HTTP 200 reaches the handler. Other codes and exceptions give no callback.
			if ( conn.getResponseCode() == HttpURLConnection.HTTP_OK ) 
			{
				BufferedReader rd = new BufferedReader( new InputStreamReader( conn.getInputStream(), "UTF-8" ) );
				String line; 
				// readLine drops line breaks, so lines are joined with no separator.
				while ((line = rd.readLine()) != null)
					finalResult += line;
				
				rd.close();				
							
				if ( updateHandler != null )
					updateHandler.onGetResult( finalResult );
	        }
			else if ( updateHandler != null )
			{
				YoWebAccessor.YoWebUpdateHandler handler = updateHandler;
			}
		} 
		catch ( Exception e ) 
		{
			e.printStackTrace();
		}
	}
}
