// Stand-in for the vendor UI library's COUINavigationView: a bottom bar that shows the menu
// given as app:menu through the first commit's COUIToolNavigationMenuView and
// COUINavigationItemView, and reports the tapped item.
package com.garberex.appcompat.widget.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuInflater;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuBuilder;

public class COUINavigationView extends FrameLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final MenuBuilder mMenu;
    private final COUIToolNavigationMenuView mMenuView;
    private OnNavigationItemSelectedListener mListener;
    private boolean mNeedTextAnim;

    public COUINavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMenu = new MenuBuilder(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{com.google.android.material.R.attr.menu});
        int menuRes = a.getResourceId(0, 0);
        a.recycle();
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, mMenu);
        }
        mMenuView = new COUIToolNavigationMenuView(context, null);
        mMenuView.setItemHeight((int) (56 * getResources().getDisplayMetrics().density));
        addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        mMenuView.buildMenuView(mMenu, v -> {
            MenuItem item = ((COUINavigationItemView) v).getItemData();
            if (mListener != null && mListener.onNavigationItemSelected(item)) {
                for (int i = 0; i < mMenu.size(); i++) {
                    mMenu.getItem(i).setChecked(mMenu.getItem(i) == item);
                }
            }
        });
    }

    public Menu getMenu() {
        return mMenu;
    }

    public void setNeedTextAnim(boolean needTextAnim) {
        mNeedTextAnim = needTextAnim;
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }
}
