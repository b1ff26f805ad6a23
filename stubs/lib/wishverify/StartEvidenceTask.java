package wishverify;

import com.alipay.wish.evidence.EvidenceService;

/** Stand-in for the wish SDK's task that starts a screen recording (device part, not rebuilt). */
public class StartEvidenceTask implements Runnable {
    private final EvidenceService service;
    private final String videoPath;
    private final String voicePath;

    public StartEvidenceTask(EvidenceService service, String videoPath, String voicePath) {
        this.service = service;
        this.videoPath = videoPath;
        this.voicePath = voicePath;
    }

    @Override
    public void run() {
        service.startRecord(videoPath, voicePath);
    }
}
