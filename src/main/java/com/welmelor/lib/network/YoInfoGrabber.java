/*
 * Fetches an ad list and loads a main image plus six icons for a caller, as a singleton. loadInfo
 * starts the fetch, and YoInfoGrabberUpdateHandler splits the reply on '!', resets the shared
 * fields and puts main.png into texture slot 0. Then _loadIcon and _loadImg alternate: each round
 * draws an unused name at random, downloads its icon unless it is already on external storage, and
 * stores the texture. When seven textures are held, the handler is called. The "main" value in the
 * yoAd save records which name the cached main.png belongs to.
 */
package com.welmelor.lib.network;

import android.os.Environment;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Item;
import com.google.analytics.tracking.android.Tracker;
import com.google.analytics.tracking.android.Transaction;
import com.welmelor.lib.YoActivity;
import com.welmelor.lib.util.save.YoSaveFile;
import com.welmelor.lib.util.tool.YoWebImgLoader;

import java.io.File;
import java.util.ArrayList;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;

public final class YoInfoGrabber 
{
	// ===========================================================
	// Function  
	// ===========================================================
	private YoInfoGrabber()
	{
		// mProjectName is set before load. load returns the object that is kept from then on.
		mSave = new YoSaveFile( "yoAd" );
		mSave.mProjectName = "Share";
		mSave = mSave.load();
	}
	static private YoInfoGrabber instance;
	public static YoInfoGrabber getInstance()
	{
		if ( instance == null ) 
			instance = new YoInfoGrabber();
		return instance;
	}
	
	/**
	 * Get the name of main ad, which is show on top
	 */
	public final String getMainAdName()
	{
		// Set to iconNames[1] after a main.png download. YoSmallAdHud skips its banner while this
		// is empty.
		return mSave.getString( "main" );
	}
	
	// ===========================================================
	// function
	// ===========================================================
	public interface ILoadInfoHandler
	{
		/**
		 * Slot 0 holds main.png and slots 1 to 6 hold icons. iconNameList uses the same slots, and
		 * its slot 0 is never filled.
		 */
		void onLoadComplete( TextureRegion[] textureList, String[] iconNameList );
	}
	
	/**
	 * Starts fetching the ad list. The handler is called once the main image and six icons are
	 * loaded.
	 */
	public final void loadInfo( ILoadInfoHandler handler )
	{
		YoWebClient.fetch( mAccessor, new YoInfoGrabberUpdateHandler( this, handler ) );
	}
	
	final void _loadIcon( ILoadInfoHandler handler )
	{
		YoWebImgLoader imgLoader = YoWebImgLoader.getInstance();
		
		// Index 0 is never drawn. On the first call, index 1 is still id 1, the main ad. Each call
		// removes one id; once every name is drawn, fewer than seven loaded and the handler is
		// never called.
		if ( iconIdList.size() < 2 )
			return;
		// AndEngine's MathUtils.random includes both bounds, and remove(int) takes a position, not
		// a value. For example, with ids [0,3,5], a pick of 2 removes and returns id 5.
		int iconIndex = MathUtils.random( 1, iconIdList.size()-1 );
		
		// load the main ad's icon first
		if ( mImgLoadCount == 1 )
			iconIndex = 1;

		final String iconName = iconNames[ iconIdList.remove( iconIndex ) ];		
		// A name containing a slash or backslash, or equal to "..", is skipped without using a
		// slot. Its id is already removed, so the retry draws from the ones left.
		if ( !_isPlainFileName( iconName ) )
		{
			_loadIcon( handler );
			return;
		}
		mIconNameResult[ mImgLoadCount ] = iconName;
				
		// Send data to google
		Tracker t = GoogleAnalytics.getInstance( YoActivity.getBaseActivity().getApplicationContext() ).getTracker( "UA-00000000-1" );		
		// The Show record is sent when the name is drawn, before its image loads.
		Transaction myTrans = new Transaction.Builder( "YoAd", 1000 )
														 .setAffiliation( "YoAdShow" )
														 .setTotalTaxInMicros(0)
														 .setShippingCostInMicros(0)
														 .build();
		myTrans.addItem( new Item.Builder( iconName, iconName, 1000, 1)
								 .setProductCategory( "Show" )
								 .build()  );
		t.trackTransaction( myTrans );
		
		// check if local file exists
		if ( _isFileExist( iconName ) )
			_loadImg( iconName, handler );
		else
		{
			// The size is reset for each download because the list handler set 512x512 on the same
			// shared loader for main.png.
			imgLoader.setTextureSize( 128, 128 );
			imgLoader.saveImg( "http://games.example/info/" + iconName + ".png", 
						iconName + ".png", 
								new YoWebImgLoader.ISaveHandler()
					{
						@Override public final void onSaveComplete() 
						{
							_loadImg( iconName, handler );
						}
					} );
		}
	}

	final void _loadImg( final String iconName, final ILoadInfoHandler handler )
	{
		mTexture = YoWebImgLoader.getInstance().loadTexture( iconName + ".png" );
		
		// file is broken, reload it
		if ( mTexture.getHeight() < 0 )
		{
			YoWebImgLoader imgLoader = YoWebImgLoader.getInstance();
			imgLoader.setTextureSize( 128, 128 );
			imgLoader.saveImg( "http://games.example/info/" + iconName + ".png", 
							iconName + ".png", 
									new YoWebImgLoader.ISaveHandler()
						{
							@Override public final void onSaveComplete() 
							{
								_loadImg( iconName, handler );
							}
						} );
		}
		else
		{
			// Only a successful load advances the count. main.png makes it 1, six icons bring it
			// to 7, and reaching 7 calls the handler.
			textures[ mImgLoadCount ] = mTexture;
			mImgLoadCount++;				
			if ( mImgLoadCount >= 7 )
				handler.onLoadComplete( textures, mIconNameResult );
			else	
				_loadIcon( handler );			
		}
	}
	
	private static boolean _isPlainFileName( String name )
	{
		return name != null && name.indexOf( '/' ) < 0 && name.indexOf( '\\' ) < 0 && !name.equals( ".." );
	}
	
	private static boolean _isFileExist( String iconName )
	{
		try 
		{
			// Any state other than removed goes on to the file check. Any exception reads as
			// absent, which sends the caller to download.
			if ( !Environment.getExternalStorageState().equals( Environment.MEDIA_REMOVED ) ) 
			{
				File vSDCard = Environment.getExternalStorageDirectory();

				String filePath = vSDCard.getPath() + "/Android/data/com.welmelor/Share/" + iconName + ".png";

				File file = new File( filePath );
				
				if ( file.exists() )
					return true;
			}
		} 
		catch ( Exception e ) 
		{
			
		}
		return false;
	}
	
	// ===========================================================
	// data 
	// ===========================================================
	YoSaveFile mSave;
	/**
	 * Number of textures held in the current round, from 0 to 7. Reset for each new list.
	 */
	int mImgLoadCount = 0;
	TextureRegion mTexture;
	TextureRegion[] textures;
	String[] iconNames;
	String[] mIconNameResult;
	/**
	 * Positions of names not yet drawn. Refilled with 0..n-1 for each list.
	 */
	ArrayList<Integer> iconIdList = new ArrayList<Integer>();
	public YoWebAccessor mAccessor = new YoWebAccessor( "http://games.example/info/infoFull.html" );
}
