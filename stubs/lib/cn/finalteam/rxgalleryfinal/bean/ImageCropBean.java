package cn.finalteam.rxgalleryfinal.bean;

/**
 * Replacement for cn.finalteam.rxgalleryfinal.bean.ImageCropBean (not served): the single image
 * of a one-image pick.
 */
public class ImageCropBean extends MediaBean {
}
