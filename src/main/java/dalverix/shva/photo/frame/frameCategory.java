/*
 * Runs the photo-frame editing screen. It decodes the picture whose path arrives in the launching
 * intent, shows it in a framed view, and lets the user lay a frame image, a colour effect, emoji
 * and styled text over it before saving or sharing. One horizontal RecyclerView is reused for
 * frames, effects and emoji: each button swaps in its own adapter and sets gridVisible, which
 * hideGallery and the back key consult. Saving draws the whole image container into a bitmap,
 * writes it as a JPEG under the app folder on external storage, asks the media scanner to index it
 * and keeps the file in savedFile. Text and effect edits clear savedFile, so sharing reuses the
 * saved file only while it still matches the picture, and otherwise captures and saves again
 * first. An interstitial ad is loaded at start and shown after a short loading dialog, and it is
 * shown again on save when loaded.
 */
package dalverix.shva.photo.frame;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import dalverix.shva.photo.frame.RetriveAddData.ImageAdLink;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * All editor state lives in fields because the anonymous listeners and inner adapter classes below
 * read and replace it after onCreate returns.
 */
public class frameCategory extends Activity {

    int screenWidth;
    int screenHeight;
    RelativeLayout mainLayout;
    ImageView frameButton;
    ImageView effectButton;
    ImageView saveButton;
    ImageView shareButton;
    RelativeLayout galleryLayout;
    ViewGroup imageContainer;
    ImageView albumButton;
    /**
     * True while the shared list is shown by the frame, effect or emoji button; hideGallery resets
     * it, and the back key, image tap, save and share paths test it.
     */
    boolean gridVisible = false;
    ImageView rateButton;
    /**
     * Position passed in the "index" extra of the launching intent.
     */
    int selectedIndex = 0;
    private RecyclerView recyclerView;


    ImageView frameImageView;





    //app name for file path
    public static File appDirectory;

    FramedImageView framedImageView;
    FrameItem frameItem;
    EmojiItem emojiItem;
    ThumbnailItem thumbnailItem;
    ImageView addTextButton;
    ImageView addEmojiButton;
    EditText textInput;
    Bitmap previewBitmap;
    private EmojiAdapter emojiAdapter;
    private FrameAdapter frameAdapter;
    ImageView textColorButton;

    private InterstitialAd interstitialAd;
    /**
     * Next id given to a text overlay; it starts at 1000 and grows by one per overlay, so overlays
     * added in one session get distinct ids.
     */
    int nextViewId = 1000;
    /**
     * Colour for new text; it is kept across text dialogs, so the colour picker and the next
     * overlay start from the last choice.
     */
    int textColor = Color.BLACK;


    //Load the original full bitmap here once
    Bitmap originalBitmap;

    //Store file path  to load other bitmap from this path
    String picPath;

    //Use this bitmap to store changes in image
    Bitmap editedBitmap;

    //saved file path
    File savedFile;

    /**
     * Non-cancelable dialog shown while a just-loaded ad is about to be displayed; onDestroy sets
     * it to null, and the ad callbacks check for that.
     */
    Dialog loadingDialog;


    LinearLayout saveLine;



    //Array of emoji images
    int[] emojiIds = {R.drawable.emoj1, R.drawable.emoj2, R.drawable.emoj3, R.drawable.emoj4, R.drawable.emoj5, R.drawable.emoj6, R.drawable.emoj7, R.drawable.emoj8, R.drawable.emoj9, R.drawable.emoj10, R.drawable.emoj11, R.drawable.emoj12, R.drawable.emoj13, R.drawable.emoj14, R.drawable.emoj15, R.drawable.emoj16, R.drawable.emoj17, R.drawable.emoj18, R.drawable.emoj19, R.drawable.emoj20, R.drawable.emoj21, R.drawable.emoj22, R.drawable.emoj23, R.drawable.emoj24, R.drawable.emoj25, R.drawable.emoj26, R.drawable.emoj27, R.drawable.emoj28};



    //fonts array
    String[] fontFiles = {"a.ttf", "b.ttf", "c.ttf", "d.TTF", "e.TTF", "g.TTF", "h.TTF", "i.TTF", "j.TTF", "k.TTF", "l.TTF", "m.TTF", "n.OTF", "o.TTF"};



    //for frames and thumbnails
    public Integer[] frameIds = {
            R.drawable.frame1,
            R.drawable.frame2,
            R.drawable.frame3,
            R.drawable.frame4,
            R.drawable.frame5,
            R.drawable.frame6,
            R.drawable.frame7,
            R.drawable.frame8,
            R.drawable.frame9,
            R.drawable.frame10,
            R.drawable.frame11,
            R.drawable.frame12,
            R.drawable.frame13,
            R.drawable.frame14,
            R.drawable.frame15,
            R.drawable.frame16,
            R.drawable.frame17,
            R.drawable.frame18,
            R.drawable.frame19,
            R.drawable.frame20,
            R.drawable.frame21,
            R.drawable.frame22};

    /**
     * Must hold as many entries as frameIds, since onCreate reads both with the loop bound
     * frameIds.length; entry i is the preview for frame i.
     */
    public Integer[] thumbnailIds =
            {
                    R.drawable.th_frame1,
                    R.drawable.th_frame2,
                    R.drawable.th_frame3,
                    R.drawable.th_frame4,
                    R.drawable.th_frame5,
                    R.drawable.th_frame6,
                    R.drawable.th_frame7,
                    R.drawable.th_frame8,
                    R.drawable.th_frame9,
                    R.drawable.th_frame10,
                    R.drawable.th_frame11,
                    R.drawable.th_frame12,
                    R.drawable.th_frame13,
                    R.drawable.th_frame14,
                    R.drawable.th_frame15,
                    R.drawable.th_frame16,
                    R.drawable.th_frame17,
                    R.drawable.th_frame18,
                    R.drawable.th_frame19,
                    R.drawable.th_frame20,
                    R.drawable.th_frame21,
                    R.drawable.th_frame22};

    //recyclerview variables
    private List<Object> allItems = new ArrayList<>();

    /**
     * Filled in onCreate; frameSources gets the same objects and is handed to FrameAdapter
     * together with thumbnailItems, which are in the same order.
     */
    private List<FrameItem> frameItems = new ArrayList<>();
    private List<ThumbnailItem> thumbnailItems = new ArrayList<>();
    private List<FrameItem> frameSources = new ArrayList<>();

    /**
     * Rebuilt from emojiIds each time the emoji button is pressed.
     */
    private List<EmojiItem> emojiItems = new ArrayList<>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every view below is looked up in this layout, so it must be set before any findViewById
        // call.
        setContentView(R.layout.frames_activity);

        // Fb ads
        loadInterstitialAd();
        //Loading ad layout
        setupLoadingDialog();


        addTextButton = findViewById(R.id.iv_addText1);
        addEmojiButton = findViewById(R.id.iv_addEmogies);


        mainLayout = findViewById(R.id.main1);
        galleryLayout = findViewById(R.id.galleryImageLayout);
        framedImageView = findViewById(R.id.framed_image_view);

        rateButton = findViewById(R.id.rate_frame);
        albumButton = findViewById(R.id.album_frame);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Runtime Permission Check
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasReadStoragePermission = ContextCompat.checkSelfPermission(frameCategory.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    int hasCameraPermission = ContextCompat.checkSelfPermission(frameCategory.this, Manifest.permission.CAMERA);

                    // On API 23 and later, if the check fails a permission request is raised and
                    // the click returns without opening the gallery.
                    if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED && hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 123);
                        return;
                    }
                }


                // Opens the saved-images gallery; appDirectory is assigned at the end of onCreate,
                // before any click can arrive.
                Intent i = new Intent(getApplicationContext(), SaveImageGallary.class);
                if (!appDirectory.isDirectory()) {
                    MainActivity.saveDir.mkdir();
                }
                startActivity(i);
            }
        });

        //Rate the app
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(frameCategory.this);
                builder.setMessage("If You Enjoy playing this app, Would you mind taking a moment to rate it? it won't take more than a minute.Thanks for your Support!");
                builder.setPositiveButton("RATE IT NOW", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("market://details?id=" + frameCategory.this.getApplicationContext().getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        frameCategory.this.startActivity(goToMarket);

                    }
                });
                builder.setNegativeButton("NO,THANKS", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });
                builder.create().show();

            }
        });


        //Tapping the image hides the list and deselects overlays
        framedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the picture closes whichever list is open; gridVisible is reset through
                // hideGallery only when a list was marked open.
                recyclerView.setVisibility(View.GONE);
                clearOverlaySelection();
                if (gridVisible) {
                    hideGallery();
                }
            }
        });

        //Add Text on Image layer
        addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Hides the shared list while the text dialog is up; gridVisible is left
                    // unchanged.
                    recyclerView.setVisibility(View.INVISIBLE);
                    // Full-screen translucent dialog without a title; each tap builds a new one,
                    // together with new textInput and textColorButton references.
                    final Dialog dialog = new Dialog(frameCategory.this, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.text_tab_text_dialog);
                    textInput = dialog.findViewById(R.id.edtText);
                    textColorButton = dialog.findViewById(R.id.bcolor);
                    // The input previews the text in the last chosen colour.
                    textInput.setTextColor(textColor);
                    textColorButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openColorPicker();

                        }
                    });

                    FontAdapter fontAdapter = new FontAdapter(frameCategory.this, fontFiles);
                    GridView fontGrid = dialog.findViewById(R.id.list);
                    fontGrid.setAdapter(fontAdapter);
                    fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Choosing a font commits the text; the grid position indexes
                            // fontFiles, so FontAdapter must list the fonts in the same order.
                            String text = textInput.getText().toString();
                            addTextOverlay(text, position);
                            dialog.cancel();
                        }
                    });
                    dialog.show();


                } catch (Exception e) {
                }

            }
        });


        //get current device screen size
        DisplayMetrics metrics = new DisplayMetrics();
        // Screen size in pixels, read once at creation.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        //layout for capture screen shot that includes content area
        imageContainer = findViewById(R.id.galleryImageLayout);

        //for frames on Image view layer
        frameImageView = findViewById(R.id.imageViewFrame);

        //Frame button to show frames
        frameButton = findViewById(R.id.frame);

        //Change Effects button to show different effects
        effectButton = findViewById(R.id.effect);

        //Save the Image
        saveButton = findViewById(R.id.save);

        //Share The Image
        shareButton = findViewById(R.id.share);


        // One RecyclerView serves frames, effects and emoji; each button installs its own adapter
        // and layout manager.
        recyclerView = findViewById(R.id.rvclre11);


        //get index and file path from previous activity
        Intent intent = getIntent();
        //index

        selectedIndex = intent.getExtras().getInt("index");

        if (selectedIndex == 0) {
            picPath = intent.getExtras().getString("pic");
        } else {
            picPath = intent.getExtras().getString("pic");
        }

        // Larger source for effects, decoded at a sample size chosen from the file's byte count;
        // it is recycled in onDestroy.
        originalBitmap = decodeBitmapBySize(picPath);


        //Get Orientation of Image
        Bitmap bm = decodeBitmapUpright(picPath);

        //Set Image in Image view Frame layer
        framedImageView.setImage(bm);



        //Add Thumbnails and Frames in "thumbnailItems" and "frameSources" respectively
        for (int i = 0; i < frameIds.length; i++) {
            // allItems receives only the thumbnails.
            thumbnailItem = new ThumbnailItem(thumbnailIds[i]);
            allItems.add(thumbnailItem);
            thumbnailItems.add(thumbnailItem);
        }
        for (int i = 0; i < frameIds.length; i++) {
            frameItem = new FrameItem(frameIds[i]);
            frameItems.add(frameItem);
            frameSources.add(frameItem);
        }



        //Add Frames on frame Layer
        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new adapter on each tap; it is given the frame layer view and the list so it
                // can reach both.
                frameAdapter = new FrameAdapter(thumbnailItems,frameImageView,recyclerView, frameSources);
                LinearLayoutManager horizontalLayoutManager
                        = new LinearLayoutManager(frameCategory.this, LinearLayoutManager.HORIZONTAL, false);

                recyclerView.setLayoutManager(horizontalLayoutManager);
                recyclerView.setAdapter(frameAdapter);
                recyclerView.setVisibility(View.VISIBLE);
                gridVisible = true;

            }
        });

        // Small copy, decoded with a power-of-two sample size aimed at 250 by 250, used only to
        // render effect previews; a chosen effect is applied to originalBitmap instead.
        previewBitmap = decodeBitmapUpright(picPath);

        //Show Different Effects on Selected Image
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.setVisibility(View.VISIBLE);
                gridVisible = true;

                LinearLayoutManager horizontalLayoutManager
                        = new LinearLayoutManager(frameCategory.this, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(horizontalLayoutManager);
                // Here this is the anonymous click listener, passed as the adapter's listener
                // argument; the adapter builds all 16 previews in its constructor on the main
                // thread.
                recyclerView.setAdapter(new EffectAdapter(this, previewBitmap));

            }
        });

        //Save the Final Image
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad is shown first when one is loaded; the capture below continues in the
                // same call.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }

                recyclerView.setVisibility(View.GONE);
                // saveLine is hidden while the container is drawn and shown again afterwards, and
                // overlays are deselected first, so the captured bitmap shows them deselected.
                saveLine = findViewById(R.id.saveline);
                saveLine.setVisibility(View.GONE);
                clearOverlaySelection();
                if (gridVisible) {
                    hideGallery();
                }
                // Writes the file and sets savedFile, which the share button reuses until an edit
                // clears it.
                saveBitmapToGallery(captureViewBitmap(imageContainer));
                saveLine.setVisibility(View.VISIBLE);


            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Init intent
                Intent intentshare = new Intent(Intent.ACTION_SEND);
                // MIME type of the attached stream; the text extra carries the store link for this
                // package.
                intentshare.setType("image/jpg");
                //AppName
                final String appName = getResources().getString(R.string.app_name);
                //Subject
                intentshare.putExtra(Intent.EXTRA_SUBJECT, appName);
                //Link
                String shareBody = "Hey!\nTry this '" + appName + "' at\n" +
                        "https://play.google.com/store/apps/details?id=" +
                        getApplicationContext().getPackageName() +
                        "\nThis photo Frame has been shared with you..\n";
                intentshare.putExtra(Intent.EXTRA_TEXT, shareBody);
                // savedFile is null before the first save and after an edit (effect, frame, text,
                // emoji or a moved overlay) changes the image; only then is the view captured
                // again. A non-null savedFile means saveLine was already looked up, because both
                // happen in the same save path.
                if(savedFile == null){
                    recyclerView.setVisibility(View.GONE);
                    saveLine = findViewById(R.id.saveline);

                    saveLine.setVisibility(View.GONE);
                    clearOverlaySelection();
                    if (gridVisible) {
                        hideGallery();
                    }
                    saveBitmapToGallery(captureViewBitmap(imageContainer));
                }
                saveLine.setVisibility(View.VISIBLE);
                // The authority must match the FileProvider declared for the app, and savedFile
                // must lie under a path that provider exposes, or getUriForFile throws
                // IllegalArgumentException.
                intentshare.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "dalverix.shva.photo.frame.provider", savedFile));
                // start intent
                startActivity(Intent.createChooser(intentshare, "Share Via"));

            }


        });

        // Same folder that saveBitmapToGallery builds; it is assigned last, after all listeners
        // are registered.
        appDirectory = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.file_path));

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes reach the activity and clear the overlay selection
        // before normal handling.
        clearOverlaySelection();
        return super.onTouchEvent(event);
    }

    //Deselects every overlay view on the image layout
    public void clearOverlaySelection() {
        // Only direct children of galleryLayout are checked, and children of other types are
        // skipped.
        for (int i = 0; i < galleryLayout.getChildCount(); i++) {
            View child = galleryLayout.getChildAt(i);
            if (child instanceof OverlayView) {
                ((OverlayView) child).deselect();
            }
        }
    }



    //Button to Add Emoji
    public void finalclick(View view) {
        // Handles clicks routed here by view id; only the emoji button is handled, and other ids
        // fall through.
        switch (view.getId()) {
            case R.id.iv_addEmogies:

                // Cleared first so that repeated taps do not append duplicate emoji.
                emojiItems.clear();
                for (int i = 0; i < emojiIds.length; i++) {
                    emojiItem = new EmojiItem(emojiIds[i]);
                    emojiItems.add(emojiItem);

                }

                // Looked up again by the same id used in onCreate.
                recyclerView = findViewById(R.id.rvclre11);

                // galleryLayout is passed so the adapter has the image layer.
                emojiAdapter = new EmojiAdapter(this, emojiItems, recyclerView, galleryLayout);
                LinearLayoutManager horizontalLayoutManager
                        = new LinearLayoutManager(frameCategory.this, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(horizontalLayoutManager);

                recyclerView.setAdapter(emojiAdapter);
                recyclerView.setVisibility(View.VISIBLE);
                gridVisible = true;

                break;

        }
    }

    private void addTextOverlay(String text, int fontIndex) {
        try {

            // fontIndex is the tapped grid position. Any failure here is swallowed by the catch
            // and no overlay is added, for example a missing font asset, or empty text, which
            // gives width 0, and Bitmap.createBitmap throws for that.
            Typeface fontTypeface = Typeface.createFromAsset(getAssets(), fontFiles[fontIndex]);

            float textSize = 100;
            Paint textPaint = new Paint();
            textPaint.setTextSize(textSize);
            textPaint.setTypeface(fontTypeface);
            textPaint.setColor(textColor);
            textPaint.setTextAlign(Paint.Align.LEFT);
            // The baseline sits at the rounded ascent height, so glyph tops start at y = 0; an
            // ascent of -93.2 gives (int)(93.2 + 0.5) = 93.
            float baseline = (int) (-textPaint.ascent() + 0.5f); // used for positioning text at a certain height
            int width = (int) (textPaint.measureText(text) + 0.5f);
            // Height is baseline plus descent plus 50 px of padding; with baseline 93 and descent
            // 24.5 that is (int)167.5 = 167.
            int height = (int) (baseline + textPaint.descent() + 50.0f); // adding height avoids word clipping
            Bitmap textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(textBitmap);
            canvas.drawText(text, 0, baseline, textPaint);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), textBitmap);

            OverlayView overlayView = new OverlayView(this);
            // The drawable is set through OverlayView's static contentImage before the view is
            // added to galleryLayout.
            OverlayView.contentImage.setImageDrawable(bitmapDrawable);
            galleryLayout.addView(overlayView);
            overlayView.setId(nextViewId++);  // Assign a unique ID to each overlay view
            // A new overlay changes the picture, so the next share must capture and save again.
            savedFile = null;
            overlayView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) { clearOverlaySelection(); }
            });
        } catch(Exception e) {}
    }


    public void openColorPicker() {
        try {
            // The picker opens at the current textColor; OK updates both the dialog's EditText and
            // textColor, while cancel leaves both unchanged.
            AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(frameCategory.this, textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {

                @Override
                public void onCancel(AmbilWarnaDialog dialog) {
                }

                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    // textInput refers to the text dialog that was open when the picker was
                    // launched.
                    textInput.setTextColor(color);
                    textColor = color;
                }
            });
            colorPickerDialog.show();

        } catch (Exception e) {

        }


    }

    private void hideGallery() {
        // Deselects overlays, hides the list while keeping its layout space, and marks no list as
        // open.
        clearOverlaySelection();
        recyclerView.setVisibility(View.INVISIBLE);
        gridVisible = false;
    }


    // Method for decoding bitmap from file path
    public Bitmap decodeBitmapUpright(String pathName) {
        Bitmap bitmap;

        // decode to bounds to find bitmap sample size
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass reads only the dimensions into opt, which calculateInSampleSize turns
        // into a power-of-two sample size for a 250 by 250 target.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opt);
        opt.inSampleSize = calculateInSampleSize(opt, 250, 250);

        // decode bitmap
        opt.inDither = false;
        // inPurgeable and inInputShareable are deprecated flags that newer platforms ignore.
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(pathName, opt);
        try {
            ExifInterface ei = new ExifInterface(pathName);
            // Rotation comes from the EXIF orientation tag; ROTATE_90 and ROTATE_270 swap width
            // and height, while flip values and a missing tag leave the identity matrix.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            // createBitmap with filtering on applies the matrix; with the identity matrix the
            // orientation is kept.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    /**
     * Decodes the picture at a sample size picked from its file size in kilobytes (bytes divided
     * by 1000) rather than its pixel size, then rotates it upright by EXIF.
     */
    public Bitmap decodeBitmapBySize(String pathName) {

        BitmapFactory.Options options;
        Bitmap bitmap;

        long byteSize = computeFileSize(new File(pathName));
        String sizeString = "" + byteSize;
        Log.println(Log.ASSERT, "orientation", sizeString);
        // For example, 2,000,000 bytes becomes 2000, which falls in the 1500 to 2999 band and
        // gives 7; BitmapFactory rounds non-power-of-two sample sizes down to a power of two, so 7
        // acts as 4 and 12 as 8.
        byteSize /= 1000;

        int sampleSize = 7;

        if (byteSize <= 250) {
            Log.println(Log.ASSERT, "2", "2");
            sampleSize = 1;
        } else if (byteSize > 250 && byteSize < 800) {
            Log.println(Log.ASSERT, "22", "22");
            sampleSize = 2;

        } else if (byteSize >= 800 && byteSize < 1200) {
            sampleSize = 3;

        } else if (byteSize >= 1200 && byteSize < 1500) {
            sampleSize = 4;

        } else if (byteSize >= 1500 && byteSize < 3000) {
            sampleSize = 7;

        } else if (byteSize >= 3000 && byteSize <= 4500) {
            sampleSize =12;
        } else if(byteSize >= 4500){
            sampleSize =16;
        }
        else {
            sampleSize = 1;
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        bitmap = BitmapFactory.decodeFile(pathName, options);
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(pathName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With a missing tag the default NORMAL leads to the last branch, which rotates by zero.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Matrix matrix = new Matrix();
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else {
            matrix.postRotate(0);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        return bitmap;
    }

    /**
     * Returns 0 for a null or missing path and the length for a plain file; for a directory it
     * returns the summed lengths of everything below it, walked breadth-first with a queue.
     */
    public long computeFileSize(File file) {
        long length = 0L;
        if (file == null) {
            return 0L;
        }
        if (file.exists()) {
            if (file.isDirectory()) {
                List<File> fileList = new LinkedList<File>();
                fileList.add(file);
                while (!fileList.isEmpty()) {
                    File childFile = fileList.remove(0);
                    if (!childFile.exists()) {
                        continue;
                    }
                    File[] childFiles = childFile.listFiles();
                    // Empty directories, and those listFiles cannot read (it returns null), add
                    // nothing.
                    if (childFiles == null || childFiles.length == 0) {
                        continue;
                    }
                    for (File subFile : childFiles) {
                        // A subdirectory adds its own entry length before it is queued for its
                        // children.
                        length += subFile.length();
                        if (subFile.isDirectory()) {
                            fileList.add(subFile);
                        }
                    }
                }
            } else {
                length += file.length();
            }
        }

        return length;
    }

    //Method to calculate inSampleSize
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Doubles the sample size while both halved dimensions still exceed the target after
        // dividing. For 4000 by 3000 against 250 by 250, the halves 2000 and 1500 pass at 1, 2 and
        // 4 and fail at 8 (250 and 187), so 8 is returned and the image decodes at 500 by 375.
        final int photoHeight = options.outHeight;
        final int photoWidth = options.outWidth;
        int sampleSize = 1;
        // Images no larger than the target on both sides keep a sample size of 1.
        if (photoHeight > reqHeight || photoWidth > reqWidth) {
            final int halfPhotoHeight = photoHeight / 2;
            final int halfPhotoWidth = photoWidth / 2;
            while (halfPhotoHeight / sampleSize > reqHeight && halfPhotoWidth / sampleSize > reqWidth) {
                sampleSize *= 2;

            }
        }
        return sampleSize;
    }

    // Capture view screenshot
    public static Bitmap captureViewBitmap(View view) {
        // RGB_565 has no alpha, so transparent areas come out opaque; the view must already be
        // laid out, because Bitmap.createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // Save image in (Internal/External) Gallery
    private void saveBitmapToGallery(Bitmap bitmap) {

        //image name here
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_Image";

        //Compress Bitmap
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, and the whole file is built in memory before
        // anything is written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

        //file path here
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.file_path));
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        //Image file type here
        savedFile = new File(folder, name + ".jpg");
        try {
            savedFile.createNewFile();
            FileOutputStream fo = new FileOutputStream(savedFile);
            fo.write(out.toByteArray());
            fo.close();
            // Indexing runs asynchronously, so the toast can appear before the scan finishes.
            scanMediaFile(savedFile);
            Toast.makeText(getApplicationContext(), "Image Saved Successfully", Toast.LENGTH_LONG).show();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //Broadcasting the Saved Image to Gallery

    private void scanMediaFile(File file) {
        // No MIME type is passed, so the scanner infers it from the .jpg extension.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        });
    }




/*
Inner class for creating and binding view for Filter Select from gallery Effect
*/

    private class EffectAdapter extends RecyclerView.Adapter {
        /**
         * Background resource for each preview, read from the Gallery1 styleable; 1 is returned
         * when the attribute is unset.
         */
        int itemBackground;
        /**
         * Preview i is effect i for 0 to 15, so list positions and applyEffect indexes match.
         */
        ArrayList<Bitmap> filteredBitmaps;
        Bitmap sourceBitmap = null;
        View.OnClickListener clickListener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return inflateEffectHolder(viewGroup, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindEffectView((EffectViewHolder) viewHolder, position);
        }

        public EffectAdapter(View.OnClickListener clickListener, Bitmap sourceBitmap) {
            this.sourceBitmap = sourceBitmap;
            this.clickListener = clickListener;
            TypedArray styledAttrs = frameCategory.this.obtainStyledAttributes(R.styleable.Gallery1);
            this.itemBackground = styledAttrs.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 1);
            styledAttrs.recycle();
            // All previews are computed at construction; applySepia makes one getPixel and
            // setPixel per pixel, so the cost grows with the preview's pixel count.
            generateEffectBitmaps(this.sourceBitmap);
        }

        public void generateEffectBitmaps(Bitmap bitmap) {
            filteredBitmaps = new ArrayList<>();
            // The inclusive bound of 15 matches the highest case in applyEffect, and index 0 adds
            // the unfiltered source.
            for (int i = 0; i <= 15; i++) {
                Bitmap filteredBitmap = applyEffect(bitmap, i);
                filteredBitmaps.add(filteredBitmap);
            }
        }

        public EffectViewHolder inflateEffectHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.effect_item, viewGroup, false);
            return new EffectViewHolder(itemView);
        }

        public void bindEffectView(EffectViewHolder holder, int position) {
            holder.effectImage.setImageBitmap(filteredBitmaps.get(position));
            holder.effectImage.setBackgroundResource(itemBackground);
            holder.effectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selecting an effect re-applies it at full size to originalBitmap rather than
                    // reusing the preview; position 0 returns originalBitmap itself, so
                    // editedBitmap and originalBitmap are then the same object.
                    editedBitmap = applyEffect(originalBitmap, position);
                    framedImageView.setImage(editedBitmap);
                    savedFile = null;
                }
            });
        }

        @Override
        public int getItemCount() {
            return filteredBitmaps.size();
        }

        public class EffectViewHolder extends RecyclerView.ViewHolder {
            ImageView effectImage;

            public EffectViewHolder(View itemView) {
                super(itemView);
                effectImage = itemView.findViewById(R.id.effectitem);
            }
        }
    }

    /**
     * Maps a position to a filter; 0 and any value outside 1 to 15 return the input bitmap itself,
     * not a copy.
     */
    public Bitmap applyEffect(Bitmap bitmap, int index) {
        switch (index) {
            case 1:
                return applySepia(bitmap);
            case 2:
                return applyColorTint(bitmap, Color.RED);
            case 3:
                return applyColorTint(bitmap, Color.GREEN);
            case 4:
                return applyColorTint(bitmap, Color.BLUE);
            case 5:
                return applyColorTint(bitmap, Color.GRAY);
            case 6:
                return applyColorTint(bitmap, Color.MAGENTA);
            case 7:
                return applyColorTint(bitmap, Color.YELLOW);
            case 8:
                return applyColorTint(bitmap, Color.rgb(50, 200, 50));
            case 9:
                return applyColorTint(bitmap, Color.CYAN);
            case 10:
                return applyColorTint(bitmap, Color.DKGRAY);
            case 11:
                return applyColorTint(bitmap, Color.LTGRAY);
            case 12:
                return applyColorTint(bitmap, Color.rgb(200, 100, 100));
            case 13:
                return applyColorTint(bitmap, Color.rgb(200, 100, 200));
            case 14:
                return applyColorTint(bitmap, Color.rgb(150, 150, 50));
            case 15:
                return applyGrayscale(bitmap);
            default:
                return bitmap;
        }

    }

    /**
     * Sepia per pixel: gray is the channel mean, red becomes gray plus 40, green gray plus 20 and
     * blue gray, each clipped at 255. For (90, 120, 150), gray is 120, giving (160, 140, 120);
     * Color.rgb always yields an opaque colour, so alpha is dropped.
     */
    public Bitmap applySepia(Bitmap src) {
        Bitmap result;
        int redValue;
        int greenValue;
        int blueValue;
        int gray;
        int depth = 20;
        int height = src.getHeight();
        int width = src.getWidth();
        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setScale(0.3f, 0.3f, 0.3f, 1.0f);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        canvas.drawBitmap(src, 0, 0, paint);
        for (int c = 0; c < width; c++) {
            for (int y = 0; y < height; y++) {
                int pixel = src.getPixel(c, y);
                redValue = Color.red(pixel);
                greenValue = Color.green(pixel);
                blueValue = Color.blue(pixel);

                // calculate new pixel
                gray = (redValue + greenValue + blueValue) / 3;
                redValue = gray + (depth * 2);
                greenValue = gray + (depth);
                blueValue = gray;

                if (redValue > 255) {
                    redValue = 255;
                }
                if (greenValue > 255) {
                    greenValue = 255;
                }

                result.setPixel(c, y, Color.rgb(redValue, greenValue, blueValue));
            }
        }

        return result;
    }


    /**
     * Copies the source as mutable ARGB_8888 and redraws it through a LightingColorFilter that
     * multiplies each channel by the tint's channel over 255 and adds 1; with Color.RED, a pixel
     * (200, 100, 50) becomes (200, 1, 1).
     */
    public Bitmap applyColorTint(Bitmap src, int color) {
        Bitmap tintedBitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        Paint pnt = new Paint();

        pnt.setColorFilter(new LightingColorFilter(color, 1));

        Canvas cnvs = new Canvas(tintedBitmap);
        cnvs.drawBitmap(tintedBitmap, 0.0f, 0.0f, pnt);
        cnvs.save();
        cnvs.restore();

        return tintedBitmap;
    }
    /**
     * Saturation 0 turns each pixel into its luminance-weighted gray on a mutable ARGB_8888 copy,
     * leaving the source unchanged.
     */
    private Bitmap applyGrayscale(Bitmap bitmap) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        Bitmap resultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(f);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, paint);
        return resultBitmap;
    }
    @Override
    public void onBackPressed() {
        // The first back press closes an open list; otherwise the back key starts ImageAdLink
        // instead of finishing this activity.
        if (gridVisible) {
            hideGallery();
        } else {
            Intent intent = new Intent(frameCategory.this, ImageAdLink.class);
            startActivity(intent);
        }
    }
    public void loadInterstitialAd() {
        // The ad unit id comes from the fb_fullscreen string resource.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_fullscreen));
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // When the ad is ready, the loading dialog shows for 1000 ms before AdDismissTask
                // closes it and displays the ad; the null check skips this after onDestroy.
                if (loadingDialog != null) {
                    loadingDialog.show();
                    new Handler().postDelayed(new AdDismissTask(), 1000);

                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });
    }

    public class AdDismissTask implements Runnable {
        @Override
        public void run() {
            // loadingDialog is null after onDestroy, so a delayed task that runs after teardown
            // does nothing.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                interstitialAd.show();
            }
        }
    }

    /**
     * The ad loads asynchronously, and onAdLoaded shows this dialog only if it has been built by
     * then.
     */
    public void setupLoadingDialog() {
        loadingDialog = new Dialog(this);
        if (loadingDialog.getWindow() != null) {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadingDialog.setContentView(R.layout.dialog_adloading);
        // Neither the back key nor an outside tap closes it; only AdDismissTask dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        LottieAnimationView lottieAnimationView = loadingDialog.findViewById(R.id.lottianim);
        // The animation file is read from the app's assets by name and loops until the dialog is
        // dismissed.
        lottieAnimationView.setAnimation("adloading.json");
        lottieAnimationView.loop(true);
        lottieAnimationView.playAnimation();
    }

    @Override
    protected void onDestroy() {
        // Nulling the dialog first turns pending ad callbacks and delayed tasks into no-ops;
        // originalBitmap is recycled, so nothing may draw it afterwards.
        loadingDialog = null;
        interstitialAd.destroy();
        originalBitmap.recycle();
        System.gc();
        super.onDestroy();
    }



}
