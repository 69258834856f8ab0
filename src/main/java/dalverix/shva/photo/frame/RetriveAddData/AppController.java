package dalverix.shva.photo.frame.RetriveAddData;

import android.app.Application;

import com.a.a.b.j;
import com.a.a.n;
import com.a.a.o;

public class AppController extends Application {

    public  static  final  String TAG= AppController.class.getSimpleName();
    private static AppController instance;
    private o requestQueue;

    public static synchronized AppController getInstance() {
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, so getInstance() returns null until the application has been created.
        instance=this;


    }

    public o getRequestQueue(){
        // Created on first use and then reused for every later request.
        if(requestQueue ==null){
            requestQueue= j.a(getApplicationContext());

        }
        return requestQueue;
    }
    public <T> void addToRequestQueue(n<T> req) {
        // Cast selects the tag setter, not the String overload
        req.a((Object) TAG);
        getRequestQueue().a(req);

    }
}
