/*
 * A ConstraintLayout helper that can push its own visibility and elevation onto the views it
 * references. init turns on two flags from the layout attributes. onAttachedToWindow applies them
 * once the parent is a ConstraintLayout. Later calls to setVisibility or setElevation re-run the
 * base helper's layout features.
 */
package app.ui;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

import res.Styleable;

public abstract class ElevationVisibilityHelper extends ConstraintHelper {
    public boolean propagateVisibility;
    public boolean propagateElevation;

    @Override
    public void init(AttributeSet attributeSet) {
        super.init(attributeSet);
        if (attributeSet != null) {
            TypedArray typedArrayObtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, Styleable.layoutAttrs);
            int indexCount = typedArrayObtainStyledAttributes.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = typedArrayObtainStyledAttributes.getIndex(i);
                // Only the attribute's presence counts: indices 6 and 13 of Styleable.layoutAttrs
                // set the flags, and the value given in the layout is never read.
                if (index == 6) {
                    this.propagateVisibility = true;
                } else if (index == 13) {
                    this.propagateElevation = true;
                }
            }
        }
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.propagateVisibility || this.propagateElevation) {
            ViewParent parent = getParent();
            // The referenced ids are resolved through the parent, so nothing is applied outside a
            // ConstraintLayout.
            if (parent == null || !(parent instanceof ConstraintLayout)) {
                return;
            }
            ConstraintLayout constraintLayout = (ConstraintLayout) parent;
            int visibility = getVisibility();
            float elevation = getElevation();
            // mIds holds the referenced view ids and mCount how many are in use; an id with no
            // matching child is skipped.
            for (int i = 0; i < this.mCount; i++) {
                View view = constraintLayout.getViewById(this.mIds[i]);
                if (view != null) {
                    if (this.propagateVisibility) {
                        view.setVisibility(visibility);
                    }
                    // Elevation is added to the current translationZ: a view at 2 with helper
                    // elevation 4 ends at 6; zero or negative elevation changes nothing.
                    if (this.propagateElevation && elevation > 0.0f) {
                        view.setTranslationZ(view.getTranslationZ() + elevation);
                    }
                }
            }
        }
    }

    @Override // android.view.View
    public void setElevation(float f) {
        super.setElevation(f);
        applyLayoutFeatures();
    }

    @Override // android.view.View
    public void setVisibility(int i) {
        super.setVisibility(i);
        applyLayoutFeatures();
    }

    protected ElevationVisibilityHelper() {
        super(null);
    }
}
