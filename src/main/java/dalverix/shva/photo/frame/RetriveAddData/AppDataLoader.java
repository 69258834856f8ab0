/*
 * Sends a GET for a JSON array feed through the shared AppController queue and turns the reply
 * into AppInfo objects for a callback. The reply must hold an object at index 0 whose
 * AllAppsDetail array lists entries with imageUrl, appLink and appName strings. Parsing runs in
 * the response listener. The callback fires after parsing even when a JSONException stopped it
 * partway, and gets the entries added before the failure.
 */
package dalverix.shva.photo.frame.RetriveAddData;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDataLoader {
    /**
     * Entries accumulate across calls on the same loader because this list is never cleared;
     * ImageAdLink creates a fresh loader for each load.
     */
    ArrayList<AppInfo> apps = new ArrayList<>();
    public void fetchApps(final AppListCallback callback) {
        // The feed address; the system property feed.url points it at another server.
        String url = System.getProperty("feed.url", "https://app-list.example/apps.json");
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Only the first element of the top-level array is read; an empty
                            // array throws here, so the callback receives an empty list.
                            JSONObject jsonObject = response.getJSONObject(0);
                            JSONArray detailsArray = jsonObject.getJSONArray("AllAppsDetail");
                            for (int i = 0; i < detailsArray.length(); i++) {
                                JSONObject appDetails = detailsArray.getJSONObject(i);
                                AppInfo app = new AppInfo();
                                // getString throws when a key is missing, which ends the loop; for
                                // example, if the third entry lacks appLink, that app is never
                                // added and the callback gets two apps.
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
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );

        // Add the request to the RequestQueue
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }

}
