/*
 * Two-column grid of the .jpg and .png files in the saved-pictures folder, with a banner ad and a
 * fullscreen ad shown after a short loading dialog. onCreate builds the ad, the dialog and the
 * banner, then fills picturePaths and hands that same list to PictureAdapter. onResume clears and
 * rescans the folder into the list and notifies the adapter, so files deleted in the viewer are
 * gone on return. Tapping a picture opens ShowPictureItems with its grid position, which that
 * screen uses as an index into its own scan of the same folder.
 */
package dalverix.shva.photo.frame;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SaveImageGallary extends AppCompatActivity {

    RecyclerView picturesRecycler;
    RecyclerView.Adapter pictureAdapter;
    GridLayoutManager gridManager;
    TextView emptyText;
    ImageView emptyImage;
    /**
     * The same list object that PictureAdapter reads. loadPictures appends to it, and onResume
     * clears it before each rescan.
     */
    List<String> picturePaths;

    Dialog loadingDialog;
    private InterstitialAd fullscreenAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_image_gallary);

        // The fullscreen ad starts loading here. When it loads, the dialog from setupLoadingDialog
        // is shown for one second before the ad appears.
        setupFullscreenAd();
        setupLoadingDialog();

        // Banner 90 pixels high, placed into the banner_container layout and loaded right away.
        AdView adView = new AdView(this,getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_90);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);
        adView.loadAd();

        picturesRecycler= findViewById(R.id.savedPicturesRecView);
        picturesRecycler.setHasFixedSize(true);
        picturesRecycler.setItemViewCacheSize(30);
        picturesRecycler.setDrawingCacheEnabled(true);
        picturesRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Two columns, and the grid scrolls vertically.
        gridManager=new GridLayoutManager(this,2);

        emptyText= findViewById(R.id.statTxt2);
        emptyImage= findViewById(R.id.cryingEmoji);
        picturesRecycler.setLayoutManager(gridManager);

        picturePaths = new ArrayList<>();
        loadPictures();
        // The adapter keeps this same list, so later rescans into it show up after
        // notifyDataSetChanged with no new adapter.
        pictureAdapter=new PictureAdapter((ArrayList) picturePaths, this);
        picturesRecycler.setAdapter(pictureAdapter);

    }


    private void loadPictures() {
        try {
            // The same folder as MainActivity.saveDir: the external storage root plus the
            // file_path string.
            String path = Environment.getExternalStorageDirectory().toString() + "/"+getResources().getString(R.string.file_path);
            Log.d("test", "onStart: " + path);
            File fileLoc = new File(path);
            // listFiles returns entries in no guaranteed order, so grid positions follow whatever
            // order the file system gives. ShowPictureItems scans again and uses these positions
            // as pager indexes.
            File[] listAllFiles = fileLoc.listFiles();
            for (int i = 0; i < listAllFiles.length; i++) {
                // endsWith is case-sensitive, so only lower-case .jpg and .png names are listed
                // and, for example, a .JPG file is left out.
                if (listAllFiles[i].getName().endsWith(".jpg") || listAllFiles[i].getName().endsWith(".png")) {
                    picturePaths.add(listAllFiles[i].getAbsolutePath());
                }
            }
            // The grid is shown when the folder holds a picture, and the empty state otherwise.
            if (picturePaths.size() > 0) {
                picturesRecycler.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
            } else {
                picturesRecycler.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){

        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. Clearing first keeps that second scan from
        // listing every file twice.
        picturePaths.clear();
        loadPictures();
        pictureAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();

    }





    /**
     * Requests one fullscreen ad per screen. Its only active callback is onAdLoaded, which shows
     * the loading dialog and posts DismissDialogTask to close the dialog and show the ad.
     */
    public void setupFullscreenAd(){
        fullscreenAd = new InterstitialAd(this, getString(R.string.fb_fullscreen));
        fullscreenAd.loadAd();
        fullscreenAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                if(loadingDialog!=null){
                    loadingDialog.show();
                    Handler handler=new Handler();
                    // The dialog stays up for 1000 ms before the task dismisses it and shows the
                    // ad.
                    handler.postDelayed(new DismissDialogTask(),1000);

                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Runs on the main looper after the delay. The null check skips both the dismiss and the ad
     * show once onDestroy has cleared loadingDialog.
     */
    public class DismissDialogTask implements Runnable{
        @Override
        public void run() {

            if(loadingDialog!=null){
                loadingDialog.dismiss();
                fullscreenAd.show();
            }
        }
    }


    /**
     * Builds a dialog with a transparent window and a looping Lottie animation from the
     * adloading.json asset. The only place that shows it is onAdLoaded.
     */
    public void setupLoadingDialog(){
        loadingDialog=new Dialog(this);

        if(loadingDialog.getWindow()!=null){
            // A transparent window background removes the default dialog frame, so only the
            // animation layout is visible.
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        loadingDialog.setContentView(R.layout.dialog_adloading);
        // Neither back nor an outside tap closes it, so only DismissDialogTask or onDestroy
        // dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        LottieAnimationView animationView=loadingDialog.findViewById(R.id.lottianim);
        animationView.setAnimation("adloading.json");
        animationView.loop(true);
        animationView.playAnimation();

    }

    @Override
    protected void onDestroy() {

        // Dismissed and cleared before teardown so its window does not leak, and pending ad
        // callbacks and the delayed task see null and do nothing.
        loadingDialog.dismiss();
        loadingDialog=null;

        // Releases the fullscreen ad after the dialog reference has been cleared.
        fullscreenAd.destroy();

        super.onDestroy();
    }

    /**
     * Binds each saved file path to a grid cell. paths is the activity's picturePaths object
     * itself, passed in by onCreate.
     */
    public class PictureAdapter extends RecyclerView.Adapter {

        List<String> paths = new ArrayList<>();

        public PictureAdapter(ArrayList<String> paths, Context context) {
            this.paths = paths;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((PictureViewHolder) holder, position);
        }

        public PictureViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pictures_template, parent, false);
            return new PictureViewHolder(view);
        }

        public void bindHolder(PictureViewHolder holder, final int position) {

            // Loads from the local file, resized to the cell's measured size and center-cropped.
            // The OFFLINE policy keeps this request from ever using the network.
            Picasso.with(SaveImageGallary.this).load(new File(paths.get(position))).fit().networkPolicy(NetworkPolicy.OFFLINE).centerCrop().into(holder.pictureImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Log.d("test", "onError: ");

                }
            });

        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        class PictureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView pictureImage;
            ImageButton menuButton;

            public PictureViewHolder(View itemView) {
                super(itemView);
                pictureImage = itemView.findViewById(R.id.imageView);
                menuButton=itemView.findViewById(R.id.imgBdon);
                pictureImage.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                Intent show = new Intent(SaveImageGallary.this, ShowPictureItems.class);
                // The adapter position goes as a string under "pos". ShowPictureItems parses it
                // back to an int and opens its pager at that index.
                show.putExtra("pos",getAdapterPosition()+"");
                show.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                startActivity(show);
            }
        }
    }
}
