/*
 * Row holder for an expandable section: a Group's title sits above a fixed-height list of squad
 * details, and tapping the title animates that list between zero height and its full content
 * height. bind restores the collapsed or expanded state from the Group and attaches or refreshes
 * the list's adapter. onClick flips the Group's collapsed flag and starts the matching animation.
 * One ValueAnimator field is shared by both animations, and bind or a new animation ends any
 * running one first so a recycled row does not keep animating for an old item.
 */
package com.ixlalor.opsports.ui.adapter.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalor.opsports.R;
import com.ixlalor.opsports.pojo.Group;
import com.ixlalor.opsports.ui.adapter.SquadDetailsAdapter;
import com.ixlalor.opsports.ui.customview.FixedHeightListView;
import com.ixlalor.opsports.ui.listener.ActionListener;
import com.ixlalor.opsports.util.LogUtil;

import java.util.List;

public class GroupHolder extends Holder<Object> implements View.OnClickListener {

    private static final String LOG_TAG = GroupHolder.class.getSimpleName();
    private Activity mActivity;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private View inningsDivider;
    private FixedHeightListView lvSquadDetails;
    /**
     * Latest height animation, kept so a later bind or animation can end it before starting
     * another.
     */
    private ValueAnimator valueAnimator;
    private ActionListener mActionListener;
    /**
     * Read only in log messages, to tell holders of different types apart.
     */
    private int mType;

    public GroupHolder(View itemView, Activity activity, ActionListener actionListener, int type) {
        super(itemView);

        LogUtil.d(LOG_TAG, type + " - GroupHolder - constructor - " + this.hashCode());
        mType = type;
        mActivity = activity;
        mActionListener = actionListener;
        tvTitle = itemView.findViewById(R.id.tvHeaderName);
        tvSubTitle = itemView.findViewById(R.id.tvSubHeaderName);
        inningsDivider = itemView.findViewById(R.id.inningsDivider);
        lvSquadDetails = itemView.findViewById(R.id.lvSquadDetails);
    }

    @Override
    public void bind(Object data) {
        // end() jumps the old animation to its final height and runs its end listener, so the
        // divider state settles before the row shows new data.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.end();
        }
        // The item is stored as the title's tag so onClick can read the Group back from the tapped
        // view; the listener is set on every bind, whatever the item type.
        tvTitle.setTag(data);
        tvTitle.setOnClickListener(this);


        LogUtil.d(LOG_TAG, mType + " - GroupHolder - bind - " + this.hashCode());
        LogUtil.d(LOG_TAG, mType + " - GroupHolder - bind - lvSquadDetails - " + lvSquadDetails.hashCode());
        if (data instanceof Group) {
            Group group = (Group) data;
            tvTitle.setText(group.getTitle());
            // A collapsed group is forced to zero height; a layout pass is requested only when the
            // list still measures taller than zero.
            if (group.isCollapsed()) {
                lvSquadDetails.setLayoutHeight(0);
                if (lvSquadDetails.getMeasuredHeight() > 0) {
                    lvSquadDetails.requestLayout();
                }
            }

            // Without toggling the title loses its compound drawables, the divider is hidden, and
            // the title is disabled so taps never reach onClick.
            if (group.isToggleAllowed()) {
                toggleUI(group.isCollapsed());
            } else {
                tvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                inningsDivider.setVisibility(View.GONE);
            }
            tvTitle.setEnabled(group.isToggleAllowed());

            // The list's adapter is reused across binds of this holder; a new one is created only
            // when the list has no SquadDetailsAdapter.
            if (lvSquadDetails.getAdapter() != null && (lvSquadDetails.getAdapter() instanceof SquadDetailsAdapter)) {
                SquadDetailsAdapter squadDetailsAdapter = (SquadDetailsAdapter) lvSquadDetails.getAdapter();
                List<Object> squadDetails = group.getChild().getSquadDetails();
                // When expanded and the row count changed, the list is null or the view has no
                // height yet, the height goes back to MATCH_PARENT and the adapter is re-attached
                // so the list measures again for the new rows. Otherwise the data is refreshed in
                // place.
                if (!group.isCollapsed() && (squadDetails == null || squadDetailsAdapter.getCount() != squadDetails.size()
                        || lvSquadDetails.getMeasuredHeight() == 0)) {
                    // For example, an expanded group whose rows grew from 11 to 12 takes this
                    // path, while one still at 11 rows with a measured height is only refreshed.
                    LogUtil.d(LOG_TAG, mType + " - resetting height");
                    lvSquadDetails.setLayoutHeight(LinearLayout.LayoutParams.MATCH_PARENT);
                    squadDetailsAdapter.setSquadDetails(squadDetails);
                    lvSquadDetails.setAdapter(squadDetailsAdapter);
                } else {
                    LogUtil.d(LOG_TAG, mType + " - refresh the data in existing adapter");
                    squadDetailsAdapter.refresh(group.getChild().getSquadDetails());
                }
            } else {
                LogUtil.d(LOG_TAG, mType + " - No Adapter" );
                // First adapter for this list: it is attached with no height reset, so the list
                // keeps the height chosen by the collapsed check above.
                SquadDetailsAdapter adapter = new SquadDetailsAdapter(mActivity, group.getChild().getSquadDetails());
                lvSquadDetails.setAdapter(adapter);
            }
        }
    }

    /**
     * Shows the divider for a collapsed section and hides it for an expanded one.
     */
    private void toggleUI(boolean collapsed) {
        if (collapsed) {
            inningsDivider.setVisibility(View.VISIBLE);
        } else {
            inningsDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Animates the list from its current measured height to targetHeight over 325 ms on a
     * cubic-bezier curve, then hides the divider as for an expanded section; nothing runs if the
     * list has no layout params, which must be LinearLayout params or the cast fails.
     */
    private void expandAnim(final FixedHeightListView section, final int targetHeight) {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.end();
        }
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) section.getLayoutParams();
        if (layoutParams != null) {
            valueAnimator = ValueAnimator.ofInt(section.getMeasuredHeight(), targetHeight);
            PathInterpolator pathInterpolator = new PathInterpolator(0.40f, 0.0f, 0.30f, 1f);
            valueAnimator.setInterpolator(pathInterpolator);
            valueAnimator.setDuration(325);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) section.getLayoutParams();
                    if (layoutParams != null) {
                        // Each frame writes the height both to the list's fixed height and to its
                        // params, and setLayoutParams requests the layout that applies it.
                        section.setLayoutHeight(value);
                        layoutParams.height = value;
                        section.setLayoutParams(layoutParams);
                    }
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    toggleUI(false);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Counterpart of expandAnim that animates down to 0 with the same curve and duration and shows
     * the divider when done.
     */
    private void collapseAnim(final FixedHeightListView section) {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.end();
        }
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) section.getLayoutParams();
        if (layoutParams != null) {
            // The start height is read from lvSquadDetails, which is the section passed by the
            // only caller shown.
            valueAnimator = ValueAnimator.ofInt(lvSquadDetails.getMeasuredHeight(), 0);
            PathInterpolator pathInterpolator = new PathInterpolator(0.40f, 0.0f, 0.30f, 1f);
            valueAnimator.setInterpolator(pathInterpolator);
            valueAnimator.setDuration(325);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) section.getLayoutParams();
                    if (layoutParams != null) {
                        section.setLayoutHeight(value);
                        layoutParams.height = value;
                        section.setLayoutParams(layoutParams);
                    }
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationStart(animation);
                    toggleUI(true);
                }
            });
            valueAnimator.start();
        }
    }

    @Override
    public void onClick(View v) {
        // The Group's flag is flipped before the animation starts, so a rebind mid-animation
        // already sees the new state; expanding targets the list's full content height from
        // measureFullLayoutHeight.
        if (v.getTag() instanceof Group) {
            Group group = (Group) v.getTag();
            if (group.isCollapsed()) {
                group.setCollapsed(false);
                expandAnim(lvSquadDetails, lvSquadDetails.measureFullLayoutHeight());
            } else {
                group.setCollapsed(true);
                collapseAnim(lvSquadDetails);
            }
        }
    }
}
