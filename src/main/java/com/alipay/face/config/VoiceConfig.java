package com.alipay.face.config;

/** How the spoken answers are recorded and how long they must be. */
public class VoiceConfig {
    public static class Coll {
        public int channelNum;
        public int sampleFreq;
        public int sampleBit;
        public int minDb;
        /** Seconds. */
        public int minTime;
        /** Seconds. */
        public int maxTime;
    }

    private Coll coll;

    public Coll getColl() {
        return coll;
    }
}
