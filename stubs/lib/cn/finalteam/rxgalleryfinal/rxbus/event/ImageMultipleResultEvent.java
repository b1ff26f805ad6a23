package cn.finalteam.rxgalleryfinal.rxbus.event;

import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

/**
 * Replacement for cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent (not
 * served): the items of a multiple pick, and whether the user asked for the original images.
 */
public class ImageMultipleResultEvent {

    private final List<MediaBean> result;
    private final boolean original;

    public ImageMultipleResultEvent(List<MediaBean> result, boolean original) {
        this.result = result;
        this.original = original;
    }

    public List<MediaBean> getResult() {
        return result;
    }

    public boolean isOriginal() {
        return original;
    }
}
