package faceverify;

/** Stand-in for the face verification SDK's string helper (service not rebuilt). */
public class StringUtils {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
