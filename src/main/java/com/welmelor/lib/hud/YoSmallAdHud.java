/*
 * Shows a small banner for the main ad as a singleton HUD layer. It slides the banner down from
 * above the screen and slides it back up after a YoTimer of 10, or at once when it is clicked. The
 * constructor reads the saved main ad name from YoInfoGrabber. If that name is empty or the game
 * is already installed, no banner is built and mBg stays null, so show and hide only run YoHud's
 * behavior. Each banner show and each click records a Google Analytics transaction, and a click
 * also opens the market link.
 */
package com.welmelor.lib.hud;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Item;
import com.google.analytics.tracking.android.Tracker;
import com.google.analytics.tracking.android.Transaction;
import com.welmelor.lib.YoActivity;
import com.welmelor.lib.network.YoInfoGrabber;
import com.welmelor.lib.util.tool.YoTimer;
import com.welmelor.lib.util.tool.YoWebImgLoader;
import com.welmelor.lib.util.widget.YoButton;

import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseElasticIn;
import org.anddev.andengine.util.modifier.ease.EaseElasticOut;

public final class YoSmallAdHud extends YoHud
{
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	static YoSmallAdHud instance;
	
	public static YoSmallAdHud getInstance()
	{
		if ( instance == null )
			instance = new YoSmallAdHud();
		
		return instance;
	}

	YoSmallAdHud() 
	{
		super( "SmallAd", 10001 );
		
		final String mainAdName = mInfoGrabber.getMainAdName();
		// Returning here leaves mBg null, which is the signal show and hide check before doing any
		// banner work.
		if ( mainAdName.equals( "" ) || 
			YoActivity.getBaseActivity().isGameExist( mainAdName ) )
			return;
		
		// Starts at y = -100, above the top edge. The x given here is replaced once the button's
		// width is known.
		mBg = new YoButton( mScene, 566, -100, getTexture( "_YoNewAd" ) )
		{
			@Override public final void onClickedEvent() 
			{
				mBase.showMarketLink( mainAdName );
				
				// Send data to google
				Tracker t = GoogleAnalytics.getInstance( mBase.getApplicationContext() ).getTracker( "UA-00000000-1" );			
				// One-item transaction keyed by the ad name, with affiliation YoAdClick and
				// category ClickSmall, so clicks can be told apart from the ShowSmall records.
				Transaction myTrans = new Transaction.Builder( "YoAd", 1000 )
												 .setAffiliation( "YoAdClick" )
												 .setTotalTaxInMicros(0)
												 .setShippingCostInMicros(0)
												 .build();
				myTrans.addItem( new Item.Builder( mainAdName, mainAdName, 1000, 1)
						 .setProductCategory( "ClickSmall" )
						 .build()  );
				t.trackTransaction( myTrans );
				
				// Stopping the auto-hide timer keeps it from calling hide a second time later and
				// starting a second slide-up.
				mHideTimer.stop();
				hide();
			}
		};
		attachChild( mBg );
		// Right-aligns the banner: an 800-wide camera and a 200-wide button give x = 600.
		mBg.setPosition( YoActivity.getBaseActivity().getCameraWidth()-mBg.getWidth(), -100 );
		
		// The shared loader is pointed at the Share folder at 128x128, matching how YoInfoGrabber
		// fetches icons, right before this load reads the file.
		YoWebImgLoader.getInstance().setSaveFileFolder( "Share" );
		YoWebImgLoader.getInstance().setTextureSize( 128, 128 );
		
		final String iconName = mainAdName + ".png";
		TextureRegion icon = YoWebImgLoader.getInstance().loadTexture( iconName );
		// Placed at (14, 10) inside the banner, so it moves with mBg's slide.
		Sprite s = new Sprite( 14, 10, icon );
		mBg.attachChild( s );
		
		show();

	}

	@Override
	public final void show()
	{
		// Without a banner, no tracking, animation or timers run.
		if ( mBg == null )
		{
			super.show();
			return;
		}
		
		final String iconName = mInfoGrabber.getMainAdName();
		
		// Send data to google
		Tracker t = GoogleAnalytics.getInstance( YoActivity.getBaseActivity().getApplicationContext() ).getTracker( "UA-00000000-1" );		
		Transaction myTrans = new Transaction.Builder( "YoAd", 1000 )
										 .setAffiliation( "YoAdShow" )
										 .setTotalTaxInMicros(0)
										 .setShippingCostInMicros(0)
										 .build();
		myTrans.addItem( new Item.Builder( iconName, iconName, 1000, 1)
				 .setProductCategory( "ShowSmall" )
				 .build()  );
		t.trackTransaction( myTrans );
		
		// Slides from y = -100 to 0 over 0.8 seconds with an elastic overshoot at the end.
		mBg.registerEntityModifier( new MoveYModifier( 0.8f, -100, 0, EaseElasticOut.getInstance() ) );
		
		// A show within the slide-up keeps the layer: the pending delayed hide is dropped.
		if ( mDelayHideTimer != null )
			mDelayHideTimer.stop();
		super.show();
		
		// A new timer is made on every show, replacing the last one, and each show also tracks
		// another "ShowSmall" transaction.
		if ( mHideTimer != null )
			mHideTimer.stop();
		mHideTimer = new YoTimer( 10 ) 
		{
			@Override public final void onTimePassed() 
			{
				this.stop();
				hide();
			}
		};
		mHideTimer.start();
	}
	
	YoTimer mHideTimer;
	
	/**
	 * Starts the slide-up at once, but defers YoHud's hide behind a one-unit timer so the
	 * animation stays visible. A show during that wait stops the timer.
	 */
	public final void hide()
	{
		if ( mBg == null )
		{
			super.hide();
			return;
		}	
		
		mBg.registerEntityModifier( new MoveYModifier( 0.8f, 0, -100, EaseElasticIn.getInstance() ) );
		
		mDelayHideTimer = new YoTimer( 1 )
		{
			@Override public final void onTimePassed() 
			{
				this.stop();
				// The qualified super call reaches YoHud's hide. A plain hide() would re-enter
				// this override and start another slide and another timer.
				YoSmallAdHud.super.hide();
			}
		};
		mDelayHideTimer.start();
	}
	
	YoTimer mDelayHideTimer;
	
	/**
	 * show reads the name again from here each time, while the click handler uses the name
	 * captured in the constructor.
	 */
	YoInfoGrabber mInfoGrabber = YoInfoGrabber.getInstance();
	YoButton mBg;
}
