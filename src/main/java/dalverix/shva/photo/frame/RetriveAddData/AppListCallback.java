/*
 * Receives the parsed app list once AppDataLoader's request returns.
 */
package dalverix.shva.photo.frame.RetriveAddData;

import java.util.ArrayList;

public interface AppListCallback {
    void onAppsLoaded(ArrayList<AppInfo> apps);
}
