package faceverify;

/** Stand-in for the face verification SDK's tracker (service not rebuilt): it times the attempt. */
public class Diagnostics {
    public static final Diagnostics tracker = new Diagnostics();

    private long startTime = System.currentTimeMillis();

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void reset() {
        startTime = 0;
    }

    public String getSummary() {
        return startTime == 0 ? "" : " elapsed=" + (System.currentTimeMillis() - startTime) + "ms";
    }
}
