package wishverify;

/** Stand-in for the wish SDK's screen evidence recorder handle (device part, not rebuilt). */
public interface IEvidenceRecorder {
    void stopRecord();
}
