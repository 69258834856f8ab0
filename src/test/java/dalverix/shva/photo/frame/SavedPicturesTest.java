/*
 * Robolectric tests of the saved-pictures grid (SaveImageGallary) and the full-screen viewer
 * (ShowPictureItems). Each test writes small one-colour PNGs into a PhotoFrame folder on external
 * storage and builds the activities. It then drives them through their views and the bottom
 * navigation, and checks the intents started, the toasts and dialogs shown, and the files left on
 * disk. The main looper is idled by hand after each action, so posted work has run before the
 * checks.
 */
package dalverix.shva.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class SavedPicturesTest {
    /**
     * This is the save folder the tests fill. The counts they assert are of the files here.
     */
    File dir;

    @Before
    public void makeSaveFolder() {
        dir = new File(Environment.getExternalStorageDirectory(), "PhotoFrame");
        dir.mkdirs();
    }

    /**
     * Writes an 8x8 PNG filled with one colour into dir. The colour lets a test tell the pictures
     * apart by a single pixel after one has been deleted.
     */
    File picture(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Writes three pictures and opens the viewer at pos. The position is passed as a string extra,
     * the same form the grid sends when a cell is tapped.
     */
    ShowPictureItems viewer(int pos) throws Exception {
        picture("red.png", Color.RED);
        picture("green.png", Color.GREEN);
        picture("blue.png", Color.BLUE);
        Intent show = new Intent(RuntimeEnvironment.getApplication(), ShowPictureItems.class).putExtra("pos", pos + "");
        return Robolectric.buildActivity(ShowPictureItems.class, show).setup().get();
    }

    /**
     * Picks an item in the viewer's bottom navigation, then runs the main looper so the item's
     * handling is done before the test looks.
     */
    void select(ShowPictureItems viewer, int item) {
        ((BottomNavigationView) viewer.findViewById(R.id.picNavigation)).setSelectedItemId(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridShowsThePicturesInTwoColumnsAndRefreshesOnResume() throws Exception {
        picture("a.jpg", Color.RED);
        picture("b.png", Color.GREEN);
        // A non-picture file in the folder. The grid still counts 2, so such files are left out.
        new File(dir, "notes.txt").createNewFile();
        ActivityController<SaveImageGallary> controller = Robolectric.buildActivity(SaveImageGallary.class).setup();
        SaveImageGallary gallery = controller.get();
        RecyclerView grid = gallery.findViewById(R.id.savedPicturesRecView);
        // This lets the grid lay out its cells, which the getChildAt call below needs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertFalse(gallery.findViewById(R.id.statTxt2).isShown());
        assertTrue(((LinearLayout) gallery.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        ImageView cell = grid.getChildAt(1).findViewById(R.id.imageView);
        // The cell's picture arrives later, so the test waits, with time passing, until a drawable
        // is set.
        Host.idleUntil(() -> cell.getDrawable() != null);

        picture("c.png", Color.BLUE);
        // Pausing and resuming shows that the grid picks up a file added while the activity was
        // open.
        controller.pause().resume();
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void emptyFolderShowsTheEmptyState() {
        // No picture is written in this test, so only the empty-state text and emoji are shown.
        SaveImageGallary gallery = Robolectric.buildActivity(SaveImageGallary.class).setup().get();
        assertFalse(gallery.findViewById(R.id.savedPicturesRecView).isShown());
        assertTrue(gallery.findViewById(R.id.statTxt2).isShown());
        assertTrue(gallery.findViewById(R.id.cryingEmoji).isShown());
    }

    @Test
    public void tappingAPictureOpensTheViewerThereAndBackArrowGoesBack() throws Exception {
        // This call only serves to write the three pictures; the viewer it opens is not used.
        viewer(0);
        SaveImageGallary gallery = Robolectric.buildActivity(SaveImageGallary.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.savedPicturesRecView);
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(1).findViewById(R.id.imageView).performClick();
        Intent show = shadowOf(gallery).getNextStartedActivity();
        // Tapping the second cell asks the viewer for position 1, carried as a string.
        assertEquals("1", show.getStringExtra("pos"));

        ShowPictureItems viewer = Robolectric.buildActivity(ShowPictureItems.class, show).setup().get();
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.showItemsviewPager)).getCurrentItem());
        // The viewer's file list and the grid's paths agree at index 1, so both order the folder
        // the same way.
        assertEquals(viewer.fileList.get(1).getPath(), ((SaveImageGallary.PictureAdapter) grid.getAdapter()).paths.get(1));
        viewer.findViewById(R.id.backArrow).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void shareAndWhatsAppSendTheCurrentPicture() throws Exception {
        ShowPictureItems viewer = viewer(1);
        String name = viewer.fileList.get(1).getName();
        select(viewer, R.id.Share);
        // Share goes through a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT. The picture is sent as a content uri of the app's provider, not as a file
        // path.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = Uri.parse("content://dalverix.shva.photo.frame.provider/saved/" + name);
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=dalverix.shva.photo.frame"));

        select(viewer, R.id.SetStatus);
        Intent whatsapp = shadowOf(viewer).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(uri, whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
        // From here on, startActivity fails for intents that no installed activity handles. That
        // sends the second WhatsApp try down the not-installed path, which shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        select(viewer, R.id.SetStatus);
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the delete dialog from the navigation and presses the given button, then idles so the
     * answer's work is done before the checks.
     */
    void answerDelete(ShowPictureItems viewer, int button) {
        select(viewer, R.id.Delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteAsksThenRemovesTheCurrentPictureAndMovesOn() throws Exception {
        ShowPictureItems viewer = viewer(2);
        ViewPager pager = viewer.findViewById(R.id.showItemsviewPager);
        File last = viewer.fileList.get(2);
        int lastColor = BitmapFactory.decodeFile(last.getPath()).getPixel(1, 1);
        // A positive answer leaves the file on disk. Only the negative button deletes, as the next
        // step shows.
        answerDelete(viewer, DialogInterface.BUTTON_POSITIVE);
        assertTrue(last.exists());

        answerDelete(viewer, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(last.exists());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // Deleting the last of three pictures moves the pager to index 1, the new last page, and
        // the adapter shrinks to 2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
        // No page still in the pager shows the deleted picture's colour, so its view was dropped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            Bitmap page = ((BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable()).getBitmap();
            assertNotEquals(lastColor, page.getPixel(1, 1));
        }

        // Two more deletions empty the folder. The viewer then starts the grid activity, and Share
        // and WhatsApp do the same with nothing left to send.
        answerDelete(viewer, DialogInterface.BUTTON_NEGATIVE);
        answerDelete(viewer, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, dir.listFiles().length);
        assertEquals(SaveImageGallary.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        for (int item : new int[]{R.id.Share, R.id.SetStatus}) {
            select(viewer, item);
            assertEquals(SaveImageGallary.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
