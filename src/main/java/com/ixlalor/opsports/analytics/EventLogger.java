package com.ixlalor.opsports.analytics;

import java.util.Map;

/**
 * Interface to Log events. This Interface defines the common elements across the different logging implementations
 */
public interface EventLogger {

    /**
     * Tracker ID value for sports application
     */
    String TRACKER_ID = "107500";

    /**
     * Event ID value for sports application
     */
    String EVENT_ID = "sports_even_001";

    /**
     * Key to be used for tagging in logs
     */
    String LOG_TAG = "sports_settings";

    /**
     * Key to be used for firebase logging
     */
    String FIREBASE_EVENT_NAME = "launcher_settings";

    /**
     * Indicates success of logging event
     */
    int RESULT_SUCCESS = 0;

    /**
     * Indicates failure of logging event
     */
    int RESULT_FAIL = -1;

    /**
     * This method will be used to log the DCS event
     *
     * @param keyValue Key value pair to be send to DCS
     * @param keyName  key to be used initiate an event
     * @return {@link EventLogger#RESULT_SUCCESS} or {@link EventLogger#RESULT_FAIL}
     */
    int logEvent(String keyName, Map<String, String> keyValue);

    /**
     * Only the string values below matter to whoever reads the logged data. Renaming a constant is
     * local, but changing a value changes the key reported.
     */
    class Labels {

        //Floating card labels

        //Number of ICC team are tracked by this label
        public static final String ICC_FOLLOWER = "num_ICC";

        //Number of time taps on card is identified by this label
        public static final String TAP_ON_CARD = "num_ful";

        //Number of time taps on notification is identified by this label
        public static final String TAP_ON_NOTIFICATION = "num_noti";
        /**
         * Floating window option taps are identified by this label.
         */
        public static final String TAP_ON_FLOATING_WINDOW_OPTION = "num_float";
        /**
         * Whether the sports card setting is enabled is identified by this label.
         */
        public static final String IS_CARD_ENABLED = "set_spo";


        //Number of tabs in shelf card
        public static final String NUM_TABS = "num_tabs";

        //Number of cricket shelf card
        public static final String NUM_CRICKET_CARD = "num_cricket_card";

        //Number of team selected
        public static final String NUM_TEAMS_SELECTION = "num_teams_selection";
        /**
         * Taps on view all are identified by this label.
         */
        public static final String TAP_ON_VIEW_ALL = "num_all";
        public static final String TAP_ON_MORE = "num_more";
        public static final String NUMBER_OF_REAL_INSTALLED = "num_real";
        public static final String NUMBER_OF_PREFERENCE = "num_total";
        /**
         * Keys here mix lower case and a capitalised first letter, as in "Shelf_time". Values are
         * case sensitive, so keep them exactly as written.
         */
        public static final String OPEN_SHELF_ACTION = "open_shelf_action";
        public static final String SHELF_TIME = "Shelf_time";
    }

    /**
     * Football labels share the "FB_" prefix, which keeps them apart from the cricket and card
     * labels in Labels.
     */
    class FootballLabels {
        public static final String FB_FLOAT = "FB_Float";
        public static final String FB_NOTIFICATION = "FB_Notification";
        public static final String FB_FOOTBALL_CARD = "FB_Football_Card";
        public static final String FB_TABS = "FB_Tabs";
        public static final String FB_ARTICLE = "FB_Article";
        public static final String FB_MORE = "FB_More";
        public static final String FB_LEAGUE = "FB_League";
        public static final String FB_TOTAL = "FB_Total";
        public static final String FB_ALLMATCHES = "FB_All_Matches";
    }
}
