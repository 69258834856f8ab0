/*
 * Holds the drawable id of one full-size frame, paired by index with a ThumbnailItem in
 * FrameAdapter.
 */
package dalverix.shva.photo.frame;

/**
 * One frame of the editor: the drawable shown over the photo.
 */
public class FrameItem {
    private final int imageId;

    public FrameItem(int imageId) {
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }
}
