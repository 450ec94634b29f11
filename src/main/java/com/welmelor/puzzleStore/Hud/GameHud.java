/*
 * Builds and drives the in-game overlay: a score board, five negative-rating stars, a pause toggle
 * and five draggable foods along the bottom. One scene touch listener handles dragging. On down, a
 * hidden collider sprite moves to the finger to pick a food. On move, the selected food follows
 * it. On up, the food goes to the first idle, visible guest of GameScene it overlaps and then
 * slides back to its origin. The class is a lazily created singleton, and mSelectedFoods is the
 * state shared between touch events and the slide-back animation.
 */
package com.welmelor.puzzleStore.Hud;

import android.graphics.PointF;
import android.util.Log;

import com.welmelor.lib.YoActivity;
import com.welmelor.lib.hud.YoHud;
import com.welmelor.lib.util.widget.YoButton;
import com.welmelor.lib.util.widget.YoText;
import com.welmelor.puzzleStore.EnumType.FoodType;
import com.welmelor.puzzleStore.Foods;
import com.welmelor.puzzleStore.Guest;
import com.welmelor.puzzleStore.scene.GameScene;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public final class GameHud extends YoHud {
	/**
	 * Holds the single instance, created on the first getInstance call.
	 */
	static GameHud instance;
	
	int mScore = 0;
	
	/**
	 * The five draggable foods in left-to-right order; touch picking scans this list and takes the
	 * first hit.
	 */
	ArrayList<Foods> mFoodsList = new ArrayList<Foods>();	
	
	/**
	 * Five star sprites; tile 1 marks a counted negative rating, tile 0 a cleared one.
	 */
	ArrayList<TiledSprite> mNegativeStar = new ArrayList<TiledSprite>();
	
	public static GameHud getInstance() {
		if (instance==null) {
			instance = new GameHud();
		}
		return instance;
	}
	
		
	/**
	 * Food being dragged, or null; set on touch down and cleared when its slide back ends.
	 */
	Foods mSelectedFoods;
	
	/**
	 * Sprite placed at the touch point so overlap tests can use collidesWith instead of point
	 * checks.
	 */
	Sprite mFingerCollider;
	
	Sprite mBoard;
	YoText mScoreText;
	

	private GameHud() {
		
		super("gamehud", 4);
		
		// Scene
		mScene.setOnSceneTouchListener( new Scene.IOnSceneTouchListener() {
				public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
					float tx = pSceneTouchEvent.getX();
					float ty = pSceneTouchEvent.getY();
					
					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						
						// The hidden collider is moved to the finger and the first food it
						// overlaps is picked. A touch on no food selects nothing, so a food still
						// sliding back is not dragged.
						mFingerCollider.setPosition(tx, ty);
						mSelectedFoods = null;
						
						for( final Foods food:mFoodsList ) {
							if (food.collidesWith(mFingerCollider)) {
								mSelectedFoods = food;
								break;
							}
						}
						
						break;
						
					case TouchEvent.ACTION_MOVE:		
						
	
						mFingerCollider.setPosition(tx, ty);
						

						if ( mSelectedFoods!=null ) {
							// Centres the food over the collider, whose top-left is the finger.
							// Example: with a food 100 wide, a collider 20 wide and the finger at
							// x 300, the food goes to x 260, so both centres sit at 310.
							mSelectedFoods.setPosition(tx-(mSelectedFoods.getWidth()-mFingerCollider.getWidth())/2, ty-(mSelectedFoods.getHeight()-mFingerCollider.getHeight())/2);
						}
						
						break;
						
					case TouchEvent.ACTION_UP:
						
						//////////////////
						//
						// Check if food is drop near to some guest , give it to guest and let guest eat it
						//
						//////////////////
						
						if ( mSelectedFoods!=null ) {
							
							for ( final Guest thisGuest:GameScene.getInstance().mGuestList) {
								// Only a guest that is not already acting and is visible can take
								// the food. The first match wins, and the food slides back to its
								// slot either way.
								if ( mSelectedFoods.collidesWith( thisGuest.getCollider() ) && !thisGuest.getIsAct() && thisGuest.isVisible() ) {
									// give food to guest and guest will eat it									
									
									thisGuest.setEatingFoodType( mSelectedFoods.getFoodType() );
									
									thisGuest.setEating();
									
									break;
								}
							}
								
								
							
							PointF pt = mSelectedFoods.getOriginPoint();
							
							
							

							// Only the X move clears the selection, and only while this food is still
							// the one selected. Both moves last 0.1 s so they finish together.
							MoveXModifier mmx = new MoveXModifier( 0.1f, mSelectedFoods.getX(), pt.x, new IEntityModifier.IEntityModifierListener()  {

								@Override
								public void onModifierFinished( IModifier<IEntity> pEntityModifier, IEntity pItem) {
									if ( mSelectedFoods==pItem )
										mSelectedFoods = null;									
								}

								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								}
									
							} );
							
							mSelectedFoods.registerEntityModifier( mmx );
							mSelectedFoods.registerEntityModifier( new MoveYModifier( 0.1f, mSelectedFoods.getY(), pt.y ) );
						}
						break;
					}
					
					// Every touch is reported as handled.
					return true;
				}
				
		});
		
		
		mFingerCollider = new Sprite(0,0,getTexture("White"));
		attachChild(mFingerCollider);
		// Kept invisible; it only serves as the touch probe for collidesWith.
		mFingerCollider.setVisible(false);
		
		
		////////////////////////////////////////
		//
		//		Board
		//
		////////////////////////////////////////
		
		mBoard = new Sprite( 0,0, getTexture("Board") );
		this.attachChild( mBoard );
		// Right-aligns the board so its right edge sits at x 790.
		mBoard.setPosition( (790f) - mBoard.getWidth() , 10f );

		mScoreText = new YoText( 10f,10f, "Strok50",10 );
		mBoard.attachChild( mScoreText );
		//
		////////////////////////////////////////
		
		
		Sprite neFrame = new Sprite(0,0,getTexture("Frame"));
		attachChild(neFrame);
		neFrame.setPosition( 485f,5f );
		
		
		for ( int i=0; i<5; i++ ) {
			// Each star gets its own copy of the tiled texture, since an AndEngine TiledSprite
			// keeps its current tile on its texture region; sharing one region would make all
			// stars change together.
			TiledSprite ns = new TiledSprite(0f,0f, YoActivity.mBaseActivity.getTiledTexture("NegativeStar").deepCopy() );
			this.attachChild(ns);
			mNegativeStar.add(ns);
			// Stars sit side by side from x 490, inside the frame drawn at 485.
			ns.setPosition( 490f + (ns.getWidth() * i), 10f);
		}
		
		
		YoButton pauseBtn = new YoButton( mScene, 435,5,YoActivity.mBaseActivity.getTexture("PauseBtn") )
		{
			@Override
			public void onClickedEvent() {
				Log.i("","Clicked");
				YoActivity.mBaseActivity.playSound("click");
				// Toggles pause from the scene's own flag rather than tracking it here.
				if ( !GameScene.getInstance().mIsPause ) {
					GameScene.getInstance().showPause();
				} else {
					GameScene.getInstance().hidePause();
				}
			}
		};
		attachChild( pauseBtn );
		
		
		
        for ( int i=0; i<5; i++ ) {
            
            Foods newFood = new Foods( getTexture("Menu"+i) );
            attachChild( newFood );
            // Spreads five equal-width foods across 800 px with equal gaps: gap = (800 - 5w) / 6
            // and x = w*i + gap*(i+1). With w 100 the gap is 50, and the foods start at 50, 200,
            // 350, 500 and 650.
            newFood.setPosition( (newFood.getWidth()*i) + (800f-(newFood.getWidth()*5f))/(5f+1f) * (i+1)  , 400f );
            // The same x is stored as the origin that drops and resets return to.
            newFood.setOriginPoint( new PointF( (newFood.getWidth()*i) + (800f-(newFood.getWidth()*5f))/(5+1) * (i+1)  , 400f ) );
            mFoodsList.add( newFood );
            
            // Index i picks both the texture Menu+i and the type, so the texture order must match
            // this mapping; none is never assigned here.
            switch( i ) {
            	case 0:
            		newFood.setFoodType(FoodType.ramen);
            		break;
            	case 1:
            		newFood.setFoodType(FoodType.yakiniku);
            		break;            		
            	case 2:
            		newFood.setFoodType(FoodType.chinesefood);
            		break;
            	case 3:            		
            		newFood.setFoodType(FoodType.takoyaki);
            		break;
            	case 4:            		
            		newFood.setFoodType(FoodType.sushi);
            		break;               		
                }
            
        }			
		
	}
	
	
	

	/**
	 * Returns the HUD to a new-game state: score 0, foods at their origins and every star cleared.
	 */
	public void reset() {
		setScore( 0 );
		
        for ( Foods thisFoods:mFoodsList ) {
            PointF pt = thisFoods.getOriginPoint();
            thisFoods.setPosition( pt.x,pt.y );
        }	
		
		for ( TiledSprite ns:mNegativeStar ) {
			ns.setCurrentTileIndex(0);
		}
	}
	
	/**
	 * Moves foods straight back to their origins, with no animation and without touching score or
	 * stars.
	 */
	public void resetFoodPos() {
        for ( Foods thisFoods:mFoodsList ) {
            PointF pt = thisFoods.getOriginPoint();
            thisFoods.setPosition( pt.x,pt.y );
        } 
	}
	
	
	/**
	 * Lights the first count stars and clears the rest. A count above 5 leaves all stars as they
	 * were, and zero or a negative count clears them all. Example: 2 lights stars 0 and 1.
	 */
	public void setNegativeRating( int count ) {
		if (count<=5) {
			for ( int i=0;i<mNegativeStar.size();i++ ) {
				if (i<count) {
					mNegativeStar.get(i).setCurrentTileIndex(1);
				} else {
					mNegativeStar.get(i).setCurrentTileIndex(0);
				}
			}
		}
	}
	
	
	public void setScore( int s ) {
		mScore = s;
		mScoreText.setText( ""+s );
		// Re-centred after each change because the text width varies with the number of digits.
		mScoreText.setAlignCenter( mBoard );
	}
	
	
}
