package com.brisavan.zigzagapp2;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static final int point_statuses = 2130837504;
        public static final int take_photo_method = 2130837505;
    }

    public static final class attr {
        private attr() {
        }

        public static final int metaButtonBarButtonStyle = 2130903216;
        public static final int metaButtonBarStyle = 2130903217;
    }

    public static final class color {
        private color() {
        }

        public static final int black = 2131034142;
        public static final int black_overlay = 2131034143;
        public static final int holo_blue_dark = 2131034173;
        public static final int redColor = 2131034197;
        public static final int white = 2131034227;
        public static final int yellowColor = 2131034228;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int activity_horizontal_margin = 2131099722;
        public static final int activity_vertical_margin = 2131099723;
        public static final int fab_margin = 2131099731;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int arrow_back = 2131165267;
        public static final int arrow_down = 2131165268;
        public static final int arrow_left = 2131165269;
        public static final int arrow_more_info = 2131165270;
        public static final int bg_back_btn = 2131165271;
        public static final int bg_frame = 2131165272;
        public static final int bg_main_transparent = 2131165273;
        public static final int bg_my_location_btn = 2131165274;
        public static final int bg_poin_row = 2131165275;
        public static final int bg_rounded_edittext = 2131165276;
        public static final int bg_save_btn = 2131165277;
        public static final int bg_to_base_btn = 2131165278;
        public static final int bg_transparent_btn = 2131165279;
        public static final int bonuspack_bubble = 2131165280;
        public static final int cluster_marker2 = 2131165283;
        public static final int cluster_marker3 = 2131165284;
        public static final int cluster_marker4 = 2131165285;
        public static final int contract = 2131165312;
        public static final int depo = 2131165313;
        public static final int gtk_close = 2131165314;
        public static final int ic_blue_marker1 = 2131165315;
        public static final int ic_blue_marker10 = 2131165316;
        public static final int ic_blue_marker11 = 2131165317;
        public static final int ic_blue_marker12 = 2131165318;
        public static final int ic_blue_marker13 = 2131165319;
        public static final int ic_blue_marker14 = 2131165320;
        public static final int ic_blue_marker15 = 2131165321;
        public static final int ic_blue_marker16 = 2131165322;
        public static final int ic_blue_marker17 = 2131165323;
        public static final int ic_blue_marker18 = 2131165324;
        public static final int ic_blue_marker19 = 2131165325;
        public static final int ic_blue_marker2 = 2131165326;
        public static final int ic_blue_marker20 = 2131165327;
        public static final int ic_blue_marker21 = 2131165328;
        public static final int ic_blue_marker22 = 2131165329;
        public static final int ic_blue_marker23 = 2131165330;
        public static final int ic_blue_marker24 = 2131165331;
        public static final int ic_blue_marker25 = 2131165332;
        public static final int ic_blue_marker26 = 2131165333;
        public static final int ic_blue_marker27 = 2131165334;
        public static final int ic_blue_marker28 = 2131165335;
        public static final int ic_blue_marker29 = 2131165336;
        public static final int ic_blue_marker3 = 2131165337;
        public static final int ic_blue_marker30 = 2131165338;
        public static final int ic_blue_marker31 = 2131165339;
        public static final int ic_blue_marker32 = 2131165340;
        public static final int ic_blue_marker33 = 2131165341;
        public static final int ic_blue_marker34 = 2131165342;
        public static final int ic_blue_marker35 = 2131165343;
        public static final int ic_blue_marker36 = 2131165344;
        public static final int ic_blue_marker37 = 2131165345;
        public static final int ic_blue_marker38 = 2131165346;
        public static final int ic_blue_marker39 = 2131165347;
        public static final int ic_blue_marker4 = 2131165348;
        public static final int ic_blue_marker40 = 2131165349;
        public static final int ic_blue_marker41 = 2131165350;
        public static final int ic_blue_marker42 = 2131165351;
        public static final int ic_blue_marker43 = 2131165352;
        public static final int ic_blue_marker44 = 2131165353;
        public static final int ic_blue_marker45 = 2131165354;
        public static final int ic_blue_marker46 = 2131165355;
        public static final int ic_blue_marker47 = 2131165356;
        public static final int ic_blue_marker48 = 2131165357;
        public static final int ic_blue_marker49 = 2131165358;
        public static final int ic_blue_marker5 = 2131165359;
        public static final int ic_blue_marker50 = 2131165360;
        public static final int ic_blue_marker51 = 2131165361;
        public static final int ic_blue_marker52 = 2131165362;
        public static final int ic_blue_marker53 = 2131165363;
        public static final int ic_blue_marker54 = 2131165364;
        public static final int ic_blue_marker55 = 2131165365;
        public static final int ic_blue_marker56 = 2131165366;
        public static final int ic_blue_marker57 = 2131165367;
        public static final int ic_blue_marker58 = 2131165368;
        public static final int ic_blue_marker59 = 2131165369;
        public static final int ic_blue_marker6 = 2131165370;
        public static final int ic_blue_marker60 = 2131165371;
        public static final int ic_blue_marker61 = 2131165372;
        public static final int ic_blue_marker62 = 2131165373;
        public static final int ic_blue_marker63 = 2131165374;
        public static final int ic_blue_marker64 = 2131165375;
        public static final int ic_blue_marker65 = 2131165376;
        public static final int ic_blue_marker66 = 2131165377;
        public static final int ic_blue_marker67 = 2131165378;
        public static final int ic_blue_marker68 = 2131165379;
        public static final int ic_blue_marker69 = 2131165380;
        public static final int ic_blue_marker7 = 2131165381;
        public static final int ic_blue_marker70 = 2131165382;
        public static final int ic_blue_marker71 = 2131165383;
        public static final int ic_blue_marker72 = 2131165384;
        public static final int ic_blue_marker73 = 2131165385;
        public static final int ic_blue_marker74 = 2131165386;
        public static final int ic_blue_marker75 = 2131165387;
        public static final int ic_blue_marker76 = 2131165388;
        public static final int ic_blue_marker77 = 2131165389;
        public static final int ic_blue_marker78 = 2131165390;
        public static final int ic_blue_marker79 = 2131165391;
        public static final int ic_blue_marker8 = 2131165392;
        public static final int ic_blue_marker80 = 2131165393;
        public static final int ic_blue_marker81 = 2131165394;
        public static final int ic_blue_marker82 = 2131165395;
        public static final int ic_blue_marker83 = 2131165396;
        public static final int ic_blue_marker84 = 2131165397;
        public static final int ic_blue_marker85 = 2131165398;
        public static final int ic_blue_marker86 = 2131165399;
        public static final int ic_blue_marker87 = 2131165400;
        public static final int ic_blue_marker88 = 2131165401;
        public static final int ic_blue_marker89 = 2131165402;
        public static final int ic_blue_marker9 = 2131165403;
        public static final int ic_blue_marker90 = 2131165404;
        public static final int ic_blue_marker91 = 2131165405;
        public static final int ic_blue_marker92 = 2131165406;
        public static final int ic_blue_marker93 = 2131165407;
        public static final int ic_blue_marker94 = 2131165408;
        public static final int ic_blue_marker95 = 2131165409;
        public static final int ic_blue_marker96 = 2131165410;
        public static final int ic_blue_marker97 = 2131165411;
        public static final int ic_blue_marker98 = 2131165412;
        public static final int ic_blue_marker99 = 2131165413;
        public static final int ic_blue_marker_blank = 2131165414;
        public static final int ic_cross = 2131165415;
        public static final int ic_curier_marker = 2131165416;
        public static final int ic_delete = 2131165417;
        public static final int ic_drawer = 2131165418;
        public static final int ic_green_marker1 = 2131165419;
        public static final int ic_green_marker10 = 2131165420;
        public static final int ic_green_marker11 = 2131165421;
        public static final int ic_green_marker12 = 2131165422;
        public static final int ic_green_marker13 = 2131165423;
        public static final int ic_green_marker14 = 2131165424;
        public static final int ic_green_marker15 = 2131165425;
        public static final int ic_green_marker16 = 2131165426;
        public static final int ic_green_marker17 = 2131165427;
        public static final int ic_green_marker18 = 2131165428;
        public static final int ic_green_marker19 = 2131165429;
        public static final int ic_green_marker2 = 2131165430;
        public static final int ic_green_marker20 = 2131165431;
        public static final int ic_green_marker21 = 2131165432;
        public static final int ic_green_marker22 = 2131165433;
        public static final int ic_green_marker23 = 2131165434;
        public static final int ic_green_marker24 = 2131165435;
        public static final int ic_green_marker25 = 2131165436;
        public static final int ic_green_marker26 = 2131165437;
        public static final int ic_green_marker27 = 2131165438;
        public static final int ic_green_marker28 = 2131165439;
        public static final int ic_green_marker29 = 2131165440;
        public static final int ic_green_marker3 = 2131165441;
        public static final int ic_green_marker30 = 2131165442;
        public static final int ic_green_marker31 = 2131165443;
        public static final int ic_green_marker32 = 2131165444;
        public static final int ic_green_marker33 = 2131165445;
        public static final int ic_green_marker34 = 2131165446;
        public static final int ic_green_marker35 = 2131165447;
        public static final int ic_green_marker36 = 2131165448;
        public static final int ic_green_marker37 = 2131165449;
        public static final int ic_green_marker38 = 2131165450;
        public static final int ic_green_marker39 = 2131165451;
        public static final int ic_green_marker4 = 2131165452;
        public static final int ic_green_marker40 = 2131165453;
        public static final int ic_green_marker41 = 2131165454;
        public static final int ic_green_marker42 = 2131165455;
        public static final int ic_green_marker43 = 2131165456;
        public static final int ic_green_marker44 = 2131165457;
        public static final int ic_green_marker45 = 2131165458;
        public static final int ic_green_marker46 = 2131165459;
        public static final int ic_green_marker47 = 2131165460;
        public static final int ic_green_marker48 = 2131165461;
        public static final int ic_green_marker49 = 2131165462;
        public static final int ic_green_marker5 = 2131165463;
        public static final int ic_green_marker50 = 2131165464;
        public static final int ic_green_marker51 = 2131165465;
        public static final int ic_green_marker52 = 2131165466;
        public static final int ic_green_marker53 = 2131165467;
        public static final int ic_green_marker54 = 2131165468;
        public static final int ic_green_marker55 = 2131165469;
        public static final int ic_green_marker56 = 2131165470;
        public static final int ic_green_marker57 = 2131165471;
        public static final int ic_green_marker58 = 2131165472;
        public static final int ic_green_marker59 = 2131165473;
        public static final int ic_green_marker6 = 2131165474;
        public static final int ic_green_marker60 = 2131165475;
        public static final int ic_green_marker61 = 2131165476;
        public static final int ic_green_marker62 = 2131165477;
        public static final int ic_green_marker63 = 2131165478;
        public static final int ic_green_marker64 = 2131165479;
        public static final int ic_green_marker65 = 2131165480;
        public static final int ic_green_marker66 = 2131165481;
        public static final int ic_green_marker67 = 2131165482;
        public static final int ic_green_marker68 = 2131165483;
        public static final int ic_green_marker69 = 2131165484;
        public static final int ic_green_marker7 = 2131165485;
        public static final int ic_green_marker70 = 2131165486;
        public static final int ic_green_marker71 = 2131165487;
        public static final int ic_green_marker72 = 2131165488;
        public static final int ic_green_marker73 = 2131165489;
        public static final int ic_green_marker74 = 2131165490;
        public static final int ic_green_marker75 = 2131165491;
        public static final int ic_green_marker76 = 2131165492;
        public static final int ic_green_marker77 = 2131165493;
        public static final int ic_green_marker78 = 2131165494;
        public static final int ic_green_marker79 = 2131165495;
        public static final int ic_green_marker8 = 2131165496;
        public static final int ic_green_marker80 = 2131165497;
        public static final int ic_green_marker81 = 2131165498;
        public static final int ic_green_marker82 = 2131165499;
        public static final int ic_green_marker83 = 2131165500;
        public static final int ic_green_marker84 = 2131165501;
        public static final int ic_green_marker85 = 2131165502;
        public static final int ic_green_marker86 = 2131165503;
        public static final int ic_green_marker87 = 2131165504;
        public static final int ic_green_marker88 = 2131165505;
        public static final int ic_green_marker89 = 2131165506;
        public static final int ic_green_marker9 = 2131165507;
        public static final int ic_green_marker90 = 2131165508;
        public static final int ic_green_marker91 = 2131165509;
        public static final int ic_green_marker92 = 2131165510;
        public static final int ic_green_marker93 = 2131165511;
        public static final int ic_green_marker94 = 2131165512;
        public static final int ic_green_marker95 = 2131165513;
        public static final int ic_green_marker96 = 2131165514;
        public static final int ic_green_marker97 = 2131165515;
        public static final int ic_green_marker98 = 2131165516;
        public static final int ic_green_marker99 = 2131165517;
        public static final int ic_green_marker_blank = 2131165518;
        public static final int ic_launcher = 2131165519;
        public static final int ic_marker = 2131165520;
        public static final int ic_menu_refresh = 2131165525;
        public static final int ic_my_location = 2131165526;
        public static final int ic_my_location_pressed = 2131165527;
        public static final int ic_status_blue = 2131165532;
        public static final int ic_status_green = 2131165533;
        public static final int ic_status_red = 2131165534;
        public static final int ic_status_yellow = 2131165535;
        public static final int logo = 2131165536;
    }

    public static final class id {
        private id() {
        }

        public static final int action_refresh = 2131230743;
        public static final int btnAddPhoto = 2131230755;
        public static final int btnAddSign = 2131230756;
        public static final int btnBack = 2131230757;
        public static final int btnCancel = 2131230758;
        public static final int btnEnter = 2131230759;
        public static final int btnGallery = 2131230760;
        public static final int btnGoToBase = 2131230761;
        public static final int btnInProgress = 2131230762;
        public static final int btnMyLocation = 2131230763;
        public static final int btnSave = 2131230764;
        public static final int btnShowOnMap = 2131230765;
        public static final int bubble_description = 2131230766;
        public static final int bubble_image = 2131230767;
        public static final int bubble_subdescription = 2131230769;
        public static final int bubble_title = 2131230770;
        public static final int buttonSend = 2131230772;
        public static final int change_manifest_date = 2131230777;
        public static final int drawer_layout = 2131230788;
        public static final int editTextComment = 2131230789;
        public static final int etComment = 2131230793;
        public static final int etLogin = 2131230794;
        public static final int etPassword = 2131230795;
        public static final int fullscreen_content = 2131230799;
        public static final int fullscreen_content_controls = 2131230800;
        public static final int imageAddSign = 2131230811;
        public static final int imageGallery = 2131230812;
        public static final int imgPointStatus = 2131230813;
        public static final int ivPhone = 2131230816;
        public static final int ivPointMarker = 2131230817;
        public static final int iv_settings = 2131230818;
        public static final int list_view_points = 2131230823;
        public static final int ll_settings = 2131230824;
        public static final int mainPointLayout = 2131230825;
        public static final int mapview = 2131230826;
        public static final int photosLayout = 2131230840;
        public static final int save_sign = 2131230849;
        public static final int spPointStatus = 2131230870;
        public static final int trContactPhone = 2131230892;
        public static final int tvContactName = 2131230893;
        public static final int tvContactPhone = 2131230894;
        public static final int tvContactPhoneTitle = 2131230895;
        public static final int tvPointAddress = 2131230896;
        public static final int tvPointComment = 2131230897;
        public static final int tvPointName = 2131230898;
        public static final int tvPointWeight = 2131230899;
        public static final int tvPointWorkTime = 2131230900;
        public static final int tvSum = 2131230901;
        public static final int vPoints = 2131230905;
        public static final int vTemp = 2131230906;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_main = 2131361819;
        public static final int activity_point_info = 2131361820;
        public static final int activity_points_list = 2131361821;
        public static final int activity_splash = 2131361822;
        public static final int bonuspack_bubble = 2131361823;
        public static final int dialog_comment = 2131361824;
        public static final int list_points = 2131361825;
        public static final int row_point = 2131361841;
        public static final int spinner_item = 2131361845;
        public static final int view_main_menu = 2131361848;
    }

    public static final class menu {
        private menu() {
        }

        public static final int menu = 2131427328;
        public static final int sign_menu = 2131427329;
    }

    public static final class string {
        private string() {
        }

        public static final int SENDER_ID = 2131492864;
        public static final int action_refresh = 2131492899;
        public static final int add_comment = 2131492900;
        public static final int add_photo = 2131492901;
        public static final int address = 2131492902;
        public static final int app_name = 2131492903;
        public static final int back = 2131492904;
        public static final int blue_marker_template = 2131492908;
        public static final int btn_cancel = 2131492909;
        public static final int change = 2131492920;
        public static final int cluster_marker_template = 2131492921;
        public static final int comments = 2131492922;
        public static final int connection_error = 2131492952;
        public static final int connection_ip_error = 2131492953;
        public static final int contact_name = 2131492954;
        public static final int contact_phone = 2131492955;
        public static final int drawer_close = 2131492960;
        public static final int drawer_open = 2131492961;
        public static final int enter = 2131492962;
        public static final int enter_address = 2131492963;
        public static final int enter_address_ip = 2131492964;
        public static final int enter_login = 2131492965;
        public static final int enter_pass = 2131492966;
        public static final int first_fragment_label = 2131492969;
        public static final int green_marker_template = 2131492981;
        public static final int hello_first_fragment = 2131492982;
        public static final int hello_second_fragment = 2131492983;
        public static final int ip_call_error = 2131492985;
        public static final int kilos = 2131492986;
        public static final int login = 2131492987;
        public static final int next = 2131492994;
        public static final int on_map = 2131492996;
        public static final int osm_api_key = 2131492997;
        public static final int password = 2131492998;
        public static final int photo = 2131492999;
        public static final int point_address = 2131493000;
        public static final int point_work_time = 2131493001;
        public static final int points_list_change_msg = 2131493002;
        public static final int points_status_change_msg = 2131493003;
        public static final int press_again_to_quit = 2131493004;
        public static final int previous = 2131493005;
        public static final int red_marker_template = 2131493007;
        public static final int save = 2131493010;
        public static final int second_fragment_label = 2131493012;
        public static final int set_point_status_msg = 2131493017;
        public static final int set_point_status_success = 2131493018;
        public static final int settings = 2131493019;
        public static final int shortest_road = 2131493020;
        public static final int some_points_status_change_msg = 2131493022;
        public static final int sum = 2131493027;
        public static final int title_activity_point_info = 2131493028;
        public static final int title_activity_splash = 2131493029;
        public static final int to_base = 2131493030;
        public static final int token_ip = 2131493031;
        public static final int use_ip_hint = 2131493034;
        public static final int use_ip_title = 2131493035;
        public static final int wait = 2131493036;
        public static final int weight = 2131493038;
        public static final int yellow_marker_template = 2131493039;
    }

    public static final class style {
        private style() {
        }

        public static final int AppTheme = 2131558405;
        public static final int AppTheme_AppBarOverlay = 2131558406;
        public static final int AppTheme_NoActionBar = 2131558407;
        public static final int AppTheme_PopupOverlay = 2131558408;
        public static final int ButtonBar = 2131558567;
        public static final int ButtonBarButton = 2131558568;
        public static final int FullscreenActionBarStyle = 2131558569;
        public static final int FullscreenTheme = 2131558570;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] ButtonBarContainerTheme = {com.brisavan.zigzagapp2.R.attr.metaButtonBarButtonStyle, com.brisavan.zigzagapp2.R.attr.metaButtonBarStyle};
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 1;
    }

    public static final class xml {
        private xml() {
        }

        public static final int preferences = 2131689472;
        public static final int provider_paths = 2131689473;
    }
}
