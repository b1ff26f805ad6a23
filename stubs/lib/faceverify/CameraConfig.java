package faceverify;

/** Stand-in for the face verification SDK's camera settings (service not rebuilt). */
public class CameraConfig {
    public static int previewWidth;
}
