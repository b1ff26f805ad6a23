package wishverify;

import java.io.File;

/** Stand-in for the wish SDK's recording file names (service not rebuilt). */
public class RecordFileUtils {
    /** dir/wish_item.ext, e.g. ("/c", 0, 2, "wav") gives "/c/0_2.wav". */
    public static String buildFileName(String dir, int wishIndex, int itemIndex, String ext) {
        return dir + File.separator + wishIndex + "_" + itemIndex + "." + ext;
    }
}
