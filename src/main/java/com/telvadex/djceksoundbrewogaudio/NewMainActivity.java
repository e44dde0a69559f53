/*
 * Hosts the main screen: a banner ad area, a bottom bar that swaps four fragments into
 * R.id.frame_layout, a search box in the options menu and a remote update check. The section field
 * records the last bottom-bar pick ("online", "offline", "sdcard" or "equ"). The search listener
 * reads section to choose which fragment class's static songAdapter to filter, so the tab mapping
 * and the search dispatch must change together. onCreate shows the first tab's fragment directly
 * and then asks for storage read access.
 */
package com.telvadex.djceksoundbrewogaudio;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;
import com.google.android.gms.ads.AdView;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import ads.AdManager;
import ads.AdPrefs;

import app.music.AboutFragment;
import app.music.EqualizerFragment;
import app.music.MusicFragment;
import app.music.MusicFragment2;
import app.music.MusicFragment3;

import me.ibrahimsn.lib.OnItemReselectedListener;
import me.ibrahimsn.lib.OnItemSelectedListener;
import me.ibrahimsn.lib.SmoothBottomBar;

public class NewMainActivity extends AppCompatActivity {

    public SmoothBottomBar bottomBar;

    /**
     * Starts as "online" to match MusicFragment2, which onCreate shows first without going through
     * the bottom-bar listener.
     */
    public String section = "online";
    public FrameLayout adContainer;
    /**
     * Never assigned in this class; its declared value is what gets passed to
     * AdManager.initBanner.
     */
    public AdView adView;

    /**
     * Acts only on API 23 and up, and only while READ_EXTERNAL_STORAGE is not yet granted. If the
     * system says a rationale is due, a dialog explains first and its OK button sends the request;
     * otherwise the request goes out at once. Both paths use request code 7.
     */
    public void requestStoragePermission() {
		// check the permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = checkSelfPermission( android.Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setMessage("Ini Akan Berfungsi Untuk Memutar Lagu Dari SDCARD Kamu");
                    alertBuilder.setTitle("Izinkan Aplikasi Mengakses Memori");
                    alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(NewMainActivity.this,
                                    new String[]{ android.Manifest.permission.READ_EXTERNAL_STORAGE }, 7);
                        }
                    });
                    // A null listener makes Cancel just close the dialog, with no permission
                    // request sent.
                    alertBuilder.setNegativeButton("Cancel", null);
                    alertBuilder.create().show();
                } else {
                    // android.permission.READ_EXTERNAL_STORAGE not granted yet. Request it.
                    ActivityCompat.requestPermissions(this,
                            new String[]{ android.Manifest.permission.READ_EXTERNAL_STORAGE }, 7);
                }
            }

        }

    }

    /**
     * Brings up the launcher's home screen as a new task. This activity is not finished, so the
     * app only moves to the background.
     */
    public void goToHomeScreen() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_fragment);
        
        StartAppSDK.enableReturnAds(false);
        StartAppAd.disableSplash();
        
        adContainer = findViewById(R.id.ad_view_container);
    	
    	// Reads the banner network setting saved in AdPrefs under "banner" and passes it, with the
    	// layout's container, to AdManager.
    	String adNetwork = AdPrefs.getAdConfig(this, "banner");

    	AdManager.initBanner(adNetwork, adView, adContainer, this);
    	
        // The JSON descriptor is fetched asynchronously and the listener runs when it answers. A
        // failure only writes a debug log line.
        new AppUpdaterUtils(this)
            .setUpdateFrom(UpdateFrom.JSON)
            .setUpdateJSON("https://updates.example/music/update.json")
            .withListener(new AppUpdaterUtils.UpdateListener() {
                @Override
                public void onFailed(AppUpdaterError error) {
                    Log.d("AppUpdater Error","Something went wrong");
                }

                @Override
                public void onSuccess(final Update update, Boolean isUpdateAvailable) {

                    int versi = 8;
                    // The dialog shows only when getLatestVersionCode() is greater than 8. The installed
                    // package version is not consulted.
                    if(update.getLatestVersionCode() > versi){

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NewMainActivity.this);

                        alertDialogBuilder.setMessage(update.getReleaseNotes());
                        // Because the dialog is not cancelable, back presses and outside touches
                        // are ignored, and Update Now is its only button.
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setTitle("Update !!");
                        alertDialogBuilder.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // String.valueOf turns a null download URL into the text "null"
                                // instead of throwing.
                                Uri uri = Uri.parse(String.valueOf(update.getUrlToDownload()));
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // The first attempt opens the URL in a separate, history-less
                                // document task. If no activity handles it, a plain ACTION_VIEW of
                                // the same URL is tried, and a second failure only prints the
                                // stack trace.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(update.getUrlToDownload()))));
                                    } catch (ActivityNotFoundException e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                        });
                        alertDialogBuilder.create().show();
                    }
                }
            })
            .start();


        bottomBar = findViewById(R.id.smoothBottomBar);
        bottomBar.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public boolean onItemSelect(int i) {
                // Indices 0 to 3 map to MusicFragment2/online, MusicFragment/offline,
                // MusicFragment3/sdcard and EqualizerFragment/equ. For example, picking 2 sets
                // section to "sdcard" and shows a new MusicFragment3. Any other index leaves
                // fragment null, so nothing is replaced and section keeps its old value.
                Fragment fragment = null;
                if(i == 0) {

                	NewMainActivity.this.section = "online";
                	
                    fragment = MusicFragment2.newInstance();
                }
                if(i == 1) {
                	
                	NewMainActivity.this.section = "offline";
                	
                    fragment = MusicFragment.newInstance();
                }
                
                if(i == 2) {                	
                	NewMainActivity.this.section = "sdcard";                	
                    fragment = MusicFragment3.newInstance();
                }
                
                if(i == 3) {
                	NewMainActivity.this.section = "equ";
                	
                    fragment = EqualizerFragment.newInstance();
                }
                
                
                if (fragment != null) {

                    // Each pick builds a fresh fragment and replaces whatever sits in
                    // frame_layout, with slide-in and fade-out animations. The transaction is not
                    // added to the back stack.
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in, R.anim.fade_out);
                    
                    fragmentTransaction.replace(R.id.frame_layout, fragment);
                    fragmentTransaction.commit();

                }

                // Returns true even when the index matched no fragment.
                return true;
            }
        });
        
        // Reselecting runs the same mapping, so the current tab's fragment is rebuilt and replaced
        // and its on-screen state is lost.
        bottomBar.setOnItemReselectedListener(new OnItemReselectedListener() {
            @Override
            public void onItemReselect(int i) {
                Fragment fragment = null;
                if(i == 0) {
                	NewMainActivity.this.section = "online";
                    fragment = MusicFragment2.newInstance();
                }
                
                if(i == 1) {
                	NewMainActivity.this.section = "offline";
                    fragment = MusicFragment.newInstance();
                }
                
                if(i == 2) {                	
                	NewMainActivity.this.section = "sdcard";                	
                    fragment = MusicFragment3.newInstance();
                }
                
                if(i == 3) {                
                	
                	NewMainActivity.this.section = "equ";                	
                    fragment = EqualizerFragment.newInstance();
                }
                
                if (fragment != null) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in, R.anim.fade_out);
                    fragmentTransaction.replace(R.id.frame_layout, fragment);
                    fragmentTransaction.commit();

                }
            }
        });

        // Shows the online tab on every onCreate, and section's starting value already agrees with
        // this choice.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in, R.anim.fade_out);
        fragmentTransaction.replace(R.id.frame_layout, MusicFragment2.newInstance());
        fragmentTransaction.commit();

        
        // Called last, so the rationale dialog or the system prompt appears over the first tab.
        requestStoragePermission();
        
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_options, menu);
        // menu_options must contain R.id.aksi_cari with a SearchView action view, or the cast and
        // the listener call below fail.
        MenuItem searchMenuItem = menu.findItem(R.id.aksi_cari);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
      searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String queryText) {


            	// Each branch uses the static songAdapter of the fragment class for the current
            	// section, so that fragment must have set it before any text is submitted. Section
            	// "equ" has no list, and text entered there is only logged.
            	if(NewMainActivity.this.section.equals("online")) {
            		MusicFragment2.songAdapter.getFilter().filter(queryText);
            	}            	
                if(NewMainActivity.this.section.equals("offline")) {
                    MusicFragment.songAdapter.getFilter().filter(queryText);
                }
                
                if(NewMainActivity.this.section.equals("sdcard")) {
                	
                    MusicFragment3.songAdapter.getFilter().filter(queryText);
                }
                
                if(NewMainActivity.this.section.equals("equ")) {
                	
                }
                Log.e("queryText",queryText);
                // Returning false lets SearchView run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String queryText) {

            	 // Runs the same dispatch on every keystroke, so the list narrows as the query
            	 // changes. Clearing the box passes "" to the filter.
            	 if(NewMainActivity.this.section.equals("online")) {
                 		MusicFragment2.songAdapter.getFilter().filter(queryText);
                 	}            	
                     if(NewMainActivity.this.section.equals("offline")) {
                         MusicFragment.songAdapter.getFilter().filter(queryText);
                     }
                     
                     if(NewMainActivity.this.section.equals("sdcard")) {
                     	
                         MusicFragment3.songAdapter.getFilter().filter(queryText);
                     }
                     
                     if(NewMainActivity.this.section.equals("equ")) {
                     	
                     }
            	
                Log.e("queryText",queryText);

                return false;
            }
        });

        // Returning true shows the inflated menu.
        return true;
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the app to the home screen. Every key is then still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goToHomeScreen();
		}
		
		return super.onKeyDown(keyCode, event);
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) { 
    	int id = item.getItemId();
    	// The about panel replaces the current fragment without touching section, so a search made
    	// while it shows still filters the last tab's adapter.
    	if(id == R.id.aksi_about) {
    		// Launch about panel
            FragmentTransaction fragmentTransaction = NewMainActivity.this.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in, R.anim.fade_out);
    		fragmentTransaction.replace(R.id.frame_layout, AboutFragment.newInstance());
    		fragmentTransaction.commit();

    		return true;
    	}
    	return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Matches the request code 7 used in requestStoragePermission.
        if (requestCode == 7) {
            if ((grantResults.length > 0) && (grantResults[0] ==  PackageManager.PERMISSION_GRANTED)) {
            }
        } 
        
    }
    
}
