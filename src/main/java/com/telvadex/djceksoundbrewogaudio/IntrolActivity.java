/*
 * Runs a swipeable intro slider with tab dots and one button that either moves forward a page or,
 * once the user is done, records the intro as seen and opens NewMainActivity. The page-change
 * listener sets the button label: the get-started text on the last page and the next text on every
 * other page. The click handler chooses its branch by comparing the button's current text with
 * "Next", so it relies on R.string.next resolving to exactly that text.
 */
package com.telvadex.djceksoundbrewogaudio;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import adapters.IntroPagerAdapter;
import ads.AdPrefs;

public class IntrolActivity extends AppCompatActivity {

    public Button nextButton;
    public ViewPager pager;
    /**
     * Shared by the click handler and the page listener, which both read its page count.
     */
    public IntroPagerAdapter adapter;
   

    /**
     * Works only on API 21 and up. It lets the window draw the system bar backgrounds and makes
     * the status bar transparent, so with the layout-fullscreen flags set in onCreate the slides
     * show under the bar.
     */
    public final void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);

        // Return ads and the SDK splash ad are switched off before the layout is built.
        StartAppSDK.enableReturnAds(false);
        StartAppAd.disableSplash();

        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {

            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }
        
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        ViewPager pager = findViewById(R.id.pagerIntroSlider);
        TabLayout tabLayout = findViewById(R.id.tabs);

        nextButton = findViewById(R.id.button);

        adapter = new IntroPagerAdapter(getSupportFragmentManager(),1);
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
        setupStatusBar();
        // The field is filled only after setup, and the listeners below capture the local pager,
        // not this field.
        this.pager = pager;


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // next page or next activity
            	String buttonText = nextButton.getText().toString();
           	 if(buttonText.equals("Next")) {
           		 
                    if (pager.getCurrentItem() < adapter.getCount()) {
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                    }
           	 }else {
      	
           		 
           		// Stores "1" through AdPrefs before leaving. NewMainActivity is started without
           		// finishing this activity, so the intro stays on the back stack.
           		AdPrefs.setIntroValue(getApplicationContext(), "1");

           		 Intent intent = new Intent(IntrolActivity.this, NewMainActivity.class);
                 startActivity(intent);
                
           	 }
            }
        });


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // With three pages, position 2 equals getCount() - 1 and gets the get-started
                // text, while positions 0 and 1 get the next text.
                if(position == adapter.getCount() - 1){

                    nextButton.setText(R.string.get_started);

                }else {

                    nextButton.setText(R.string.next);

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
