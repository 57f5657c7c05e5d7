/*
 * CoordinatorLayout behaviour for a scrolling view below an AppBarLayout. It keeps the view's
 * bottom padding equal to how far the app bar can still collapse, so the bottom of the content
 * stays reachable while the view is pushed down. With a scroll range of 200 the padding is 200
 * when the bar is expanded (top 0) and 0 when it is collapsed (top -200).
 */
package com.ixlalor.opsports.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {

    private AppBarLayout appBarLayout;

    public FixScrollingFooterBehavior() {
        super();
    }

    public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent,
                                          View child,
                                          View dependency) {
        // The first dependency is cast and cached, so this behaviour expects an AppBarLayout as
        // its dependency and keeps that one.
        if (appBarLayout == null) {
            appBarLayout = (AppBarLayout) dependency;
        }

        boolean scrollChanged = super.onDependentViewChanged(parent, child, dependency);

        // The padding is changed only when it differs, which avoids a requestLayout on every
        // dependency callback.
        boolean paddingChanged = (calculateBottomPadding(appBarLayout) != child.getPaddingBottom());

        if (paddingChanged) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(),
                    calculateBottomPadding(appBarLayout));
            child.requestLayout();
        }

        // Returning true when either the offset or the padding changed tells CoordinatorLayout
        // that the child moved.
        return paddingChanged || scrollChanged;
    }

    private int calculateBottomPadding(AppBarLayout appBarLayout) {
        return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }

}
