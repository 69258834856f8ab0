/*
 * Holds one emoji's drawable resource id; EmojiAdapter shows it and copies it into each new
 * overlay.
 */
package dalverix.shva.photo.frame;

/**
 * One emoji of the editor's emoji list.
 */
public class EmojiItem {
    private final int imageId;

    public EmojiItem(int imageId) {
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }
}
