/*
 * Home screen that gets a picture from the camera or the gallery picker and passes its file path
 * to frameCategory, and also shows a sideways strip of other apps and opens the saved-pictures
 * screen. Each of the three media buttons first checks runtime permissions on API 23 and up; if
 * one is missing, it requests them with code 123 and returns, so the user taps again after
 * granting. A capture first inserts an empty MediaStore row and keeps its URI in pendingImageUri,
 * which is saved across recreation. onActivityResult then reads the file path from that row
 * (request code 1) or from the picked URI (request code 2). AppDataLoader fills the app strip
 * asynchronously, and the strip's adapter reads the static apps list that the loader callback
 * replaces.
 */
package dalverix.shva.photo.frame;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dalverix.shva.photo.frame.RetriveAddData.AppDataLoader;
import dalverix.shva.photo.frame.RetriveAddData.AppInfo;
import dalverix.shva.photo.frame.RetriveAddData.AppListCallback;

public class MainActivity extends Activity {


    ImageView cameraButton, galleryButton, viewFilesButton,moreButton;
    /**
     * Set at the end of onCreate to a fixed file name: at the external storage root when it is
     * mounted, otherwise in the app's private files folder.
     */
    File photoFile;

    /**
     * Folder of saved pictures, built from the external storage root and the file_path string. It
     * is static, so it holds the value set by the most recent onCreate, and the view-files button
     * creates it if it is missing.
     */
    public static File saveDir;

    RecyclerView appRecycler;
    /**
     * Static list that AppListAdapter indexes by position. loadApps replaces the reference instead
     * of filling it, so it stays empty, and getItemCount returns 0, until the loader callback
     * runs.
     */
    public static ArrayList<AppInfo> apps = new ArrayList<>();
    /**
     * One map per app with its image URL under "status", in the same order as apps. loadApps
     * clears it at the start so a second call does not double the entries.
     */
    List<HashMap<String, String>> itemList = new ArrayList<>();
    RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Restores the URI of a capture in progress, so a camera result that arrives after
        // recreation can still query or delete its row.
        if (savedInstanceState != null) {
            pendingImageUri = savedInstanceState.getParcelable("pendingImageUri");
        }

        setContentView(R.layout.main_activity);

        //Facebook Audience Network Ads
        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER");

        appRecycler=findViewById(R.id.linearrecy);
        // Fixed size lets the RecyclerView skip a full relayout when items change, and the view
        // cache keeps up to 30 offscreen item views already bound.
        appRecycler.setHasFixedSize(true);
        appRecycler.setItemViewCacheSize(30);
        appRecycler.setDrawingCacheEnabled(true);
        appRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Horizontal and not reversed, so the strip starts at the first app and scrolls sideways.
        LinearLayoutManager manager = new LinearLayoutManager(this,RecyclerView.HORIZONTAL, false);
        appRecycler.setLayoutManager(manager);

        // Only starts the load. The adapter is attached in the callback, so the strip stays blank
        // until the data arrives.
        loadApps();

        cameraButton = findViewById(R.id.camera);
        galleryButton = findViewById(R.id.gallery);
        viewFilesButton = findViewById(R.id.viewfiles);
        moreButton=findViewById(R.id.more);


        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permission checks exist only from API 23; on older versions the
                // install-time grant is enough and the picker opens at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasReadStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    int hasWriteStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED
                            || hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        // All three permissions are requested with code 123, although only the
                        // storage pair is checked here. The handler then returns without opening
                        // the picker, so after granting, the user must tap again.
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                123);

                        return;
                    }
                }
                try {
                    // ACTION_PICK with an image type opens a picker, and the chosen item's content
                    // URI comes back to onActivityResult under request code 2.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 2);

                } catch (Exception e) {

                }
            }
        });


        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasCameraPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);
                    int hasWriteStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int hasReadStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

                    // A capture needs camera access plus both storage permissions, because the
                    // photo goes into a shared MediaStore row that is later read back by file
                    // path.
                    if (hasCameraPermission != PackageManager.PERMISSION_GRANTED
                            || hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED
                            || hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                123);
                        return;
                    }
                }
                try {
                    // Inserts an empty image row first, so the camera has a content URI to write
                    // into. A result other than RESULT_OK for code 1 deletes this row again.
                    pendingImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT the camera writes the full image into the row instead of
                    // returning a thumbnail. This is why the request code 1 branch reads the row
                    // and ignores the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingImageUri);

                    startActivityForResult(intent, 1);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }


            }
        });

        viewFilesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasWriteStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int hasReadStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

                    if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED
                            || hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                123);
                        return;
                    }
                }

                // SaveImageGallary lists this folder, so it is created here if missing. mkdir
                // makes only the last path level, so its parent must already exist.
                if (!saveDir.isDirectory()) {
                    saveDir.mkdir();
                }
                Intent i = new Intent(getApplicationContext(), SaveImageGallary.class);
                startActivity(i);

            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);
                builder.setMessage("If Enjoy playing this app, you choose Our other more application,if download our Other app Then go to Store.Thanks for your Support!");
                builder.setPositiveButton("More App Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A market: scheme URI asks a store app for a publisher search. NO_HISTORY
                        // keeps the store screen out of the history stack once the user leaves it.
                        Uri playUri = Uri.parse("market://search?q=pub:Example Studio");
                        Intent storeIntent=new Intent(Intent.ACTION_VIEW,playUri);
                        storeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(storeIntent);
                    }
                });
                builder.setNegativeButton("No,Thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog dialog=builder.create();
                dialog.show();
            }
        });

        // photoFile falls back to private storage when external storage is not mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            photoFile = new File(Environment.getExternalStorageDirectory(), "Aquarium photo.jpg");
        } else {
            photoFile = new File(getFilesDir(), "Aquarium photo.jpg");
        }
        // saveDir always points at external storage, whatever the mounted check above found.
        saveDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.file_path));
    }

    /**
     * Set by the camera click and read when request code 1 returns. It holds the MediaStore row
     * the camera wrote into, and is kept in the instance state in case this activity is recreated
     * while the camera is in front.
     */
    private Uri pendingImageUri;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back at the start of onCreate. Without it, a camera result that arrives after
        // process death would have no row to query or delete.
        outState.putParcelable("pendingImageUri", pendingImageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture deletes the empty row made for it; any other result than RESULT_OK
        // is ignored.
        if(resultCode == RESULT_OK) {
            if(requestCode == 1) {
                // Only DATA is read from this projection. It holds the absolute file path that
                // frameCategory receives as "pic".
                String[] projection = { MediaStore.Images.Media._ID,  MediaStore.Images.Media.ORIENTATION, MediaStore.Images.ImageColumns.DATA };
                Cursor cursor = getContentResolver().query( pendingImageUri, projection, null, null, null);
                // Moves to the single row, which is the one inserted in the camera click handler
                // and now holds the captured photo.
                cursor.moveToFirst();
                // getColumnIndexOrThrow throws IllegalArgumentException if DATA is missing from
                // the result, while the gallery branch below uses getColumnIndex, which returns
                // -1.
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                Intent intent = new Intent(getApplicationContext(), frameCategory.class);
                cursor.close();
                intent.putExtra("pic", filePath);
                // The index extra is 0 for a camera capture and 1 for a gallery pick.
                // frameCategory receives it together with the path.
                intent.putExtra("index", 0);

                startActivity(intent);
            }

            if(requestCode == 2) {
                // The picked content URI is queried for its DATA path, so frameCategory gets a
                // plain file path in both branches.
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String filePath = cursor.getString(columnIndex);
                cursor.close();
                Intent intent = new Intent(getApplicationContext(), frameCategory.class);
                intent.putExtra("pic", filePath);
                intent.putExtra("index", 1);
                startActivity(intent);
            }
        } else if (requestCode == 1 && pendingImageUri != null) {
            // pendingImageUri is not cleared after this delete, so it keeps the removed row's URI
            // until the next capture overwrites it.
            getContentResolver().delete(pendingImageUri, null, null);
        }
    }


    /**
     * Rebuilds itemList and attaches a fresh adapter when AppDataLoader delivers its list.
     * Everything after the clear happens inside the callback, not during this call.
     */
    private void loadApps() {
        itemList.clear();
        new AppDataLoader().fetchApps(new AppListCallback() {
            @Override
            public void onAppsLoaded(ArrayList<AppInfo> data) {
                // Swaps the static reference rather than copying, so the adapter reads the
                // loader's own list.
                apps = data;
                // itemList keeps the order of data, so adapter position i matches apps.get(i).
                for (int i = 0; i < data.size(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("status", data.get(i).getImageUrl());
                    itemList.add(map);
                }
                // The raw cast holds because itemList was created as an ArrayList. A new adapter
                // is made on each load rather than the old one being notified.
                adapter = new AppListAdapter((ArrayList) itemList, MainActivity.this);
                appRecycler.setAdapter(adapter);
            }
        });
    }

    /**
     * Adapter for the app strip. Every position indexes the outer apps list; the items list and
     * context passed in are not used for binding.
     */
    public class AppListAdapter extends RecyclerView.Adapter {

        ArrayList<HashMap<String, String>> items;

        public AppListAdapter(ArrayList<HashMap<String, String>> items, Context context) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((AppViewHolder) holder, position);
        }

        /**
         * Inflates one strip item with attachToRoot false, since RecyclerView adds the view to the
         * parent itself.
         */
        public AppViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.s_applist_item,
                            parent, false);
            return new AppViewHolder(view);
        }

        public void bindHolder(AppViewHolder holder, final int position) {

            // Picasso loads the app's image URL asynchronously into logoImage. Because the request
            // targets that view, Picasso cancels any earlier load for a recycled holder before
            // starting this one.
            Picasso.with(MainActivity.this).load(apps.get(position).getImageUrl()).into(holder.logoImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }
            });

            // A TextView scrolls as a marquee only while it is selected, so this enables scrolling
            // for long names if the layout sets marquee ellipsizing.
            holder.nameText.setSelected(true);
            holder.nameText.setText(apps.get(position).getAppName());

            holder.logoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, and the link is read from apps
                    // at that index when the item is tapped.
                    openPlayStore(apps.get(position).getAppLink());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts apps rather than items. After the callback both have the same size, because
            // itemList is built from the same data.
            return apps.size();
        }

        class AppViewHolder extends RecyclerView.ViewHolder {
            ImageView logoImage;
            TextView nameText;

            public AppViewHolder(View itemView) {
                super(itemView);
                // Both views come from the s_applist_item layout, and bindHolder uses them on
                // every bind.
                logoImage = itemView.findViewById(R.id.imgLogo);
                nameText = itemView.findViewById(R.id.txtName);
               }
        }
    }

    /**
     * The argument is a full store link parsed as a URI. setPackage limits resolution to the Play
     * Store app; if that app is absent the call throws and a toast is shown instead.
     */
    private void openPlayStore(String appLink) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(appLink));
        intent.setPackage("com.android.vending");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(getApplicationContext(), "Google Play is not installed on the device.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back launches the home screen in a new task and finishes this activity, instead of
        // returning to whatever lies below it.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
        finish();

    }



}
