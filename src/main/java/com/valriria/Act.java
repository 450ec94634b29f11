package com.valriria;

/**
 * Implemented by ActCloseListener to react when a video or ad window closes.
 */
public interface Act {

    /**
     * 影片播放關閉結果
     *
     * @param result 大於0為符合
     */
    void onClose(int result);

    /**
     * 廣告開窗關閉結果
     *
     * @param type 為1時恢復播放
     * @param time 影片停止時間
     */
    void onClose(int type, int time);
}
