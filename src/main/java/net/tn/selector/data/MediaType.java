/*
 * Lists the kinds of media the selector can show, carries a per-constant flag telling whether GIFs
 * are included, and offers null-safe MIME-type checks used when building queries and filtering
 * rows.
 */
package net.tn.selector.data;

/** An MediaType specifies which kind of media to show within the medium selection UI. */
public enum MediaType {
  IMAGE(true),
  IMAGE_NO_GIF(false),
  VIDEO,
  ALL;

  private boolean includeGif;

  /**
   * VIDEO and ALL use this constructor, so their includeGif stays false.
   */
  private MediaType() {}

  private MediaType(boolean includeGif) {
    this.includeGif = includeGif;
  }

  public boolean includesGif() {
    return includeGif;
  }

  public static boolean isGifMime(String mimeType) {
    if (mimeType == null) {
      return false;
    }
    return mimeType.equals("image/gif");
  }

  /**
   * A prefix check without the slash, so any MIME string starting with "image" counts; null is
   * never an image.
   */
  public static boolean isImageMime(String mimeType) {
    if (mimeType == null) {
      return false;
    }
    return mimeType.startsWith("image");
  }

  public static boolean isVideoMime(String mimeType) {
    if (mimeType == null) {
      return false;
    }
    return mimeType.startsWith("video");
  }
}
