/*
 * Mutable holder for one feed entry: the logo image address, the link opened on tap and the
 * displayed name, each filled by AppDataLoader through its setters.
 */
package dalverix.shva.photo.frame.RetriveAddData;

public class AppInfo {
    private String imageUrl;
    private String appLink;
    private String appName;

    public String getAppName() {
        return appName;
    }


    public void setAppName(String appName) {
        this.appName = appName;
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }
}
