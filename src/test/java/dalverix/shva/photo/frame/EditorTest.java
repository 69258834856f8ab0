/*
 * Drives the frameCategory editor under Robolectric with native graphics, so bitmaps, JPEG
 * encoding and EXIF behave for real. Every test starts from a fresh editor opened on a small
 * rotated JPEG. It then taps toolbar ids, list cells and dialog widgets, and checks the resulting
 * bitmaps, overlays, saved files, toasts and started intents. The main looper is idled after taps
 * so that posted work, such as dialog callbacks, runs before the assertions.
 */
package dalverix.shva.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import dalverix.shva.photo.frame.RetriveAddData.ImageAdLink;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * This is the test photo's fill colour; the effect and orientation checks compare pixels
     * against it.
     */
    static final int PHOTO = Color.rgb(100, 150, 200);
    frameCategory editor;
    RecyclerView list;
    /**
     * Read from frameCategory.appDirectory after setup; the save and album tests look for files
     * there.
     */
    File saveDir;

    /** A 40x20 JPEG whose EXIF says to turn it 90 degrees, opened as the home screen opens it. */
    @Before
    public void openEditor() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        // The orientation tag is written after compressing because compress writes no EXIF; the
        // editor must turn the 40x20 file into a 20x40 picture.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Index 1 matches what the home screen sends after a gallery pick, while the camera path
        // sends 0, as HomeAndMoreAppsTest checks.
        Intent open = new Intent().putExtra("pic", photo.getPath()).putExtra("index", 1);
        // setup() runs create, start and resume, so the editor's views and decoded bitmaps exist
        // before each test body runs.
        editor = Robolectric.buildActivity(frameCategory.class, open).setup().get();
        list = editor.findViewById(R.id.rvclre11);
        saveDir = frameCategory.appDirectory;
    }

    void tap(int id) {
        editor.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread, such as dialog shows and
        // adapter updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap shown(ImageView view) {
        // This helper is only valid for views whose drawable is a BitmapDrawable; any other
        // drawable makes the cast fail.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static void assertColor(int expected, int actual) {
        // Compares the blue, green and red bytes (shifts 0, 8 and 16) to within 6 each, ignoring
        // alpha, to allow for JPEG and filter rounding; for example 0x6496C8 against 0x6597C6
        // passes.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 6);
        }
    }

    @Test
    public void photoIsShownUpright() {
        // Width and height are swapped from the file's 40x20 because the EXIF rotation is applied;
        // originalBitmap is already rotated as well.
        Bitmap photo = shown(editor.framedImageView);
        assertEquals(20, photo.getWidth());
        assertEquals(40, photo.getHeight());
        assertEquals(20, editor.originalBitmap.getWidth());
    }

    @Test
    public void tappingAFrameThumbnailShowsThatFrameOverThePhoto() {
        tap(R.id.frame);
        // The frame strip holds 22 entries, and child 2 is the third one, which pairs with the
        // drawable frame3.
        assertEquals(22, list.getAdapter().getItemCount());
        list.getChildAt(2).performClick();
        Bitmap frame3 = BitmapFactory.decodeResource(editor.getResources(), R.drawable.frame3);
        assertTrue(shown(editor.frameImageView).sameAs(frame3));
    }

    @Test
    public void tappingAnEffectAppliesItToTheLargerDecode() {
        // savedFile is seeded so the test can see the effect pick reset it to null.
        editor.savedFile = new File("earlier.jpg");
        tap(R.id.effect);
        assertEquals(16, list.getAdapter().getItemCount());
        list.getChildAt(2).performClick();
        // Checks effect 2's output at a single pixel, using assertColor's tolerance.
        assertColor(Color.rgb(100, 0, 1), shown(editor.framedImageView).getPixel(5, 5));
        assertNull(editor.savedFile);
    }

    @Test
    public void effectRules() {
        int[] pixels = new int[16];
        java.util.Arrays.fill(pixels, PHOTO);
        Bitmap photo = Bitmap.createBitmap(pixels, 4, 4, Bitmap.Config.ARGB_8888);
        // Effect 0 hands back the same instance; the other effects return new bitmaps of the same
        // size and leave the input unchanged, as the last assertion in this test shows.
        assertSame(photo, editor.applyEffect(photo, 0));
        assertEquals(4, editor.applyEffect(photo, 2).getHeight());
        // Effect 1 maps rgb(100,150,200) to roughly rgb(190,170,150).
        assertColor(Color.rgb(190, 170, 150), editor.applyEffect(photo, 1).getPixel(1, 1));
        // Effect 15 yields equal red, green and blue, i.e. a gray pixel.
        int gray = editor.applyEffect(photo, 15).getPixel(1, 1);
        assertEquals(Color.red(gray), Color.green(gray));
        assertEquals(Color.green(gray), Color.blue(gray));
        assertEquals(PHOTO, photo.getPixel(1, 1));
    }

    @Test
    public void decodeRules() throws Exception {
        BitmapFactory.Options photo = new BitmapFactory.Options();
        photo.outWidth = 4000;
        photo.outHeight = 3000;
        // A 4000x3000 source shrinks by a factor of 8 for a 250x250 target. Narrowing the width to
        // 200, below the target, drops the factor to 1 even though the height is still 3000.
        assertEquals(8, frameCategory.calculateInSampleSize(photo, 250, 250));
        photo.outWidth = 200;
        assertEquals(1, frameCategory.calculateInSampleSize(photo, 250, 250));
        File inner = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sizes/inner");
        inner.mkdirs();
        Files.write(new File(inner, "a").toPath(), new byte[300]);
        Files.write(new File(inner.getParentFile(), "b").toPath(), new byte[200]);
        // The expected total is 300 plus 200 bytes of file content plus the reported length of the
        // nested directory itself. A path that does not exist gives 0.
        assertEquals(500 + inner.length(), editor.computeFileSize(inner.getParentFile()));
        assertEquals(0, editor.computeFileSize(new File("missing")));
    }

    @Test
    public void textIsAddedInThePickedColourAndFont() {
        tap(R.id.iv_addText1);
        // The text dialog is the latest one shown after tapping iv_addText1; the test fills its
        // text field with "Hi".
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtText)).setText("Hi");
        // Opens the colour picker. Its saturation and brightness square has no size until the
        // window is measured and laid out, and touches cannot map to a colour before that.
        dialog.findViewById(R.id.bcolor).performClick();
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        View window = picker.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, 320, window.getMeasuredHeight());
        // After a touch at the square's top-right corner and then OK, textColor must be pure red.
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth(), 0, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, editor.textColor);

        GridView fonts = dialog.findViewById(R.id.list);
        for (int i = 0; i < editor.fontFiles.length; i++) {
            // Building every font cell once loads each asset, so a fontFiles path missing from
            // assets makes createFromAsset throw and the test fail.
            fonts.getAdapter().getView(i, null, fonts);
        }
        int before = editor.galleryLayout.getChildCount();
        // Picking font 12 adds the text overlay at the next child index and closes the dialog.
        fonts.performItemClick(null, 12, 12);
        OverlayView overlay = (OverlayView) editor.galleryLayout.getChildAt(before);
        Bitmap text = shown((ImageView) overlay.getChildAt(0));
        boolean red = false;
        for (int x = 0; x < text.getWidth(); x++) {
            // Scans for at least one exactly red pixel, which proves the text bitmap was drawn in
            // the chosen colour.
            for (int y = 0; y < text.getHeight(); y++) red |= text.getPixel(x, y) == Color.RED;
        }
        assertTrue(red);
        assertFalse(dialog.isShowing());

        tap(R.id.iv_addText1);
        GridView again = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Picking font 0 in a second dialog, whose text the test does not set, leaves the child
        // count at before + 1.
        again.performItemClick(null, 0, 0);
        assertEquals(before + 1, editor.galleryLayout.getChildCount());
    }

    OverlayView addEmoji() {
        tap(R.id.iv_addEmogies);
        // Taps the first emoji; the new overlay is always the last child of galleryLayout.
        list.getChildAt(0).performClick();
        return (OverlayView) editor.galleryLayout.getChildAt(editor.galleryLayout.getChildCount() - 1);
    }

    static void touch(View view, int action, float x, float y) {
        // OverlayView reads getRawX and getRawY. With no offset applied these equal x and y, so a
        // DOWN at 10 followed by a MOVE at 40 shifts X by 30.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void emojiIsAddedMovedAndDeselected() {
        OverlayView emoji = addEmoji();
        assertEquals(28, list.getAdapter().getItemCount());
        assertTrue(((ImageView) emoji.getChildAt(0)).getDrawable() != null);
        touch(emoji, MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(emoji.isSelected());
        float x = emoji.getX();
        touch(emoji, MotionEvent.ACTION_MOVE, 40, 30);
        assertEquals(x + 30, emoji.getX(), 0.5);
        // Tapping the photo view deselects the overlay. Reopening the emoji strip still shows 28
        // items, so the list is not appended to a second time.
        tap(R.id.framed_image_view);
        assertFalse(emoji.isSelected());
        tap(R.id.iv_addEmogies);
        assertEquals(28, list.getAdapter().getItemCount());
    }

    @Test
    public void saveWritesThePhotoAreaAsATimestampedJpeg() {
        OverlayView emoji = addEmoji();
        touch(emoji, MotionEvent.ACTION_DOWN, 10, 10);
        // Saving while an overlay is selected checks that the save deselects it.
        tap(R.id.save);
        File[] saved = saveDir.listFiles();
        assertEquals(1, saved.length);
        // The name is eight digits, an underscore and six digits, followed by _Image.jpg.
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}_Image\\.jpg"));
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved width equals galleryLayout's width, so the capture is of the layout holding
        // the photo and its overlays.
        assertEquals(editor.galleryLayout.getWidth(), image.getWidth());
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(emoji.isSelected());
        // After a save the effect and frame list is hidden and the saveline view is shown.
        assertFalse(list.isShown());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.saveline).getVisibility());
    }

    @Test
    public void shareSavesWhenNeededAndSendsTheProviderUri() {
        tap(R.id.share);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream is a content URI under this package's provider authority, with path saved/
        // and the name of the file just written.
        assertEquals(Uri.parse("content://dalverix.shva.photo.frame.provider/saved/" + editor.savedFile.getName()),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=dalverix.shva.photo.frame"));
        // A single toast means the share triggered a save.
        assertEquals(1, ShadowToast.shownToastCount());

        // Sharing again without changes reuses savedFile, so no toast appears. Each later effect,
        // frame or emoji pick clears savedFile, and the next share saves and toasts once more.
        tap(R.id.share);
        assertEquals(1, ShadowToast.shownToastCount());
        tap(R.id.effect);
        list.getChildAt(1).performClick();
        tap(R.id.share);
        assertEquals(2, ShadowToast.shownToastCount());
        tap(R.id.frame);
        list.getChildAt(1).performClick();
        tap(R.id.share);
        assertEquals(3, ShadowToast.shownToastCount());
        addEmoji();
        tap(R.id.share);
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void albumOpensTheGridAndRateOpensTheStoreOrIsDismissed() {
        // With the read permission granted and the folder present, the album button goes straight
        // to the grid.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        saveDir.mkdirs();
        tap(R.id.album_frame);
        assertEquals(SaveImageGallary.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        tap(R.id.rate_frame);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rate dialog's positive button opens this package's store page; its negative button
        // only dismisses.
        assertEquals(Uri.parse("market://details?id=dalverix.shva.photo.frame"), shadowOf(editor).getNextStartedActivity().getData());
        tap(R.id.rate_frame);
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rate.isShowing());
    }

    @Test
    public void backHidesAnOpenListElseOpensTheMoreAppsGrid() {
        tap(R.id.frame);
        // The first back hides the open frame list and starts nothing; the second back opens the
        // more-apps grid.
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, list.getVisibility());
        assertNull(shadowOf(editor).getNextStartedActivity());
        editor.onBackPressed();
        assertEquals(ImageAdLink.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adLoadingDialogIsBuiltWithItsAnimation() throws Exception {
        LottieAnimationView animation = editor.loadingDialog.findViewById(R.id.lottianim);
        // Lottie parses its composition off the main thread, so the test waits until one is set.
        Host.idleUntil(() -> animation.getComposition() != null);
        assertNotNull(animation.getComposition().getLayers());
    }
}
