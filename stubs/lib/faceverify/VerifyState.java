package faceverify;

/** Stand-in for the face verification SDK's session states (service not rebuilt). */
public enum VerifyState {
    INIT, SCANNING, PHOTINUS, FACE_COMPLETED, PAUSE
}
