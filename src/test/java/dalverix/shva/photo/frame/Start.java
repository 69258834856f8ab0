/*
 * Starts the app from its launcher entry, with the feed served locally, and saves a screenshot of
 * the home screen. It starts the feed server, resolves the launch intent from the manifest and
 * builds the activity that intent names. It then waits until the strip has cells and its first
 * logo is drawn, lets the fade run, and draws the decor view into a PNG. NATIVE graphics mode
 * makes Robolectric render real pixels, so the image shows the actual screen.
 */
package dalverix.shva.photo.frame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The app's start (README): serves the feed stand-in, starts the launcher activity through the
 * manifest as the launcher icon does, and leaves what the home screen shows in target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Port 8321 must be free on the host. serveFeed also points feed.url at this port.
        Process feed = Host.serveFeed("stubs/feed", 8321);
        try {
            // Resolving through the package manager starts whichever activity the manifest marks
            // as the launcher, not a class named here.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("dalverix.shva.photo.frame");
            Activity home = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            RecyclerView strip = home.findViewById(R.id.linearrecy);
            // The strip is filled after background work, so this waits until it has an adapter and
            // at least one cell.
            Host.idleUntil(() -> strip.getAdapter() != null && strip.getChildCount() > 0);
            // Logos arrive separately from the list, so a second wait covers the first cell's
            // image.
            Host.idleUntil(() -> ((android.widget.ImageView) strip.getChildAt(0).findViewById(R.id.imgLogo)).getDrawable() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the logos' fade-in
            View screen = home.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size. The target folder must already
            // exist, or the write below fails.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            try (OutputStream out = new FileOutputStream("target/home.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Home screen: " + strip.getAdapter().getItemCount() + " apps in the strip; see target/home.png");
        } finally {
            // This sits in finally, so the Python server is stopped even when a wait times out.
            feed.destroy();
        }
    }
}
