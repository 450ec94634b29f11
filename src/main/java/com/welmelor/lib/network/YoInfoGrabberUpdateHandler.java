/*
 * Handles the fetched ad list. It splits the body on '!', resets the grabber's ids, count and
 * texture slots, then gets main.png into slot 0. It reuses the cached file when the saved main
 * name equals iconNames[1], and downloads it first otherwise. After that it starts the icon
 * rounds. Any exception is logged and the caller's handler is not called.
 */
package com.welmelor.lib.network;

import android.util.Log;

import com.welmelor.lib.util.tool.YoWebImgLoader;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public final class YoInfoGrabberUpdateHandler extends YoWebAccessor.YoWebUpdateHandler
{
	public YoInfoGrabberUpdateHandler( YoInfoGrabber m, YoInfoGrabber.ILoadInfoHandler handler )
	{
		grabber = m;
		this.handler = handler;
	}
	final YoInfoGrabber grabber;
	private final YoInfoGrabber.ILoadInfoHandler handler;

	@Override 
	public final void onGetResult( String finalResult )
	{
		try 
		{				
			// "a!b!c" gives ["a","b","c"]. Index 1 is the main ad name, and index 0 is never drawn
			// as an icon.
			grabber.iconNames = finalResult.split( "!" );			
			grabber.mIconNameResult = new String[ grabber.iconNames.length ];
			
			// Reset the ids and the load count so each name can be drawn only once.
			grabber.mImgLoadCount = 0;
			grabber.iconIdList.clear();
			for ( int i=0; i<grabber.iconNames.length; ++i )
				grabber.iconIdList.add( i );
			
			// Seven slots: main.png plus six icons.
			grabber.textures = new TextureRegion[7];
			
			// try load main ad texture
			YoWebImgLoader imgLoader = YoWebImgLoader.getInstance();
			imgLoader.setSaveFileFolder( "Share" );
			// 512x512 applies to main.png only. _loadIcon sets 128x128 before each icon download.
			imgLoader.setTextureSize( 512, 512 );
			
			// A failed fetch delivers "false", which splits into one element. Indexing [1] then
			// throws, and the catch logs it.
			if ( grabber.mSave.getString( "main" ).equals( grabber.iconNames[1] ) )
			{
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
			else
			{
				// Same completion steps as YoInfoGrabberMainSaveHandler, which is used for the
				// retry.
				imgLoader.saveImg( "http://games.example/info/main.png", 
									"main.png", 
											new YoWebImgLoader.ISaveHandler()
								{
									@Override public final void onSaveComplete() 
									{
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
								});	
			}		
		} 
		catch ( Exception e ) 
		{
			Log.e( "YoInfoGrabber", e.getMessage() );
		}
	}
}
