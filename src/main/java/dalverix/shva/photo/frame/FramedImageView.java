/*
 * Shows the editor's photo bitmap beneath the frame layer. setImage only forwards to
 * setImageBitmap, and the two-argument constructor lets the view be inflated from XML.
 */
package dalverix.shva.photo.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The editor's photo layer, under the frame layer.
 */
public class FramedImageView extends ImageView {

    public FramedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
