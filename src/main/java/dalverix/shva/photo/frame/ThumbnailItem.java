/*
 * Holds one frame thumbnail's drawable id; FrameAdapter shows it and pairs it with the FrameItem
 * at the same index.
 */
package dalverix.shva.photo.frame;

/**
 * One thumbnail of the editor's frame list.
 */
public class ThumbnailItem {
    private final int imageId;

    public ThumbnailItem(int imageId) {
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }
}
