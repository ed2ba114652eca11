package net.soldelix.yrecasino.resources;

/**
 * Simple implementation of R class holding the resource ids used by the app.
 */
public final class R {

    private R() {
    }

    /**
     * Wrappers for the 'bool' symbols.
     */
    public static final class bool {

        private bool() {
        }

        /**
         * 'com_appboy_firebase_cloud_messaging_registration_enabled' bool
         */
        public static final int com_appboy_firebase_cloud_messaging_registration_enabled = 2131034114;

        /**
         * 'com_appboy_handle_push_deep_links_automatically' bool
         */
        public static final int com_appboy_handle_push_deep_links_automatically = 2131034115;

        /**
         * 'com_appboy_notifications_enabled_tracking_on' bool
         */
        public static final int com_appboy_notifications_enabled_tracking_on = 2131034116;

        /**
         * 'com_appboy_push_adm_messaging_registration_enabled' bool
         */
        public static final int com_appboy_push_adm_messaging_registration_enabled = 2131034117;

        /**
         * 'com_appboy_push_notification_html_rendering_enabled' bool
         */
        public static final int com_appboy_push_notification_html_rendering_enabled = 2131034118;
    }

    /**
     * Wrappers for the 'color' symbols.
     */
    public static final class color {

        private color() {
        }

        /**
         * 'com_appboy_default_notification_accent_color' color
         */
        public static final int com_appboy_default_notification_accent_color = 2131099702;
    }

    /**
     * Wrappers for the 'drawable' symbols.
     */
    public static final class drawable {

        private drawable() {
        }

        /**
         * 'com_appboy_push_large_notification_icon' drawable
         */
        public static final int com_appboy_push_large_notification_icon = 2131230822;

        /**
         * 'com_appboy_push_small_notification_icon' drawable
         */
        public static final int com_appboy_push_small_notification_icon = 2131230823;

        /**
         * 'ic_fcm' drawable
         */
        public static final int ic_fcm = 2131231030;
    }

    /**
     * Wrappers for the 'integer' symbols.
     */
    public static final class integer {

        private integer() {
        }

        /**
         * 'com_appboy_data_flush_interval_bad_network' integer
         */
        public static final int com_appboy_data_flush_interval_bad_network = 2131427333;

        /**
         * 'com_appboy_data_flush_interval_good_network' integer
         */
        public static final int com_appboy_data_flush_interval_good_network = 2131427334;

        /**
         * 'com_appboy_data_flush_interval_great_network' integer
         */
        public static final int com_appboy_data_flush_interval_great_network = 2131427335;

        /**
         * 'com_appboy_session_timeout' integer
         */
        public static final int com_appboy_session_timeout = 2131427336;

        /**
         * 'com_appboy_trigger_action_minimum_time_interval_seconds' integer
         */
        public static final int com_appboy_trigger_action_minimum_time_interval_seconds = 2131427337;
    }

    /**
     * Wrappers for the 'mipmap' symbols.
     */
    public static final class mipmap {

        private mipmap() {
        }

        /**
         * 'ic_launcher' mipmap
         */
        public static final int ic_launcher = 2131689474;

        /**
         * 'ic_launcher_background' mipmap
         */
        public static final int ic_launcher_background = 2131689475;

        /**
         * 'ic_launcher_foreground' mipmap
         */
        public static final int ic_launcher_foreground = 2131689476;

        /**
         * 'ic_launcher_round' mipmap
         */
        public static final int ic_launcher_round = 2131689477;
    }

    /**
     * Wrappers for the 'string' symbols.
     */
    public static final class string {

        private string() {
        }

        /**
         * 'com_appboy_api_key' string
         */
        public static final int com_appboy_api_key = 2131886135;

        /**
         * 'com_appboy_custom_endpoint' string
         */
        public static final int com_appboy_custom_endpoint = 2131886136;

        /**
         * 'com_appboy_firebase_cloud_messaging_sender_id' string
         */
        public static final int com_appboy_firebase_cloud_messaging_sender_id = 2131886140;

        /**
         * 'com_appboy_sdk_flavor' string
         */
        public static final int com_appboy_sdk_flavor = 2131886141;
    }
}
