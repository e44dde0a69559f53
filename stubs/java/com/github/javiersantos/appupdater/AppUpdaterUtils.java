// Stand-in for the update checker library (library not served): fetches {"latestVersionCode","releaseNotes","url"} JSON.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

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
public class AppUpdaterUtils {

    public interface UpdateListener {

        void onFailed(AppUpdaterError error);

        void onSuccess(Update update, Boolean isUpdateAvailable);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String url;
    private UpdateListener listener;

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    /** JSON is the only format there is. */
    public AppUpdaterUtils setUpdateFrom(UpdateFrom format) {
        // The format is ignored and this JSON is always read, unlike AppUpdater, which reads from
        // whichever source is given, such as Google Play, GitHub or an XML file.
        return this;
    }

    public AppUpdaterUtils setUpdateJSON(String url) {
        this.url = url;
        return this;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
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
            reportError(AppUpdaterError.NETWORK_NOT_AVAILABLE);
            return;
        }
        final Update update;
        try {
            JSONObject json = new JSONObject(body);
            update = new Update(json.getInt("latestVersionCode"), json.getString("releaseNotes"),
                    new URL(json.getString("url")));
        } catch (JSONException | MalformedURLException e) {
            reportError(AppUpdaterError.JSON_ERROR);
            return;
        }
        final boolean available = update.getLatestVersionCode() > installedVersionCode();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(update, available);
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

    private void reportError(final AppUpdaterError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(error);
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
