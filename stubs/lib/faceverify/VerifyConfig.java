package faceverify;

/** Stand-in for the face verification SDK's session settings (service not rebuilt). */
public class VerifyConfig {
    public static class Coll {
        /** Seconds a face scan may take. */
        public int timeLimit;
        /** How many times the user may retry after a timeout. */
        public int maxRetry;
    }

    private Coll coll;

    public Coll getColl() {
        return coll;
    }
}
