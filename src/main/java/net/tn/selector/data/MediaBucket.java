package net.tn.selector.data;

/** A folder (bucket) of the media store: its id, name, number of items and newest item. */
public class MediaBucket {

    private final long id;
    private final String name;
    private int count;
    private Media cover;

    public MediaBucket(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Media getCover() {
        return cover;
    }

    public void setCover(Media cover) {
        this.cover = cover;
    }
}
