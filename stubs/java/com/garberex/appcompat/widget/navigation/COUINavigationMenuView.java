// Stand-in for the vendor UI library's COUINavigationMenuView: a row holding one
// COUINavigationItemView per menu item, laid out side by side.
package com.garberex.appcompat.widget.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public class COUINavigationMenuView extends ViewGroup {

    private int mItemLayoutType;

    public COUINavigationMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUINavigationMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getItemLayoutType() {
        return mItemLayoutType;
    }

    public void setItemLayoutType(int layoutType) {
        mItemLayoutType = layoutType;
    }

    public void setItemHeight(int height) {
    }

    /**
     * Creates an item view for each item of the menu; a tap on one is handed to the listener.
     */
    void buildMenuView(MenuBuilder menu, OnClickListener onItemClick) {
        removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            COUINavigationItemView itemView = new COUINavigationItemView(getContext(), mItemLayoutType);
            itemView.setItemPosition(i);
            itemView.initialize((MenuItemImpl) menu.getItem(i), 0);
            itemView.setOnClickListener(onItemClick);
            addView(itemView, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }
}
