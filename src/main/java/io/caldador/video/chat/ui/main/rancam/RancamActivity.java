/*
 * Hosts the random-match screen: a RancamViewPager with a RancamPagerAdapter whose RancamFragment
 * also serves as the page lifecycle listener. onCreate marks the app as matching, injects the
 * session, finishes when no user is signed in, and then wires up the pager. onPageSelected
 * activates the fragment on page 0 and deactivates it on any other page. Back must be pressed
 * twice within 1.5 seconds to leave, and onDestroy clears the matching mark.
 */
package io.caldador.video.chat.ui.main.rancam;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.ui.dialog2.BaseActivity;
import io.caldador.video.chat.ui.widget.RancamViewPager;

public class RancamActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Time of the last back press that showed the hint; 0 means none yet.
     */
    private long lastBackPressTime = 0;
    RancamViewPager viewPager;
    RancamPagerAdapter pagerAdapter;
    SessionManager session;
    PageLifecycleListener pageListener;
    int pageIndex = 0;
    /** Calls connected since this screen opened; RancamFragment counts them. */
    int callCount = 0;
    private boolean finishing = false;

    void exitRancam(boolean backPressed) {
        if(!backPressed) {
            long adRoll = System.currentTimeMillis() % 3;
        }
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 7777:
                // Results for request 7777 are passed on to the fragment, guarded against the
                // adapter or fragment not existing yet.
                if(pagerAdapter != null && pagerAdapter.getRancamFragment() != null)
                    pagerAdapter.getRancamFragment().onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if(this.finishing) {
            this.finish();
        } else {
            // A second press within 1500ms exits. For example, presses at t=10000 and t=11200
            // exit, while a second press at t=11600 only shows the hint again and restarts the
            // window.
            if(System.currentTimeMillis() - lastBackPressTime <= 1500L) {
                exitRancam(true);
            } else {
                this.lastBackPressTime = System.currentTimeMillis();
                Snackbar.make(this.viewPager, R.string.press_back_again, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Matching is set before super.onCreate and cleared again in onDestroy.
        App.from(this).setMatching(true);
        super.onCreate(savedInstanceState);
        // Injection must happen before session is read below.
        App.from(this).getAppComponent().injectRancam(this);
        // keep screen on, secure, show when locked, turn screen on, dismiss keyguard
        this.getWindow().addFlags(6824064);
        this.setContentView(R.layout.rancam_activity);
        // With no signed-in user the screen closes before the pager is created, so viewPager and
        // pageListener stay null.
        if(session.getUser() == null) {
            this.finish();
            return;
        }
        this.getString(R.string.interstitial_ad_unit_id);
        this.viewPager = (RancamViewPager) this.findViewById(R.id.pager);
        pagerAdapter = new RancamPagerAdapter(this.getSupportFragmentManager());
        this.viewPager.setAdapter(pagerAdapter);
        pageListener = pagerAdapter.getRancamFragment();
        this.viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        App.from(this).setMatching(false);
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public long getCallTime() {
        return session.getUserId();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only page 0 keeps the fragment active; selecting any other page deactivates it.
        if(position == 0)
            pageListener.activate();
        else
            pageListener.deactivate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Callbacks the activity fires as page 0 is selected or left.
     */
    public interface PageLifecycleListener {
        void activate();
        void deactivate();
    }
}
