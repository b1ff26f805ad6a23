package com.welverex.sns.refoctbean;

/**
 * A picture message's info.
 */
public class ImageBean {
    public String image_url;
    private String image_width;

    public String getImage_url() {
        return image_url;
    }

    public String getImage_width() {
        return image_width;
    }
}
