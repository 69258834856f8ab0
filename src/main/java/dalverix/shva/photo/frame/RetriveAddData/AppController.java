/*
 * Application subclass that stores itself in a static field during onCreate so other classes can
 * reach it through getInstance. It builds one Volley request queue on first use, and
 * addToRequestQueue tags each request with the class's simple name before queueing it.
 */
package dalverix.shva.photo.frame.RetriveAddData;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

    public  static  final  String TAG= AppController.class.getSimpleName();
    /**
     * Set only in onCreate, so getInstance returns null until the framework has created the
     * application object.
     */
    private static AppController instance;
    private RequestQueue requestQueue;

    public static synchronized AppController getInstance() {
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;


    }

    public RequestQueue getRequestQueue(){
        // Built on the first call and reused afterward, with the application context so the queue
        // is not tied to any activity.
        if(requestQueue ==null){
            requestQueue= Volley.newRequestQueue(getApplicationContext());

        }
        return requestQueue;
    }
    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same tag, so all queued requests can be addressed together
        // through it.
        req.setTag(TAG);
        getRequestQueue().add(req);

    }
}
