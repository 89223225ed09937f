/*
 * Binds a course module row from four variables: course progress, an unlocked flag, content
 * progress and an index/content pair. Each setter stores its value, ORs its bit into mDirtyFlags
 * under the lock and requests a rebind. The bits are 0x1, 0x4, 0x8 and 0x10; invalidateAll sets
 * 0x20 to mean all. executeBindings snapshots and clears the flags. For each changed input it
 * works out the text colors, the completion icon, the index and title, and the visibility of the
 * lock and the preview label. The visibilities depend on purchase state and on whether the content
 * offers a preview.
 */
package com.melnezo.app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melnezo.app.R;
import com.melnezo.app.adapters.BindingAdapterKt;
import com.melnezo.app.data.database.courses.CourseContent;
import com.melnezo.app.data.database.courses.progress.CourseContentProgress;
import com.melnezo.app.data.database.courses.progress.CourseContentStatus;
import com.melnezo.app.data.database.courses.progress.CourseProgress;
import com.melnezo.app.data.models.TypedItem;

import kotlin.Pair;

public class ItemCourseModuleBindingImpl extends ItemCourseModuleBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 7 to 9, the two guidelines and the status container, are placed by id; the constructor
     * reads slots 0 to 6 as the root and the bound views.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline_start, 7);
        sViewsWithIds.put(R.id.guideline_end, 8);
        sViewsWithIds.put(R.id.statusContainer, 9);
    }

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ItemCourseModuleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Ten slots, matching indices 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ItemCourseModuleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.Guideline) bindings[8]
                , (androidx.constraintlayout.widget.Guideline) bindings[7]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        this.thumbImage.setTag(null);
        this.lockIcon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.indexText.setTag(null);
        this.durationText.setTag(null);
        this.titleText.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is outside every setter bit and is part of every view block's mask, so a full
            // invalidation re-evaluates all of them.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // The ids are 1 for course progress, 7 for position, 2 for unlocked, 9 for content
        // progress and 4 for the item pair. The position cast unboxes, so a null value throws
        // NullPointerException.
        if (1 == variableId) {
            setCourseProgress((CourseProgress) variable);
        } else if (7 == variableId) {
            setPosition((int) variable);
        } else if (2 == variableId) {
            setUnlocked((Boolean) variable);
        } else if (9 == variableId) {
            setContentProgress((CourseContentProgress) variable);
        } else if (4 == variableId) {
            setItemPair((Pair<Integer, TypedItem<CourseContent>>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCourseProgress(CourseProgress CourseProgress) {
        this.mCourseProgress = CourseProgress;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    // The position is stored only; no binding expression depends on it.
    public void setPosition(int Position) {
        this.mPosition = Position;
    }

    public void setUnlocked(Boolean Unlocked) {
        this.mUnlocked = Unlocked;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setContentProgress(CourseContentProgress ContentProgress) {
        this.mContentProgress = ContentProgress;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public void setItemPair(Pair<Integer, TypedItem<CourseContent>> ItemPair) {
        this.mItemPair = ItemPair;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CourseProgress courseProgress = mCourseProgress;
        Boolean unlocked = mUnlocked;
        CourseContentProgress contentProgress = mContentProgress;
        Pair<Integer, TypedItem<CourseContent>> itemPair = mItemPair;
        int statusTextColor = 0;
        int indexTextColor = 0;
        Drawable statusDrawable = null;
        CourseContent itemModel = null;
        String indexLabel = null;
        String itemTitle = null;
        boolean previewAvailable = false;
        boolean hideLock = false;
        boolean showPreviewText = false;
        int lockVisibility = 0;
        int previewVisibility = 0;

        // 0x24 joins unlocked 0x4 and full 0x20. A null unlocked unboxes to false, so both texts
        // take their color from the second resource id instead of the first.
        if ((dirtyFlags & 0x24L) != 0) {
            // read ViewDataBinding.safeUnbox(unlocked)
            boolean isUnlocked = ViewDataBinding.safeUnbox(unlocked);
            if ((dirtyFlags & 0x24L) != 0) {
                if (isUnlocked) {
                    dirtyFlags = dirtyFlags | 0x2000L | 0x20000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x1000L | 0x10000L;
                }
            }
            statusTextColor = isUnlocked ? getColorFromResource(statusText, 2131099797) : getColorFromResource(statusText, 2131099852);
            indexTextColor = isUnlocked ? getColorFromResource(indexText, 2131099797) : getColorFromResource(indexText, 2131099852);
        }
        // 0x28 joins content progress 0x8 and full 0x20. A null content progress yields a null
        // status, which is not COMPLETED, so statusDrawable stays null and the end drawable is set
        // to null.
        if ((dirtyFlags & 0x28L) != 0) {
            // read contentProgress.status == CourseContentStatus.COMPLETED
            boolean completed = (contentProgress != null ? contentProgress.getStatus() : null) == CourseContentStatus.COMPLETED;
            if ((dirtyFlags & 0x28L) != 0) {
                if (completed) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if (completed) {
                statusDrawable = getDrawableFromResource(statusText, 2131231006);
            }
        }
        // 0x31 joins course progress 0x1, item pair 0x10 and full 0x20; course progress belongs
        // here because the lock decision below combines purchase state with previewAvailable. A
        // null anywhere along itemPair, second and model leaves itemModel null and
        // previewAvailable false.
        if ((dirtyFlags & 0x31L) != 0) {
            TypedItem<CourseContent> item = null;
            if (itemPair != null) {
                item = itemPair.getSecond();
            }
            if (item != null) {
                itemModel = item.getModel();
            }
            // The title is read only when the pair or everything changed (0x30). A
            // course-progress-only change leaves itemTitle null, and it also skips the text writes
            // that use it.
            if ((dirtyFlags & 0x30L) != 0 && itemModel != null) {
                // read itemPair.B.model.title
                itemTitle = itemModel.getTitle();
            }
            // read itemPair.B.model.previewAvailable
            previewAvailable = ViewDataBinding.safeUnbox(itemModel != null ? itemModel.getPreviewAvailable() : null);
            if ((dirtyFlags & 0x31L) != 0) {
                if (previewAvailable) {
                    // These bits steer the next block: 0x100 (no preview) or 0x8000 (preview)
                    // makes the 0x8100 test pass, so purchase state is read.
                    dirtyFlags = dirtyFlags | 0x200L | 0x8000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x100L | 0x4000L;
                }
            }
            if ((dirtyFlags & 0x30L) != 0) {
                Integer itemPairA = null;
                if (itemPair != null) {
                    // read itemPair.A
                    itemPairA = itemPair.getFirst();
                }
                // String concatenation turns a null first value into "null."; for example, a first
                // value of 3 gives "3.".
                indexLabel = itemPairA + ".";
            }
        }
        // This runs only when the 0x31 block ran, since that block always sets 0x100 or 0x8000.
        // hideLock starts as the purchase flag, which is false when course progress is null. The
        // preview text is wanted only when a preview exists and the course is not purchased.
        if ((dirtyFlags & 0x8100L) != 0) {
            if (courseProgress != null) {
                // read courseProgress.isPurchased
                hideLock = courseProgress.isPurchased();
            }
            showPreviewText = (dirtyFlags & 0x8000L) != 0 && !hideLock;
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // the lock is hidden when the course is purchased or the preview is free
            if (previewAvailable) {
                hideLock = true;
            }
            if (!previewAvailable) {
                showPreviewText = false;
            }
            if ((dirtyFlags & 0x31L) != 0) {
                if (hideLock) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {
                if (showPreviewText) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // For example, with a preview available and the course not purchased, the lock is GONE
            // and durationText is VISIBLE. With no preview and the course purchased, both are
            // GONE. With no preview and no purchase, the lock is VISIBLE and durationText is GONE.
            lockVisibility = hideLock ? View.GONE : View.VISIBLE;
            previewVisibility = showPreviewText ? View.VISIBLE : View.GONE;
        }

        // The thumbnail, index and texts depend only on the pair, so they are written under 0x30
        // and not on course-progress changes.
        if ((dirtyFlags & 0x30L) != 0) {
            BindingAdapterKt.toggleDownload(this.thumbImage, itemModel);
            TextViewBindingAdapter.setText(this.indexText, indexLabel);
            TextViewBindingAdapter.setText(this.titleText, itemTitle);
            TextViewBindingAdapter.setText(this.statusText, itemTitle);
        }
        // Both visibilities are written together under 0x31, so a purchase change (0x1) updates
        // the lock and the preview label without touching the texts.
        if ((dirtyFlags & 0x31L) != 0) {
            this.lockIcon.setVisibility(lockVisibility);
            this.durationText.setVisibility(previewVisibility);
        }
        // Colors change only when unlocked or everything changed, apart from the lock icon's
        // visibility, which follows purchase and preview state instead.
        if ((dirtyFlags & 0x24L) != 0) {
            this.indexText.setTextColor(indexTextColor);
            this.statusText.setTextColor(statusTextColor);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            TextViewBindingAdapter.setDrawableEnd(this.statusText, statusDrawable);
        }
    }
}
