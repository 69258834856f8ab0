/*
 * Wraps one text or emoji image in a padded FrameLayout with a border background that the user can
 * drag. Touch handling keeps the finger's last raw screen position. ACTION_DOWN selects the view,
 * and ACTION_MOVE shifts it by the raw change since the previous event and marks the editor
 * unsaved through its frameCategory context.
 */
package dalverix.shva.photo.frame;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A text or emoji overlay on the photo. Touching it selects it, which shows its border, and it
 * follows the finger; deselect() hides the border again.
 */
public class OverlayView extends FrameLayout {

    /**
     * The image of the overlay created last. The constructor sets it, so the creator fills it
     * right after creating the overlay.
     */
    public static ImageView contentImage;

    float lastX, lastY;

    public OverlayView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.overlay_border);
        // The 4dp padding is converted to pixels, for example 8 at density 2.0, so the image sits
        // inside the border drawable.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        contentImage = new ImageView(context);
        addView(contentImage);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setSelected(true);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Raw coordinates are relative to the screen, so moving the view does not change the
            // measured change; a DOWN at x 10 followed by a MOVE at 40 shifts X by 30.
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
            ((frameCategory) getContext()).savedFile = null;
        }
        // These are stored after every event, DOWN included, so the first MOVE measures from where
        // the finger landed.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true consumes the whole gesture, so later MOVE events keep arriving here.
        return true;
    }

    public void deselect() {
        setSelected(false);
    }
}
