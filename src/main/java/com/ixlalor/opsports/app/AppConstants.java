/*
 * Groups the app's fixed values into nested holder classes: request codes, UI sizes, broadcast and
 * custom intent actions, bundle and intent-extra keys, scheduled job IDs and player statistic
 * codes. Every value is a compile-time constant, so callers read them directly and nothing is
 * instantiated.
 */
package com.ixlalor.opsports.app;

/**
 * Suppresses warnings for constants that no code references.
 */
@SuppressWarnings("unused")
public final class AppConstants {

    /**
     * Also the prefix of most of the action strings below.
     */
    public static final String APPLICATION_ID = "com.ixlalor.opsports";

    public static final String EMPTY = "";

    public static final String RECENT = "Recent";

    /**
     * Private so the holder class cannot be instantiated.
     */
    private AppConstants() {

    }

    /**
     * Distinct integer codes that tell requests apart, so a code must not be reused for a second
     * kind of request.
     */
    public static final class RequestCodes {
        public static final int DRAW_OVERLAY_PERMISSION = 100;
        public static final int SET_REMINDER = 101;
        public static final int CHANGE_OF_MATCH = 103;
        public static final int USER_PREFERENCE_CHANGE = 104;
    }

    public static final class UI {
        /**
         * Fixed count of option cells, read as a constant rather than computed.
         */
        public static final int NO_OF_OPTION_CELLS = 4;
    }

    /**
     * Intent action strings for broadcasts; all but SHELF_CARD_DISABLED start with the application
     * ID.
     */
    public static final class ReceiverActions {
        public static final String SHOW_FLOATING_CARD = "com.ixlalor.opsports.SHOW_FLOATING_CARD";

        public static final String SCORE_CARD_RETRIEVE = "com.ixlalor.opsports.SCORE_CARD_RETRIEVE";
        public static final String FLOAT_CARD_SCORE_RETRIEVE = "com.ixlalor.opsports.FLOAT_CARD_SCORE_RETRIEVE";
        public static final String MORE_SCORES_CHANGED = "com.ixlalor.opsports.MORE_SCORES_CHANGED";
        public static final String FLOATING_CARD_OPTION_CHANGED = "com.ixlalor.opsports.FLOATING_CARD_OPTION_CHANGED";
        public static final String ADD_OR_DELETE_REMINDER = "com.ixlalor.opsports.ADD_OR_DELETE_REMINDER";
        public static final String REMINDER_DELETED = "com.ixlalor.opsports.REMINDER_DELETED";
        public static final String MATCH_RETRIEVE = "com.ixlalor.opsports.MATCH_RETRIEVE";
        public static final String MATCH_DETAILS_SCORE_RETRIEVE = "com.ixlalor.opsports.MATCH_DETAILS_SCORE_RETRIEVE";
        public static final String LAUNCH_ESPN_APP = "com.ixlalor.opsports.LAUNCH_ESPN_APP";
        public static final String SHELF_INACTIVE = "com.ixlalor.opsports.SHELF_INACTIVE";
        public static final String SHELF_MATCH_CHANGED = "com.ixlalor.opsports.SHELF_MATCH_CHANGED";
        public static final String SEND_POLL_OPTION = "com.ixlalor.opsports.SEND_POLL_OPTION";
        public static final String SHELF_CARD_DISABLED = "net.ixlalor.shelf.action.CRICKET_CARD_DISABLED";
        public static final String FAKE_ACTION = "com.ixlalor.opsports.FAKE_ACTION";
    }

    /**
     * Keys for values kept in a saved-state Bundle; each key must stay unique within that Bundle.
     */
    public static final class SavedBundleKeys {
        public final static String EXISTING_PREFERENCES = "existing_preferences";
        public final static String SELECTED_PREFERENCES = "selected_preferences";
        public final static String OPTION_LIST = "option_list";

    }

    /**
     * Keys under which values are put into and read from Intent extras, so the sending side and
     * the reading side must use the same constant.
     */
    public final static class IntentExtras {
        public final static String MATCH = "match";
        public final static String SCORE_CARD = "score_card";
        public final static String SCORE_CARD_LIST = "score_card_list";
        public final static String POLL_OPTION = "poll_option";
        public final static String MATCH_ID = "match_id";
        public final static String TEAM_ID = "team_id";
        public final static String TEAM_TWO_ID = "team_two_id";

        //boolean value indicating whether the match has alarm set for it.
        public final static String HAS_ALARM = "has_alarm_set";
        public final static String REMINDER = "reminder";
        public final static String MESSAGE = "message";
        public final static String HAS_MORE = "has_more";
        public final static String FLOATING_CARD_ID = "floating_card_id";
        public final static String NEED_CARD_UPDATE = "need_card_update";
        public static final String MATCH_PULLER_TYPE = "match_puller_type";
        public static final String EXTRA_QUICK_PAGE_SCROLL_TO_COMPONENT = "quick_page_scroll_to_component";
    }

    /**
     * Custom intent actions; OPEN_QUICK_PAGE is the only one outside the application ID's
     * namespace.
     */
    public static final class CustomActions {
        public static final String SET_TRANSPARENT_ICON = "com.ixlalor.opsports.SET_TRANSPARENT_ICON";
        public static final String OPEN_MATCH_LIST = "com.ixlalor.opsports.OPEN_MATCH_LIST";
        public static final String OPEN_MATCH_LIST_DOCK_TEAM = "com.ixlalor.opsports.OPEN_MATCH_LIST_DOCK_TEAM";
        public static final String OPEN_MATCH_DETAILS = "com.ixlalor.opsports.OPEN_MATCH_DETAILS";
        public static final String SET_USER_PREFERENCE = "com.ixlalor.opsports.SET_USER_PREFERENCE";
        public static final String OPEN_QUICK_PAGE = "net.ixlalor.launcher.action.OPEN_QUICK_PAGE_AND_SCROLL_TO_COMPONENT";
        public static final String REMINDER_INFO = "com.ixlalor.opsports.REMINDER_INFO";
    }

    /**
     * IDs for scheduled jobs; AppHandlerThread checks PAST_SCORE_PULLER so it does not schedule
     * the past-score job a second time. The IDs must stay distinct so that one job does not
     * replace or mask another.
     */
    public static final class JobIds {
        public static final int LIVE_PULLER = 2016220927;
        public static final int MATCH_PULLER = 2016220928;
        public static final int SCORE_PULLER = 2016220929;
        public static final int LIVE_SCORE_PULLER = 2016220930;
        public static final int PAST_SCORE_PULLER = 2016220931;
        public static final int RECOVERY_SERVICE = 877951710;
    }

    /**
     * Integer codes, numbered 1 to 4, that select which player statistic is meant.
     */
    public static final class PlayerStatesConstant {
        public static final int PLAYER_RUNS = 1;
        public static final int PLAYER_BALLS = 2;
        public static final int PLAYER_WICKETS = 3;
        public static final int PLAYER_OVERS = 4;

    }
}
