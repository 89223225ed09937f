/*
 * Binds the home screen layout and forwards its VocabWord variable into an included
 * word-of-the-day binding. The constructor maps thirteen slots, passes eleven views to the parent,
 * keeps the content layout and the nested binding, and links that binding as contained.
 * setVocabWord marks a dirty bit and requests a rebind; executeBindings then pushes the word into
 * the nested binding and runs it. invalidateAll and hasPendingBindings cover both bindings.
 */
package com.melnezo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.melnezo.app.R;
import com.melnezo.app.data.models.VocabWord;
import com.rd.PageIndicatorView;

public class ActivityHomeScreenNewBindingImpl extends ActivityHomeScreenNewBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray sparseIntArray;

    static {
        // There are thirteen slots in all. The include sits inside the view in slot 2 and its
        // binding takes slot 4, so slot 4 holds a LayoutWordOfTheDayBinding rather than a view.
        includedLayouts = new IncludedLayouts(13);
        includedLayouts.setIncludes(2, new String[]{"layout_word_of_the_day"}, new int[]{4}, new int[]{R.layout.layout_word_of_the_day});
        sparseIntArray = new SparseIntArray();
        sparseIntArray.put(R.id.toolbarLayout, 3);
        sparseIntArray.put(R.id.coursesTitle, 5);
        sparseIntArray.put(R.id.textView, 6);
        sparseIntArray.put(R.id.recyclerView, 7);
        sparseIntArray.put(R.id.viewPager, 8);
        sparseIntArray.put(R.id.pageIndicator, 9);
        sparseIntArray.put(R.id.secondTextView, 10);
        sparseIntArray.put(R.id.secondRecyclerView, 11);
        sparseIntArray.put(R.id.navigationView, 12);
    }

    private final LinearLayout contentLayout;
    private final LayoutWordOfTheDayBinding layoutWordOfTheDay;
    /**
     * Bit 0x1 means the VocabWord changed and bit 0x2 means everything must be rebound. The
     * starting -1 keeps the binding pending until the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;

    public ActivityHomeScreenNewBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 13, includedLayouts, sparseIntArray));
    }

    private ActivityHomeScreenNewBindingImpl(DataBindingComponent dataBindingComponent, View view,
            Object[] objects) {
        super(dataBindingComponent, view, 0,
                (RecyclerView) objects[7],
                (TextView) objects[5],
                (DrawerLayout) objects[0],
                (LinearLayout) objects[2],
                (PageIndicatorView) objects[9],
                (NavigationView) objects[12],
                (RecyclerView) objects[11],
                (TextView) objects[10],
                (View) objects[3],
                (TextView) objects[6],
                (ViewPager) objects[8]);
        this.drawerLayout.setTag(null);
        this.linearLayout.setTag(null);
        this.contentLayout = (LinearLayout) objects[1];
        this.contentLayout.setTag(null);
        this.layoutWordOfTheDay = (LayoutWordOfTheDayBinding) objects[4];
        // Links the included binding to this one as its container.
        setContainedBinding(this.layoutWordOfTheDay);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Invalidating the child as well means a full rebind also refreshes the word-of-the-day
        // views.
        layoutWordOfTheDay.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (layoutWordOfTheDay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 4 is the variable id that setVocabWord also reports through notifyPropertyChanged. Any
        // other id is refused by returning false.
        if (4 == variableId) {
            setVocabWord((VocabWord) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVocabWord(@Nullable VocabWord vocabWord) {
        this.mVocabWord = vocabWord;
        synchronized (this) {
            // Sets only the word bit. The rebind request later runs executeBindings, where the 0x3
            // mask catches it.
            dirtyFlags |= 0x1L;
        }
        super.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VocabWord vocabWord = this.mVocabWord;
        // The 0x3 mask covers both bits. After setVocabWord alone the flags are 0x1, after
        // invalidateAll they are 0x2, and in either case the word, even a null one, is handed to
        // the included binding.
        if ((dirtyFlags & 0x3L) != 0) {
            this.layoutWordOfTheDay.setVocabWord(vocabWord);
        }
        // Runs the included binding's pending bindings now that its variable has been set above.
        executeBindingsOn(layoutWordOfTheDay);
    }
}
