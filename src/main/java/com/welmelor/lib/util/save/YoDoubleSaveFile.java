package com.welmelor.lib.util.save;

import com.welmelor.lib.util.tool.YoTimer;

/**
 * use this double save class, all changes will be written to internal storage and to the sd card
 * (or only to the cloud when a cloud handler is set).<br>
 * <br>
 * loading reads internal storage first and falls back to the sd card when nothing was saved there yet.
 * 
 */
public final class YoDoubleSaveFile extends YoSaveFile
{
	public YoDoubleSaveFile(String pFileName)
	{
		super(pFileName);
	}

	YoTimer mSaveTimer = new YoTimer(0.1f, false)
	{

		@Override
		public final void onTimePassed()
		{
			// Goes through _saveAll, not _saveNow, so mIsReadOnly and the recDate stamp do not
			// apply here.
			_saveAll();

			mFirstSave = true;
			mIsPaused = true;
		}
	};

	@Override
	public final void save()
	{
		// Flags that a save was written, so load() can tell an existing internal save from none
		// and read the SD copy instead.
		this.setBool("init", true);
		if (mFirstSave)
		{
			_saveAll();
			mFirstSave = false;

			mNoMoreSaveTimer.restart();
		} else
		{
			mNoMoreSaveTimer.pause();
			mSaveTimer.restart();
		}
	}

	private void _saveAll()
	{
		if (mCloudHandler != null)
		{
			_saveCloud();
		} else
		{
			_saveInternal();
			_saveSD();
		}
	}

	@Override
	public final YoSaveFile load()
	{
		if (mCloudHandler != null)
		{
			return _loadCloud();
		}

		_loadInternal();

		if (!this.getBool("init", false))
		{
			_loadSD();
		}

		return this;
	}

}
