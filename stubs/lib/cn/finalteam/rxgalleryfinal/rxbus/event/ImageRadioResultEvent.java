package cn.finalteam.rxgalleryfinal.rxbus.event;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;

/**
 * Replacement for cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent (not served):
 * the image of a one-image pick, and whether the user asked for the original.
 */
public class ImageRadioResultEvent {

    private final ImageCropBean result;
    private final boolean original;

    public ImageRadioResultEvent(ImageCropBean result, boolean original) {
        this.result = result;
        this.original = original;
    }

    public ImageCropBean getResult() {
        return result;
    }

    public boolean isOriginal() {
        return original;
    }
}
