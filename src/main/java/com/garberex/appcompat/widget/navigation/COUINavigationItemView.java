/*
 * Renders one bottom-navigation entry as an inflated icon, text label and hint dot, filled from a
 * MenuItemImpl through initialize. initialize copies the item's checked, enabled, icon and title
 * state into the child views, and onCreateDrawableState adds the checked state from the same item
 * so background selectors follow it. Layout type, text color and text size are kept in fields so
 * that setItemLayoutType and configuration changes can reinflate the children and reapply them.
 * Text color changes and the dot's shrink-away run on animators built on first use, and onLayout
 * pins the dot to the icon's top corner on the end side.
 */
package com.garberex.appcompat.widget.navigation;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.PointerIconCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.garberex.appcompat.widget.COUIHintRedDot;

import coui.support.appcompat.R;

/**
 * 自定义BottomNavigationItemView
 */
public class COUINavigationItemView extends FrameLayout implements MenuView.ItemView {
    //invalid item position
    public static final int INVALID_ITEM_POSITION = -1;

    /**
     * Scale bounds and pivot fraction for the ScaleAnimation built in createTipsHideAnimator.
     */
    private final float ZERO = 0.0f;
    private final float ONE = 1.0f;
    private final float POINT_THREE = 0.3f;
    private final float POINT_FIVE = 0.5f;

    /**
     * Mode values for setTipsView; TIPS_CIRCLE and TIPS_OVAL are also passed unchanged to
     * COUIHintRedDot.setPointMode.
     */
    public final static int TIPS_CIRCLE = 1;
    public final static int TIPS_OVAL = 2;
    public final static int TIPS_HIDE = 3;
    private static final long TEXT_ANIMATION_DURATION = 180L;
    private static final long TIPS_ANIMATION_DURATION = 400L;
    /**
     * 0 selects coui_navigation_item_layout and any other value the default layout; initView reads
     * it, so it must be set before initView runs.
     */
    private int mLayoutType;
    /**
     * One cubic curve shared by every instance for both text color animators.
     */
    private static final Interpolator mInterpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f);
    /**
     * Single entry merged in onCreateDrawableState, which reserves exactly one extra slot for it.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    /**
     * Stays -1 until setItemPosition is called.
     */
    private int mItemPosition = INVALID_ITEM_POSITION;

    /**
     * Kept so reinflation can call initialize again, and read by onCreateDrawableState and setIcon
     * for the checked state.
     */
    private MenuItemImpl mItemData;

    private ImageView mIcon;

    private TextView mNormalLabel;

    private COUIHintRedDot mTipView;

    /**
     * Cached so reinflation can reapply it; also the source of the start and end colors for the
     * text animators.
     */
    private ColorStateList mTextColor;

    /**
     * Pixel size, 0 until setTextSize is called; reapplied after each reinflation.
     */
    private int mTextSize;

    private ColorStateList mIconTint;

    private ValueAnimator mTextSelectedAnim;

    private ValueAnimator mTextUnselectedAnim;

    private ScaleAnimation mTipsHideAnim;

    /**
     * @param context
     * @param layoutType 0 为正常布局；非 0 使用默认布局
     */
    public COUINavigationItemView(@NonNull Context context, int layoutType) {
        super(context, null, 0);
        // Stored before initView because initView chooses the layout from it.
        mLayoutType = layoutType;
        initView();
    }

    public COUINavigationItemView(@NonNull Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        // mLayoutType still holds its default 0 here, so the normal layout is inflated.
        super(context, attrs, defStyleAttr);
        initView();
    }

    public COUINavigationItemView(@NonNull Context context) {
        this(context, null);
    }

    public COUINavigationItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Inflation attaches new children to this view, so the old ones must be removed first or
        // both sets would stack. The fresh TextView carries layout defaults, which is why the
        // cached color and size are set again after initialize.
        removeAllViews();
        initView();
        initialize(mItemData, 0);
        mNormalLabel.setTextColor(mTextColor);
        mNormalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }

    private void initView() {
        int layoutId = R.layout.coui_navigation_item_layout;
        if (mLayoutType != 0) {
            layoutId = R.layout.coui_navigation_item_default_layout;
        }
        // With attachToRoot true the children are added to this FrameLayout and the returned view
        // is this view, so the lookups below find the new children.
        View rootView = LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        mIcon = rootView.findViewById(R.id.icon);
        mNormalLabel = rootView.findViewById(R.id.normalLable);
        mTipView = rootView.findViewById(R.id.tips);
    }

    @Override
    public void initialize(MenuItemImpl itemData, int menuType) {
        mItemData = itemData;
        // setCheckable and setChecked refresh drawable state from mItemData, and setIcon reads it
        // too, so mItemData must be assigned first.
        setCheckable(itemData.isCheckable());
        setChecked(itemData.isChecked());
        setEnabled(itemData.isEnabled());
        setIcon(itemData.getIcon());
        setTitle(itemData.getTitle());
        setId(itemData.getItemId());
        // Content description and tooltip are copied only on API 26 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setContentDescription(itemData.getContentDescription());
            TooltipCompat.setTooltipText(this, itemData.getTooltipText());
        }
    }

    /**
     * Set item position of this item in current navigation bar.
     */
    public void setItemPosition(int position) {
        mItemPosition = position;
    }

    /**
     * Get item position of this item in current navigation bar.
     */
    public int getItemPosition() {
        return mItemPosition;
    }

    @Override
    public MenuItemImpl getItemData() {
        return mItemData;
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title hides the label with GONE so it takes no space.
        if (title != null && !title.toString().isEmpty()) {
            mNormalLabel.setVisibility(VISIBLE);
            mNormalLabel.setText(title);
        } else {
            mNormalLabel.setVisibility(GONE);
        }
    }

    @Override
    public void setCheckable(boolean checkable) {
        refreshDrawableState();
    }

    @Override
    public void setChecked(boolean checked) {
        refreshDrawableState();
        // The selected flag drives the selectors of both children;
        // onInitializeAccessibilityNodeInfo also reads the label's flag.
        mIcon.setSelected(checked);
        mNormalLabel.setSelected(checked);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(
            AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // A selected item is reported as not clickable and loses its click action.
        if (mNormalLabel.isSelected()) {
            info.setClickable(false);
            info.removeAction(AccessibilityNodeInfo.ACTION_CLICK);
        }
    }

    @Override
    public void setShortcut(boolean showShortcut, char shortcutKey) {
    }

    @Override
    public boolean showsIcon() {
        return true;
    }

    @Override
    public boolean prefersCondensedTitle() {
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        mIcon.setEnabled(enabled);
        mNormalLabel.setEnabled(enabled);
        // The hand pointer is shown only while enabled; disabling clears it.
        if (enabled) {
            ViewCompat.setPointerIcon(COUINavigationItemView.this, PointerIconCompat.getSystemIcon(getContext(), PointerIconCompat.TYPE_HAND));
        } else {
            ViewCompat.setPointerIcon(this, null);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asking for one extra slot leaves room for state_checked, which is merged only when the
        // item is both checkable and checked.
        final int [] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mItemData != null && mItemData.isCheckable() && mItemData.isChecked()) mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        return drawableState;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: icon left 40, width 24, dot width 10 gives tipLeft 40 - 5 + 24 = 59 in LTR,
        // centring the dot on the icon's right edge, and 35 in RTL, centring it on the left edge.
        int tipLeft;

        if(isRtlMode(getContext())) {
            tipLeft = mIcon.getLeft() - (mTipView.getWidth() / 2);
        }else {
            tipLeft = mIcon.getLeft() - (mTipView.getWidth() / 2) + mIcon.getWidth();
        }

        // The dot's centre sits on the icon's top edge.
        int tipTop = mIcon.getTop() - (mTipView.getHeight() / 2);
        // Runs after super.onLayout so the icon's bounds are final, and replaces FrameLayout's
        // placement of the dot.
        mTipView.layout(tipLeft, tipTop, tipLeft + mTipView.getWidth(), tipTop + mTipView.getHeight());
    }

    @Override
    public void setIcon(@Nullable Drawable icon) {
        if (icon != null) {
            mIcon.setVisibility(View.VISIBLE);
            // For StateListDrawable icons the image state is forced from the item's checked flag;
            // the negated id keeps state_checked entries from matching.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && icon instanceof StateListDrawable) {
                //Sync the icon's image state with the checked state of the item
                int[] mState = {-android.R.attr.state_checked};
                if (mItemData.isChecked()) {
                    mState[0] = android.R.attr.state_checked;
                }
                mIcon.setImageState(mState, true);
            }
            // With an icon the label gets one line; without one it may use two.
            mNormalLabel.setMaxLines(1);
        } else {
            mIcon.setVisibility(View.GONE);
            mNormalLabel.setMaxLines(2);
        }
        mIcon.setImageDrawable(icon);
    }

    /**
     * set icon tint list for this icon
     *
     * @param tintList
     * @deprecated the stored tint is not applied to mIcon.
     */
    @Deprecated
    public void setIconTintList(ColorStateList tintList) {
        mIconTint = tintList;
        if (mItemData != null) {
            setIcon(mItemData.getIcon());
        }
    }

    /**
     * set text color for this normal label.
     *
     * @param color
     */
    public void setTextColor(ColorStateList color) {
        // A null color is ignored and the cached color stays.
        if (color == null) {
            return;
        }
        mTextColor = color;
        mNormalLabel.setTextColor(color);
    }

    //Configure item layout type, 0 is normal layout, other values use the default layout
    public void setItemLayoutType(int type) {
        mLayoutType = type;
        removeAllViews();
        initView();
        initialize(mItemData, 0);
        mNormalLabel.setTextColor(mTextColor);
        mNormalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
        mNormalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }


    // Set item background, 0 clears it
    public void setItemBackground(int background) {
        Drawable backgroundDrawable;
        if (background == 0) {
            backgroundDrawable = null;
        } else {
            // background is read as a drawable resource id.
            backgroundDrawable = ContextCompat.getDrawable(getContext(), background);
        }
        ViewCompat.setBackground(this, backgroundDrawable);
    }

    public void setMaxTextWidth(int maxTextWidth) {
        // Non-positive widths are ignored, leaving the current max width.
        if (maxTextWidth <= 0) {
            return;
        }
        mNormalLabel.setMaxWidth(maxTextWidth);
    }

    public TextView getTextView() {
        return mNormalLabel;
    }

    /**
     * Negative modes are ignored. TIPS_HIDE animates only while the dot is showing, TIPS_CIRCLE
     * shows a plain dot, TIPS_OVAL also sets pointNum, and any other value does nothing.
     */
    public void setTipsView(int pointNum, int mode) {
        if (mode < 0) {
            return;
        }
        if (mode == TIPS_HIDE) {
            if (mTipView.getVisibility() != View.GONE) {
                if (mTipsHideAnim == null) {
                    createTipsHideAnimator();
                }
                mTipView.startAnimation(mTipsHideAnim);
            } else {
                return;
            }
        } else if (mode == TIPS_CIRCLE) {
            mTipView.setPointMode(TIPS_CIRCLE);
            mTipView.setVisibility(View.VISIBLE);
        } else if (mode == TIPS_OVAL) {
            mTipView.setPointNumber(pointNum);
            mTipView.setPointMode(TIPS_OVAL);
            mTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only swaps the reference the other methods use; initView overwrites it on reinflation.
     */
    public void setIcon(ImageView icon) {
        mIcon = icon;
    }

    public ImageView getIcon() {
        return mIcon;
    }

    /**
     * Both animators are built together on the first call to either start method.
     */
    public void startTextEnterAnimation() {
        if (mTextSelectedAnim == null) {
            initializeAnim();
        }
        mTextSelectedAnim.start();
    }

    public void startTextExitAnimation() {
        if (mTextUnselectedAnim == null) {
            initializeAnim();
        }
        mTextUnselectedAnim.start();
    }

    private void initializeAnim() {
        // The selected color is mTextColor's entry for state_selected, or black if none matches.
        // Both colors are captured here once, so a later setTextColor does not change what the
        // animators blend.
        final int selectedColor = mTextColor.getColorForState(new int[]{android.R.attr.state_selected}, Color.BLACK);
        final int defaultColor = mTextColor.getDefaultColor();
        final ArgbEvaluator selectedEvaluator = new ArgbEvaluator();
        final ArgbEvaluator unselectedEvaluator = new ArgbEvaluator();

        mTextSelectedAnim = new ValueAnimator();
        mTextSelectedAnim.setInterpolator(mInterpolator);
        mTextSelectedAnim.setDuration(TEXT_ANIMATION_DURATION);
        // Each animator runs a fraction from 0 to 1 over 180 ms through the shared curve.
        mTextSelectedAnim.setFloatValues(0f, 1f);
        mTextSelectedAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // ArgbEvaluator blends the two colors by the eased fraction, moving from default
                // to selected; the exit animator below runs the reverse.
                int color = (int) selectedEvaluator.evaluate(fraction, defaultColor, selectedColor);
                mNormalLabel.setTextColor(color);
            }
        });

        mTextUnselectedAnim = new ValueAnimator();
        mTextUnselectedAnim.setInterpolator(mInterpolator);
        mTextUnselectedAnim.setDuration(TEXT_ANIMATION_DURATION);
        mTextUnselectedAnim.setFloatValues(0f, 1f);
        mTextUnselectedAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                int color = (int) unselectedEvaluator.evaluate(fraction, selectedColor, defaultColor);
                mNormalLabel.setTextColor(color);
            }
        });
    }

    private void createTipsHideAnimator() {
        // Shrinks from full size to zero on both axes around the dot's own centre, over 400 ms.
        mTipsHideAnim = new ScaleAnimation(ONE, ZERO, ONE, ZERO, Animation.RELATIVE_TO_SELF, POINT_FIVE, Animation.RELATIVE_TO_SELF, POINT_FIVE);
        mTipsHideAnim.setDuration(TIPS_ANIMATION_DURATION);
        // The curve is set only above API 21; otherwise no interpolator is set here.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mTipsHideAnim.setInterpolator(PathInterpolatorCompat.create(1, 0.4f, 0, 0));
        }
        mTipsHideAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dot becomes GONE only when the shrink ends, so a second TIPS_HIDE during the
                // run still sees it visible and restarts the animation.
                mTipView.setVisibility(View.GONE);
            }
        });
    }

    private boolean isRtlMode(@Nullable Context context) {
        if(context == null) {
            return false;
        }
        int version = Build.VERSION.SDK_INT;
        boolean rtlFlag = false;

        // Layout direction is read only above API 16; otherwise LTR is assumed.
        if (version > 16) {
            if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                rtlFlag = true;
            }
        }
        return rtlFlag;
    }
}
