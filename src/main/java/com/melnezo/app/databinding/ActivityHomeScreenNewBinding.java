/*
 * Declares the views of the home screen layout: a drawer with a navigation view, two titled lists,
 * a pager with its page indicator, and a toolbar. It also holds the VocabWord variable the layout
 * shows. The subclass supplies every view in its constructor and writes mVocabWord from its
 * setter, which forwards the word to an included word-of-the-day binding.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.melnezo.app.data.models.VocabWord;
import com.rd.PageIndicatorView;

public abstract class ActivityHomeScreenNewBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;
    public final TextView coursesTitle;
    public final DrawerLayout drawerLayout;
    public final LinearLayout linearLayout;

    /**
     * Written only through the subclass's setVocabWord. It may be null, and then null is passed on
     * to the included layout.
     */
    protected VocabWord mVocabWord;
    public final PageIndicatorView pageIndicator;
    public final NavigationView navigationView;
    public final RecyclerView secondRecyclerView;
    public final TextView secondTextView;
    public final View toolbarLayout;
    public final TextView textView;
    public final ViewPager viewPager;

    protected ActivityHomeScreenNewBinding(Object _bindingComponent, View _root,
            int _localFieldCount, RecyclerView recyclerView, TextView coursesTitle,
            DrawerLayout drawerLayout, LinearLayout linearLayout,
            PageIndicatorView pageIndicator, NavigationView navigationView,
            RecyclerView secondRecyclerView, TextView secondTextView, View toolbarLayout,
            TextView textView, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.coursesTitle = coursesTitle;
        this.drawerLayout = drawerLayout;
        this.linearLayout = linearLayout;
        this.pageIndicator = pageIndicator;
        this.navigationView = navigationView;
        this.secondRecyclerView = secondRecyclerView;
        this.secondTextView = secondTextView;
        this.toolbarLayout = toolbarLayout;
        this.textView = textView;
        this.viewPager = viewPager;
    }
}
