package com.welmelor.lib.util.save;

/** Handler type of {@link YoSaveFile#mHandler}; nothing calls it. */
public interface YoSaveFileHandler {
}
