package net.tn.selector.data;

import java.util.List;

/** Receives the results of MediaLoader on the UI thread. */
public interface MediaLoadCallback {

    /** The buckets found, or null when the query failed. */
    void onBucketsLoaded(List<MediaBucket> buckets);

    /** One page of a bucket, or null media when the query failed. */
    void onMediaLoaded(long bucketId, int page, List<Media> medias);
}
