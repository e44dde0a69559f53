/*
 * Builds Song lists from three sources and hands each result to a MusicCallback as onLoaded or
 * onEmpty: a remote JSON feed fetched with Volley, the device MediaStore audio table, and a
 * bundled music.json asset. The remote and asset paths share one JSON layout, a top-level "music"
 * array of song objects. parseSongs and the inline remote listener map that layout onto Song in
 * the same way. loadAds fetches a second JSON feed and passes each entry's settings to AdPrefs.
 * After a three-second wait it then opens IntrolActivity or NewMainActivity and finishes the
 * calling activity. The two network methods show LoadingDialog before the request and dismiss it
 * in both the success and error listeners.
 */
package music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.telvadex.djceksoundbrewogaudio.IntrolActivity;
import com.telvadex.djceksoundbrewogaudio.NewMainActivity;

import errors.ParseFailure;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.resources.drawable.Song;

import ads.AdItem;
import ads.AdPrefs;

import dialog.LoadingDialog;

public class MusicLoader {

    /**
     * Holds the cursor from the most recent loadDeviceSongs query; that method closes it after its
     * loop, so it is not usable afterwards.
     */
    public static Cursor cursor;

    /**
     * Returns right after queuing the request, and Volley delivers the result later on the main
     * thread. On success onLoaded is called even when the list is empty or parsing stopped early;
     * only a network or HTTP error leads to onEmpty.
     */
    public static void loadRemoteSongs(Context context, MusicCallback callback) {

        LoadingDialog.show(context);

        String URL = "https://files.example/audio/musicv2.json";
        Response.Listener<String> AdRequest = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Song> songs = new ArrayList<>();
                Log.d("RESPONKU", response);

                try {

                    // A malformed body or a missing "music" array throws JSONException, so
                    // onLoaded receives an empty list. A bad entry partway through keeps the songs
                    // parsed before it, for example two songs when the third array element is not
                    // an object.
                    JSONObject json = new JSONObject(response);
                    String leveldata = "music";
                    JSONArray jsonarray = json.getJSONArray(leveldata);

                    for (int i = 0; i < jsonarray.length(); i++) {

                        Song song = new Song();
                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        // optString yields an empty string for a missing key, so absent fields
                        // become "" rather than null; the feed's "source" key fills the path,
                        // while the Song source is always set to "".
                        song.setId(jsonobject.optString("id"));
                        song.setPath(jsonobject.optString("source"));
                        song.setTitle(jsonobject.optString("title"));
                        song.setArtist(jsonobject.optString("artist"));
                        song.setAlbum(jsonobject.optString("album"));
                        song.setGenre(jsonobject.optString(""));
                        song.setDuration(jsonobject.optString("duration"));
                        song.setSite(jsonobject.optString("site"));
                        song.setSource("");
                        song.setImage(jsonobject.optString("image"));
                        songs.add(song);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseFailure authFailureError) {
                    authFailureError.printStackTrace();
                }

                // Runs after the catch blocks, so the callback fires and the dialog closes whether
                // or not parsing succeeded.
                callback.onLoaded(songs);
                LoadingDialog.dismiss();
            }
        };

        // Any VolleyError, whether no connection, a timeout or an HTTP error status, shows the
        // same toast and reports onEmpty.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Not Connections", Toast.LENGTH_LONG).show();
                LoadingDialog.dismiss();
                callback.onEmpty();
            }
        };

        // This StringRequest constructor issues a GET, and a new request queue is created on every
        // call.
        StringRequest request = new StringRequest(URL, AdRequest, errorListener);
        Volley.newRequestQueue(context).add(request);
    }

    /**
     * Runs synchronously on the caller's thread. The projection order fixes the column indices
     * read below: 0 id, 1 artist, 2 title, 3 file path, 4 display name (not read), 5 duration in
     * milliseconds.
     */
    public static void loadDeviceSongs(Context context, MusicCallback callback) {

        List<Song> songs = new ArrayList<>();

        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION};

        // No sort order is given, so songs come back in the provider's default order.
        cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null,
                null);

        while (cursor.moveToNext()) {

            // Skip tracks of 100 seconds or less. A missing duration reads as 0 and is skipped.
            long thisDur = TimeUnit.MILLISECONDS.toSeconds(cursor.getLong(5));
            if (thisDur <= 100) {
                continue;
            }

            Song song = new Song();
            song.setId(cursor.getString(0));
            song.setPath(cursor.getString(3));
            song.setTitle(cursor.getString(2));
            song.setArtist(cursor.getString(1));
            // Album, genre, site, source and image are fixed values for device tracks, not read
            // from the provider.
            song.setAlbum("Brewog Music");
            song.setGenre(""); //Genre

            // Duration is read again as a string and parsed, for a row that has already passed the
            // check above. toSeconds truncates, so 245000 ms is stored as "245", while 100999 ms
            // gives 100 and that row was skipped.
            long dur = TimeUnit.MILLISECONDS.toSeconds(Long.valueOf(cursor.getString(5)));
            song.setDuration(String.valueOf(dur));
            song.setSite("sdcard");//Site
            song.setSource("");//Source
            song.setImage("icon.png");

            songs.add(song);
            Log.d("SDCORD", String.valueOf(dur));
        }
        cursor.close();

        // A device with only short tracks or no music tracks ends with an empty list and gets
        // onEmpty.
        if (callback != null && songs.size() >= 1) {
            callback.onLoaded(songs);
        } else {
            callback.onEmpty();
        }
    }

    /**
     * Reads and parses the asset on AsyncTask's thread pool so the caller is not blocked, then
     * reports from onPostExecute on the main thread.
     */
    public static void loadAssetSongs(Context context, MusicCallback callback) {
        new AsyncTask<Void, Void, Void>() {

            public List<Song> songs = new ArrayList<>();

            @Override
            public Void doInBackground(Void... voids) {
                // This field is replaced from the background thread and read only after
                // doInBackground finishes. A failed asset read leaves it null.
                String json = readAssetJson(context);
                songs = json == null ? null : parseSongs(json, "music");
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A null list from a failed asset read and an empty list from bad or empty JSON
                // both end in onEmpty.
                if (callback != null && songs != null && songs.size() >= 1) {
                    callback.onLoaded(songs);
                } else {
                    callback.onEmpty();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the whole music.json asset decoded as UTF-8, or null when opening or reading throws
     * IOException. The buffer is sized from available() and filled by a single read call.
     */
    public static String readAssetJson(Context context) {
        String json;
        try {
            InputStream is = context.getAssets().open("music.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Expects an object whose leveldata key holds an array of song objects, and maps the keys id,
     * source, title, artist, album, duration, site and image onto Song. A JSONException stops
     * parsing and returns the songs read so far, so the result is never null but may be partial or
     * empty.
     */
    public static List<Song> parseSongs(String response, String leveldata) {

        List<Song> songs = new ArrayList<>();
        Log.d("RESPONKU", response);

        try {

            JSONObject json = new JSONObject(response);
            JSONArray jsonarray = json.getJSONArray(leveldata);

            for (int i = 0; i < jsonarray.length(); i++) {

                Song song = new Song();
                JSONObject jsonobject = jsonarray.getJSONObject(i);

                song.setId(jsonobject.optString("id"));
                song.setPath(jsonobject.optString("source"));
                song.setTitle(jsonobject.optString("title"));
                song.setArtist(jsonobject.optString("artist"));
                song.setAlbum(jsonobject.optString("album"));
                song.setGenre(jsonobject.optString(""));
                song.setDuration(jsonobject.optString("duration"));
                song.setSite(jsonobject.optString("site"));
                song.setSource("");
                song.setImage(jsonobject.optString("image"));
                songs.add(song);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseFailure authFailureError) {
            authFailureError.printStackTrace();
        }

        return songs;
    }

    /**
     * Both listeners end by starting the same delayed navigation thread, so the activity is left
     * whether the ad fetch succeeds or fails.
     */
    public static void loadAds(Activity activity) {

        LoadingDialog.show(activity);

        String URL = "https://files.example/audio/ads.json";

        // Filled on success; an entry is added only after all five of its keys have been read.
        final List<AdItem> ads = new ArrayList<>();

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                ads.clear();
                try {
                    JSONObject json = new JSONObject(response);
                    String leveldata = "adsparse";
                    JSONArray jsonarray = json.getJSONArray(leveldata);

                    for (int i = 0; i < jsonarray.length(); i++) {

                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        // getString, unlike optString, throws JSONException on a missing key. An
                        // entry lacking any of the five keys therefore ends the loop, and settings
                        // already passed to AdPrefs for earlier entries remain.
                        Log.d("id",""+jsonobject.getString("id"));
                        Log.d("admob_banner",""+jsonobject.getString("admob_banner"));
                        Log.d("admob_intersial",""+jsonobject.getString("admob_intersial"));
                        Log.d("startapp",""+jsonobject.getString("startapp"));
                        Log.d("actived",""+jsonobject.getString("actived"));

                        // Called once per entry in array order, so with several entries AdPrefs
                        // receives each set in turn, the last call coming from the final complete
                        // entry.
                        AdPrefs.saveAdConfig(activity, jsonobject.getString("admob_banner"), jsonobject.getString("admob_intersial"), jsonobject.getString("startapp"), jsonobject.getString("actived"));

                        AdItem ad = new AdItem();
                        ad.setId(jsonobject.getString("id"));
                        ad.setAdmobBanner(jsonobject.getString("admob_banner"));
                        ad.setAdmobInterstitial(jsonobject.getString("admob_intersial"));
                        ad.setStartapp(jsonobject.getString("startapp"));
                        ad.setActived(jsonobject.getString("actived"));
                        ads.add(ad);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseFailure authFailureError) {
                    authFailureError.printStackTrace();
                }

                // Once the entries are read, or a bad one stops the loop, the dialog closes and
                // one delayed navigation thread starts.
                LoadingDialog.dismiss();
                Thread background = new Thread() {
                    public void run() {
                        try {
                            // Waits three seconds off the main thread. An intro value of "0" from
                            // AdPrefs opens IntrolActivity and any other value opens
                            // NewMainActivity; either way the calling activity is finished, and
                            // the empty Bundle adds no extras.
                            sleep(3 * 1000);

                            Bundle bundle = new Bundle();
                            if (AdPrefs.getIntroValue(activity).equals("0")) {
                                Intent intent = new Intent(activity, IntrolActivity.class);
                                intent.putExtras(bundle);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                activity.finish();
                            }else {
                                Intent intent = new Intent(activity, NewMainActivity.class);
                                intent.putExtras(bundle);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Catch block", Log.getStackTraceString(e));
                        }
                    }
                };

                background.start();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(activity, "Not Connections", Toast.LENGTH_LONG).show();
                LoadingDialog.dismiss();

                // Same delayed navigation as the success path, using whatever AdPrefs values were
                // stored before this call.
                Thread background = new Thread() {
                    public void run() {
                        try {
                            sleep(3 * 1000);

                            Bundle bundle = new Bundle();
                            if (AdPrefs.getIntroValue(activity).equals("0")) {
                                Intent intent = new Intent(activity, IntrolActivity.class);
                                intent.putExtras(bundle);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                activity.finish();
                            }else {
                                Intent intent = new Intent(activity, NewMainActivity.class);
                                intent.putExtras(bundle);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Catch block", Log.getStackTraceString(e));
                        }
                    }
                };

                background.start();
            }
        };

        StringRequest jsonObjectRequest =
                new StringRequest(URL, listener, errorListener);
        // loadAds returns at once; all further work happens in the listeners.
        Volley.newRequestQueue(activity).add(jsonObjectRequest);

    }
}
