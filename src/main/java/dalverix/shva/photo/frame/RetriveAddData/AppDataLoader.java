package dalverix.shva.photo.frame.RetriveAddData;

import com.a.a.b.g;
import com.a.a.p;
import com.a.a.u;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed entries are appended to this instance's apps list, which is handed to the callback.
 */
public class AppDataLoader {
    ArrayList<AppInfo> apps = new ArrayList<>();
    public void fetchApps(final AppListCallback callback) {
        String url = "https://app-list.example/apps.json";
        g jsonArrayRequest = new g(
                0, // GET
                url,
                new p.b<JSONArray>() {
                    @Override
                    public void a(JSONArray response) {
                        try {
                            // Only the first element is read. Its AllAppsDetail array holds one
                            // object per app, and each needs imageUrl, appLink and appName.
                            JSONObject jsonObject = response.getJSONObject(0);
                            JSONArray detailsArray = jsonObject.getJSONArray("AllAppsDetail");
                            for (int i = 0; i < detailsArray.length(); i++) {
                                JSONObject appDetails = detailsArray.getJSONObject(i);
                                AppInfo app = new AppInfo();
                                app.setImageUrl(appDetails.getString("imageUrl"));
                                app.setAppLink(appDetails.getString("appLink"));
                                app.setAppName(appDetails.getString("appName"));
                                apps.add(app);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Notify the callback when the apps data is loaded
                        if (callback != null) {
                            callback.onAppsLoaded(apps);
                        }
                    }
                },
                new p.a() {
                    @Override
                    public void a(u error) {
                    }
                }
        );

        // Add the request to the RequestQueue
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }

}
