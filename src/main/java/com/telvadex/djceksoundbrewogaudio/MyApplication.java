package com.telvadex.djceksoundbrewogaudio;

import android.app.Application;
import android.content.Context;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.startapp.sdk.adsbase.StartAppSDK;

import ads.AppConstants;

import f8.c_2;

import i8.d_2;
import i8.e_2;

import j3.k_2;

import j8.g_2;

import p3.b_2;

public class MyApplication extends Application {

	public static void initImageLoader(Context context) {
		e_2.b_2 config = new e_2.b_2(
				context);
		config.z(3);
		config.u();
		config.v(new c_2());
		// 50 * 1024 * 1024 = 52,428,800 bytes.
		config.w(50 * 1024 * 1024);
		config.y(g_2.LIFO);
		config.A();
		d_2.g().h(config.t());

	}


    @Override
    public void onCreate() {
        super.onCreate();

    	k_2.a(this, new p3.c_2() {
    	    @Override
    	    public void a(b_2 initializationStatus) {
    	    	  ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
    	          // This runs only when the callback fires, so the status is set after a(...)
    	          // reports back.
    	          consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
    	    }
    	});
    	
    	StartAppSDK.init(this,  AppConstants.appCode);
    	// Consent is recorded as given, stamped with the current time.
    	StartAppSDK.setUserConsent (this,
    	        "pas",
    	        System.currentTimeMillis(),
    	        true); 
    	initImageLoader(getApplicationContext());
    	d.d_2.F(1);

    }

}
