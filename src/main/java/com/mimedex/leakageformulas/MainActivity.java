package com.mimedex.leakageformulas;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

/**
 * The start: the tab row over the pager with the Documentation and Formulas tabs. The fragments
 * reach the activity through its static accessors.
 */
public class MainActivity extends FragmentActivity {
    private static MainActivity instance;
    MainPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    public static MainActivity getInstance() {
        return instance;
    }

    public static FragmentManager getMainFragmentManager() {
        return instance.getSupportFragmentManager();
    }

    public static Context getActivityContext() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        new DatabaseSetup(this);
        setContentView(R.layout.activity_main);

        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new MainPagerAdapter(getMainFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        ((SlidingTabLayout) findViewById(R.id.tabs)).setViewPager(viewPager);
    }

    /**
     * Switches to the Documentation tab with the given page, counted from 1, in view.
     */
    public void showDescription(int page) {
        viewPager.setCurrentItem(0);
        ((PdfFragment) pagerAdapter.activeFragments.get(0)).showPage(page);
    }

    @Override
    public void onBackPressed() {
        if (!pagerAdapter.handleBackPressed(viewPager.getCurrentItem())) {
            super.onBackPressed();
        }
    }
}
