/*
 * Keeps a set of typed key-value entries in memory and writes them as text to app-internal
 * storage, to external storage, or to a Parse cloud object, then reads them back the same way.
 * Getters and setters work only on the in-memory maps. save() turns every map into one
 * "key:value:type" text and writes it, grouping calls that come close together through two timers.
 * load() chooses cloud, external or internal storage from mCloudHandler and mIsSaveSD, clears the
 * maps, parses the text back and leaves a status in mErrorCode. When mUseEncoding is set, entries
 * are joined with "~" and the text passes through YoEncoder using the key and mode held in fields.
 */
package com.welmelor.lib.util.save;

import android.os.Environment;
import android.util.Log;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.welmelor.lib.YoActivity;
import com.welmelor.lib.util.YoFloat;
import com.welmelor.lib.util.YoInt;
import com.welmelor.lib.util.YoLong;
import com.welmelor.lib.util.tool.YoCalendar;
import com.welmelor.lib.util.tool.YoEncoder;
import com.welmelor.lib.util.tool.YoTimer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class YoSaveFile
{
	int mCurrentLoadingType; // 0 : internal storage, 1 : external storage (sd
								// card), 2 : cloud

	String mTAG = "YoSaveFile";
	String mName;
	protected String mFileName;
	String mExtension = ".sav";
	/**
	 * Upper limit on the delayed reloads that _readBuffer starts when an encoded external-storage
	 * save lacks its "_enc" marker; each reload uses up one.
	 */
	int mReloadCount = 5;

	/**
	 * Read once when the object is built; the cloud query matches its "ID" column against this
	 * value.
	 */
	String mSaveID = YoActivity.mBaseActivity.getFullAccount();

	/**
	 * Holds untyped entries, written as "key:value" with no type letter; the ".shr" date and the
	 * "_enc" marker are kept here.
	 */
	HashMap<String, String> mSaveMap = new HashMap<String, String>();
	HashMap<String, YoInt> mIntValueMap = new HashMap<String, YoInt>();
	HashMap<String, YoFloat> mFloatValueMap = new HashMap<String, YoFloat>();
	HashMap<String, YoLong> mLongValueMap = new HashMap<String, YoLong>();
	HashMap<String, Boolean> mBoolValueMap = new HashMap<String, Boolean>();
	HashMap<String, String> mStringValueMap = new HashMap<String, String>();

	boolean mUseEncoding = false;

	public String mProjectName;

	public boolean mIsSaveSD = true;

	String mEncodeKey = "";
	int mEncodeMode = YoSaveManager.getInstance().getEncodeMode();
	/**
	 * Status of the last load: 0 none, 1 save folder missing, 2 no external storage, 4 other
	 * error, 5 missing "_enc" marker, 6 file missing, 7 I/O error, 8 parse error.
	 */
	int mErrorCode;

	public interface ICloudHandler
	{

	}

	boolean mIsReadOnly = false;

	/**
	 * When set, load() reads only from the cloud; in this class save() sends to the cloud in
	 * addition to writing the file.
	 */
	ICloudHandler mCloudHandler;

	public YoSaveFile(String pFileName)
	{
		init(pFileName);
	}

	public YoSaveFile(String pFileName, String pExtension)
	{
		mExtension = pExtension;
		init(pFileName);
	}

	private void init(String pFileName)
	{
		Log.i(mTAG, "create save file : " + pFileName);
		mName = pFileName;
		mProjectName = YoSaveManager.getInstance().getProjectName();
		this.mFileName = pFileName + mExtension;
	}

	private void clearSave()
	{
		mSaveMap.clear();
		mIntValueMap.clear();
		mFloatValueMap.clear();
		mLongValueMap.clear();
		mBoolValueMap.clear();
		mStringValueMap.clear();
	}

	/**
	 * A missing key is stored as 0, so just reading it makes it part of the next saved text.
	 */
	public final int getInt(String pKey)
	{
		int vOut = 0;

		if (!mIntValueMap.containsKey(pKey))
		{
			mIntValueMap.put(pKey, new YoInt(0));
		} else
		{
			vOut = mIntValueMap.get(pKey)._getOriginalValue();
		}

		return vOut;
	}

	public final void setInt(String pKey, int pValue)
	{
		mIntValueMap.put(pKey, new YoInt(pValue));
	}

	/**
	 * As in getInt, an absent key is stored with pDefaultValue and is saved from then on.
	 */
	public final boolean getBool(String pKey, boolean pDefaultValue)
	{
		boolean vOut = pDefaultValue;

		if (!mBoolValueMap.containsKey(pKey))
		{
			mBoolValueMap.put(pKey, pDefaultValue);
		} else
		{
			vOut = mBoolValueMap.get(pKey);
		}

		return vOut;
	}

	public final void setBool(String pKey, boolean pValue)
	{
		mBoolValueMap.put(pKey, pValue);
	}

	/**
	 * An absent key is stored as an empty string and is saved from then on.
	 */
	public final String getString(String pKey)
	{
		String vOut = "";

		if (!mStringValueMap.containsKey(pKey))
		{
			mStringValueMap.put(pKey, "");
		} else
		{
			vOut = mStringValueMap.get(pKey);
		}

		return vOut;
	}

	public final void setString(String pKey, String pValue)
	{
		mStringValueMap.put(pKey, pValue);
	}

	/**
	 * True when the next save() may write at once; cleared after an immediate write and set again
	 * by either timer.
	 */
	boolean mFirstSave = true;
	/**
	 * Fires only when save() was called again during the quiet window; it writes the latest values
	 * once and allows immediate writes again.
	 */
	YoTimer mSaveTimer = new YoTimer(0.1f, false)
	{

		@Override
		public final void onTimePassed()
		{
			_save();
			mFirstSave = true;
			mIsPaused = true;
		}
	};

	/**
	 * Groups writes: the first call writes now and starts mNoMoreSaveTimer; a further call before
	 * that timer fires pauses it and restarts mSaveTimer, so the values are written once the calls
	 * stop. For example, calls at times 0, 0.05 and 0.08 write at 0 and then once more, one timer
	 * interval after 0.08.
	 */
	public synchronized void save()
	{
		if (mFirstSave)
		{
			_save();
			mFirstSave = false;

			mNoMoreSaveTimer.restart();
		} else
		{
			mNoMoreSaveTimer.pause();
			mSaveTimer.restart();
		}
	}

	/**
	 * Ends the quiet window when no further save() arrived, so the next call writes immediately
	 * again.
	 */
	YoTimer mNoMoreSaveTimer = new YoTimer(0.1f, false)
	{

		@Override
		public final void onTimePassed()
		{
			mFirstSave = true;

			mIsPaused = true;
		}
	};

	final synchronized void _save()
	{
		_saveNow();
	}

	private synchronized void _saveNow()
	{
		// The time uses ";" instead of ":" because ":" separates fields when the text is read
		// back.
		if (mExtension.equals(".shr"))
		{
			if (YoCalendar.instance == null)
			{
				YoCalendar.instance = new YoCalendar();
			}
			SimpleDateFormat tDateFormat = new SimpleDateFormat("yyyy-MM-dd HH;mm;ss");
			String tDateStr = tDateFormat.format(Calendar.getInstance().getTime());
			mSaveMap.put("recDate", tDateStr);
		}

		// Read-only files never write anywhere; the external-or-internal choice matches the one
		// load() makes in this class.
		if (!mIsReadOnly)
		{
			if (mCloudHandler != null)
			{
				_saveCloud();
			}

			if (mIsSaveSD)
			{
				_saveSD();
			} else
			{
				_saveInternal();
			}
		}
	}

	protected final synchronized void _saveInternal()
	{
		try
		{
			File tFileDir = YoActivity.getBaseActivity().getFilesDir();
			// Each account gets its own folder under the app's files directory, created on the
			// first write.
			String tSavePath = tFileDir.getPath() + "/" + YoActivity.getBaseActivity().getAccount();

			File vDirFile = new File(tSavePath);
			if (!vDirFile.exists())
			{
				vDirFile.mkdirs();
			}

			// false overwrites the whole file; any exception is only logged, so the caller gets no
			// sign of a failed write.
			FileWriter vFile = new FileWriter(tSavePath + "/" + mFileName, false);
			try
			{
				vFile.write(getSavedString());
			} finally
			{
				vFile.close();
			}

		} catch (Exception e)
		{
			Log.e(mFileName, "[Exception] : " + e.getMessage());
		}
	}

	/**
	 * Set only by the _loadCloud callback; until that callback arrives, _saveCloud sends nothing.
	 */
	ParseObject mCloudSaveObject = null;
	SaveCallback mParseSaveCallback = new SaveCallback()
	{
		@Override
		public final void done(ParseException e)
		{
			// nothing to do once the cloud save has finished
		}
	};

	protected final synchronized void _saveCloud()
	{
		if (mCloudSaveObject != null)
		{
			String vString = getSavedString();

			mCloudSaveObject.put("Save", vString);
			// saveEventually queues the upload with Parse, so this returns before the data reaches
			// the server.
			mCloudSaveObject.saveEventually(mParseSaveCallback);
		} else
		{
			log("[ERROR] : no cloud save object!!!");
		}
	}

	protected final synchronized void _saveSD()
	{
		try
		{
			// Only the removed state skips writing; any other state attempts the write.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED))
			{
				// no sd card: nothing is written
			} else
			{
				File tFileDir = Environment.getExternalStorageDirectory();
				// The path is keyed by mProjectName and by the account.
				String tSavePath = tFileDir.getPath() + "/Android/data/com.welmelor/" + mProjectName + "/"
						+ YoActivity.getBaseActivity().getAccount();

				File vDirFile = new File(tSavePath);
				if (!vDirFile.exists())
				{
					vDirFile.mkdirs();
				}

				FileWriter vFile = new FileWriter(tSavePath + "/" + mFileName, false);
				try
				{
					vFile.write(getSavedString());
				} finally
				{
					vFile.close();
				}
			}
		} catch (Exception e)
		{
			Log.e(mFileName, "[Exception] : " + e.getMessage());
		}
	}

	/**
	 * Builds the save text with one entry per line, in the order untyped, int, float, long, bool,
	 * string, writing each typed entry as "key:value:letter"; for example int "coins"=5 becomes
	 * "coins:5:i". Within a map the order follows HashMap iteration. With encoding on, entries are
	 * joined by "~" into one line and the whole text is encoded, which is what produces a
	 * single-line file when reading.
	 */
	private synchronized String getSavedString()
	{
		String tNextLineSymbol;
		if (mUseEncoding)
		{
			tNextLineSymbol = "~";
		} else
		{
			tNextLineSymbol = "\n";
		}

		StringBuffer vLine = new StringBuffer();
		for (Map.Entry<String, String> entry : mSaveMap.entrySet())
		{
			vLine.append(entry.getKey() + ":");
			vLine.append(entry.getValue() + tNextLineSymbol);
		}

		for (Map.Entry<String, YoInt> entry : mIntValueMap.entrySet())
		{
			vLine.append(entry.getKey() + ":");
			vLine.append(entry.getValue() + ":i" + tNextLineSymbol);
		}

		for (Map.Entry<String, YoFloat> entry : mFloatValueMap.entrySet())
		{
			vLine.append(entry.getKey() + ":");
			vLine.append(entry.getValue() + ":f" + tNextLineSymbol);
		}

		for (Map.Entry<String, YoLong> entry : mLongValueMap.entrySet())
		{
			vLine.append(entry.getKey() + ":");
			vLine.append(entry.getValue() + ":l" + tNextLineSymbol);
		}

		for (Map.Entry<String, Boolean> entry : mBoolValueMap.entrySet())
		{
			vLine.append(entry.getKey() + ":");
			vLine.append(entry.getValue() + ":b" + tNextLineSymbol);
		}

		for (Map.Entry<String, String> entry : mStringValueMap.entrySet())
		{
			vLine.append(entry.getKey() + ":");
			vLine.append(entry.getValue() + ":s" + tNextLineSymbol);
		}

		if (mUseEncoding)
		{
			String tOriginalLine = vLine.toString();
			String tEncodedLine = null;
			// Modes 0 to 4 choose the encoder; _getDecodeLine must use the same mode to read the
			// text back.
			switch (mEncodeMode)
			{
			case 0:
				tEncodedLine = YoEncoder.encodeXOR(tOriginalLine, mEncodeKey);
				break;
			case 1:
				tEncodedLine = YoEncoder.encodeXOR64(tOriginalLine, mEncodeKey);
				break;
			case 2:
				tEncodedLine = YoEncoder.encodeAES64(tOriginalLine, mEncodeKey);
				break;
			case 3:
				tEncodedLine = YoEncoder.encodeXOR32(tOriginalLine, mEncodeKey);
				break;
			case 4:
				tEncodedLine = YoEncoder.encodeAES32(tOriginalLine, mEncodeKey);
				break;
			}

			return tEncodedLine;
		} else
		{
			return vLine.toString();
		}
	}

	/**
	 * Reverses the encoding switch in getSavedString; an unknown mode falls back to the XOR
	 * decoder.
	 */
	private String _getDecodeLine(String pOriginalLine, int pDecodeMode)
	{
		String tDecodedLine = null;

		switch (pDecodeMode)
		{
		case 0:
			tDecodedLine = YoEncoder.decodeXOR(pOriginalLine, mEncodeKey);
			break;
		case 1:
			tDecodedLine = YoEncoder.decodeXOR64(pOriginalLine, mEncodeKey);
			break;
		case 2:
			tDecodedLine = YoEncoder.decodeAES64(pOriginalLine, mEncodeKey);
			break;
		case 3:
			tDecodedLine = YoEncoder.decodeXOR32(pOriginalLine, mEncodeKey);
			break;
		case 4:
			tDecodedLine = YoEncoder.decodeAES32(pOriginalLine, mEncodeKey);
			break;
		default:
			tDecodedLine = YoEncoder.decodeXOR(pOriginalLine, mEncodeKey);
			break;
		}

		return tDecodedLine;
	}

	/**
	 * In this class an object with a cloud handler never reads local files, and external storage
	 * is used over internal whenever mIsSaveSD is set.
	 */
	public synchronized YoSaveFile load()
	{
		if (mCloudHandler != null)
		{
			return _loadCloud();
		}

		if (mIsSaveSD)
		{
			return _loadSD();
		}

		return _loadInternal();
	}

	protected final synchronized YoSaveFile _loadInternal()
	{
		mCurrentLoadingType = 0;
		mErrorCode = 0;
		try
		{
			File tFileDir = YoActivity.getBaseActivity().getFilesDir();
			String tSavePath = tFileDir.getPath() + "/" + YoActivity.getBaseActivity().getAccount();

			File vDirFile = new File(tSavePath);
			if (!vDirFile.exists())
			{
				mErrorCode = 1;
				clearSave();
				return this;
			}

			// The file is read twice: the first pass only counts lines, so _readBuffer can tell a
			// single-line save from a line-per-entry save.
			FileReader vReader = new FileReader(tSavePath + "/" + mFileName);
			BufferedReader vBR = new BufferedReader(vReader);

			String strLine = null;
			int tLineCount = 0;
			while ((strLine = vBR.readLine()) != null)
			{
				tLineCount++;
			}

			vReader.close();
			vBR.close();

			FileReader vReader2 = new FileReader(tSavePath + "/" + mFileName);
			BufferedReader vBR2 = new BufferedReader(vReader2);

			// Exactly one line selects the single-line parser; an empty file counts zero lines and
			// takes the line-per-entry path.
			_readBuffer(vBR2, tLineCount == 1);

			vReader2.close();
			vBR2.close();
		} catch (FileNotFoundException e)
		{
			clearSave();
			mErrorCode = 6;
		} catch (Exception e)
		{
			// other read errors keep the current values
		}

		return this;
	}

	protected final synchronized YoSaveFile _loadSD()
	{
		mCurrentLoadingType = 1;
		mErrorCode = 0;
		try
		{
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED))
			{
				Log.e(mFileName, "No SD card avaliable");
				mErrorCode = 2;

				// Returns null here, unlike every other exit, which returns this.
				return null;
			} else
			{
				File tFileDir = Environment.getExternalStorageDirectory();
				String tSavePath = tFileDir.getPath() + "/Android/data/com.welmelor/" + mProjectName + "/"
						+ YoActivity.getBaseActivity().getAccount();

				File vDirFile = new File(tSavePath);
				if (!vDirFile.exists())
				{
					mErrorCode = 1;
					clearSave();
					// A missing folder counts as a fresh save: the values are cleared and the
					// object is returned normally.
					return this;
				}

				FileReader vReader = new FileReader(tSavePath + "/" + mFileName);
				BufferedReader vBR = new BufferedReader(vReader);

				String strLine = null;
				int tLineCount = 0;
				while ((strLine = vBR.readLine()) != null)
				{
					tLineCount++;
				}

				vReader.close();
				vBR.close();

				FileReader vReader2 = new FileReader(tSavePath + "/" + mFileName);
				BufferedReader vBR2 = new BufferedReader(vReader2);

				_readBuffer(vBR2, tLineCount == 1);

				vReader2.close();
				vBR2.close();

			}
		} catch (FileNotFoundException e)
		{
			clearSave();
			mErrorCode = 6;

		} catch (IOException e)
		{
			clearSave();
			mErrorCode = 7;
		} catch (Exception e)
		{
			clearSave();
			mErrorCode = 4;
		}

		return this;
	}

	/**
	 * Runs asynchronously: it returns this at once, and the maps are filled only when the Parse
	 * callback runs. The class name is "Save_" plus the file name up to its first dot, so
	 * "hero.sav" queries "Save_hero" for the row whose ID equals mSaveID.
	 */
	protected final synchronized YoSaveFile _loadCloud()
	{
		YoSaveManager.getInstance().addCloudSaveCount();
		mCurrentLoadingType = 2;
		mErrorCode = 0;

		String[] filename = mFileName.split("\\.");
		final String saveName = "Save_" + filename[0];

		ParseQuery<ParseObject> save = ParseQuery.getQuery(saveName);
		save.whereEqualTo("ID", mSaveID);
		save.getFirstInBackground(new GetCallback<ParseObject>()
		{
			@Override
			public final void done(ParseObject vObject, ParseException e)
			{
				if (e != null)
				{
					// Code 101 creates a new object carrying this account's ID, so later saves
					// have a target; any other error leaves mCloudSaveObject unchanged.
					if (e.getCode() == 101)
					{
						mCloudSaveObject = new ParseObject(saveName);
						mCloudSaveObject.put("ID", YoActivity.mBaseActivity.getFullAccount());

						log("object not exist, create new cloud save object");
					} else
					{
						log("parse exception : " + e);
						return;
					}
				} else
				{
					if (vObject == null)
					{
						log("[ERROR] : something went wrong terriblely!!!!");
					}

					// Kept so that _saveCloud updates this same row instead of creating another.
					mCloudSaveObject = vObject;
					String vSave = vObject.getString("Save");
					readFromString(vSave);
				}
			}
		});

		return this;
	}

	/**
	 * When encoding is on, the whole string is decoded first, then split on "~"; each piece goes
	 * through _parseSave, which adds to the maps without clearing them.
	 */
	public final synchronized void readFromString(String pCloudSaveString)
	{
		if (mUseEncoding)
		{
			pCloudSaveString = _getDecodeLine(pCloudSaveString, mEncodeMode);
		}

		Log.e("YoSave", "[" + mFileName + "] " + pCloudSaveString);
		String tData[] = pCloudSaveString.split("~");
		for (int i = 0; i < tData.length; i++)
		{
			String strLine = tData[i];
			_parseSave(strLine);
		}
	}

	/**
	 * Clears all maps before parsing, so a read that fails partway leaves only the entries parsed
	 * up to that point.
	 */
	private synchronized void _readBuffer(BufferedReader pReader, boolean pIsNewFormat)
	{
		clearSave();

		if (pIsNewFormat)
		{
			// single-line save: encoded lines are decoded with the current encode mode
			try
			{
				String strLine = null;
				if (!mUseEncoding)
				{
					while ((strLine = pReader.readLine()) != null)
					{
						_parseSave(strLine);
					}
				} else
				{
					while ((strLine = pReader.readLine()) != null)
					{
						// Each line is decoded with the current mode and may hold many "~"-joined
						// entries.
						readFromString(strLine);
					}
				}
				// The marker is removed here, so only the line-per-entry path keeps it in
				// mSaveMap.
				mSaveMap.remove("_enc");
			} catch (Exception e)
			{
				Log.e(mFileName, "[Exception] : " + e.getMessage());
				mErrorCode = 8;
			}

		} else
		{
			// multi-line save: every encoded line uses the XOR encoding
			try
			{
				String strLine = null;
				if (!mUseEncoding)
				{
					while ((strLine = pReader.readLine()) != null)
					{
						// A line that splits into three parts is typed by its last letter; two
						// parts make an untyped pair, and one part an untyped key with an empty
						// value. More parts, such as a value containing ":", match no branch and
						// are skipped. A number that fails to parse ends the loop through the
						// catch with code 8.
						String data[] = strLine.split(":");
						if (data.length == 3)
						{
							if (data[2].equals("i"))
							{
								mIntValueMap.put(data[0], new YoInt(Integer.valueOf(data[1])));
							} else if (data[2].equals("f"))
							{
								mFloatValueMap.put(data[0], new YoFloat(Float.valueOf(data[1])));
							} else if (data[2].equals("l"))
							{
								mLongValueMap.put(data[0], new YoLong(Long.valueOf(data[1])));
							} else if (data[2].equals("b"))
							{
								mBoolValueMap.put(data[0], Boolean.valueOf(data[1]));
							} else if (data[2].equals("s"))
							{
								mStringValueMap.put(data[0], data[1]);
							}
						} else if (data.length == 2)
						{
							mSaveMap.put(data[0], data[1]);
						} else if (data.length == 1)
						{
							mSaveMap.put(data[0], "");
						}
					}
				} else
				{
					while ((strLine = pReader.readLine()) != null)
					{
						// Each line is decoded on its own with mode 0, whatever mEncodeMode holds.
						String data[] = _getDecodeLine(strLine, 0).split(":");
						if (data.length == 3)
						{
							if (data[2].equals("i"))
							{
								mIntValueMap.put(data[0], new YoInt(Integer.valueOf(data[1])));
							} else if (data[2].equals("f"))
							{
								mFloatValueMap.put(data[0], new YoFloat(Float.valueOf(data[1])));
							} else if (data[2].equals("l"))
							{
								mLongValueMap.put(data[0], new YoLong(Long.valueOf(data[1])));
							} else if (data[2].equals("b"))
							{
								mBoolValueMap.put(data[0], Boolean.valueOf(data[1]));
							} else if (data[2].equals("s"))
							{
								mStringValueMap.put(data[0], data[1]);
							}
						} else if (data.length == 2)
						{
							mSaveMap.put(data[0], data[1]);
						} else if (data.length == 1)
						{
							mSaveMap.put(data[0], "");
						}
					}
				}
			} catch (Exception e)
			{
				Log.e(mFileName, "[Exception] : " + e.getMessage());
				mErrorCode = 8;
			}

			// An encoded line-per-entry save must carry "_enc" set to "true"; otherwise it gets
			// code 5 and, for external storage only, is reloaded after a delay while mReloadCount
			// lasts.
			if (mErrorCode != 8 && mUseEncoding)
			{
				String encodeHeader = mSaveMap.get("_enc");
				if (encodeHeader == null)
				{
					encodeHeader = "null";
				}

				if (!encodeHeader.equals("true"))
				{
					String vErrorMessage = mName + " Error 05";
					mErrorCode = 5;
					Log.e(mTAG, vErrorMessage);

					if (mCurrentLoadingType == 1)
					{
						if (mReloadCount > 0)
						{
							mReloadCount--;
							// reload the sd card save after a short delay
							new YoTimer(0.5f)
							{
								@Override
								public final void onTimePassed()
								{
									// Calls the possibly overridden load(), so a subclass decides
									// where the retry reads from.
									load();
									stop();
								}
							}.start();
						}
					}
				}
			}
		}
	}

	/**
	 * Uses the same three-way split rule as the line-per-entry parser in _readBuffer; a later
	 * entry with the same key replaces an earlier one.
	 */
	private void _parseSave(String strLine)
	{
		String data[] = strLine.split(":");
		if (data.length == 3)
		{
			if (data[2].equals("i"))
			{
				mIntValueMap.put(data[0], new YoInt(Integer.valueOf(data[1])));
			} else if (data[2].equals("f"))
			{
				mFloatValueMap.put(data[0], new YoFloat(Float.valueOf(data[1])));
			} else if (data[2].equals("l"))
			{
				mLongValueMap.put(data[0], new YoLong(Long.valueOf(data[1])));
			} else if (data[2].equals("b"))
			{
				mBoolValueMap.put(data[0], Boolean.valueOf(data[1]));
			} else if (data[2].equals("s"))
			{
				mStringValueMap.put(data[0], data[1]);
			}
		} else if (data.length == 2)
		{
			mSaveMap.put(data[0], data[1]);
		} else if (data.length == 1)
		{
			mSaveMap.put(data[0], "");
		}
	}

	protected YoSaveFileHandler mHandler;

	protected final void log(String s)
	{
		Log.e("YoSaveFile", "[" + mFileName + "] : " + s);
	}

}
