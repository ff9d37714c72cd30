package com.privozo.netoptimize;

public final class R {
    private R() { }

    /**
     * Attribute IDs.
     */
    public static final class attr {
        private attr() { }

        public static int defaultNavHost = 2130903419;

        public static int navGraph = 2130903919;

        public static int startDestination = 2130904102;
    }

    /**
     * Color IDs.
     */
    public static final class color {
        private color() { }

        public static int blue = 2131034145;
        public static int blue_grey_600 = 2131034146;
        public static int blue_grey_800 = 2131034147;
        public static int colorAccent = 2131034166;
        public static int colorPrimary = 2131034167;
        public static int colorPrimaryDark = 2131034168;
        public static int colorPrimaryDarkTr = 2131034169;
        public static int colorWhite = 2131034170;
        public static int color_ads = 2131034171;
        public static int grey_4 = 2131034229;
        public static int grey_5 = 2131034230;
        public static int grey_600 = 2131034231;
        public static int grey_800 = 2131034232;
        public static int grey_900 = 2131034233;
        public static int light_transparent = 2131034236;
        public static int stocke_card = 2131034877;
        public static int text_blue = 2131034884;
        public static int text_grey_sub = 2131034885;
        public static int white = 2131034888;
    }

    /**
     * Dimension IDs.
     */
    public static final class dimen {
        private dimen() { }

        public static int height_native_ads = 2131099797;
        public static int text_size12 = 2131100438;
        public static int text_size13 = 2131100439;
        public static int text_size14 = 2131100440;
        public static int text_size16 = 2131100441;
        public static int text_size_l = 2131100442;
        public static int welcomeAgreeTermsWidth = 2131100451;
    }

    /**
     * Drawable IDs.
     */
    public static final class drawable {
        private drawable() { }

        public static int ads_bg_lib = 2131165306;
        public static int ads_icon = 2131165307;
        public static int bg_card_ads = 2131165310;
        public static int bg_ping_time_off = 2131165311;
        public static int bg_ping_time_on = 2131165312;
        public static int bg_rounded_white = 2131165313;
        public static int border = 2131165314;
        public static int btn_blue = 2131165315;
        public static int btn_feedback = 2131165320;
        public static int btn_rate_app = 2131165325;
        public static int btn_start_dns = 2131165326;
        public static int btn_stop_dns = 2131165327;
        public static int circular_border = 2131165328;
        public static int gradient_circular_border = 2131165355;
        public static int ic_ask = 2131165357;
        public static int ic_check_box = 2131165364;
        public static int ic_connection = 2131165367;
        public static int ic_current = 2131165368;
        public static int ic_help = 2131165369;
        public static int ic_info_wifi = 2131165370;
        public static int ic_network_home = 2131165380;
        public static int ic_no_connect = 2131165381;
        public static int ic_ping_mntr = 2131165382;
        public static int ic_ping_network = 2131165383;
        public static int ic_review = 2131165384;
        public static int ic_share = 2131165386;
        public static int ic_small_notifi = 2131165387;
        public static int ic_start_20 = 2131165388;
        public static int ic_success_20 = 2131165389;
        public static int ic_switch_off = 2131165390;
        public static int ic_switch_on = 2131165391;
        public static int ic_theme = 2131165392;
        public static int logo = 2131165393;
        public static int logo_load = 2131165394;
        public static int selector_switch = 2131165471;
        public static int transparent_progressbar = 2131165476;
    }

    /**
     * Font IDs.
     */
    public static final class font {
        private font() { }

        public static int font_bold = 2131230720;
        public static int font_regular = 2131230721;
        public static int helvetica = 2131230722;
        public static int helvetica_bold = 2131230723;
        public static int helvetica_light = 2131230724;
        public static int open_sans = 2131230725;
        public static int poppins_regular = 2131230726;
        public static int roboto_light = 2131230727;
        public static int roboto_medium = 2131230728;
        public static int roboto_regular = 2131230729;
    }

    /**
     * ID IDs.
     */
    public static final class id {
        private id() { }

        public static int ad_advertiser = 2131296326;
        public static int ad_app_icon = 2131296327;
        public static int ad_body = 2131296328;
        public static int ad_call_to_action = 2131296329;
        public static int ad_choices_container_load = 2131296330;
        public static int ad_headline = 2131296331;
        public static int ad_media = 2131296332;
        public static int ad_price = 2131296333;
        public static int ad_stars = 2131296334;
        public static int ad_store = 2131296335;
        public static int apply_theme_ping = 2131296348;
        public static int banner_container = 2131296357;
        public static int btnClos = 2131296375;
        public static int btnStopScanning = 2131296376;
        public static int button_iv = 2131296378;
        public static int button_tv = 2131296379;
        public static int connected_dns = 2131296404;
        public static int connected_ms = 2131296405;
        public static int connection_name = 2131296406;
        public static int current_network = 2131296418;
        public static int current_ping = 2131296419;
        public static int currnet_color_ping = 2131296420;
        public static int dialogex = 2131296438;
        public static int dns_task_name = 2131296446;
        public static int dns_task_ping = 2131296447;
        public static int feedback_button = 2131296474;
        public static int fl_adplaceholder = 2131296485;
        public static int frame_container = 2131296490;
        public static int getstarted_button = 2131296493;
        public static int info_network = 2131296521;
        public static int infoex = 2131296522;
        public static int lrSec1 = 2131296542;
        public static int lrSec10 = 2131296543;
        public static int lrSec30 = 2131296544;
        public static int lrSec5 = 2131296545;
        public static int lrStartOptimizer = 2131296546;
        public static int menu_help = 2131296573;
        public static int menu_review = 2131296574;
        public static int menu_share = 2131296575;
        public static int native_ad_icon_load = 2131296610;
        public static int not_show_button = 2131296627;
        public static int ok = 2131296635;
        public static int ok_go_button = 2131296636;
        public static int p1 = 2131296656;
        public static int p10 = 2131296657;
        public static int p11 = 2131296658;
        public static int p12 = 2131296659;
        public static int p2 = 2131296660;
        public static int p3 = 2131296661;
        public static int p4 = 2131296662;
        public static int p5 = 2131296663;
        public static int p6 = 2131296664;
        public static int p7 = 2131296665;
        public static int p8 = 2131296666;
        public static int p9 = 2131296667;
        public static int progress = 2131296683;
        public static int rate_button = 2131296688;
        public static int sec1 = 2131296722;
        public static int sec10 = 2131296723;
        public static int sec30 = 2131296724;
        public static int sec5 = 2131296725;
        public static int shimmer_container = 2131296731;
        public static int swtch_png_montor = 2131296769;
        public static int textsize_current_seekbar_ping = 2131296800;
        public static int textsize_current_text_ping = 2131296801;
        public static int toolbar = 2131296807;
        public static int trycnn = 2131296820;
        public static int tvPrivacy = 2131296821;
        public static int tvShScanDns = 2131296822;
        public static int tvTerms = 2131296823;
    }

    /**
     * Layout IDs.
     */
    public static final class layout {
        private layout() { }

        public static int activity_first_launch = 2131492892;
        public static int activity_main = 2131492893;
        public static int activity_splash = 2131492894;
        public static int dialog_draw_other_screens = 2131492914;
        public static int dialog_help = 2131492915;
        public static int dialog_mode_start = 2131492916;
        public static int dialog_no_connection = 2131492917;
        public static int dialog_rate = 2131492918;
        public static int fragment_home = 2131492919;
        public static int info_dialog = 2131492922;
        public static int layout_ads_control = 2131492923;
        public static int layout_banner_control = 2131492924;
        public static int load_banner = 2131492925;
        public static int load_fb_adx = 2131492926;
        public static int native_admob_ad = 2131492978;
    }

    /**
     * Menu IDs.
     */
    public static final class menu {
        private menu() { }

        public static int main_menu = 2131623936;
    }

    /**
     * Raw IDs.
     */
    public static final class raw {
        private raw() { }

        public static int loading_app = 2131755008;
        public static int lottie_switch_accent = 2131755009;
        public static int rate2 = 2131755010;
        public static int scan_dns_services = 2131755011;
    }

    /**
     * String IDs.
     */
    public static final class string {
        private string() { }

        public static int _10s = 2131820544;
        public static int _1s = 2131820545;
        public static int _30s = 2131820546;
        public static int _5s = 2131820547;
        public static int ads_banner = 2131820575;
        public static int ads_instritial = 2131820576;
        public static int ads_native = 2131820577;
        public static int ads_open_app = 2131820578;
        public static int and = 2131820579;
        public static int app_name = 2131820581;
        public static int apply_theme = 2131820583;
        public static int cancel = 2131820597;
        public static int connect_to_dns_service = 2131820620;
        public static int connection = 2131820621;
        public static int course = 2131820623;
        public static int current = 2131820624;
        public static int developer_email_feedback = 2131820626;
        public static int dns = 2131820627;
        public static int enable_viewing_above_other_apps = 2131820628;
        public static int feedback = 2131820637;
        public static int feedback_title = 2131820638;
        public static int first_title = 2131820639;
        public static int get_started = 2131820640;
        public static int help = 2131820641;
        public static int how_does_it_work = 2131820643;
        public static int how_s_it_going = 2131820644;
        public static int i_agree_to_the = 2131820645;
        public static int id_admob = 2131820647;
        public static int if_you_are_connected_to_a_network = 2131820648;
        public static int later = 2131820650;
        public static int link_terms = 2131820651;
        public static int ms = 2131820690;
        public static int n_a = 2131820753;
        public static int network = 2131820759;
        public static int no_internet_connection = 2131820760;
        public static int ok = 2131820772;
        public static int permission_allow = 2131820778;
        public static int permission_requested_for_overlaying = 2131820779;
        public static int permission_required = 2131820780;
        public static int ping = 2131820781;
        public static int ping_indicator = 2131820782;
        public static int ping_monitor = 2131820783;
        public static int ping_size = 2131820784;
        public static int ping_theme = 2131820785;
        public static int privacyPolicyUrl = 2131820786;
        public static int privacy_policy = 2131820787;
        public static int rate_app = 2131820788;
        public static int review = 2131820789;
        public static int scanning_dns_services = 2131820797;
        public static int see_ping_values_instantly = 2131820802;
        public static int send_package_to_dns_services = 2131820803;
        public static int service_title = 2131820804;
        public static int share = 2131820805;
        public static int start_dns = 2131820808;
        public static int stop = 2131820810;
        public static int stop_dns = 2131820811;
        public static int str_how_work = 2131820812;
        public static int terms_of_service = 2131820813;
        public static int try_again = 2131820814;
        public static int waiting = 2131820815;
        public static int what_is_this = 2131820817;
        public static int with_iopro = 2131820818;
    }

    /**
     * Style IDs.
     */
    public static final class style {
        private style() { }

        public static int AppTheme = 2131886091;
        public static int AppTheme_Ads = 2131886092;
        public static int AppTheme_PopupOverlay = 2131886093;
        public static int ShapeAppearanceOverlayCornerSize = 2131886486;
        public static int ToolbarThemeGreenWhite = 2131886824;
        public static int VPNDIALOG = 2131886825;
        public static int swStyle = 2131887202;
        public static int textsizetoolbar = 2131887203;
    }

}
