package com.welmelor.lib.util.save;

import com.welmelor.lib.util.YoInt;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>entry for solving saving data on local or other platform
 */
public final class YoSaveManager {
	String TAG = "YoSaveManager";
	/** singleton instance */
	public static YoSaveManager instance = null;
	/** singleton initing method */
	public static YoSaveManager init(String pProjectName) {
		if (instance == null) {
			instance = new YoSaveManager(pProjectName);
		}
		return instance;
	}
	/** singleton instance getter */
	public static YoSaveManager getInstance() {
		return instance;
	}
	
	HashMap<String, YoSaveFile> mSaveMap = new HashMap<String, YoSaveFile>();
	ArrayList<YoSaveFile> mBatchDeleteList = new ArrayList<YoSaveFile>();
	
	String mProjectName;
	
	/** total save counting for cloud saving */
	YoInt mTotalCloudSaveCount = new YoInt();
	
	// default encode mode
	int mEncodeMode = 1;
	
	/** private constructor */
	private YoSaveManager (String pProjectName) {
		mProjectName = pProjectName;
	}
	
	public final int getEncodeMode() {
		return mEncodeMode;
	}
	
	/** synchronized providing save file for getting or creating */
	public final synchronized YoSaveFile createSaveFile(String pFileName, String pExtension) {

		YoSaveFile save;
		if (mSaveMap.containsKey(pFileName)) {
			// file already exists
			save = mSaveMap.get(pFileName);
		} else {
			// new save file
			save = new YoSaveFile(pFileName, pExtension);

			// map to save map
			mSaveMap.put(pFileName, save);
		}
		return save;
	}
	
	/** synchronized providing save file for getting or creating */
	public final synchronized YoSaveFile createDoubleSaveFile(String pFileName) {
		
		YoSaveFile save;
		if (mSaveMap.containsKey(pFileName)) {
			// file already exists
			save = mSaveMap.get(pFileName);
		} else {
			// new double save file
			save = new YoDoubleSaveFile(pFileName);
			
			// map to save map
			mSaveMap.put(pFileName, save);
		}
		return save;
	}
	
	
	/** providing save file by <b>file name</b> */
	public final synchronized YoSaveFile getSaveFile(String pFileName) {
		return mSaveMap.get(pFileName);
	}
   
	
	/** getter */
	public final String getProjectName() {
		return mProjectName;
	}
	
	/** synchronized method */
	public final synchronized void addCloudSaveCount() {
		mTotalCloudSaveCount._generateCheckValue(mTotalCloudSaveCount._getOriginalValue() + 1);
	}

}
