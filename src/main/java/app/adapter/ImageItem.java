package app.adapter;

/**
 * An image item of the moment-posting grid: type 0 is a picked picture at the local path, any
 * other type is the add cell.
 */
public class ImageItem {

    /**
     * 0 means the cell shows the picked picture at path. Any other value is the add cell, and path
     * is not read for it.
     */
    public int type;
    public String path;

    public ImageItem(int type, String path) {
        this.type = type;
        this.path = path;
    }
}
