/*
 * Shows banner and interstitial ads from the network named by the stored "actived" setting.
 * "admob" uses Google Mobile Ads and "free" shows none; "startapp" or any other value, including
 * the "0" default when nothing was saved, uses the StartApp SDK. initBanner and showInterstitial
 * first compare today's count from AdPrefs with a limit in AppConstants, then check the network,
 * and show a toast when offline. Counts rise when an AdMob ad loads or when a StartApp
 * interstitial is requested. initBanner posts showBanner to the layout so getAdSize can read its
 * laid-out width.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdManager {
	/**
	 * Computes an anchored adaptive banner size for the current orientation from the layout width
	 * in density-independent pixels. ctx must be an Activity, since it is cast to reach the window
	 * manager. Example: a 1080 px layout at density 2.625 gives 411 dp, with the fraction dropped
	 * by the int cast.
	 */
	public static AdSize getAdSize(Context ctx, FrameLayout adLayout){
Display display = ((Activity)ctx).getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    float density = outMetrics.density;

    float adWidthPixels = adLayout.getWidth();
    // If the ad hasn't been laid out, default to the full screen width
    if (adWidthPixels == 0) {
        adWidthPixels = outMetrics.widthPixels;
    }
    int adWidth = (int) (adWidthPixels / density);
     
    
       return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidth);

	}
	/**
	 * Replaces adLayout's children with a fresh banner for the active network; limits and
	 * connectivity are not checked here, since initBanner checks them before calling.
	 */
	public static void showBanner(String admobId,final AdView ad,final FrameLayout adLayout, final Context ctx){
		String adsActive = AdPrefs.getAdConfig(ctx, "actived");
	
		  if(adsActive.equals("admob")){
			  AdView slaveBanner = new AdView(ctx);
		      slaveBanner.setAdUnitId(admobId);
		      // Clearing first keeps repeated calls from stacking banners in the same layout.
		      adLayout.removeAllViews();
		      adLayout.addView(slaveBanner);
		    	
		      // The banner is added before sizing, and the size comes from adLayout's width, or
		      // the screen width while that is still zero.
		      AdSize adSize = getAdSize(ctx,adLayout);
		     slaveBanner.setAdSize(adSize);
		      
		    
		     slaveBanner.loadAd(
				      new AdRequest.Builder()
				     .addKeyword("game")            
				    
				      .build());
		     slaveBanner.setAdListener(new AdListener(){
					@Override
					public void onAdFailedToLoad(LoadAdError error) {
						super.onAdFailedToLoad(error);
					}

					@Override
					public void onAdLoaded() {
						// Adds one to today's banner count, which initBanner compares with the
						// limit on its next call.
						AdPrefs.addBannerCount(ctx, "1");
						super.onAdLoaded();
					}
					
			   });
					} 
		  else if(adsActive.equals("startapp")){
				// The StartApp banner is only attached; no listener is set and the banner count is
				// not changed.
				Banner startAppBanner = new Banner(ctx);
				adLayout.removeAllViews();
				 adLayout.addView(startAppBanner);  
				 
			}
			else if(adsActive.equals("free")){
				// Ad-free mode: the layout is left untouched
		      }
		  
			else {
				// Unrecognized values, such as the "0" default, get the same StartApp banner.
				Banner startAppBanner = new Banner(ctx);
				adLayout.removeAllViews();  
				 adLayout.addView(startAppBanner);    
			}	 
}
/**
 * Both the limit and today's count are parsed with Integer.parseInt, so a non-numeric string
 * throws NumberFormatException. With the limit "1000000" and a stored count of "3", 1000000 > 3
 * and the banner path runs.
 */
public static void initBanner(final String admobId,final AdView ad,final FrameLayout adLayout, final Context ctx){
	if(Integer.parseInt(AppConstants.bannerLimit) > Integer.parseInt(AdPrefs.getBannerCount(ctx))){
	
	    if(NetworkUtil.isNetworkAvailable(ctx)){
	    	// The Mobile Ads SDK is initialized on every call, whichever network is active.
	    	MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
	    	      @Override
	    	      public void onInitializationComplete(InitializationStatus  status) {
	    	        // Notify app through here when mediation adapter initialization is complet
	    	      }
	    	    });
	    	    MobileAds.setRequestConfiguration(
	    	        new RequestConfiguration.Builder()
	    	               
	    	                .build());
	    	  
	      // Posting defers showBanner to the UI thread's queue, so it usually runs after adLayout
	      // has been measured and getAdSize gets a real width.
	      adLayout.post(new Runnable(){
				@Override
				public void run() {
					
					  showBanner(admobId, ad, adLayout, ctx)	;	;
				}
		      	});
				
	    }
	    else if(!NetworkUtil.isNetworkAvailable(ctx)){
	    	// When offline, only a long toast appears and adLayout keeps its current content.
	    	Toast.makeText(ctx,"Koneksi Labil",Toast.LENGTH_LONG).show();
	    }
		
	}
   
	
		
      }

/**
 * Checks the interstitial count against AppConstants.interstitialLimit and the network, parsing
 * both numbers as initBanner does. Every callback of either network ends by hiding adContainer and
 * showing adFrame.
 */
public static void showInterstitial(String admobId,final Context ctx,final LinearLayout adContainer,final FrameLayout adFrame){
	if(Integer.parseInt(AppConstants.interstitialLimit) > Integer.parseInt(AdPrefs.getInterstitialCount(ctx))){
	

      if(NetworkUtil.isNetworkAvailable(ctx)){
    	  String adsActive = AdPrefs.getAdConfig(ctx, "actived");
    		
      	  if(adsActive.equals("admob")){
      	    MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
	    	      @Override
	    	      public void onInitializationComplete(InitializationStatus  status) {
	    	        // Notify app through here when mediation adapter initialization is complet
	    	      }
	    	    });
	    	    MobileAds.setRequestConfiguration(
	    	        new RequestConfiguration.Builder()
	    	                
	    	                .build());
	      final InterstitialAd interstitial = new InterstitialAd(ctx);
	      interstitial.setAdUnitId(admobId);
	      interstitial.loadAd(
	    	      new AdRequest.Builder().build());
	      interstitial.show();
	 // When isLoaded() returns false, a second request carrying the "Game" keyword is made.
	 if(!interstitial.isLoaded()){
	    	  interstitial.loadAd(
		    	      new AdRequest.Builder().addKeyword("Game")
		    
		      .build());
		      }
	     
	      
		   // onAdLoaded adds one to today's interstitial count and shows the ad; the other three
		   // callbacks only swap the two views.
		   interstitial.setAdListener(new AdListener(){
			
			
			
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				AdPrefs.addInterstitialCount(ctx, "1");
				interstitial.show();
			}
			
			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				    adContainer.setVisibility(View.GONE);
		            adFrame.setVisibility(View.VISIBLE);
				super.onAdFailedToLoad(error);
			}
			
			@Override
			public void onAdClosed() {
				
				 adContainer.setVisibility(View.GONE);
		             adFrame.setVisibility(View.VISIBLE);
		     
				super.onAdClosed();
			}
			
			@Override
			public void onAdOpened() {
				 adContainer.setVisibility(View.GONE);
		         adFrame.setVisibility(View.VISIBLE);
		     
				super.onAdOpened();
			}
			   
		   });
      }
      else if(adsActive.equals("startapp")){
    	  StartAppAd interstitialAd = new StartAppAd(ctx);
      	    
      	  // The StartApp count is incremented before showAd, so it rises even when the ad is never
      	  // displayed.
      	  AdPrefs.addInterstitialCount(ctx, "1");
      	    
      	        // All four display callbacks, adNotDisplayed included, do the same view swap.
      	        interstitialAd.showAd(new AdDisplayListener() {
 		                @Override
 		                public void adHidden(Ad arg0) {
 		                           
 		                    adContainer.setVisibility(View.GONE);
 		                               adFrame.setVisibility(View.VISIBLE);
 		                
 		                    
 		                }
 		                
 		                @Override
 		                public void adDisplayed(Ad arg0) {
 		                    adContainer.setVisibility(View.GONE);
 		                    
 		                    adFrame.setVisibility(View.VISIBLE);
 		                    
 		                }
 		                
 		                @Override
 		                public void adClicked(Ad arg0) {
 		                	 adContainer.setVisibility(View.GONE);
 		                        adFrame.setVisibility(View.VISIBLE);
 		                
 		                    
 		                }
 	      
 		            
	      @Override
	      public void adNotDisplayed(Ad arg0) {
 	    	   adContainer.setVisibility(View.GONE);
 	     	    	  adFrame.setVisibility(View.VISIBLE);
 	    	   
	      }
 		            });
      }
      
      else if(adsActive.equals("free")){
    	  // In ad-free mode the views are swapped at once, with no count change.
    	  adContainer.setVisibility(View.GONE);
		  adFrame.setVisibility(View.VISIBLE);
      }
      else {
    	  // Any other value, including the "0" default, takes the same StartApp path as
    	  // "startapp".
    	  StartAppAd interstitialAd = new StartAppAd(ctx);
    	    
    	    AdPrefs.addInterstitialCount(ctx, "1");
    	    
    	        interstitialAd.showAd(new AdDisplayListener() {
		                @Override
		                public void adHidden(Ad arg0) {
		                           
		                    adContainer.setVisibility(View.GONE);
		                               adFrame.setVisibility(View.VISIBLE);
		                
		                    
		                }
		                
		                @Override
		                public void adDisplayed(Ad arg0) {
		                    adContainer.setVisibility(View.GONE);
		                    
		                    adFrame.setVisibility(View.VISIBLE);
		                    
		                }
		                
		                @Override
		                public void adClicked(Ad arg0) {
		                	 adContainer.setVisibility(View.GONE);
		                        adFrame.setVisibility(View.VISIBLE);
		                
		                    
		                }
	      
		            
       @Override
       public void adNotDisplayed(Ad arg0) {
	    	   adContainer.setVisibility(View.GONE);
	     	    	  adFrame.setVisibility(View.VISIBLE);
	    	   
       }
		            });
      }
      }
      else if(!NetworkUtil.isNetworkAvailable(ctx)){
    	  
	    	// Offline, only a toast is shown and the views are not swapped.
	    	Toast.makeText(ctx,"Koneksi Labil",Toast.LENGTH_LONG).show();
      }
	}
    
      
      }

}
