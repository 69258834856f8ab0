/*
 * Screen that shows a four-column grid of apps fetched from the feed, each cell holding a
 * Picasso-loaded logo and a name; tapping a logo opens its link in the Play Store app. onCreate
 * wires the views and starts the fetch. The fetch callback stores the result in the static apps
 * list, builds a list of image-address maps and attaches a new adapter. The adapter reads names,
 * images and links from that static list by position. The yes text starts MainActivity, and the no
 * text runs the default back handling.
 */
package dalverix.shva.photo.frame.RetriveAddData;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dalverix.shva.photo.frame.MainActivity;
import dalverix.shva.photo.frame.R;

public class ImageAdLink extends AppCompatActivity {
    /**
     * Each map holds one image address under the key "status"; the list is cleared at the start of
     * each load and passed to the adapter.
     */
    List<HashMap<String , String >> appList = new ArrayList<>();
    /**
     * Static, so the latest loaded list is shared by every instance of this screen; the adapter
     * counts and binds rows from here.
     */
    public static ArrayList<AppInfo> apps = new ArrayList<>();
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    GridLayoutManager layoutManager;
    TextView yesText, noText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more_add);
         recyclerView = findViewById(R.id.savedPicturesRecView);
         yesText = findViewById(R.id.tv_yes);
         noText = findViewById(R.id.tv_no);

        recyclerView.setHasFixedSize(true);
        // Keeps up to 30 off-screen rows ready, so scrolling back to them does not rebind them.
        recyclerView.setItemViewCacheSize(30);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Four cells per row; for example, ten apps fill three rows, the last holding two.
        layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        // The fetch is asynchronous, so the grid stays empty until the callback sets an adapter.
        loadApps();
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ImageAdLink.this, MainActivity.class);
                startActivity(intent);
            }
        });
        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls AppCompatActivity's back handling directly, which by default finishes this
                // screen.
                ImageAdLink.super.onBackPressed();
            }
        });
    }
    private void loadApps() {
        appList.clear();
        AppDataLoader loader = new AppDataLoader();
        loader.fetchApps(new AppListCallback() {
            @Override
            public void onAppsLoaded(ArrayList<AppInfo> appInfoList) {
                // Replaces the static list with the loader's list, which the adapter reads by
                // position.
                apps =appInfoList;

                // One map per app keeps appList the same length as apps.
                for (int i = 0; i < appInfoList.size(); i++) {
                    HashMap<String, String> appsHash = new HashMap<>();
                    appsHash.put("status", appInfoList.get(i).getImageUrl());
                    appList.add(appsHash);

                }
                // Setting the adapter to the recyclerView
                adapter = new AppListAdapter(
                        (ArrayList<HashMap<String, String>>) appList, ImageAdLink.this
                );
                // Each load sets a new adapter instead of updating an existing one.
                recyclerView.setAdapter(adapter);

            }
        });
    }

    /**
     * The items list is stored, but getItemCount and bindHolder both read the outer static apps
     * list.
     */
    public class AppListAdapter
            extends RecyclerView.Adapter {
        ArrayList<HashMap<String, String>> items;


        public AppListAdapter(ArrayList<HashMap<String, String>> items,
                              Context context) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {

            return createHolder(parent, viewType);
        }


        public AppViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.s_applist_item, parent, false);


            return new AppViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder is the only place holders are made here, and it
            // always returns an AppViewHolder.
            bindHolder((AppViewHolder) holder, position);

        }

        public void bindHolder(final AppViewHolder holder, final int position) {
            // Load the app logo using an image loading library
            Picasso.with(ImageAdLink.this)
                    .load(apps.get(position).getImageUrl())
                    .into(holder.logo, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // A toast appears for each row whose logo fails to load.
                            Toast.makeText(ImageAdLink.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    });
            // Set the app name
            holder.name.setSelected(true);

            holder.name.setText(apps.get(position).getAppName());

            // Set click listener for opening the app store
            holder.logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the link when the logo is tapped, using the position captured at bind
                    // time, from whatever list apps holds at that moment.
                    openPlayStore(apps.get(position).getAppLink());

                }
            });
        }

        class AppViewHolder extends RecyclerView.ViewHolder {
            ImageView logo;
            TextView name;

            public AppViewHolder(View view) {
                super(view);
                logo = view.findViewById(R.id.imgLogo);
                name = view.findViewById(R.id.txtName);
            }


        }
        @Override
        public int getItemCount() {
            // Number of loaded apps
            return apps.size();
        }
    }
    /**
     * Restricting the view intent to the Play Store package means the link opens only there. If no
     * activity in that package can handle it, startActivity throws ActivityNotFoundException and a
     * toast is shown instead.
     */
    private void openPlayStore(String appLink) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(appLink));
        intent.setPackage("com.android.vending");

        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Google Play is not installed on the device.", Toast.LENGTH_LONG).show();
        }
    }

}
