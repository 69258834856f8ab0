/*
 * Full-screen pager over the saved pictures. It opens at the index given in "pos" and has a bottom
 * menu to share, send to one specific app, or delete the current picture. onCreate rescans the
 * saved-pictures folder into fileList and gives it to PicturePagerAdapter, and every action reads
 * fileList at viewPager.getCurrentItem(). A delete removes the file, then the list entry, then
 * reattaches the adapter and picks a neighbouring page. When the list is empty, each action opens
 * SaveImageGallary instead.
 */
package dalverix.shva.photo.frame;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShowPictureItems extends AppCompatActivity {

    ViewPager viewPager ;
    PicturePagerAdapter pagerAdapter;
    ImageView backArrow;
    /**
     * Filled once in onCreate and passed to PicturePagerAdapter. deleteCurrentPicture removes
     * entries from it and then notifies the adapter.
     */
    List<File> fileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pictures_items);

        //Facebook banner ads
        AdView adView= new AdView(this,getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adcontainer= findViewById(R.id.banner_container);
        adcontainer.addView(adView);
        adView.loadAd();

        viewPager=findViewById(R.id.showItemsviewPager);
        BottomNavigationView navigation = findViewById(R.id.picNavigation);
        backArrow= findViewById(R.id.backArrow);
        fileList = loadPictureFiles();

        // pos arrives as a string. Text that does not parse as an int falls back to page 0.
        String currentItem = getIntent().getStringExtra("pos").toString();
        int cur;
        try {
           cur = Integer.parseInt(currentItem);
        }catch (Exception e){
            Log.d("Error", "not parceable Int");
            cur = 0;
        }

        pagerAdapter=new PicturePagerAdapter(this,fileList);

        viewPager.setAdapter(pagerAdapter);
        // ViewPager clamps an index beyond the last page to the last page, so a position from a
        // grid scan that has since changed still opens a valid page.
        viewPager.setCurrentItem(cur);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int id= item.getItemId();
                switch (id){
                    case R.id.Share:
                        shareCurrentPicture();
                        break;

                    case R.id.SetStatus:
                        shareToWhatsapp();
                        break;

                    case R.id.Delete:
                        confirmDelete();
                        break;

                    default:
                        break;

                }
                // Returning true lets the bottom bar show the tapped item as selected.
                return true;
            }
        });


    }

    /**
     * The button roles are swapped against their labels: the positive button reads NO and only
     * dismisses, and the negative button reads YES and deletes.
     */
    private void confirmDelete() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Confirm Exit...");
        dialog.setMessage("Are you sure, you want to delete?");

        dialog.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dInterface, int which) {
                dInterface.dismiss();
            }
        });

        dialog.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dInterface, int which) {
                if(fileList.size() > 0){
                    // Takes the file shown on the current page, using the same index the pager
                    // displays.
                    File file = new File(fileList.get(viewPager.getCurrentItem()).getAbsolutePath());
                    file.delete();
                    if(file.exists()){
                        try {
                            // If a plain delete leaves the file in place, the canonical path is
                            // tried next. As a last step, Context.deleteFile acts only on a file
                            // of that name in the app's private files folder.
                            file.getCanonicalFile().delete();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        } finally {
                            if (file.exists()) {
                                getApplicationContext().deleteFile(file.getName());
                            }
                        }
                    }
                    // The picture leaves the pager only once its file is gone.
                    if(!file.exists()){
                        Toast.makeText(getApplicationContext(),"Deleted",Toast.LENGTH_SHORT).show();
                        deleteCurrentPicture();
                    }
                }else {
                     openGallery();
                }
            }
        });

        // Not cancellable, so the user must choose one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void openGallery() {
        Intent i = new Intent(this, SaveImageGallary.class);
        startActivity(i);
    }

    /**
     * Removes the current entry and reattaches the adapter so the pager rebuilds from the shorter
     * list. If the last page was removed, it steps back one. Example: with 3 pictures and page 2
     * deleted, 2 remain and 2 >= 2, so page 1 is shown; deleting page 0 of 3 keeps index 0, which
     * now holds the former page 1.
     */
    private void deleteCurrentPicture() {
        int deletedPosition = viewPager.getCurrentItem();
        fileList.remove(deletedPosition);
        // When the last picture goes, the gallery screen starts, but this method still resets the
        // now empty pager. setCurrentItem(-1) then runs, and ViewPager clamps it to 0.
        if(fileList.size() <= 0){
            openGallery();
        }
        pagerAdapter.notifyDataSetChanged();
        // Reattaching the adapter makes the pager rebuild all of its pages from the shortened
        // list.
        viewPager.setAdapter(pagerAdapter);
        if(deletedPosition >= fileList.size()){
            viewPager.setCurrentItem(deletedPosition-1);
        }else {
            viewPager.setCurrentItem(deletedPosition);
        }
    }

    private void shareCurrentPicture() {
        // With no pictures there is nothing to send, so the gallery opens instead, as for delete.
        if(fileList.size() <= 0){
            openGallery();
            return;
        }
        String path = fileList.get(viewPager.getCurrentItem()).getAbsolutePath();
        File capturedFile = new File(path);
        String appName = getResources().getString(R.string.app_name);
        // FileProvider turns the file into a content URI under this authority. The folder must be
        // covered by the provider's paths configuration, otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(
                getApplicationContext(),
                "dalverix.shva.photo.frame.provider",capturedFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        // The text sent with the image includes a store link built from this app's own package
        // name.
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Hey!\nTry this '"+appName+"' at\nhttps://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName()+"\nThis photo Frame has been shared with you..\n");
        shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
        // The chooser offers every app that accepts an image/jpeg send.
        startActivity(Intent.createChooser(shareIntent,"Share Image Using"));
    }

    private void shareToWhatsapp() {
        // With no pictures there is nothing to send, so the gallery opens instead, as for delete.
        if(fileList.size() <= 0){
            openGallery();
            return;
        }
        String path = fileList.get(viewPager.getCurrentItem()).getAbsolutePath();
        File capturedFile = new File(path);
        Uri uri = FileProvider.getUriForFile(
                getApplicationContext(),
                "dalverix.shva.photo.frame.provider",capturedFile);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // setPackage limits the send to one app. If that package is absent, startActivity throws
        // ActivityNotFoundException and the toast below is shown.
        share.setPackage("com.whatsapp");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/jpeg");
        // Gives the receiving app temporary read access to the content URI, which it needs to open
        // the file.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(share);
        }catch (ActivityNotFoundException e){
            Toast.makeText(this,"Whatsapp have not been installed.",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same folder, filter and loop as SaveImageGallary.loadPictures but returns File
     * objects. Grid positions therefore match pager pages as long as the folder lists in the same
     * order both times. If an exception occurs, its message appears in a toast and the files
     * collected so far are returned.
     */
    List loadPictureFiles() {
        List picFiles = new ArrayList();
        try {
            String path = Environment.getExternalStorageDirectory().toString() + "/"+getResources().getString(R.string.file_path);
            Log.d("test", "onStart: " + path);
            File fileLoc = new File(path);
            File[] listAllFiles = fileLoc.listFiles();
            for (int i = 0; i < listAllFiles.length; i++) {
                if (listAllFiles[i].getName().endsWith(".jpg") || listAllFiles[i].getName().endsWith(".png")) {
                    picFiles.add(listAllFiles[i]);
                }
            }
        }catch (Exception e){
            Toast.makeText(this, e.getMessage().toString(),Toast.LENGTH_LONG).show();

        }
        return picFiles;
    }
}
