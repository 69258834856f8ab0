package dalverix.shva.photo.frame;

/**
 * Attribute arrays that are read with obtainStyledAttributes.
 */
public class StyleAttrs {
    public static class Styleable {
        // Index 0: the platform's background for gallery items.
        public static final int[] Gallery1 = {android.R.attr.galleryItemBackground};
    }
}
