package com.obnoren.protocol.data;

/**
 * A countdown in seconds: remainTime was left at baseTime; currentTime is now.
 */
public class CountDownData {

    public final long remainTime;
    public final long baseTime;
    public final long currentTime;

    public CountDownData(long remainTime, long baseTime, long currentTime) {
        this.remainTime = remainTime;
        this.baseTime = baseTime;
        this.currentTime = currentTime;
    }
}
