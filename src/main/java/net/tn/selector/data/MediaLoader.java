/*
 * Queries the device media store on a new background thread and hands results back on the UI
 * thread through a MediaLoadCallback. loadBuckets reads every matching row once, newest first, and
 * groups the rows into one bucket per bucket_id. It also adds an all-media bucket and, for
 * MediaType.ALL, an all-videos bucket, and takes the newest row of each bucket as its cover.
 * loadMedia fetches one page of up to 100 rows for a single bucket. buildSelection and
 * buildSelectionArgs are always called with the same params and bucket id, because the number of ?
 * placeholders must match the number of arguments. A null cursor is reported to the callback as a
 * null result.
 */
package net.tn.selector.data;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

import net.tn.selector.util.BucketNames;

/**
 * Loads media buckets and pages of media from the media store.
 */
public final class MediaLoader {
  /**
   * The external files table holds images and videos together, so one query can return both kinds;
   * buildItemUri also falls back to it for rows that are neither.
   */
  private static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
  /**
   * Both loaders read columns as PROJECTION[0] to PROJECTION[10], so reordering these entries
   * changes which value lands in which Media argument.
   */
  private static final String[] PROJECTION =
      new String[] {
        "_id",
        "mime_type",
        "bucket_id",
        "bucket_display_name",
        "_size",
        "duration",
        "width",
        "height",
        "datetaken",
        "_data",
        MediaStore.MediaColumns.DATA
      };

  /**
   * Scans all matching media once, counts the items in each bucket and picks each bucket's cover,
   * then delivers the non-empty buckets through onBucketsLoaded on the UI thread.
   */
  public static void loadBuckets(
      final Activity activity, final SelectorParams params, final MediaLoadCallback callback) {
    new Thread(
            new Runnable() {
              @Override
              public void run() {
                // With no activity there is nothing to post to, so the thread ends without calling
                // the callback.
                if (activity == null) {
                  return;
                }
                // Long.MIN_VALUE makes buildSelection leave out the bucket_id filter, and it is
                // also the id of the all-media bucket; inside the loop the variable is reused for
                // each row's own bucket id.
                long bucketID = Long.MIN_VALUE;
                Cursor cursor =
                    activity
                        .getContentResolver()
                        .query(
                            FILES_URI,
                            PROJECTION,
                            buildSelection(params, bucketID),
                            buildSelectionArgs(params, bucketID),
                            "datetaken DESC");
                // The callback receives null rather than an empty list, so onBucketsLoaded must
                // handle null.
                if (cursor == null) {
                  activity.runOnUiThread(
                      new Runnable() {
                        @Override
                        public void run() {
                          callback.onBucketsLoaded(null);
                        }
                      });
                  return;
                }
                // A list that stores all available buckets.
                final LongSparseArray<MediaBucket> buckets = new LongSparseArray<>();
                // A local media bucket that contains all available media.
                MediaBucket allMedia = new MediaBucket(bucketID,
                        BucketNames.getName(activity, params.mediaType));
                // LongSparseArray keeps its keys in ascending order, and Long.MIN_VALUE is the
                // smallest long, so the all-media bucket always comes first in the returned list;
                // the all-videos bucket, with the next-lowest id, comes second, and real buckets
                // follow in ascending bucket_id order, not in date order.
                buckets.put(allMedia.getId(), allMedia);
                // A local media bucket that contains all available videos.
                MediaBucket allVideos = null;
                // Only ALL mixes images and videos; for VIDEO the all-media bucket already holds
                // only videos, and for the image types a video bucket would stay empty.
                if(params.mediaType == MediaType.ALL) {
                  allVideos = new MediaBucket(-9223372036854775807L, BucketNames.getName(activity));
                  buckets.put(allVideos.getId(), allVideos);
                }
                // Rows arrive sorted by datetaken DESC, so the first row counted in any bucket is
                // its newest item, and that row becomes the cover.
                while (cursor.moveToNext()) {
                  long id = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[0]));
                  String mimeType = cursor.getString(cursor.getColumnIndex(PROJECTION[1]));
                  // From here on bucketID holds the row's own bucket, no longer the all-media id.
                  bucketID = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[2]));
                  String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[3]));
                  long size = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[4]));
                  long duration = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[5]));
                  int width = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[6]));
                  int height = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[7]));
                  long dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[8]));
                  String data = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[9]));
                  String thumbnailUri = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[10]));
                  // Add to the current bucket.
                  MediaBucket bucket = buckets.get(bucketID);
                  // The first row of an unseen bucket_id creates the bucket, taking its display
                  // name from that row.
                  if (bucket == null) {
                    bucket = new MediaBucket(bucketID, bucketName);
                    buckets.put(bucketID, bucket);
                  }
                  // A count of zero means this row is the bucket's first and therefore newest
                  // item.
                  if (bucket.getCount() == 0) {
                    bucket.setCover(
                        Media.create(
                            id,
                            mimeType,
                            bucketID,
                            bucketName,
                            buildItemUri(id, mimeType),
                            size,
                            duration,
                            width,
                            height,
                            dateTaken,
                            data,
                            thumbnailUri));
                  }
                  bucket.setCount(bucket.getCount() + 1);
                  // Add to all medias.
                  if (allMedia.getCount() == 0) {
                    allMedia.setCover(
                        Media.create(
                            id,
                            mimeType,
                            bucketID,
                            bucketName,
                            buildItemUri(id, mimeType),
                            size,
                            duration,
                            width,
                            height,
                            dateTaken,
                            data,
                            thumbnailUri));
                  }
                  allMedia.setCount(allMedia.getCount() + 1);
                  // Add to all Videos.
                  if(MediaType.isVideoMime(mimeType) && allVideos!= null) {
                    if (allVideos.getCount() == 0) {
                      allVideos.setCover(
                              Media.create(
                                      id,
                                      mimeType,
                                      bucketID,
                                      bucketName,
                                      buildItemUri(id, mimeType),
                                      size,
                                      duration,
                                      width,
                                      height,
                                      dateTaken,
                                      data,
                                      thumbnailUri));
                    }
                    allVideos.setCount(allVideos.getCount() + 1);
                  }
                }
                // The cursor is closed before the result is posted; the buckets hold only copies
                // of the values read from it.
                cursor.close();
                activity.runOnUiThread(
                    new Runnable() {
                      @Override
                      public void run() {
                        // toBucketList drops buckets with a count of zero, so, for example, an
                        // all-videos bucket on a device with no videos is not shown.
                        callback.onBucketsLoaded(toBucketList(buckets));
                      }
                    });
              }
            })
        .start();
  }

  /**
   * Loads page number page (zero-based, 100 rows per page) of the given bucket, newest first; for
   * example, page 2 skips 200 rows and returns rows 201 to 300, delivered through onMediaLoaded
   * together with the bucket id and page it was asked for.
   */
  public static void loadMedia(
      final Activity activity,
      final long bucketId,
      final int page,
      final SelectorParams params,
      final MediaLoadCallback callback) {
    new Thread(
            new Runnable() {
              @Override
              public void run() {
                if (activity == null) {
                  return;
                }
                Cursor cursor;
                // From API 30 the query takes a Bundle with the SQL limit. Older versions get the
                // limit and offset appended to the sort-order string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                  // Produces for example "100 offset 200" for page 2, which goes in whole as the
                  // limit value, so the offset travels inside the limit clause.
                  String orderByBundle = buildLimitOffset(page);
                  Bundle bundle = buildQueryBundle(
                          buildSelection(params, bucketId),
                          buildSelectionArgs(params, bucketId),
                          "datetaken DESC",
                          orderByBundle);
                  // The Bundle form of query takes selection, arguments, sort order and limit from
                  // the bundle; the trailing null means no cancellation signal.
                  cursor =
                          activity
                                  .getContentResolver()
                                  .query(
                                          FILES_URI,
                                          PROJECTION,
                                          bundle,
                                          null);
                } else {
                  // Before API 30 the same paging is done by appending "limit 100 offset N" to the
                  // sort-order string, which ends up at the end of the SQL query.
                  cursor =
                          activity
                                  .getContentResolver()
                                  .query(
                                          FILES_URI,
                                          PROJECTION,
                                          buildSelection(params, bucketId),
                                          buildSelectionArgs(params, bucketId),
                                          buildPageSortOrder(page));
                }
                // As in loadBuckets, a failed query reaches the callback as a null list, with the
                // bucket id and page unchanged.
                if (cursor == null) {
                  activity.runOnUiThread(
                      new Runnable() {
                        @Override
                        public void run() {
                          callback.onMediaLoaded(bucketId, page, null);
                        }
                      });
                  return;
                }
                final List<Media> medias = new ArrayList<>();
                while (cursor.moveToNext()) {
                  long id = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[0]));
                  String mimeType = cursor.getString(cursor.getColumnIndex(PROJECTION[1]));
                  long bucketID = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[2]));
                  String bucketName = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[3]));
                  long size = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[4]));
                  long duration = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[5]));
                  int width = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[6]));
                  int height = cursor.getInt(cursor.getColumnIndexOrThrow(PROJECTION[7]));
                  long dateTaken = cursor.getLong(cursor.getColumnIndexOrThrow(PROJECTION[8]));
                  String data = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[9]));
                  String thumbnailUri = cursor.getString(cursor.getColumnIndexOrThrow(PROJECTION[10]));
                  Media media =
                      Media.create(
                          id,
                          mimeType,
                          bucketID,
                          bucketName,
                          buildItemUri(id, mimeType),
                          size,
                          duration,
                          width,
                          height,
                          dateTaken,
                          data,
                          thumbnailUri);

                  // For the all-videos bucket the selection still covers both images and videos
                  // under ALL, so non-video rows are dropped here; limit and offset apply before
                  // this filter, so such a page can hold fewer than 100 items.
                  if(bucketId == -9223372036854775807L){
                    if(MediaType.isVideoMime(mimeType))
                      medias.add(media);
                  }else
                    medias.add(media);
                }
                cursor.close();
                activity.runOnUiThread(
                    new Runnable() {
                      @Override
                      public void run() {
                        callback.onMediaLoaded(bucketId, page, medias);
                      }
                    });
              }
            })
        .start();
  }

  /**
   * Builds the WHERE clause: both all-media ids drop the bucket_id test, and rows with zero size
   * are always excluded; for example ALL with bucket 42 gives "(media_type=? or media_type=?) and
   * bucket_id=? and _size>0".
   */
  private static String buildSelection(SelectorParams params, long bucketID) {
    boolean showAllVideos=bucketID == Long.MIN_VALUE || bucketID == -9223372036854775807L;
    if (params.mediaType == MediaType.ALL) {
      return showAllVideos
          ? "(media_type=? or media_type=?) and _size>0"
          : "(media_type=? or media_type=?) and bucket_id=? and _size>0";
    } else {
      // Types whose includesGif() is false also get mime_type!='image/gif'; that covers VIDEO too,
      // whose flag stays false, though video rows are not affected by it.
      return showAllVideos
              ? "media_type=? and _size>0"
              + (params.mediaType.includesGif()
              ? ""
              : " and mime_type!='image/gif'")
        : "media_type=? and bucket_id=? and _size>0"
            + (params.mediaType.includesGif()
                ? ""
                : " and mime_type!='image/gif'");
    }
  }

  /**
   * Supplies the values for buildSelection's placeholders in the same order, with media types
   * first and the bucket id last; for ALL with bucket 42 it gives the image type, the video type
   * and "42".
   */
  private static String[] buildSelectionArgs(SelectorParams params, long bucketID) {
    boolean showAllVideos=bucketID == Long.MIN_VALUE || bucketID == -9223372036854775807L;
    if (params.mediaType == MediaType.ALL)
      return showAllVideos ? new String[] {
                  String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                  String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)}
    : new String[] {
              String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
              String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
              String.valueOf(bucketID)};
    else if (params.mediaType == MediaType.IMAGE
        || params.mediaType == MediaType.IMAGE_NO_GIF)
      return showAllVideos
              ? new String[] {
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
      }
      : new String[] {
          String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
          String.valueOf(bucketID)
      };
    else
      return showAllVideos
              ? new String[] {
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
            }
    : new String[] {
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                String.valueOf(bucketID)
            };
  }

  /**
   * Walks the sparse array by index, which follows ascending key order, and keeps only buckets
   * that received at least one row.
   */
  private static List<MediaBucket> toBucketList(LongSparseArray<MediaBucket> array) {
    List<MediaBucket> list = new ArrayList<>();
    for (int i = 0; i < array.size(); i++) {
      MediaBucket bucket = array.get(array.keyAt(i));
      if(bucket.getCount()>0)
        list.add(bucket);
    }
    return list;
  }

  // The limit argument is put into the bundle as the SQL limit clause.
  @RequiresApi(api = Build.VERSION_CODES.O)
  private static Bundle buildQueryBundle(String sql_selection, String[] sql_selection_args, String sql_order_by, String limit) {
    Bundle ret = new Bundle();
    ret.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, sql_selection);
    ret.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, sql_selection_args);
    ret.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sql_order_by );
    // The limit is passed under this literal key string; its value, such as "100 offset 200",
    // carries the offset as well.
    ret.putString("android:query-arg-sql-limit", limit);

    return ret;
  }

  /**
   * Pre-API-30 sort order with paging appended; page 3 gives "datetaken DESC limit 100 offset
   * 300".
   */
  private static String buildPageSortOrder(int page){
    StringBuilder builder = new StringBuilder();
    builder.append("datetaken DESC");
    builder.append(" limit 100 offset ").append(page * 100);

    return builder.toString();
  }

  /**
   * Same page size and offset as buildPageSortOrder but without the sort column, because the
   * bundle carries the sort order separately.
   */
  private static String buildLimitOffset(int page){

    StringBuilder builder = new StringBuilder();
    builder.append("100 offset ").append(page * 100);
    return builder.toString();
  }

  /**
   * Picks the base content URI by MIME prefix and appends the row id; for example id 57 with
   * "image/jpeg" gives the images URI followed by "/57", and a null or other MIME type falls back
   * to the files URI.
   */
  private static Uri buildItemUri(long id, String mimeType) {
    Uri contentUri =
        MediaType.isImageMime(mimeType)
            ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            : MediaType.isVideoMime(mimeType)
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : FILES_URI;
    return ContentUris.withAppendedId(contentUri, id);
  }
}
