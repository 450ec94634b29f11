/*
 * Builds a full-screen promotional overlay when YoInfoGrabber delivers its images and names. It
 * animates the overlay in on show() and resets it on hide(). The load callback creates every
 * widget: a dark backdrop that closes the overlay, a window entity with top and bottom holders, a
 * large image and six icons, each opening a market link and logging a Google Analytics
 * transaction. show() dereferences those widgets, so callers must check isYoAdReady() first, as
 * YoHudMgr.showYoAd() does.
 */
package com.welmelor.lib.hud;

import android.util.Log;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Item;
import com.google.analytics.tracking.android.Transaction;
import com.welmelor.lib.YoActivity;
import com.welmelor.lib.network.YoInfoGrabber;
import com.welmelor.lib.util.widget.YoButton;

import java.util.ArrayList;

import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseBackIn;
import org.anddev.andengine.util.modifier.ease.EaseBounceOut;

public final class YoAdHud extends YoHud {
    static YoAdHud instance = null;

    YoHudMgr mHudMgr = YoHudMgr.getInstance();
    int mIconCount;
    /**
     * Kept apart from the entity's own visibility flag: isVisible() returns this, so YoHudMgr's
     * layer sorting counts the ad as visible only between show() and hide().
     */
    boolean mIsVisible;
    boolean mIsYoAdReady = false;

    ArrayList<YoButton> mIcons = new ArrayList<YoButton>();
    YoButton mDownload, mBg, mAdImg;
    Entity mTopHolder, mBottomHolder;

    public static YoAdHud getInstance() {
        if (instance == null)
            instance = new YoAdHud();
        return instance;
    }

    public boolean isYoAdReady() {
        return mIsYoAdReady;
    }

    YoAdHud() {
        // "Ad" is the key YoHudMgr uses to show and hide this layer, and z-index 10000 puts it
        // high in the sorted scene chain. The YoHud constructor calls the overridden hide() before
        // this class's field initializers run, so that call finds mTopHolder null and skips the
        // reset block.
        super("Ad", 10000);
        Log.e("YoAdHud", "new hud");
        // The layout is built here because it needs the loaded regions: imgRegions[0] is the large
        // image and imgRegions[1..6] the icons, and iconNames[1..6] are the market targets, so
        // both arrays need at least seven entries.
        YoInfoGrabber.getInstance().loadInfo(new YoInfoGrabber.ILoadInfoHandler() {
            @Override
            public void onLoadComplete(TextureRegion[] imgRegions, final String[] iconNames) {
                // Spans -100 to 900 on both axes so it lies behind the whole window; tapping it
                // hides the overlay.
                mBg = new YoButton(getScene(), -100, -100, 1000, 1000, mBase.getTexture("_black")) {
                    @Override
                    public void onClickedEvent() {
                        Log.e("AdYud", "ad bg");
                        YoAdHud.this.hide();
                    }
                };
                YoAdHud.this.attachChild(mBg);

                // adWindow
                final Entity adWindowEntity = new Entity();

                YoAdHud.this.attachChild(adWindowEntity);

                // Offsets the window 160 units down in portrait or right in landscape.
                if (mBase.getOrientation() == EngineOptions.ScreenOrientation.PORTRAIT)
                    adWindowEntity.setPosition(0, 160);
                else
                    adWindowEntity.setPosition(160, 0);

                mTopHolder = new Entity(0, 58);
                adWindowEntity.attachChild(mTopHolder);

                mBottomHolder = new Entity(0, 200);
                adWindowEntity.attachChild(mBottomHolder);

                final Sprite adTitleSprite = new Sprite(0, 0, mBase.getTexture("_YoAdTop"));
                mTopHolder.attachChild(adTitleSprite);

                mDownload = new YoButton(getScene(), 8, 0, mBase.getTexture("_YoAdDown")) {
                    @Override
                    public void onClickedEvent() {
                        // Both this button and mAdImg target iconNames[1], the same name the first
                        // icon uses.
                        mBase.showMarketLink(iconNames[1]);

                        // Logs the click as a transaction with id "YoAd" and affiliation
                        // "YoAdClick", holding one item of quantity 1 named after the target.
                        Transaction myTrans = new Transaction.Builder("YoAd", 1000).setAffiliation("YoAdClick")
                                .setTotalTaxInMicros(0).setShippingCostInMicros(0).build();

                        myTrans.addItem(new Item.Builder(iconNames[1], iconNames[1], 1000, 1).setProductCategory("Click")
                                .build());

                        GoogleAnalytics.getInstance(mBase.getApplicationContext()).getTracker("UA-XXXXXXXX-X")
                                .trackTransaction(myTrans);
                    }
                };
                mBottomHolder.attachChild(mDownload);

                final YoButton exit = new YoButton(getScene(), 242, 0, mBase.getTexture("_YoAdExit")) {
                    @Override
                    public void onClickedEvent() {
                        YoActivity.getBaseActivity().onDestroy();
                    }
                };
                mBottomHolder.attachChild(exit);

                // imgs
                mAdImg = new YoButton(getScene(), 10, 110, 460, 221, imgRegions[0]) {
                    @Override
                    public void onClickedEvent() {
                        mBase.showMarketLink(iconNames[1]);

                        Transaction myTrans = new Transaction.Builder("YoAd", 1000).setAffiliation("YoAdClick")
                                .setTotalTaxInMicros(0).setShippingCostInMicros(0).build();

                        myTrans.addItem(new Item.Builder(iconNames[1], iconNames[1], 1000, 1).setProductCategory("Click")
                                .build());

                        GoogleAnalytics.getInstance(mBase.getApplicationContext()).getTracker("UA-XXXXXXXX-X")
                                .trackTransaction(myTrans);
                    }
                };
                adWindowEntity.attachChild(mAdImg);
                // Starts hidden and collapsed to 1% height; show() reveals it and grows it back to
                // full height.
                mAdImg.setScaleY(0.01f);
                mAdImg.setVisible(false);

                // icons
                YoButton icon;
                for (int i = 0; i < 6; i++) {
                    final int index = i;
                    // The icons form one row at y 405, 81 units apart, so x is 1, 82, 163, 244,
                    // 325 and 406 for i from 0 to 5. index is a final copy, so each handler keeps
                    // its own slot and icon i opens iconNames[i + 1].
                    icon = new YoButton(getScene(), i * 81 + 1, 405, imgRegions[i + 1]) {
                        @Override
                        public void onClickedEvent() {
                            mBase.showMarketLink(iconNames[index + 1]);

                            Transaction myTrans = new Transaction.Builder("YoAd", 1000).setAffiliation("YoAdClick")
                                    .setTotalTaxInMicros(0).setShippingCostInMicros(0).build();

                            myTrans.addItem(new Item.Builder(iconNames[index + 1], iconNames[index + 1], 1000, 1)
                                    .setProductCategory("Click").build());

                            GoogleAnalytics.getInstance(mBase.getApplicationContext()).getTracker("UA-XXXXXXXX-X")
                                    .trackTransaction(myTrans);
                        }
                    };
                    adWindowEntity.attachChild(icon);
                    mIcons.add(icon);
                    // Scaling about the bottom edge makes each icon grow upward from its baseline
                    // when show() animates it.
                    icon.setScaleCenterY(icon.getHeight());
                    icon.setScaleY(0.01f);
                }

                // touch
                mBg.setTouchAreaEnabled(false);
                mBg.setTouchAreaEnabled(true);
                // Set last, so isYoAdReady() stays false until every widget that show() uses
                // exists.
                mIsYoAdReady = true;
            }
        });
    }

    @Override
    public void show() {
        // Set before super.show(), so the re-sort triggered through YoHudMgr.showHudLayer()
        // already counts this layer as visible.
        mIsVisible = true;
        mBase.setAdVisible(false);
        mAdImg.setVisible(true);

        // Clearing first stops a repeated show() from stacking a second set of modifiers on the
        // same entities.
        mAdImg.clearEntityModifiers();
        mTopHolder.clearEntityModifiers();
        mBottomHolder.clearEntityModifiers();
        mDownload.clearEntityModifiers();
        // Keeps the X scale at 1 and bounces the Y scale from 0 to 1 over 0.8 s.
        mAdImg.registerEntityModifier(new ScaleModifier(0.8f, 1, 1, 0, 1, EaseBounceOut.getInstance()));
        // Over the same 0.8 s the top holder rises from 58 to 0 and the bottom holder drops from
        // 200 to 336, opening the window around the image.
        mTopHolder.registerEntityModifier(new MoveYModifier(0.8f, 58, 0, EaseBounceOut.getInstance()));
        mBottomHolder.registerEntityModifier(new MoveYModifier(0.8f, 200, 336, EaseBounceOut.getInstance()));
        mIconCount = 0;

        for (YoButton i : mIcons) {
            i.setScaleY(0);
            i.setVisible(true);
            mDownload.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.6f),
                    new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.35f, 0.95f, 1.05f),
                            new ScaleModifier(0.35f, 1.05f, 0.95f)))));

            // Staggers the icons by 0.1 s: the first starts growing at 0.45 s and the sixth at
            // 0.95 s, each taking 0.5 s, so the last finishes at 1.45 s.
            i.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.45f + 0.1f * mIconCount),
                    new ScaleModifier(0.5f, 1, 1, 0, 1, EaseBackIn.getInstance())));
            mIconCount++;
        }

        mBg.setTouchAreaEnabled(false);
        mBg.setTouchAreaEnabled(true);
        super.show();
    }

    @Override
    public void hide() {
        // Cleared before super.hide(), so the re-sort leaves this layer out.
        mIsVisible = false;
        mBase.setAdVisible(true);
        super.hide();
        // Skipped until the load callback has run, which includes the call made from the YoHud
        // constructor.
        if (mTopHolder != null) {
            mAdImg.setVisible(false);
            // Restores the positions and scales that show() animates from, so each show() starts
            // from the same layout.
            mTopHolder.setPosition(0, 58);
            mBottomHolder.setPosition(0, 200);
            mAdImg.setScaleY(0.01f);
            for (YoButton i : mIcons) {
                i.clearEntityModifiers();
                i.setScaleCenterY(i.getHeight());
                i.setScaleY(0.01f);
                i.setVisible(false);
            }
        }
    }

    @Override
    public boolean isVisible() {
        return mIsVisible;
    }
}
