/*
 * Adds tabs to a TabLayout: image tabs whose custom view is a plain ImageView, and a tab built
 * from a layout whose badge TextView is returned. The create methods build a tab without adding
 * it, and the add methods append it at the end. bindViewPager links the layout and a ViewPager in
 * both directions.
 */
package io.caldador.video.chat.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.caldador.video.chat.R;

public class TabLayoutUtils {

    /**
     * resId is a layout resource given to setCustomView, and the badge returned belongs to the
     * newly added tab.
     */
    public static TextView getBadgeView(TabLayout tabLayout, int resId) {
        // The tab is added before the badge lookup. This throws unless, after setCustomView, the tab
        // has a custom view that contains R.id.badge.
        TabLayout.Tab chatTab = tabLayout.newTab();
        chatTab.setCustomView(resId);
        tabLayout.addTab(chatTab);

        View customView = chatTab.getCustomView();
        return (TextView) customView.findViewById(R.id.badge);
    }

    public static void addTabFromResource(TabLayout tabLayout, int iconId) {
        TabLayout.Tab tab = createTabFromResource(tabLayout, iconId);
        tabLayout.addTab(tab);
    }

    public static void addTabFromDrawable(TabLayout tabLayout, Drawable drawable) {
        TabLayout.Tab tab = createTabFromDrawable(tabLayout, drawable);
        tabLayout.addTab(tab);
    }

    public static TabLayout.Tab createTabFromResource(TabLayout tabLayout, int iconId) {
        // Resolves the drawable with the tab layout's context, so that context's theme applies.
        Drawable drawable = ContextCompat.getDrawable(tabLayout.getContext(), iconId);
        return createTabFromDrawable(tabLayout, drawable);
    }

    public static TabLayout.Tab createTabFromDrawable(TabLayout tabLayout, Drawable drawable) {
        ImageView imageView = new ImageView(tabLayout.getContext());
        imageView.setImageDrawable(drawable);

        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(imageView);
        return tab;
    }

    /**
     * Page changes select the matching tab and tab selection moves the pager; each listener covers
     * one direction of the link.
     */
    public static void bindViewPager(TabLayout tabLayout, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }
}
