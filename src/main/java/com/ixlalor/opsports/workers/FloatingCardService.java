/*
 * Shows a live cricket or football score as a draggable overlay window on top of other apps, run
 * as a foreground service. startIf picks the mode through the static mCricketFloatingCard and
 * starts the service. onStartCommand stores the match id in preferences and then either builds the
 * overlay with init or refreshes the one already shown. Cricket data is read from CricketDao on a
 * background thread by startTask and drawn by populateData, with broadcasts asking for reloads;
 * football data arrives through a LiveData observer. Dragging moves the window and shows a dismiss
 * target, releasing snaps the card to a side edge, and dropping it on the target collapses the
 * card and stops the service.
 */
package com.ixlalor.opsports.workers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.garberex.appcompat.widget.cardview.COUICardView;
import com.ixlalor.opsports.R;
import com.ixlalor.opsports.app.OPSportsApplication;
import com.ixlalor.opsports.dao.CricketDao;
import com.ixlalor.opsports.football.model.response.ScoreCard;
import com.ixlalor.opsports.football.repository.ScoreCardRepository;
import com.ixlalor.opsports.football.ui.activity.FootballMatchDetailsActivity;
import com.ixlalor.opsports.model.cricket.InningSquad;
import com.ixlalor.opsports.model.cricket.Match;
import com.ixlalor.opsports.model.cricket.ScoreCardDetails;
import com.ixlalor.opsports.model.cricket.Team;
import com.ixlalor.opsports.receiver.LivePullerWakeReceiver;
import com.ixlalor.opsports.ui.activity.MatchDetailsActivity;
import com.ixlalor.opsports.ui.shelf.MatchCardDataBuilder;
import com.ixlalor.opsports.util.ConversationUtil;
import com.ixlalor.opsports.util.LogUtil;
import com.ixlalor.opsports.util.OPSportsSystem;
import com.ixlalor.opsports.util.PreferenceUtil;
import com.ixlalor.opsports.util.TextUtil;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

public class FloatingCardService extends Service {

    private static final String LOG_TAG = FloatingCardService.class.getSimpleName();

    /**
     * Selects cricket (true) or football (false) mode. It is static so that startIf can set it
     * before the service instance exists; onStartCommand, the receiver and the layout code all
     * read it, and onDestroy puts it back to true.
     */
    private static boolean mCricketFloatingCard;
    private View mOverlayView;
    /**
     * These three views are static so that the static activityOpen can restore them without a
     * service instance; onDestroy sets them to null, which turns activityOpen into a no-op once
     * the overlay is gone.
     */
    private static View mRlDataLayout;
    private static ConstraintLayout mFootballDataHolder;
    private static View mRlProgressLayout;
    private TextView mTvTeamTwoScore;
    private TextView mTvTeamTwoOvers;
    private TextView mTvTeamOneScore;
    private TextView mTvTeamOneOvers;
    private TextView mTvPlayStatus;
    private ImageView mIvTeamOneFlag;
    private ImageView mIvTeamTwoFlag;
    private View mLlTeamOne;
    private View mLlTeamTwo;
    private TextView mTeamOneName;
    private TextView mTeamTwoName;
    private ImageView mTeamOneLogo;
    private ImageView mTeamTwoLogo;
    private Match mMatch;
    private TextView mScore;
    private TextView mTime;
    private COUICardView ivTeamOneFlagCard;
    private COUICardView ivTeamTwoFlagCard;
    private View mBackground;

    /**
     * createNotificationChannel and showNotification both use this id, so the foreground
     * notification is posted on the channel created just before it.
     */
    public static final String CHANNEL_ID = "FloatingCaedService";
    private static final int NOTIFY_ID = 1;

    private WindowManager mWindowManager;
    private DisplayMetrics mDisplayMetrics;
    /**
     * Window parameters for the card and for the full-screen dismiss container; the touch listener
     * and the snap animation change the card's x and y in place and push them with
     * updateViewLayout.
     */
    private WindowManager.LayoutParams mFloatingCardParams;
    private WindowManager.LayoutParams mDismissParams;
    private ImageView mIvDismiss;
    private View mDismissView;
    private View mMask;
    /**
     * True while the dismiss target is showing. performLongPress sets it and removeDismissView
     * clears it; while it is set, every move checks the card against the dismiss icon.
     */
    private boolean mIsCancelMode;

    /**
     * Moves the overlay window with the finger, using raw screen coordinates because the window
     * itself moves under the touch. It also forwards events to mDetector so that taps and long
     * presses are still recognised.
     */
    class FloatingCardTouchListener implements View.OnTouchListener {

        /**
         * Window position and raw finger position taken at ACTION_DOWN. Each move is applied as an
         * offset from these, so the card keeps its grip point wherever it was touched.
         */
        private int initialX;
        private int initialY;
        private float initialTouchX;
        private float initialTouchY;

        /**
         * DOWN, UP and MOVE are always consumed here; any other action is handled only by the
         * gesture detector.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // A snap slide left over from the previous release would keep writing x while
                    // the user drags, so it is cancelled first.
                    if (slideAnimator != null) {
                        slideAnimator.cancel();
                    }
                    initialX = mFloatingCardParams.x;
                    initialY = mFloatingCardParams.y;
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    // The down event is forwarded so that the detector's long-press timer and tap
                    // tracking start from this touch.
                    mDetector.onTouchEvent(event);
                    return true;
                case MotionEvent.ACTION_UP:
                    // The bounds are refreshed outside cancel mode only here, so they must be
                    // rebuilt from the current params before the dismiss test.
                    updateFloatingCardBound();
                    // contains needs the whole card inside the dismiss area, which is the card's
                    // own size grown by the dimen20dp offset on each side and centred on the icon.
                    // In effect the card's centre must be within that offset of the icon's centre
                    // on both axes: with an offset of 20 px, a card 25 px to the right of centre
                    // snaps back instead of being dismissed.
                    if (mFloatingCardDismissArea.contains(mFloatingCardBounds)) {
                        startDismissAnimation();
                    } else {
                        if (mIsCancelMode) {
                            mGestureListener.removeDismissView();
                        }
                        // A release outside the target snaps the card to the nearer side edge.
                        calculateFloatingPos();
                        // Passing the up event lets the detector call onSingleTapUp synchronously,
                        // and that call reads isScrolled. The flag is cleared only afterwards, so
                        // the tap check still sees whether this gesture was a drag.
                        mDetector.onTouchEvent(event);
                        mGestureListener.setScrolled(false);
                    }
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // Offsets are rounded to whole pixels, and anything over 5 px on either axis
                    // counts as a drag. For example, 3 px right and 4 px down is still a tap,
                    // while 6 px right is a drag; setScrolled(true) then also runs
                    // performLongPress, which shows the dismiss target.
                    float differenceX = Math.round(event.getRawX() - initialTouchX);
                    float differenceY = Math.round(event.getRawY() - initialTouchY);
                    boolean isScrolled = Math.abs(differenceX) > 5 || Math.abs(differenceY) > 5;
                    mGestureListener.setScrolled(isScrolled);
                    // we update the layout parameter with the updated values
                    mFloatingCardParams.x = initialX + (int) differenceX;
                    mFloatingCardParams.y = initialY + (int) differenceY;
                    if (mIsCancelMode) {
                        updateFloatingCardBound();

                        // Rect.intersect also shrinks mFloatingCardBounds to the overlap when it
                        // returns true, and the next updateFloatingCardBound call rebuilds the
                        // full rectangle. The enlarged flag makes sure each grow or shrink
                        // animation starts only once per crossing.
                        if (mFloatingCardBounds.intersect(mDismissBounds)) {
                            if (!mIsDismissViewEnlarged) {
                                enlargeDismissView();
                            }
                        } else {
                            if (mIsDismissViewEnlarged) {
                                reduceDismissView();
                            }
                        }
                    }
                    // Applies the new x and y to the card window on every move, including moves
                    // inside the dismiss zone.
                    mWindowManager.updateViewLayout(mOverlayView, mFloatingCardParams);
                    return true;
            }
            // Other actions, such as cancel, reach only the detector.
            return mDetector.onTouchEvent(event);
        }
    }

    /**
     * Kept as a field so that removeDismissView can end a shrink that is still running before it
     * starts its own hide animation.
     */
    private ObjectAnimator reduceAnim;
    /**
     * Whether the dismiss icon currently sits at scale 1.2. The hide and dismiss animations start
     * from this scale, so the icon does not jump back to 1 first.
     */
    private boolean mIsDismissViewEnlarged;
    private GestureDetector mDetector;
    /**
     * Returns the dismiss icon from 1.2 to its normal size over 225 ms when the card leaves it.
     */
    private void reduceDismissView() {
        mIsDismissViewEnlarged = false;
        reduceAnim = ObjectAnimator.ofPropertyValuesHolder(mIvDismiss,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.2f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.2f, 1f));
        reduceAnim.setDuration(225);
        reduceAnim.start();
    }

    /**
     * Grows the dismiss icon to 1.2 over 225 ms as a cue that releasing now would dismiss the
     * card.
     */
    private void enlargeDismissView() {
        mIsDismissViewEnlarged = true;
        ObjectAnimator an = ObjectAnimator.ofPropertyValuesHolder(mIvDismiss,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f));
        an.setDuration(225);
        an.start();
    }

    /**
     * Handles taps and long presses from mDetector and owns showing and hiding the dismiss target.
     * isScrolled is written by the touch listener through setScrolled.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        boolean isScrolled;
        /**
         * visibleAnim is built once in the constructor and reused; dismissAnim is rebuilt on every
         * removeDismissView call.
         */
        AnimatorSet visibleAnim = new AnimatorSet();
        AnimatorSet dismissAnim;

        MyGestureListener() {
            ObjectAnimator iconAnim = ObjectAnimator.ofPropertyValuesHolder(mIvDismiss,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1));
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mMask,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1));
            visibleAnim.playTogether(iconAnim);
            visibleAnim.setDuration(225);
            // The views are made visible when the animation starts so that the scale-in can be
            // seen. The dismiss bounds and area are recomputed when it ends, once the icon is on
            // screen at full scale.
            visibleAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    LogUtil.d("anim", "visibleAnim - start");
                    mDismissView.setVisibility(View.VISIBLE);
                    mMask.setVisibility(View.VISIBLE);
                    mIvDismiss.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    calculateDismissBounds();
                    calculateDismissArea();
                }
            });
        }

        /**
         * Opens the details screen for whatever object is stored in the overlay's tag: a Match in
         * cricket mode or a ScoreCard in football mode.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            LogUtil.d(LOG_TAG, "onSingleTapUp - isScrolled : " + isScrolled);
            // Taps that ended a drag are ignored.
            if (!isScrolled) {
                try {
                    Object bindedObject = mOverlayView.getTag();
                    Intent intent = null;
                    if (bindedObject instanceof Match) {
                        long matchId = ((Match) bindedObject).getId();
                        // The id of the details screen opened last, -1 if none is stored. It is
                        // compared with the card's match so the same screen is not launched on top
                        // of itself.
                        long lastOpenedCricketMatchDetailsId = PreferenceUtil
                                .getInstance(getApplicationContext())
                                .getLong("match_details_id", -1);
                        // A launch happens only when no details screen exists or it shows a
                        // different match. Otherwise intent stays null and the card just restores
                        // its content.
                        if (!((OPSportsApplication)getApplicationContext())
                                .isMatchDetailsScreenExists() ||
                                matchId != lastOpenedCricketMatchDetailsId) {
                            intent = new Intent(FloatingCardService.this,
                                    MatchDetailsActivity.class);
                            intent.putExtra("match_id", matchId);
                        }
                    } else if (bindedObject instanceof ScoreCard) {
                        ScoreCard card = (ScoreCard) bindedObject;
                        long matchId = card.getProviderId();
                        long lastOpenedFootballMatchDetailsId = PreferenceUtil
                                .getInstance(getApplicationContext())
                                .getLong("football_match_details_id", -1);
                        if (!((OPSportsApplication)getApplicationContext())
                                .isFootballMatchDetailExists() ||
                                matchId != lastOpenedFootballMatchDetailsId) {
                            intent = new Intent(FloatingCardService.this,
                                    FootballMatchDetailsActivity.class);
                            intent.putExtra("football_match_id", matchId);
                            intent.putExtra("football_league_id", card.getLeagueId());
                            intent.putExtra("football_team_one_id", card.getTeamOneId());
                            intent.putExtra("football_team_two_id", card.getTeamTwoId());
                        }
                    }
                    if (intent != null) {
                        LogUtil.d(LOG_TAG, "Floating Window Clicked");
                        // NEW_TASK is needed because the start comes from a service context rather
                        // than an activity. CLEAR_TOP reuses an existing instance in that task,
                        // and the screen is kept out of recents.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        // Swaps the score views for the progress loader while the activity starts;
                        // activityOpen puts the score views back.
                        getLoaderAnimation(true).start();
                        startActivity(intent);
                    } else {
                        LogUtil.d(LOG_TAG, "onSingleTapUp - MatchDetailsActivity not launched");
                        // Restores the layout for the current mode and hides the loader, in case
                        // an earlier tap left it showing.
                        if (mCricketFloatingCard) {
                            mRlDataLayout.setVisibility(View.VISIBLE);
                            mFootballDataHolder.setVisibility(View.GONE);
                        } else {
                            mRlDataLayout.setVisibility(View.GONE);
                            mFootballDataHolder.setVisibility(View.VISIBLE);
                        }
                        mRlProgressLayout.setVisibility(View.INVISIBLE);
                    }
                } catch (ActivityNotFoundException e1) {
                    // If no activity can handle the intent, the user sees a toast and the card
                    // stays as it was.
                    LogUtil.e(LOG_TAG, "App not found : " + e1);
                    Toast.makeText(FloatingCardService.this,
                            getString(R.string.app_not_found), Toast.LENGTH_SHORT).show();
                    e1.printStackTrace();
                }
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown marks the down as handled, so the detector goes on to
            // report the tap or long press.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            LogUtil.d(LOG_TAG, "onLongPress");
            performLongPress();
        }

        /**
         * Shows the dismiss target. It does nothing if the target is already showing, and it ends
         * any running show or hide animation first so that their visibility listeners cannot run
         * in the wrong order.
         */
        private void performLongPress() {
            if (mIsCancelMode) {
                return;
            }
            // end() jumps visibleAnim to its final state so that it can be restarted cleanly just
            // below.
            if (visibleAnim.isRunning()) {
                visibleAnim.end();
            }
            if (dismissAnim != null && dismissAnim.isRunning()) {
                LogUtil.d(LOG_TAG, "dismissAnim - end");
                dismissAnim.end();
            }
            visibleAnim.start();
            mIsCancelMode = true;
        }

        /**
         * Leaves cancel mode and animates the dismiss icon away. Running shrink and show
         * animations are ended first so that their final scale does not overwrite this animation.
         */
        void removeDismissView() {
            mIsCancelMode = false;
            if (reduceAnim != null && reduceAnim.isRunning()) {
                reduceAnim.end();
            }
            if (visibleAnim.isRunning()) {
                visibleAnim.end();
            }
            // The icon may be at 1.2 because it was enlarged, so the shrink starts from the scale
            // it is actually at.
            float originalXY = mIsDismissViewEnlarged ? 1.2f : 1;
            LogUtil.d("anim", "dismissAnim - start");
            ObjectAnimator dismissIcon = ObjectAnimator.ofPropertyValuesHolder(mIvDismiss,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, originalXY, 0),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, originalXY, 0));
            dismissIcon.setDuration(225);
            ObjectAnimator maskAnim = ObjectAnimator.ofPropertyValuesHolder(mIvDismiss,
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1));
            maskAnim.setDuration(100);
            dismissAnim = new AnimatorSet();
            // The icon shrink runs first and maskAnim runs after it. When the whole set ends, the
            // icon and its full-screen container are set to GONE, and the container then stops
            // covering the screen.
            dismissAnim.play(maskAnim).after(dismissIcon);
            dismissAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mMask.setVisibility(View.VISIBLE);
                    mIvDismiss.setVisibility(View.GONE);
                    mDismissView.setVisibility(View.GONE);
                }
            });
            dismissAnim.start();
            mIsDismissViewEnlarged = false;
        }

        /**
         * Records whether the current gesture is a drag; any drag over the threshold also brings
         * up the dismiss target.
         */
        void setScrolled(boolean isScrolled) {
            this.isScrolled = isScrolled;
            if (isScrolled) {
                performLongPress();
            }
        }
    }

    /**
     * currentCardType 0 means cricket and any other value means football; the mode flag is set
     * even when nothing is started. A start happens only for a positive id when the service is not
     * running or its stored id differs. For example, if match 42 is already shown, calling with 42
     * only logs, while calling with 43 restarts the command and onStartCommand switches the card
     * to 43.
     */
    public static void startIf(Context context, long matchId, int currentCardType) {
        mCricketFloatingCard = currentCardType == 0;
        LogUtil.d(LOG_TAG, "startIf: currentFloatingCard is : " + currentCardType);
        if (mCricketFloatingCard) {
            if (matchId > 0 && (!OPSportsSystem.isServiceRunning(context, FloatingCardService.class)
                    || matchId !=
                    PreferenceUtil.getInstance(context).getLong("floating_card_match_id", -1))) {
                // A foreground-service start must be followed by startForeground, which
                // onStartCommand does through showNotification.
                ContextCompat.startForegroundService(context, new Intent(context,
                        FloatingCardService.class).putExtra("floating_card_id", matchId));
            } else {
                LogUtil.d(LOG_TAG, "Cricket match is already in floating card or "
                        + matchId + " invalid match Id");
            }
        } else {
            if (matchId > 0 && (!OPSportsSystem.isServiceRunning(context, FloatingCardService.class)
                    || matchId !=
                    PreferenceUtil.getInstance(context).getLong("football_floating_match_id", -1))) {
                ContextCompat.startForegroundService(context, new Intent(context,
                        FloatingCardService.class).putExtra("football_floating_card_match_id", matchId));
            } else {
                LogUtil.d(LOG_TAG, "Football match is already in floating card or "
                        + matchId + " invalid match Id");
            }
        }
    }

    /**
     * Started-only service: binding is not supported and returns null.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Applies the app theme so that layouts inflated from this service context resolve theme
        // attributes.
        setTheme(R.style.AppTheme);
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mDisplayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Stored so that onConfigurationChanged can tell a rotation apart from other configuration
        // changes.
        mOrientation = getResources().getConfiguration().orientation;

        display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        // The natural (portrait) width: when the display is rotated 90 or 270 degrees, the current
        // height is that width. For example, a 1080x2400 screen measured in landscape reports
        // 2400x1080, and originalWidth becomes 1080.
        originalWidth = (display.getRotation() == Surface.ROTATION_90 ||
                display.getRotation() == Surface.ROTATION_270) ?
                mDisplayMetrics.heightPixels : mDisplayMetrics.widthPixels;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixlalor.opsports.MATCH_RETRIEVE");
        filter.addAction("com.ixlalor.opsports.FLOAT_CARD_SCORE_RETRIEVE");
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered here and unregistered in onDestroy, so broadcasts are received for the whole
        // life of the service.
        registerReceiver(receiver, filter);
        // Results from the background load in startTask are posted through this main-thread
        // handler, because views may only be touched on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // In football mode both cricket actions are ignored. The screen-on action resets the
            // live pulling frequency in either mode.
            if (mCricketFloatingCard
                    && "com.ixlalor.opsports.MATCH_RETRIEVE".equals(intent.getAction())) {
                startTask();
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                LivePullerWakeReceiver.setToMinPullingFrequency(getApplicationContext());
            } else if (mCricketFloatingCard
                    && "com.ixlalor.opsports.FLOAT_CARD_SCORE_RETRIEVE".equals(intent.getAction())) {
                ScoreCardDetails scoreCardDetailsUpdated = intent
                        .getParcelableExtra("score_card");
                // A pushed score card is applied in place only if it belongs to the match on
                // screen; otherwise the match is reloaded from the database. A null extra also
                // takes this branch: the match's score card becomes null, and populateData then
                // leaves the views unchanged.
                if (mMatch != null &&
                        (scoreCardDetailsUpdated == null
                                || scoreCardDetailsUpdated.getMatchId() == mMatch.getId())) {
                    LogUtil.d(LOG_TAG, "update score details by push");
                    mMatch.setScoreCard(scoreCardDetailsUpdated);
                    populateData(mMatch);
                } else {
                    startTask();
                }
            }
        }
    };

    private int mOrientation;

    // Variables for floating card snap feature
    private int mAtMostX;
    /**
     * Snap targets for a released card: mMinX is the left x from a dimension and mAtMostX the
     * right x computed after layout. mFloatingCardY starts at 100 and keeps the card's height on
     * screen when the windows are rebuilt.
     */
    private int mMinX;
    private int mFloatingCardY = 100;
    /**
     * The current snap slide, cancelled by the next ACTION_DOWN.
     */
    private ValueAnimator slideAnimator;
    private Handler mHandler;

    /**
     * A start from startIf carries the id for the current mode, which is saved while the other
     * mode's key is reset to -1, so only one card type is ever recorded. A null intent means the
     * system restarted the service under START_STICKY; the stored ids are used then, and football
     * mode with no stored football id falls back to cricket.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (mCricketFloatingCard) {
                long matchId = intent.getLongExtra("floating_card_id", -1);
                LogUtil.d(LOG_TAG, "Adding cricket floating Card for match : " + matchId);
                PreferenceUtil.getInstance(getApplicationContext())
                        .save("floating_card_match_id", matchId);
                PreferenceUtil.getInstance(this)
                        .save("football_floating_match_id", -1L);
            } else {
                long matchId = intent.getLongExtra("football_floating_card_match_id", -1);
                LogUtil.d(LOG_TAG, "Adding football floating Card for match : " + matchId);
                PreferenceUtil.getInstance(this)
                        .save("football_floating_match_id", matchId);
                PreferenceUtil.getInstance(getApplicationContext())
                        .save("floating_card_match_id", -1L);
            }
        } else {
            if (mCricketFloatingCard) {
                long matchId = PreferenceUtil.getInstance(this)
                        .getLong("floating_card_match_id", -1);
                LogUtil.d(LOG_TAG, "Showing existing cricket floating Card : " + matchId);
            } else {
                long matchId = PreferenceUtil.getInstance(this)
                        .getLong("football_floating_match_id", -1);
                LogUtil.d(LOG_TAG, "Showing existing football floating Card : " + matchId);
            }
            if (!mCricketFloatingCard && PreferenceUtil.getInstance(this)
                    .getLong("football_floating_match_id", -1) == -1) {
                mCricketFloatingCard = true;
            }
        }
        // The first start builds the windows, and the data load runs after the card's first
        // layout. Later starts reuse the overlay: they switch the visible layout and reload data
        // for the current mode straight away.
        if (mOverlayView == null) {
            init();
            LivePullerWakeReceiver.setToMinPullingFrequency(getApplicationContext());
        } else {
            if (mCricketFloatingCard) {
                mRlDataLayout.setVisibility(View.VISIBLE);
                mFootballDataHolder.setVisibility(View.GONE);
                startTask();
            } else {
                mRlDataLayout.setVisibility(View.GONE);
                mFootballDataHolder.setVisibility(View.VISIBLE);
                scoreCardObserver(true);
            }
        }
        // Records one use of the floating card per start command, under a separate key for each
        // mode.
        if (mCricketFloatingCard) {
            ((OPSportsApplication)getApplicationContext()).recordData("num_float", String.valueOf(1));
        } else {
            ((OPSportsApplication)getApplicationContext()).recordData("FB_Float", String.valueOf(1));
        }
        // The channel must exist before the notification posted by startForeground; creating an
        // existing channel id again does not duplicate it. START_STICKY below lets the system
        // restart the service with the null intent handled above.
        createNotificationChannel();
        showNotification();
        // If we get killed, after returning from here, restart
        return START_STICKY;
    }

    private LiveData<ScoreCard> mScoreCardLiveData;
    /**
     * Always detaches the previous observer first, so repeated calls with true never stack
     * observers and a call with false only stops updates. observeForever is used because a plain
     * Service is not a LifecycleOwner, which is why onDestroy and startTask must call this with
     * false.
     */
    private void scoreCardObserver(boolean observe) {
        long matchId = PreferenceUtil.getInstance(this)
                .getLong("football_floating_match_id", -1L);
        if (mScoreCardLiveData != null) {
            mScoreCardLiveData.removeObserver(mFootballScoreCardObserver);
            mScoreCardLiveData = null;
        }
        if (observe) {
            mScoreCardLiveData = ScoreCardRepository
                    .getInstance(getApplication())
                    .getScoreCardFromDB(matchId);
            mScoreCardLiveData.observeForever(mFootballScoreCardObserver);
        }
    }

    /**
     * Fills the football views from each LiveData update, and ignores null values.
     */
    private Observer<ScoreCard> mFootballScoreCardObserver = scoreCard -> {
        LogUtil.d(LOG_TAG, ": updating football scorecard : " + scoreCard);
        if (scoreCard != null) {
            // Tagging the overlay with the score card lets onSingleTapUp open the football details
            // for this match.
            mOverlayView.setTag(scoreCard);
            mTeamOneName.setText(scoreCard.getTeamOneName());
            mTeamTwoName.setText(scoreCard.getTeamTwoName());
            try {
                // A logo id of -1 means there is no logo and shows the disabled football icon. An
                // id that does not resolve to a drawable throws NotFoundException, and both logos
                // then use that icon.
                mTeamOneLogo.setImageDrawable(ContextCompat.getDrawable(this,
                        scoreCard.getTeamOneLogo() == -1
                                ? R.drawable.ic_football_disabled
                                : scoreCard.getTeamOneLogo()));
                mTeamTwoLogo.setImageDrawable(ContextCompat.getDrawable(this,
                        scoreCard.getTeamTwoLogo() == -1
                                ? R.drawable.ic_football_disabled
                                : scoreCard.getTeamTwoLogo()));
            } catch (Resources.NotFoundException e) {
                LogUtil.e(LOG_TAG, e.getMessage());
                mTeamOneLogo.setImageDrawable(ContextCompat.getDrawable(this,
                        R.drawable.ic_football_disabled));
                mTeamTwoLogo.setImageDrawable(ContextCompat.getDrawable(this,
                        R.drawable.ic_football_disabled));
            }
            // Empty scores show as "--", so a card with only the first score set reads, for
            // example, "2:--".
            String teamOneScore = TextUtils
                    .isEmpty(scoreCard.getTeamOneScore())
                    ? "--"
                    : scoreCard.getTeamOneScore();
            String teamTwoScore = TextUtils
                    .isEmpty(scoreCard.getTeamTwoScore())
                    ? "--"
                    : scoreCard.getTeamTwoScore();
            mScore.setText(String.format("%s:%s", teamOneScore, teamTwoScore));
            // Only the text before the first space of the time string is shown.
            mTime.setText(scoreCard.getTime().split(" ")[0]);
        }
    };

    /**
     * Builds the minimal notification needed for foreground status; tapping it opens
     * MatchDetailsActivity.
     */
    private void showNotification() {
        Intent notificationIntent = new Intent(this, MatchDetailsActivity.class);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOngoing(false)
                .build();

        startForeground(NOTIFY_ID, notification);
    }

    private void createNotificationChannel() {
        NotificationChannel serviceChannel = new NotificationChannel(
                CHANNEL_ID,
                "Foreground Service Channel",
                NotificationManager.IMPORTANCE_LOW
        );

        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(serviceChannel);
        }
    }

    /**
     * Clears both stored ids so that startIf starts a fresh service next time. It resets the mode,
     * detaches the football observer, removes both windows and nulls the static views so that
     * activityOpen stops acting on them.
     */
    @Override
    public void onDestroy() {
        LogUtil.d(LOG_TAG, "Floating service dismissed");
        PreferenceUtil.getInstance(getApplicationContext())
                .save("floating_card_match_id", -1L);
        unregisterReceiver(receiver);
        mCricketFloatingCard = true;
        scoreCardObserver(false);
        PreferenceUtil.getInstance(this)
                .save("football_floating_match_id", -1L);
        if (mOverlayView != null) mWindowManager.removeView(mOverlayView);
        if (mDismissView != null) mWindowManager.removeView(mDismissView);
        mFootballDataHolder = null;
        mRlProgressLayout = null;
        mRlDataLayout = null;
        mHandler = null;
        super.onDestroy();
    }

    private Display display;
    private int originalWidth;
    private MyGestureListener mGestureListener;

    /**
     * addView throws BadTokenException when the overlay window cannot be added. In that case the
     * setup is retried once after 500 ms, and if that also fails a toast is shown and the service
     * stops.
     */
    private void init() {
        try {
            initDismissView();
            initFloatingCard();
            mDetector = new GestureDetector(this, mGestureListener = new MyGestureListener());
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
            // Cleared so that onDestroy does not try to remove a dismiss view whose add may have
            // failed.
            mDismissView = null;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        initDismissView();
                        initFloatingCard();
                        mDetector = new GestureDetector(FloatingCardService.this,
                                mGestureListener = new MyGestureListener());
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable add floating card", Toast.LENGTH_SHORT).show();
                        stopSelf();
                    }
                }
            },500);
        }
    }

    /**
     * The overlay window type depends on the SDK level. FLAG_NOT_FOCUSABLE keeps key input with
     * the app underneath while the window still gets touches.
     */
    private WindowManager.LayoutParams getOverlayParams() {
        return new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
    }

    /**
     * Adds the full-screen dismiss container, positions it after its first layout, computes the
     * icon's bounds and then hides it. Later, performLongPress only toggles its visibility.
     */
    private void initDismissView() {
        mDismissParams = getOverlayParams();
        mDismissParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mDismissParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mDismissParams.gravity = Gravity.TOP | Gravity.START;
        mDismissView = LayoutInflater.from(this)
                .inflate(R.layout.floating_match_card_dismiss, null);
        mWindowManager.addView(mDismissView, mDismissParams);
        mIvDismiss = mDismissView.findViewById(R.id.ivDismiss);
        mMask = mDismissView.findViewById(R.id.mask);

        mDismissView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mDismissView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Centres the container horizontally and places it 200 px above the bottom
                        // of the screen. For example, a 1080 px wide device and a 300 px measured
                        // view give x = 390.
                        mDismissParams.x = getDeviceWidth() / 2
                                - mDismissView.getMeasuredWidth() / 2;
                        mDismissParams.y = mDisplayMetrics.heightPixels
                                - mDismissView.getMeasuredHeight() - 200;
                        mWindowManager.updateViewLayout(mDismissView, mDismissParams);

                        // Calculate the boundary of dismiss icon
                        calculateDismissBounds();
                        mIvDismiss.setVisibility(View.GONE);
                        mDismissView.setVisibility(View.GONE);
                    }
                }
        );
    }

    private Rect mDismissBounds;
    /**
     * Builds the icon's hit rectangle from its position in the window plus its layout margins. It
     * is meaningful only while the icon is laid out, so it is called from layout and animation-end
     * callbacks.
     */
    private void calculateDismissBounds() {
        int[] pos = new int[2];
        mIvDismiss.getLocationInWindow(pos);
        int posX = pos[0];
        int posY = pos[1];
        LogUtil.d("dismissBounds", "X = " + pos[0] + " Y= " + pos[1]);
        RelativeLayout.LayoutParams ivLayoutParams = (RelativeLayout.LayoutParams) mIvDismiss.getLayoutParams();
        mDismissBounds = new Rect(posX + ivLayoutParams.leftMargin,
                posY,
                posX + mIvDismiss.getMeasuredWidth() + ivLayoutParams.rightMargin,
                posY + mIvDismiss.getMeasuredHeight() - ivLayoutParams.rightMargin);
        LogUtil.d(LOG_TAG, mDismissBounds.toString());
    }

    /**
     * Inflates the card, binds both the cricket and the football views, and adds the window.
     * Measured sizes are needed for positions, so the real setup runs in the first layout
     * callback.
     */
    private void initFloatingCard() {
        mOverlayView = LayoutInflater.from(this).inflate(R.layout.floating_match_card, null);
        mBackground = mOverlayView.findViewById(R.id.background);
        mRlDataLayout = mOverlayView.findViewById(R.id.rlDataLayout);
        mLlTeamOne = mOverlayView.findViewById(R.id.llTeamOne);
        mLlTeamTwo = mOverlayView.findViewById(R.id.llTeamTwo);
        mIvTeamOneFlag = mOverlayView.findViewById(R.id.ivTeamOneFlag);
        mIvTeamTwoFlag = mOverlayView.findViewById(R.id.ivTeamTwoFlag);
        mTvTeamOneScore = mOverlayView.findViewById(R.id.tvTeamOneScore);
        mTvTeamOneOvers = mOverlayView.findViewById(R.id.tvTeamOneOvers);
        mTvTeamTwoScore = mOverlayView.findViewById(R.id.tvTeamTwoScore);
        mTvTeamTwoOvers = mOverlayView.findViewById(R.id.tvTeamTwoOvers);
        mTvPlayStatus = mOverlayView.findViewById(R.id.tvYetToBat);

        // FootBall add
        mFootballDataHolder = mOverlayView.findViewById(R.id.clFootballDataHolder);
        mTeamOneLogo = mOverlayView.findViewById(R.id.ivTeamOneLogo);
        mTeamTwoLogo = mOverlayView.findViewById(R.id.ivTeamTwoLogo);
        mTeamOneName= mOverlayView.findViewById(R.id.tvTeamOneName);
        mTeamTwoName = mOverlayView.findViewById(R.id.tvTeamTwoName);
        mScore = mOverlayView.findViewById(R.id.tvScore);
        mTime = mOverlayView.findViewById(R.id.tvTime);
        ivTeamOneFlagCard = mOverlayView.findViewById(R.id.ivTeamOneFlagCard);
        ivTeamTwoFlagCard = mOverlayView.findViewById(R.id.ivTeamTwoFlagCard);

        // Only the layout for the current mode is visible; the other is GONE so it takes no space.
        if (mCricketFloatingCard) {
            mRlDataLayout.setVisibility(View.VISIBLE);
            mFootballDataHolder.setVisibility(View.GONE);
        } else {
            mRlDataLayout.setVisibility(View.GONE);
            mFootballDataHolder.setVisibility(View.VISIBLE);
        }

        mRlProgressLayout = mOverlayView.findViewById(R.id.rlProgressLayout);
        ImageView loader = mOverlayView.findViewById(R.id.loader);
        // Glide plays the raw loader resource in the progress view that tap handling shows.
        Glide.with(this).load(R.raw.loader).into(loader);

        mFloatingCardParams = getOverlayParams();
        mFloatingCardParams.gravity = Gravity.TOP | Gravity.START;
        // Left snap x; the right snap x needs the card's measured width and is set in the layout
        // callback.
        mMinX = getResources().getDimensionPixelOffset(R.dimen.oneplus_contorl_margin_right2);
        // A provisional x used before measuring, replaced once the card's width is known.
        mFloatingCardParams.x = getDeviceWidth()
                - getResources().getDimensionPixelOffset(R.dimen.displacement);

        mFloatingCardParams.y = mFloatingCardY;

        mWindowManager.addView(mOverlayView, mFloatingCardParams);
        // Runs once, after the first measure. It removes itself straight away so that the later
        // updateViewLayout calls do not trigger it again.
        mOverlayView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        mOverlayView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The right snap position leaves the displacement gap at the right edge.
                        // For example, 1080 - 300 - 24 = 756, and the card starts there.
                        mFloatingCardParams.x = mAtMostX = getDeviceWidth()
                                - mOverlayView.getMeasuredWidth()
                                - getResources().getDimensionPixelOffset(R.dimen.displacement);
                        mFloatingCardBounds = new Rect(mFloatingCardParams.x,
                                                    mFloatingCardParams.y,
                                                    mFloatingCardParams.x + mOverlayView.getMeasuredWidth(),
                                                    mFloatingCardParams.y + mOverlayView.getMeasuredHeight());
                        mWindowManager.updateViewLayout(mOverlayView, mFloatingCardParams);

                        // calculateDismissArea reads mDismissBounds, which the dismiss view's own
                        // layout callback sets. The data load starts only after this, because
                        // populateData and the football observer write into views that are now
                        // laid out.
                        calculateDismissArea();
                        AnimatorSet set = getExpandAnimation(true);
                        set.start();
                        if (mCricketFloatingCard) {
                            startTask();
                        } else {
                            scoreCardObserver(true);
                        }
                    }
                });
        // Touch handling is attached last, after the window has been added.
        mOverlayView.setOnTouchListener(new FloatingCardTouchListener());
    }

    /**
     * Returns originalWidth in portrait and twice that when the display is rotated 90 or 270
     * degrees. For example, 1080 in portrait gives 2160 in landscape.
     */
    private int getDeviceWidth() {
        return (display.getRotation() == Surface.ROTATION_90 ||
                display.getRotation() == Surface.ROTATION_270)
                ? (originalWidth * 2) : originalWidth;
    }

    private Rect mFloatingCardDismissArea;
    /**
     * Centres a card-sized rectangle on the dismiss icon and grows it by the dimen20dp offset on
     * each side. For example, a 300x120 card with a 20 px offset and the icon centred at (540,
     * 2000) gives a rectangle from (370, 1920) to (710, 2080).
     */
    private void calculateDismissArea() {
        int offset = getResources().getDimensionPixelOffset(R.dimen.dimen20dp);
        int left = mDismissBounds.centerX() - mOverlayView.getMeasuredWidth() / 2;
        int top = mDismissBounds.centerY() - mOverlayView.getMeasuredHeight() / 2;
        int right = left + mOverlayView.getMeasuredWidth();
        int bottom = top + mOverlayView.getMeasuredHeight();

        left -= offset;
        top -= offset;
        right += offset;
        bottom += offset;
        mFloatingCardDismissArea = new Rect(left, top, right, bottom);
    }

    /**
     * Builds the open (expand true) or close animation for the card, lasting 325 ms. Cricket mode
     * scales the background to alpha 0.9 and slides each team view to or from the data layout's
     * horizontal centre; football mode animates only the football holder.
     */
    private AnimatorSet getExpandAnimation(boolean expand) {
        AnimatorSet set = new AnimatorSet();
        int startScale = expand ? 0 : 1;
        int endScale = expand ? 1 : 0;

        float startAlpha = expand ? 0 : 0.9f;
        float endAlpha = expand ? 0.9f : 0;

        ObjectAnimator cardAnimator = ObjectAnimator.ofPropertyValuesHolder(
                mBackground,
                PropertyValuesHolder.ofFloat(View.SCALE_X, startScale, endScale),
                PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, endAlpha));

        ObjectAnimator footballCardAnimator = ObjectAnimator.ofPropertyValuesHolder(
                mFootballDataHolder,
                PropertyValuesHolder.ofFloat(View.SCALE_X, startScale, endScale),
                PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, endAlpha));

        // tx is the horizontal centre of the visible data layout. Each item's translation is tx
        // minus its x in the overlay window, so it grows out of the centre. For example, with a
        // 300 px layout, tx is 150, and a flag at x 20 starts 130 px to the right.
        int tx = mCricketFloatingCard
                ? mRlDataLayout.getMeasuredWidth() / 2
                : mFootballDataHolder.getMeasuredWidth() / 2;
        startAlpha = expand ? 0 : 1;
        endAlpha = expand ? 1 : 0;
        int[] pos = new int[2];
        ivTeamOneFlagCard.getLocationInWindow(pos);
        int startX = expand ? tx - pos[0] : 0;
        int endX = expand ? 0 : tx - pos[0];
        ObjectAnimator trans1 = ObjectAnimator.ofPropertyValuesHolder(ivTeamOneFlagCard,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, startX, endX),
                PropertyValuesHolder.ofFloat(View.SCALE_X, startScale, endScale),
                PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, endAlpha));

        pos = new int[2];
        mLlTeamOne.getLocationInWindow(pos);
        startX = expand ? tx - pos[0] : 0;
        endX = expand ? 0 : tx - pos[0];
        ObjectAnimator trans2 = ObjectAnimator.ofPropertyValuesHolder(mLlTeamOne,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, startX, endX),
                PropertyValuesHolder.ofFloat(View.SCALE_X, startScale, endScale),
                PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, endAlpha));

        pos = new int[2];
        mTvPlayStatus.getLocationInWindow(pos);
        startX = expand ? tx - pos[0] : 0;
        endX = expand ? 0 : tx - pos[0];
        ObjectAnimator trans3 = ObjectAnimator.ofPropertyValuesHolder(mTvPlayStatus,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, startX, endX),
                PropertyValuesHolder.ofFloat(View.SCALE_X, startScale, endScale),
                PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, endAlpha));

        pos = new int[2];
        ivTeamTwoFlagCard.getLocationInWindow(pos);
        // The second flag also subtracts the end padding from its start offset.
        int offSet = getApplication().getResources()
                .getDimensionPixelOffset(R.dimen.op_sports_floating_card_padding_end);
        startX = expand ? tx - offSet - pos[0] : 0;
        endX = expand ? 0 : tx - offSet - pos[0];
        ObjectAnimator trans4 = ObjectAnimator.ofPropertyValuesHolder(ivTeamTwoFlagCard,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, startX, endX),
                PropertyValuesHolder.ofFloat(View.SCALE_X, startScale, endScale),
                PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, endAlpha));

        pos = new int[2];
        mLlTeamTwo.getLocationInWindow(pos);
        startX = expand ? tx - pos[0] : 0;
        endX = expand ? 0 : tx - pos[0];
        ObjectAnimator trans5 = ObjectAnimator.ofPropertyValuesHolder(mLlTeamTwo,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, startX, endX),
                PropertyValuesHolder.ofFloat(View.SCALE_X, startScale, endScale),
                PropertyValuesHolder.ofFloat(View.ALPHA, startAlpha, endAlpha));

        // The set is built the same way in both modes, but only the animators for the current mode
        // are played.
        if (mCricketFloatingCard) {
            set.playTogether(cardAnimator, trans1, trans2, trans3, trans4, trans5);
        } else {
            set.play(footballCardAnimator);
        }
        set.setDuration(325);
        final boolean isExpanding = expand;
        // Expanding shows the overlay when it starts and copies the background drawable onto the
        // data layout when it ends. Collapsing removes that background at the start so that it
        // does not stay visible while the items shrink.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (isExpanding) {
                    mOverlayView.setVisibility(View.VISIBLE);
                } else {
                    mRlDataLayout.setBackground(null);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isExpanding) {
                    mRlDataLayout.setBackground(mBackground.getBackground());
                }
            }
        });
        return set;
    }

    private Rect mFloatingCardBounds;
    /**
     * Rebuilds the card's screen rectangle from the window position and the measured size.
     */
    private void updateFloatingCardBound() {
        mFloatingCardBounds.left = mFloatingCardParams.x;
        mFloatingCardBounds.top = mFloatingCardParams.y;
        mFloatingCardBounds.right = mFloatingCardParams.x + mOverlayView.getMeasuredWidth();
        mFloatingCardBounds.bottom = mFloatingCardParams.y + mOverlayView.getMeasuredHeight();
    }

    /**
     * Snaps to the side that holds the card's centre. For example, on a 1080 px screen a 300 px
     * card at x 300 has its centre at 450, which is less than 540, so it slides to mMinX.
     */
    private void calculateFloatingPos() {
        if (mFloatingCardParams.x + mOverlayView.getMeasuredWidth() / 2 < getDeviceWidth() / 2) {
            LogUtil.d(LOG_TAG, "floating left");
            slideFloatingCard(mFloatingCardParams.x, mMinX);
        } else {
            LogUtil.d(LOG_TAG, "floating right");
            slideFloatingCard(mFloatingCardParams.x, mAtMostX);
        }
    }

    /**
     * A rotation keeps the windows and only recomputes the right snap x, the snap position and the
     * dismiss geometry. Any other configuration change rebuilds both windows with the new
     * resources.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mOrientation != newConfig.orientation) {
            LogUtil.d(LOG_TAG, "onConfigurationChanged - orientation");
            mOrientation = newConfig.orientation;
            // The dismiss views are made visible while their bounds and area are recomputed and
            // are hidden again afterwards.
            mDismissView.setVisibility(View.VISIBLE);
            mIvDismiss.setVisibility(View.VISIBLE);
            mAtMostX = getDeviceWidth()
                    - mOverlayView.getMeasuredWidth()
                    - getResources().getDimensionPixelOffset(R.dimen.displacement);
            calculateFloatingPos();
            calculateDismissBounds();
            calculateDismissArea();
            mDismissView.setVisibility(View.GONE);
            mIvDismiss.setVisibility(View.GONE);

        } else {
            LogUtil.d(LOG_TAG, "onConfigurationChanged - others");
            // The card's height on screen is kept across the rebuild, and initFloatingCard uses it
            // as the starting y.
            mFloatingCardY = mFloatingCardParams.y;
            if (mOverlayView != null) {
                mWindowManager.removeView(mOverlayView);
                mOverlayView = null;
            }
            if (mDismissView != null) {
                mWindowManager.removeView(mDismissView);
                mDismissView = null;
            }
            // The windows are added again only if overlay permission is still granted; otherwise
            // the service stops.
            if (Settings.canDrawOverlays(this)) {
                init();
            } else {
                stopSelf();
            }
        }
    }

    /**
     * Animates the card's window x from fromX to toX over 175 ms.
     */
    private void slideFloatingCard(int fromX, int toX) {
        slideAnimator = ValueAnimator.ofInt(fromX, toX);
        slideAnimator.setDuration(175);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The overlay can be removed mid-slide by a rebuild or by onDestroy, so updates
                // are pushed only while it is attached.
                if (mOverlayView.isAttachedToWindow()) {
                    mFloatingCardParams.x = (Integer) animation.getAnimatedValue();
                    mWindowManager.updateViewLayout(mOverlayView, mFloatingCardParams);
                }
            }
        });
        slideAnimator.start();
    }

    /**
     * Dismisses the card: the card collapses, then the dismiss icon shrinks from its current
     * scale, and the service stops when the whole sequence ends.
     */
    private void startDismissAnimation() {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator ani1 = ObjectAnimator.ofPropertyValuesHolder(mOverlayView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0),
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));
        ani1.setDuration(325);
        ani1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mOverlayView.setVisibility(View.VISIBLE);
            }
        });

        float originalXY = mIsDismissViewEnlarged ? 1.2f : 1;
        ObjectAnimator ani2 = ObjectAnimator.ofPropertyValuesHolder(mIvDismiss,
                PropertyValuesHolder.ofFloat(View.SCALE_X, originalXY, 0),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, originalXY, 0));
        ani2.setDuration(225);
        ani2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIvDismiss.setVisibility(View.GONE);
            }
        });

        // The icon shrink waits for the collapse animation to finish.
        set.play(ani2).after(getExpandAnimation(false));

        // stopSelf runs only after both animations end, so onDestroy removes the windows after
        // they have visually closed.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                stopSelf();
            }
        });
        set.start();
    }

    /**
     * Draws a cricket match on the card and tags the overlay with it for onSingleTapUp. Without a
     * score card the views are left unchanged.
     */
    private void populateData(Match item) {
        if (mOverlayView != null) {
            mOverlayView.setTag(item);
            ScoreCardDetails score = item.getScoreCard();
            if (score != null) {
                Team homeTeam = item.getHomeTeam();
                Team awayTeam = item.getAwayTeam();

                Integer flagOne;
                Integer flagTwo;
                // The first slot always shows the batting team. For example, if the away team's id
                // matches the batting team id, the away flag goes first. A team missing from the
                // flag map gets the placeholder image.
                if (homeTeam.getId().equals(String.valueOf(score.getBatTeamId()))) {
                    flagOne = OPSportsApplication.getFlags().get(homeTeam.getId());
                    flagTwo = OPSportsApplication.getFlags().get(awayTeam.getId());
                } else {
                    flagTwo = OPSportsApplication.getFlags().get(homeTeam.getId());
                    flagOne = OPSportsApplication.getFlags().get(awayTeam.getId());
                }

                if (flagOne != null) {
                    mIvTeamOneFlag.setImageResource(flagOne);
                } else {
                    mIvTeamOneFlag.setImageResource(R.drawable.ic_no_image);
                }
                if (flagTwo != null) {
                    mIvTeamTwoFlag.setImageResource(flagTwo);
                } else {
                    mIvTeamTwoFlag.setImageResource(R.drawable.ic_no_image);
                }
                // When the current innings is 0 or 2, the second slot shows a status text instead
                // of a score: "did not bat" once a result type is set, otherwise "yet to bat".
                if (score.getCurrInnings() == 0 ||
                        score.getCurrInnings() == 2) {
                    if (!TextUtils.isEmpty(score.getMatchDetails().getResultType())) {
                        mTvPlayStatus.setText(getApplicationContext()
                                .getString(R.string.did_not_bat));
                    } else {
                        mTvPlayStatus.setText(getApplicationContext()
                                .getString(R.string.yet_to_bat));
                    }
                    mTvTeamTwoOvers.setVisibility(View.GONE);
                    mTvTeamTwoScore.setVisibility(View.GONE);
                    mTvPlayStatus.setVisibility(View.VISIBLE);
                } else {
                    mTvTeamTwoOvers.setVisibility(View.VISIBLE);
                    mTvTeamTwoScore.setVisibility(View.VISIBLE);
                    mTvPlayStatus.setVisibility(View.GONE);
                }
                // Test matches that have innings squads use the innings-aware layout and skip the
                // limited-overs format below.
                boolean isTest = "Test".equalsIgnoreCase(item.getType())
                        || "Tests".equalsIgnoreCase(item.getType());
                List<InningSquad> squadList = score.getInningSquads();
                if (isTest && squadList != null) {
                    populateTestOversData(score, squadList);
                    return;
                }
                // The maximum overs are appended to the batting side's overs when known, with a
                // leading slash; the batting score also gets an asterisk, for example "145/3*".
                String overs = TextUtils.isEmpty(score.getMaxOvers())
                        ? ""
                        : ("/" + MatchCardDataBuilder.formatOvers(
                        ConversationUtil.parseFloat(score.getMaxOvers())));
                mTvTeamOneScore.setText(String.format("%s/%s*", score.getBatTeamRuns(),
                        score.getBatTeamWkts()));
                mTvTeamTwoScore.setText(String.format("%s/%s", score.getBallTeamRuns(),
                        score.getBallTeamWkts()));

                mTvTeamOneOvers.setText(String.format("%s%s",
                        MatchCardDataBuilder.formatOvers(
                                ConversationUtil.parseFloat(score.getBatTeamOvers())),
                        overs));

                mTvTeamTwoOvers.setText(MatchCardDataBuilder.formatOvers(
                        ConversationUtil.parseFloat(score.getBallTeamOvers())));
            }
        } else {
            LogUtil.d(LOG_TAG, "overlay is null");
        }
    }

    /**
     * Fills the Test-match slots from the innings squads. The first entry whose team matches the
     * batting team id fills slot one, with an asterisk; the first other entry fills slot two. Each
     * overs text ends with the team innings as an ordinal.
     */
    private void populateTestOversData(ScoreCardDetails score, List<InningSquad> squadList) {
        boolean hasTeamOne = false;
        boolean hasTeamTwo = false;
        for (InningSquad inningSquad : squadList) {
            // Later entries for a team whose slot is already filled are skipped, and the loop
            // stops once both slots are set.
            if (inningSquad.getTeam().equals(String.valueOf(score.getBatTeamId()))) {
                if (!hasTeamOne) {
                    mTvTeamOneScore.setText(String.format(Locale.ENGLISH, "%d/%d%s%s*",
                            score.getBatTeamRuns(), score.getBatTeamWkts(),
                            inningSquad.getFollowOn(),
                            MatchCardDataBuilder.getDeclaredText(inningSquad.getDeclared())));
                    mTvTeamOneOvers.setText(String.format("%s/%s",
                            MatchCardDataBuilder.formatOvers(
                                    ConversationUtil.parseFloat(score.getBatTeamOvers())),
                            TextUtil.numberToOrdinal(inningSquad.getTeamInnings())));
                    hasTeamOne = true;
                }
            } else {
                if (!hasTeamTwo) {
                    mTvTeamTwoScore.setText(String.format(Locale.ENGLISH, "%d/%d%s%s",
                            score.getBallTeamRuns(), score.getBallTeamWkts(),
                            inningSquad.getFollowOn(),
                            MatchCardDataBuilder.getDeclaredText(inningSquad.getDeclared())));
                    mTvTeamTwoOvers.setText(String.format("%s/%s",
                            MatchCardDataBuilder.formatOvers(
                                    ConversationUtil.parseFloat(score.getBallTeamOvers())),
                            TextUtil.numberToOrdinal(inningSquad.getTeamInnings())));
                    hasTeamTwo = true;
                }
            }
            if (hasTeamOne
                    && hasTeamTwo) {
                break;
            }
        }
    }

    /**
     * Reloads the cricket match named by the stored id (defaulting to 0) off the main thread and
     * draws it. If no match is found, the service stops.
     */
    private void startTask() {
        // Stop observing the football score card
        scoreCardObserver(false);
        LogUtil.d(LOG_TAG, "starting the task");
        // The handler is captured before the background work starts, because onDestroy sets
        // mHandler to null while a load may still be running.
        final Handler handler = mHandler;
        // Each call runs the database read on its own single-thread executor, so the main thread
        // never blocks on it.
        Executors.newSingleThreadExecutor().execute(() -> {
            CricketDao dao = new CricketDao(getApplicationContext());
            Match match = dao.getMatchById(PreferenceUtil.getInstance(getApplicationContext())
                    .getLong("floating_card_match_id", 0));
            // Results return to the main thread before any view or field is touched.
            handler.post(() -> {
                if (match != null) {
                    mMatch = match;
                    populateData(mMatch);
                } else {
                    LogUtil.d(LOG_TAG, "Match not found stopping self");
                    stopSelf();
                }
            });
        });
    }

    /**
     * Hides both data layouts as soon as it starts and shows the progress layout after 325 ms,
     * while the cricket layout scales from 0 to 1 in the background.
     */
    private AnimatorSet getLoaderAnimation(boolean expand) {
        ObjectAnimator trans = ObjectAnimator.ofPropertyValuesHolder(mRlDataLayout,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(trans);
        set.setDuration(325);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mRlDataLayout.setVisibility(View.GONE);
                mFootballDataHolder.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mRlProgressLayout.setVisibility(View.VISIBLE);
            }
        });
        return set;
    }

    /**
     * Restores the card after a tap showed the loader: it shows the data layout for the current
     * mode, hides the other and hides the loader. It does nothing once onDestroy has cleared the
     * static views.
     */
    public static void activityOpen() {
        if (mRlDataLayout != null && mRlProgressLayout != null &&
                mFootballDataHolder != null) {
            if (mCricketFloatingCard) {
                if (mRlDataLayout.getVisibility() != View.VISIBLE) {
                    mRlDataLayout.setVisibility(View.VISIBLE);
                }
                mFootballDataHolder.setVisibility(View.GONE);
            } else {
                if (mFootballDataHolder.getVisibility() != View.VISIBLE) {
                    mFootballDataHolder.setVisibility(View.VISIBLE);
                }
                mRlDataLayout.setVisibility(View.GONE);
            }
            if (mRlProgressLayout.getVisibility() != View.INVISIBLE) {
                mRlProgressLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
}
