package net.tn.selector.util;

import android.content.Context;

import net.tn.selector.data.MediaType;

/** Names of the two buckets MediaLoader makes up: all media of the chosen type, and all videos. */
public final class BucketNames {

    private BucketNames() {
    }

    /** Name of the bucket holding every item of the given media type. */
    public static String getName(Context context, MediaType mediaType) {
        if (mediaType == MediaType.ALL) {
            return "图片和视频";
        }
        if (mediaType == MediaType.VIDEO) {
            return "所有视频";
        }
        return "所有图片";
    }

    /** Name of the all-videos bucket. */
    public static String getName(Context context) {
        return "所有视频";
    }
}
