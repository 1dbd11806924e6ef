/*
 * An Application subclass that stores itself in a static field when created and lazily builds one
 * Volley request queue, through which callers add tagged requests and cancel them by tag.
 * getInstance returns null until onCreate has run, so requests can only be added after the
 * application has started.
 */
package talvetra.mulltywin.dowapp.MitUtils.AdsGridServiceUtils;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class Talvetra_AppController extends Application {

    public static final String Talvetra_TAG = Talvetra_AppController.class
            .getSimpleName();

    private RequestQueue Talvetra_mRequestQueue;
    private ImageLoader Talvetra_mImageLoader;

    private static Talvetra_AppController Talvetra_mInstance;

    @Override
    public void onCreate()
    {
        super.onCreate();
        Talvetra_mInstance = this;
    }

    public static synchronized Talvetra_AppController getInstance()
    {
        return Talvetra_mInstance;
    }


    public RequestQueue getRequestQueue() {
        if (Talvetra_mRequestQueue == null) {
            // The queue is built on first use with the application context, so it is not tied to
            // any activity's lifetime.
            Talvetra_mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return Talvetra_mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? Talvetra_TAG : tag);
        getRequestQueue().add(req);
    }


    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(Talvetra_TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // With no queue yet, no request was ever added, so there is nothing to cancel.
        if (Talvetra_mRequestQueue != null) {
            Talvetra_mRequestQueue.cancelAll(tag);
        }
    }
}
