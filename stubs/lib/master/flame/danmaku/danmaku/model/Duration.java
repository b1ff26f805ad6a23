package master.flame.danmaku.danmaku.model;

/**
 * Replacement for DanmakuFlameMaster's Duration (not served): how long an item stays, as a base
 * value times a factor.
 */
public class Duration {
    private long value;
    private float factor = 1.0f;
    public long duration;

    public Duration(long initialDuration) {
        value = initialDuration;
        duration = initialDuration;
    }

    public void setValue(long initialDuration) {
        value = initialDuration;
        duration = (long) (value * factor);
    }

    public void setFactor(float factor) {
        this.factor = factor;
        duration = (long) (value * factor);
    }
}
