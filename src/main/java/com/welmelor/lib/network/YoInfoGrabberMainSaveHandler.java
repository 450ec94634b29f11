/*
 * Runs when a main.png download finishes. It saves iconNames[1] as the main ad and loads main.png.
 * If the texture height is negative, it starts the download again with a new handler of this type.
 * Otherwise it fills texture slot 0, raises the count to 1 and starts the icon rounds.
 */
package com.welmelor.lib.network;

import com.welmelor.lib.util.tool.YoWebImgLoader;

final class YoInfoGrabberMainSaveHandler implements YoWebImgLoader.ISaveHandler
{
	final YoInfoGrabber grabber;
	public YoInfoGrabberMainSaveHandler( YoInfoGrabber m, YoInfoGrabber.ILoadInfoHandler h )
	{
		grabber = m;
		handler = h;
	}
	private final YoInfoGrabber.ILoadInfoHandler handler;
	
	@Override 
	public final void onSaveComplete() 
	{
		// Saved before the texture check, so the name is stored even when this load fails and a
		// retry follows.
		grabber.mSave.setString( "main", grabber.iconNames[1] );
		grabber.mSave.save();
		
		grabber.mTexture = YoWebImgLoader.getInstance().loadTexture( "main.png" );
		if ( grabber.mTexture.getHeight() < 0 )
			YoWebImgLoader.getInstance().saveImg( "http://games.example/info/main.png", 
					"main.png", 
					new YoInfoGrabberMainSaveHandler( grabber, handler ) );
		else
		{
			grabber.textures[ 0 ] = grabber.mTexture;
			grabber.mImgLoadCount++;
			grabber._loadIcon( handler );
		}
	}
}
