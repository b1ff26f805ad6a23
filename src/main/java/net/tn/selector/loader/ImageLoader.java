package net.tn.selector.loader;

import android.net.Uri;
import android.widget.ImageView;

/** Shows a media item's image in an ImageView; the app supplies it (e.g. with Glide). */
public interface ImageLoader {

    void loadImage(ImageView imageView, Uri uri);
}
