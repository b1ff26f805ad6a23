package com.welverex.sns.refoctbean;

/**
 * A bean the server sends.
 */
public class ImageBean {
    public String image_url;
    private String image_width;

    public String getImage_width() {
        return image_width;
    }
}
