package cn.finalteam.rxgalleryfinal.bean;

import java.io.Serializable;

/**
 * Replacement for cn.finalteam.rxgalleryfinal.bean.MediaBean (not served): one picked image or
 * video, with its file path, the path of its large thumbnail and its size.
 */
public class MediaBean implements Serializable {

    private String originalPath;
    private String thumbnailBigPath;
    private int width;
    private int height;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    /** The large thumbnail; the original path when no thumbnail was made. */
    public String getThumbnailBigPath() {
        return thumbnailBigPath != null ? thumbnailBigPath : originalPath;
    }

    public void setThumbnailBigPath(String thumbnailBigPath) {
        this.thumbnailBigPath = thumbnailBigPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
