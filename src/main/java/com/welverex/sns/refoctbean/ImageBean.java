package com.welverex.sns.refoctbean;

/**
 * A picture message's info: its address and size.
 */
public class ImageBean {
    public String image_url;
    public String image_width;
    public String image_height;

    public String getImage_url() {
        return image_url;
    }

    public String getImage_width() {
        return image_width;
    }

    public String getImage_height() {
        return image_height;
    }
}
