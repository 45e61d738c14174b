package com.solvanix.skittime;

public final class R {
    private R() {
    }

    public static final class style {
        private style() {
        }

        public static int Theme_SkitTimeMvvm = 2131952323;
        public static int Theme_App_SplashScreen = 2131952214;
        public static int Theme_AppBaseNoActionBar = 2131952215;
        public static int BottomSheetDialog = 2131951910;
        public static int bottomSheetStyleWrapper = 2131952825;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_about_us = 2131558428;
        public static int activity_forgot = 2131558429;
        public static int activity_login = 2131558430;
        public static int activity_main = 2131558431;
        public static int activity_register = 2131558432;
        public static int activity_skit_detail = 2131558433;
        public static int activity_splash = 2131558434;
        public static int activity_web_view = 2131558435;
        public static int common_account_toast = 2131558447;
        public static int dialog_skit_detail_bottom = 2131558465;
        public static int fragment_bug = 2131558476;
        public static int fragment_list = 2131558477;
        public static int fragment_mine = 2131558478;
        public static int fragment_skit = 2131558479;
        public static int home_haed_view = 2131558480;
        public static int include_refresh_recycler_view = 2131558484;
        public static int item_banner_view = 2131558485;
        public static int item_follow = 2131558488;
        public static int item_home_head_view = 2131558489;
        public static int item_home_hot = 2131558490;
        public static int item_home_top = 2131558491;
        public static int item_skit_detail = 2131558492;
        public static int item_skit_episode = 2131558493;
        public static int item_skit_list = 2131558494;
        public static int layout_view_loading = 2131558516;
        public static int video_layout_cover = 2131558609;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_launcher_background = 2131231065;
        public static int ic_launcher_foreground = 2131231066;
        public static int item_num_bg = 2131231221;
        public static int layer_progress = 2131231222;
        public static int layer_video_seek_progress = 2131231223;
        public static int rgb1a1c1f_r8 = 2131231398;
        public static int rgbffffff_top_r12 = 2131231399;
        public static int selector_black_round48 = 2131231401;
        public static int shape_ad_bg_12 = 2131231403;
        public static int shape_ad_bg_4 = 2131231404;
        public static int shape_ad_bg_8 = 2131231405;
        public static int shape_bg_10 = 2131231406;
        public static int shape_bg_gray_r4 = 2131231407;
        public static int shape_bg_rad_r4 = 2131231408;
        public static int shape_gray_white_line = 2131231409;
        public static int shape_sheet_dialog_bg = 2131231411;
        public static int splash_drawable = 2131231412;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int bg_home = 2131689472;
        public static int ic_ad_open = 2131689473;
        public static int ic_all_back = 2131689474;
        public static int ic_common_top_bar = 2131689475;
        public static int ic_launcher = 2131689476;
        public static int ic_login_google_logo = 2131689477;
        public static int ic_mini_right = 2131689478;
        public static int ic_search_clean = 2131689479;
        public static int ic_skit_collected = 2131689480;
        public static int ic_skit_list = 2131689481;
        public static int ic_skit_uncollected = 2131689482;
        public static int icon_menu_follow_hover = 2131689486;
        public static int icon_menu_follow_normal = 2131689487;
        public static int icon_menu_home_hover = 2131689488;
        public static int icon_menu_home_normal = 2131689489;
        public static int icon_menu_my_hover = 2131689490;
        public static int icon_menu_my_normal = 2131689491;
        public static int icon_menu_video_hover = 2131689492;
        public static int icon_menu_video_normal = 2131689493;
        public static int icons_fav_hover = 2131689494;
        public static int icons_fav_normal = 2131689495;
        public static int logo = 2131689501;
        public static int mine_red_settting = 2131689502;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082690;
    }

    public static final class string {
        private string() {
        }

        public static int account_forgot_password = 2131886108;
        public static int account_get_code = 2131886109;
        public static int account_input_email = 2131886110;
        public static int account_input_enter_confirm_pwd_msg = 2131886111;
        public static int account_input_enter_pwd_msg = 2131886112;
        public static int account_input_pwd = 2131886113;
        public static int account_input_pwd_msg = 2131886114;
        public static int account_login = 2131886115;
        public static int account_login_out = 2131886116;
        public static int account_register = 2131886117;
        public static int account_register_login = 2131886118;
        public static int ad_text = 2131886119;
        public static int app_name = 2131886121;
        public static int buy_fail = 2131886135;
        public static int buy_success = 2131886136;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131886200;
        public static int default_web_client_id = 2131886221;
        public static int follow_empty_list = 2131886284;
        public static int forgot_message = 2131886285;
        public static int free = 2131886286;
        public static int gcm_defaultSenderId = 2131886287;
        public static int google_api_key = 2131886288;
        public static int google_app_id = 2131886289;
        public static int google_crash_reporting_api_key = 2131886290;
        public static int google_storage_bucket = 2131886291;
        public static int home_hot_list = 2131886293;
        public static int home_latest_update = 2131886294;
        public static int home_recently_viewed = 2131886295;
        public static int login_continue_with_google = 2131886301;
        public static int login_failed = 2131886302;
        public static int login_google_failed = 2131886303;
        public static int login_in_anonymously = 2131886304;
        public static int login_slogan = 2131886305;
        public static int main_follow_menu = 2131886322;
        public static int main_home_menu = 2131886323;
        public static int main_mine_menu = 2131886324;
        public static int main_skit_menu = 2131886325;
        public static int mine_about = 2131886355;
        public static int mine_anonymously = 2131886356;
        public static int mine_language = 2131886357;
        public static int mine_privacy_policy = 2131886358;
        public static int mine_setting = 2131886359;
        public static int mine_user_agreement = 2131886360;
        public static int ming_rate_me = 2131886361;
        public static int open_notification_permissions = 2131886451;
        public static int pay_text = 2131886457;
        public static int pay_vip_text = 2131886458;
        public static int project_id = 2131886466;
        public static int send_email_code = 2131886471;
        public static int skit_list = 2131886474;
        public static int skit_update_episode_num = 2131886475;
        public static int view_loading = 2131886497;
        public static int vip_text = 2131886498;
    }

    public static final class id {
        private id() {
        }

        public static int back = 2131361915;
        public static int back_tiny = 2131361916;
        public static int bottom_progressbar = 2131361929;
        public static int cl_email = 2131361994;
        public static int cl_login_phone_num = 2131361995;
        public static int cl_phone = 2131361996;
        public static int cl_root = 2131361997;
        public static int cl_root_view = 2131361998;
        public static int cl_user_info = 2131361999;
        public static int current = 2131362018;
        public static int et_email = 2131362069;
        public static int et_enter_pwd = 2131362070;
        public static int et_pwd = 2131362071;
        public static int flVideoInfo = 2131362139;
        public static int fl_container = 2131362140;
        public static int fullscreen = 2131362147;
        public static int headView = 2131362158;
        public static int home_latest_update_rv = 2131362164;
        public static int home_recently_rv = 2131362165;
        public static int hotView = 2131362168;
        public static int imv_login_logo = 2131362186;
        public static int ivAd = 2131362194;
        public static int ivBannerView = 2131362195;
        public static int ivBar = 2131362196;
        public static int ivFv = 2131362197;
        public static int ivImage = 2131362198;
        public static int iv_icon = 2131362200;
        public static int iv_image = 2131362201;
        public static int iv_login_google_logo = 2131362202;
        public static int iv_user_head = 2131362205;
        public static int iv_user_info_arrow = 2131362206;
        public static int latestView = 2131362212;
        public static int layout_bottom = 2131362214;
        public static int layout_top = 2131362215;
        public static int level_view = 2131362219;
        public static int llAction = 2131362230;
        public static int llControl = 2131362231;
        public static int llEpisodeNum = 2131362232;
        public static int llIntroduction = 2131362233;
        public static int llPrice = 2131362234;
        public static int llSkitList = 2131362235;
        public static int ll_mine_other = 2131362236;
        public static int ll_setting = 2131362237;
        public static int load_progress = 2131362245;
        public static int loading = 2131362246;
        public static int lock_screen = 2131362250;
        public static int progress = 2131362425;
        public static int recentlyView = 2131362431;
        public static int refresh_list_view = 2131362433;
        public static int rl_login_google = 2131362440;
        public static int rl_refresh = 2131362441;
        public static int rvEpisode = 2131362445;
        public static int rv_list = 2131362446;
        public static int small_close = 2131362480;
        public static int splash_container = 2131362491;
        public static int start = 2131362508;
        public static int surface_container = 2131362523;
        public static int tab_layout = 2131362527;
        public static int thumb = 2131362561;
        public static int thumbImage = 2131362562;
        public static int title = 2131362564;
        public static int total = 2131362574;
        public static int tvBannerFree = 2131362584;
        public static int tvDescription = 2131362585;
        public static int tvEpisodeNum = 2131362586;
        public static int tvFav = 2131362587;
        public static int tvFree = 2131362588;
        public static int tvHomeFree = 2131362589;
        public static int tvIntroduction = 2131362590;
        public static int tvList = 2131362591;
        public static int tvName = 2131362592;
        public static int tvPay = 2131362593;
        public static int tvPrice = 2131362594;
        public static int tvSchedule = 2131362595;
        public static int tvSkitName = 2131362596;
        public static int tvTitle = 2131362597;
        public static int tv_app_name = 2131362598;
        public static int tv_app_v = 2131362599;
        public static int tv_area = 2131362600;
        public static int tv_balance = 2131362601;
        public static int tv_forgot_message = 2131362607;
        public static int tv_forgot_pwd = 2131362608;
        public static int tv_get_code = 2131362609;
        public static int tv_login = 2131362612;
        public static int tv_logout = 2131362613;
        public static int tv_message = 2131362614;
        public static int tv_num = 2131362617;
        public static int tv_register = 2131362619;
        public static int tv_rest = 2131362620;
        public static int tv_to_register = 2131362623;
        public static int tv_user_name = 2131362624;
        public static int video_item_player = 2131362645;
        public static int viewBanner = 2131362646;
        public static int view_get_code_line = 2131362647;
        public static int view_login_line = 2131362648;
        public static int view_mine_about = 2131362649;
        public static int view_mine_rate_me = 2131362650;
        public static int view_pwd_line = 2131362652;
        public static int view_setting_agreement = 2131362654;
        public static int view_setting_privacy_policy = 2131362655;
        public static int vpList = 2131362664;
        public static int wv_web_view = 2131362673;
    }

    public static final class color {
        private color() {
        }

        public static int black = 2131099682;
        public static int colorAccent = 2131099739;
        public static int colorPrimary = 2131099741;
        public static int colorPrimaryDark = 2131099742;
        public static int color_black = 2131099743;
        public static int color_f2 = 2131099744;
        public static int color_gray = 2131099745;
        public static int color_placeholder_five = 2131099746;
        public static int color_placeholder_four = 2131099747;
        public static int color_placeholder_one = 2131099748;
        public static int color_placeholder_six = 2131099749;
        public static int color_placeholder_three = 2131099750;
        public static int color_placeholder_two = 2131099751;
        public static int color_title_bg = 2131099752;
        public static int color_translucent = 2131099753;
        public static int gray_99 = 2131099828;
        public static int purple_200 = 2131100517;
        public static int purple_500 = 2131100518;
        public static int purple_700 = 2131100519;
        public static int teal_200 = 2131100534;
        public static int teal_700 = 2131100535;
        public static int white = 2131100543;
    }
}
