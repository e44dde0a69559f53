// Stand-in for the update checker library (library not served): fetches {"latestVersionCode","releaseNotes","url"} JSON.
package n2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Fetches the update file on a background thread, compares its version code with the installed
 * one, and reports to the listener on the main thread.
 */
public class a_2 {

    public interface c_2 {

        void a(o2.a_2 error);

        void b(q2.b_2 update, Boolean isUpdateAvailable);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String url;
    private c_2 listener;

    public a_2(Context context) {
        this.context = context;
    }

    /** JSON is the only format there is. */
    public a_2 d(o2.c_2 format) {
        return this;
    }

    public a_2 e(String url) {
        this.url = url;
        return this;
    }

    public a_2 g(c_2 listener) {
        this.listener = listener;
        return this;
    }

    public void f() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                check();
            }
        }).start();
    }

    private void check() {
        String body;
        try {
            body = fetch(url);
        } catch (IOException e) {
            reportError(o2.a_2.NETWORK_NOT_AVAILABLE);
            return;
        }
        final q2.b_2 update;
        try {
            JSONObject json = new JSONObject(body);
            update = new q2.b_2(json.getInt("latestVersionCode"), json.getString("releaseNotes"),
                    new URL(json.getString("url")));
        } catch (JSONException | MalformedURLException e) {
            reportError(o2.a_2.JSON_ERROR);
            return;
        }
        final boolean available = update.b() > installedVersionCode();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.b(update, available);
            }
        });
    }

    private int installedVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void reportError(final o2.a_2 error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(error);
            }
        });
    }

    private static String fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
