/*
 * Tests the home screen (MainActivity), the more-apps grid (ImageAdLink) and the app-feed strip
 * against a local HTTP feed. One process serving stubs/feed is started for the whole class. Each
 * test points the feed.url property at it, so the strip and the grid load JSON through the app's
 * Volley queue. Robolectric shadows provide permissions, started intents, activity results and
 * toasts. A provider registered under the MediaStore authority lets the camera and gallery flows
 * turn image rows into file paths.
 */
package dalverix.shva.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import dalverix.shva.photo.frame.RetriveAddData.AppController;
import dalverix.shva.photo.frame.RetriveAddData.ImageAdLink;

@RunWith(RobolectricTestRunner.class)
public class HomeAndMoreAppsTest {
    /**
     * Shared by every test in the class and destroyed in stopFeed, so the port is freed once all
     * tests finish.
     */
    static Process feed;
    Application app;

    @BeforeClass
    public static void serveFeed() throws Exception {
        feed = Host.serveFeed("stubs/feed", 8321);
    }

    @AfterClass
    public static void stopFeed() {
        feed.destroy();
    }

    @Before
    public void setUp() {
        // Set before each activity is built because the feed is requested during setup; a test may
        // point it at another server.
        System.setProperty("feed.url", "http://127.0.0.1:8321/apps.json");
        app = RuntimeEnvironment.getApplication();
        // Registers a test provider for the MediaStore authority, so inserting and querying image
        // rows works during the camera and gallery tests.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
    }

    MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void launcherStartsHomeWithItsButtons() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher entry must be MainActivity, and the Application must be AppController,
        // which owns the request queue used later.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(app instanceof AppController);
        MainActivity home = home();
        for (int id : new int[]{R.id.camera, R.id.gallery, R.id.viewfiles, R.id.more}) {
            assertTrue(home.findViewById(id).isShown());
        }
    }

    @Test
    public void stripShowsTheFeedsAppsAndOpensTheirStoreLinks() throws Exception {
        MainActivity home = home();
        RecyclerView strip = home.findViewById(R.id.linearrecy);
        // Waits until three feed entries are bound; child 1 is the second app in the stub feed.
        Host.idleUntil(() -> strip.getChildCount() == 3);
        assertEquals("Clock", ((TextView) strip.getChildAt(1).findViewById(R.id.txtName)).getText().toString());
        android.widget.ImageView logo = strip.getChildAt(1).findViewById(R.id.imgLogo);
        Host.idleUntil(() -> logo.getDrawable() != null);

        // A logo tap sends a market details URI aimed at the store app package.
        logo.performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=example.clock"), store.getData());
        assertEquals("com.android.vending", store.getPackage());

        // With checkActivities(true), starting an intent that no activity resolves throws. The
        // home screen catches this and reports it with a toast.
        shadowOf(app).checkActivities(true);
        logo.performClick();
        assertEquals("Google Play is not installed on the device.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void malformedFeedLeavesTheStripEmpty() throws Exception {
        File dir = Files.createTempDirectory("feed").toFile();
        // bad.json ends in the middle of an array. apps.json parses, but its only entry has no
        // link, and the adapter ends up holding 0 items.
        Files.writeString(new File(dir, "bad.json").toPath(), "[{\"AllAppsDetail\": [");
        Files.writeString(new File(dir, "apps.json").toPath(), "[{\"AllAppsDetail\": [{\"appName\": \"No link\"}]}]");
        Process server = Host.serveFeed(dir.getPath(), 8322);
        try {
            RecyclerView strip = home().findViewById(R.id.linearrecy);
            Host.idleUntil(() -> strip.getAdapter() != null);
            assertEquals(0, strip.getAdapter().getItemCount());

            System.setProperty("feed.url", "http://127.0.0.1:8322/bad.json");
            boolean[] finished = {false};
            // Waits for the request to finish, so the failed parse has run before the test checks
            // that no adapter was set.
            AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) finished[0] = true;
            });
            RecyclerView unparsed = home().findViewById(R.id.linearrecy);
            Host.idleUntil(() -> finished[0]);
            // A feed that fails to parse never sets an adapter, whereas a feed with no usable
            // entries sets an empty one.
            assertNull(unparsed.getAdapter());
        } finally {
            server.destroy();
        }
    }

    @Test
    public void cameraResultOpensTheEditorWithTheRowsPath() {
        grant();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        home.findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture target is a MediaStore row URI, and the editor path is later built from its
        // last segment.
        Uri row = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The result is delivered to a recreated activity, so the pending capture must survive
        // recreation.
        home = controller.recreate().get();
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(frameCategory.class.getName(), editor.getComponent().getClassName());
        // The expected path is /sdcard/DCIM/IMG_ plus the row id plus .jpg. Index 0 goes with a
        // camera photo, while a gallery pick sends 1.
        assertEquals("/sdcard/DCIM/IMG_" + row.getLastPathSegment() + ".jpg", editor.getStringExtra("pic"));
        assertEquals(0, editor.getIntExtra("index", -1));
    }

    @Test
    public void galleryPickOpensTheEditorWithThePickedPath() {
        grant();
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/picked.jpg");
        // Inserts a row whose DATA column holds the path the editor should receive.
        Uri picked = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        MainActivity home = home();
        home.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals("/sdcard/DCIM/picked.jpg", editor.getStringExtra("pic"));
        assertEquals(1, editor.getIntExtra("index", -1));
    }

    @Test
    public void withoutPermissionsTheButtonsAskForThem() {
        MainActivity home = home();
        for (int id : new int[]{R.id.camera, R.id.gallery, R.id.viewfiles}) {
            home.findViewById(id).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
            // With nothing granted, every button asks with request code 123 and lists CAMERA
            // first.
            assertEquals(123, request.requestCode);
            assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        }
        // Drains all started intents; each must be the system permission-request action.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = home();
        home.findViewById(R.id.camera).performClick();
        // With storage granted and the camera missing, the camera button still asks. With the
        // camera granted and read storage denied, gallery and saved pictures ask as well.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        for (int id : new int[]{R.id.gallery, R.id.viewfiles}) {
            home = home();
            home.findViewById(id).performClick();
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void savedPicturesButtonMakesTheFolderAndOpensTheGrid() {
        grant();
        MainActivity home = home();
        // The folder does not exist when home starts; the saved-pictures button creates it.
        assertFalse(MainActivity.saveDir.exists());
        home.findViewById(R.id.viewfiles).performClick();
        assertTrue(MainActivity.saveDir.isDirectory());
        assertEquals(SaveImageGallary.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsDialogOpensTheStoreSearchOrIsDismissed() {
        MainActivity home = home();
        home.findViewById(R.id.more).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens a store search for the publisher; the negative button
        // dismisses and starts nothing.
        assertEquals(Uri.parse("market://search?q=pub:Example Studio"), shadowOf(home).getNextStartedActivity().getData());

        home.findViewById(R.id.more).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backLeavesToTheLaunchersHome() {
        MainActivity home = home();
        home.onBackPressed();
        // Back starts the launcher's home intent and finishes the activity.
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(home.isFinishing());
    }

    @Test
    public void moreAppsGridShowsTheFeedFourToARow() throws Exception {
        ImageAdLink more = Robolectric.buildActivity(ImageAdLink.class).setup().get();
        RecyclerView grid = more.findViewById(R.id.savedPicturesRecView);
        Host.idleUntil(() -> grid.getChildCount() == 3);
        // Span count is 4, and child 2 is the third feed entry, whose logo opens its store page.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Weather", ((TextView) grid.getChildAt(2).findViewById(R.id.txtName)).getText().toString());
        grid.getChildAt(2).findViewById(R.id.imgLogo).performClick();
        assertEquals(Uri.parse("market://details?id=example.weather"), shadowOf(more).getNextStartedActivity().getData());
        // tv_yes starts MainActivity, and tv_no finishes the grid activity.
        more.findViewById(R.id.tv_yes).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        more.findViewById(R.id.tv_no).performClick();
        assertTrue(more.isFinishing());
    }
}
