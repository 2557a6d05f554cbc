package hk.com.evlavex.ibpm.vip;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int none = 2130772012;
        public static int slide_in_bottom = 2130772013;
        public static int slide_out_bottom = 2130772014;

        private anim() {
        }
    }

    public static final class array {
        public static int lang_list = 2130903040;
        public static int modes_cn = 2130903041;
        public static int modes_en = 2130903042;
        public static int modes_tw = 2130903043;
        public static int mtabel = 2130903044;
        public static int mtabel_cn = 2130903045;
        public static int mtabel_en = 2130903046;

        private array() {
        }
    }

    public static final class attr {
        public static int above_wave_color = 2130968578;
        public static int blow_wave_color = 2130968693;
        public static int borderColor = 2130968694;
        public static int borderWidth = 2130968697;
        public static int max = 2130969362;
        public static int progress = 2130969497;
        public static int rectRoundRadius = 2130969515;
        public static int type = 2130969806;
        public static int waveViewStyle = 2130969828;
        public static int wave_height = 2130969829;
        public static int wave_hz = 2130969830;
        public static int wave_length = 2130969831;

        private attr() {
        }
    }

    public static final class color {
        public static int back_white = 2131099677;
        public static int color1 = 2131099696;
        public static int color2 = 2131099697;
        public static int color3 = 2131099698;
        public static int colorAccent = 2131099699;
        public static int colorPrimary = 2131099700;
        public static int colorPrimaryDark = 2131099701;
        public static int color_black = 2131099702;
        public static int color_gray = 2131099703;
        public static int color_white = 2131099704;
        public static int ecg_line_color = 2131099747;
        public static int ecg_line_color1 = 2131099748;
        public static int ic_launcher_background = 2131099755;
        public static int lightblue = 2131099756;
        public static int main_back_gray = 2131100189;
        public static int orange = 2131100412;
        public static int text_blue = 2131100433;
        public static int text_blued = 2131100434;
        public static int text_hint_gray = 2131100435;
        public static int text_lightblue = 2131100436;
        public static int text_pi = 2131100437;
        public static int text_pil = 2131100438;
        public static int text_pr = 2131100439;
        public static int text_prl = 2131100440;
        public static int text_rp = 2131100441;
        public static int text_rpl = 2131100442;
        public static int text_spo = 2131100443;
        public static int text_spol = 2131100444;

        private color() {
        }
    }

    public static final class drawable {
        public static int app = 2131230840;
        public static int border = 2131230843;
        public static int border0 = 2131230844;
        public static int bt_shape = 2131230845;
        public static int btn_checked = 2131230850;
        public static int btn_login = 2131230851;
        public static int btn_login_normal = 2131230852;
        public static int btn_login_pressed = 2131230853;
        public static int btn_nomal = 2131230854;
        public static int circle = 2131230859;
        public static int close = 2131230860;
        public static int cloud = 2131230861;
        public static int cloud_cn = 2131230862;
        public static int cloud_en = 2131230863;
        public static int cloud_tw = 2131230864;
        public static int deviceitem_corner = 2131230870;
        public static int deviceitem_corner_orange = 2131230871;
        public static int ic_back = 2131230873;
        public static int ic_bleconn = 2131230874;
        public static int ic_bledisconn = 2131230875;
        public static int ic_curve = 2131230884;
        public static int ic_curve_nomal = 2131230885;
        public static int ic_finger = 2131230886;
        public static int ic_header = 2131230887;
        public static int ic_launcher_background = 2131230889;
        public static int ic_launcher_foreground = 2131230890;
        public static int ic_launcher_logo = 2131230891;
        public static int ic_more = 2131230895;
        public static int ic_toobar_bleconn = 2131230901;
        public static int ic_toobar_disconn = 2131230902;
        public static int ic_toolbar_wave = 2131230903;
        public static int ic_toolbar_wave_nomal = 2131230904;
        public static int ic_watch = 2131230905;
        public static int ic_wave = 2131230906;
        public static int img_bg = 2131230907;
        public static int menu_add_device = 2131230929;
        public static int menu_bind_device = 2131230930;
        public static int menu_corner = 2131230931;
        public static int menu_corner_down = 2131230932;
        public static int menu_corner_gray = 2131230933;
        public static int menu_corner_up = 2131230934;
        public static int menu_manager_device = 2131230935;
        public static int more = 2131230936;
        public static int pr = 2131230988;
        public static int round = 2131230989;
        public static int tv_check_backgroud = 2131230993;
        public static int upload = 2131230994;
        public static int upload_cn = 2131230995;
        public static int upload_en = 2131230996;
        public static int upload_tw = 2131230997;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_lang = 2131296320;
        public static int action_share = 2131296326;
        public static int action_upload = 2131296328;
        public static int app_bar_layout = 2131296342;
        public static int base_title_tv = 2131296352;
        public static int base_toolbar = 2131296353;
        public static int btnAutoUpload = 2131296365;
        public static int btnCancel = 2131296366;
        public static int btnManualUpload = 2131296367;
        public static int btnOK = 2131296368;
        public static int btnUpload = 2131296369;
        public static int btn_close = 2131296370;
        public static int btn_main_page = 2131296371;
        public static int btn_share_page = 2131296372;
        public static int btn_threshold = 2131296373;
        public static int drawlayout = 2131296445;
        public static int fast = 2131296471;
        public static int flWebView = 2131296482;
        public static int iv_close = 2131296523;
        public static int iv_pr = 2131296524;
        public static int iv_toolbar_bleconn = 2131296525;
        public static int large = 2131296529;
        public static int lcHR = 2131296531;
        public static int little = 2131296540;
        public static int llMeasure = 2131296541;
        public static int llUpload = 2131296542;
        public static int llVersion = 2131296543;
        public static int ll_pr = 2131296544;
        public static int ll_spo2 = 2131296545;
        public static int ll_wave1 = 2131296546;
        public static int ll_wave2 = 2131296547;
        public static int ll_wave4 = 2131296548;
        public static int mainLayout = 2131296551;
        public static int middle = 2131296579;
        public static int normal = 2131296628;
        public static int pb_progress = 2131296662;
        public static int rv_device = 2131296683;
        public static int rv_device0 = 2131296684;
        public static int rv_device1 = 2131296685;
        public static int slow = 2131296719;
        public static int spinner2 = 2131296727;
        public static int tool_bar = 2131296785;
        public static int tvMsg = 2131296797;
        public static int tvTitle = 2131296798;
        public static int tv_alert = 2131296799;
        public static int tv_back = 2131296800;
        public static int tv_connecting = 2131296801;
        public static int tv_devicename = 2131296802;
        public static int tv_dia = 2131296803;
        public static int tv_dia_text = 2131296804;
        public static int tv_his_data = 2131296805;
        public static int tv_mac = 2131296806;
        public static int tv_mac_bind = 2131296807;
        public static int tv_measure = 2131296808;
        public static int tv_pr = 2131296809;
        public static int tv_pr_text = 2131296810;
        public static int tv_pressure_time = 2131296811;
        public static int tv_scan = 2131296812;
        public static int tv_sys = 2131296813;
        public static int tv_sys_text = 2131296814;
        public static int tv_time30 = 2131296815;
        public static int tv_title = 2131296816;
        public static int tv_upload = 2131296817;
        public static int tv_version_name = 2131296818;
        public static int tv_web_icon = 2131296819;
        public static int txt1 = 2131296820;
        public static int txtEmail = 2131296821;
        public static int txtNote = 2131296822;
        public static int webViewLayout = 2131296838;
        public static int webview = 2131296839;
        public static int webview1 = 2131296840;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_ble_binding = 2131492892;
        public static int activity_home = 2131492893;
        public static int activity_lang = 2131492894;
        public static int activity_load = 2131492895;
        public static int activity_main = 2131492896;
        public static int activity_share = 2131492897;
        public static int activity_splash = 2131492898;
        public static int activity_upload = 2131492899;
        public static int base_toolbar = 2131492900;
        public static int custom_spinner_item = 2131492902;
        public static int item_device = 2131492922;

        private layout() {
        }
    }

    public static final class menu {
        public static int main = 2131623936;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int camera_tag = 2131689472;
        public static int checkbox_button = 2131689473;
        public static int checkbox_button_checked = 2131689474;
        public static int clock = 2131689475;
        public static int device_bluetooth = 2131689476;
        public static int device_finger = 2131689477;
        public static int device_wrist = 2131689478;
        public static int historical = 2131689479;
        public static int historical_select = 2131689480;
        public static int ic_launcher = 2131689481;
        public static int ic_launcher_foreground = 2131689482;
        public static int ic_launcher_round = 2131689483;
        public static int ic_set_scroll_button = 2131689484;
        public static int iv_account = 2131689485;
        public static int iv_et_back = 2131689486;
        public static int iv_pi = 2131689487;
        public static int iv_pr = 2131689488;
        public static int iv_pwd = 2131689489;
        public static int iv_rr = 2131689490;
        public static int iv_spo2 = 2131689491;
        public static int lack_historical_details = 2131689492;
        public static int pen_arrow = 2131689493;
        public static int pi_historical_details = 2131689494;
        public static int pi_right = 2131689495;
        public static int pi_smart = 2131689496;
        public static int pi_text = 2131689497;
        public static int portrait_l = 2131689498;
        public static int portrait_s = 2131689499;
        public static int pr_historical_details = 2131689500;
        public static int pr_red = 2131689501;
        public static int pr_right = 2131689502;
        public static int pr_smart = 2131689503;
        public static int pr_text = 2131689504;
        public static int realtime = 2131689505;
        public static int realtime_select = 2131689506;
        public static int recovery = 2131689507;
        public static int recovery_select = 2131689508;
        public static int rr_historical_details = 2131689509;
        public static int rr_right = 2131689510;
        public static int rr_smart = 2131689511;
        public static int rr_text = 2131689512;
        public static int screening_text = 2131689513;
        public static int set = 2131689514;
        public static int set_device_tag = 2131689515;
        public static int set_select = 2131689516;
        public static int sex_f = 2131689517;
        public static int sex_f_select = 2131689518;
        public static int sex_m = 2131689519;
        public static int sex_m_select = 2131689520;
        public static int spo2_historical_details = 2131689521;
        public static int spo2_text = 2131689522;
        public static int spo_right = 2131689523;
        public static int spo_smart = 2131689524;
        public static int spo_text = 2131689525;
        public static int tag_bar = 2131689526;
        public static int tag_curve = 2131689527;
        public static int to_left = 2131689528;
        public static int to_right = 2131689529;
        public static int tv_sex_f = 2131689530;
        public static int tv_sex_f_select = 2131689531;
        public static int tv_sex_m = 2131689532;
        public static int tv_sex_m_select = 2131689533;
        public static int use_f380_2 = 2131689534;
        public static int use_f380_3 = 2131689535;
        public static int use_m110_1 = 2131689536;
        public static int use_m110_2 = 2131689537;
        public static int use_m110_3 = 2131689538;
        public static int warning = 2131689539;

        private mipmap() {
        }
    }

    public static final class string {
        public static int action_close = 2131820571;
        public static int action_close_cn = 2131820572;
        public static int action_close_en = 2131820573;
        public static int action_settings_cn = 2131820574;
        public static int action_settings_en = 2131820575;
        public static int action_settings_tw = 2131820576;
        public static int action_upload = 2131820577;
        public static int action_upload_cn = 2131820578;
        public static int action_upload_en = 2131820579;
        public static int add_user = 2131820580;
        public static int alarm_system = 2131820581;
        public static int app_name = 2131820583;
        public static int automeasure_cn = 2131820585;
        public static int automeasure_en = 2131820586;
        public static int automeasure_es = 2131820587;
        public static int automeasure_jp = 2131820588;
        public static int automeasure_kr = 2131820589;
        public static int automeasure_ms = 2131820590;
        public static int automeasure_tw = 2131820591;
        public static int autoupload_cn = 2131820592;
        public static int autoupload_en = 2131820593;
        public static int autoupload_es = 2131820594;
        public static int autoupload_jp = 2131820595;
        public static int autoupload_kr = 2131820596;
        public static int autoupload_ms = 2131820597;
        public static int autoupload_tw = 2131820598;
        public static int back = 2131820599;
        public static int back_en = 2131820600;
        public static int back_es = 2131820601;
        public static int back_jp = 2131820602;
        public static int back_kr = 2131820603;
        public static int back_ms = 2131820604;
        public static int bind_device = 2131820605;
        public static int bind_device_cn = 2131820606;
        public static int bind_device_en = 2131820607;
        public static int bind_device_es = 2131820608;
        public static int bind_device_jp = 2131820609;
        public static int bind_device_kr = 2131820610;
        public static int bind_device_ms = 2131820611;
        public static int ble_scan = 2131820612;
        public static int cancel_cn = 2131820626;
        public static int cancel_en = 2131820627;
        public static int cancel_es = 2131820628;
        public static int cancel_jp = 2131820629;
        public static int cancel_kr = 2131820630;
        public static int cancel_ms = 2131820631;
        public static int cancel_tw = 2131820632;
        public static int close = 2131820637;
        public static int close_cn = 2131820638;
        public static int close_en = 2131820640;
        public static int close_es = 2131820641;
        public static int close_jp = 2131820642;
        public static int close_kr = 2131820643;
        public static int close_ms = 2131820644;
        public static int cloud_db = 2131820646;
        public static int cloud_db_cn = 2131820647;
        public static int cloud_db_en = 2131820648;
        public static int connecting = 2131820649;
        public static int connecting_cn = 2131820650;
        public static int connecting_en = 2131820651;
        public static int connecting_es = 2131820652;
        public static int connecting_jp = 2131820653;
        public static int connecting_kr = 2131820654;
        public static int connecting_ms = 2131820655;
        public static int data_cn = 2131820656;
        public static int data_en = 2131820657;
        public static int data_es = 2131820658;
        public static int data_jp = 2131820659;
        public static int data_kr = 2131820660;
        public static int data_ms = 2131820661;
        public static int data_tw = 2131820662;
        public static int db_cn = 2131820663;
        public static int db_en = 2131820664;
        public static int db_tw = 2131820665;
        public static int device = 2131820668;
        public static int edtId = 2131820670;
        public static int edtId_cn = 2131820671;
        public static int edtId_en = 2131820672;
        public static int email0 = 2131820673;
        public static int email1 = 2131820674;
        public static int email2 = 2131820675;
        public static int email_cn = 2131820676;
        public static int email_en = 2131820677;
        public static int email_es = 2131820678;
        public static int email_jp = 2131820679;
        public static int email_kr = 2131820680;
        public static int email_ms = 2131820681;
        public static int email_tw = 2131820682;
        public static int exercise_recovery = 2131820687;
        public static int exercise_recovery_cn = 2131820688;
        public static int exercise_recovery_en = 2131820689;
        public static int finger_msg_cn = 2131820693;
        public static int finger_msg_en = 2131820694;
        public static int finger_msg_tw = 2131820695;
        public static int finger_title_cn = 2131820696;
        public static int finger_title_en = 2131820697;
        public static int finger_title_tw = 2131820698;
        public static int help = 2131820699;
        public static int ispo2_cn = 2131820704;
        public static int ispo2_en = 2131820705;
        public static int ispo2_es = 2131820706;
        public static int ispo2_jp = 2131820707;
        public static int ispo2_kr = 2131820708;
        public static int ispo2_ms = 2131820709;
        public static int ispo2_tw = 2131820710;
        public static int lang_cn = 2131820712;
        public static int lang_en = 2131820713;
        public static int lang_setting = 2131820714;
        public static int lang_setting_cn = 2131820715;
        public static int lang_setting_en = 2131820716;
        public static int lang_setting_es = 2131820717;
        public static int lang_setting_jp = 2131820718;
        public static int lang_setting_kr = 2131820719;
        public static int lang_setting_ms = 2131820720;
        public static int lang_tw = 2131820721;
        public static int mac_bind = 2131820795;
        public static int mac_bind_cn = 2131820796;
        public static int mac_bind_en = 2131820797;
        public static int mac_bind_es = 2131820798;
        public static int mac_bind_jp = 2131820799;
        public static int mac_bind_kr = 2131820800;
        public static int mac_bind_ms = 2131820801;
        public static int mac_unbind = 2131820802;
        public static int mac_unbind_cn = 2131820803;
        public static int mac_unbind_en = 2131820804;
        public static int mac_unbind_es = 2131820805;
        public static int mac_unbind_jp = 2131820806;
        public static int mac_unbind_kr = 2131820807;
        public static int mac_unbind_ms = 2131820808;
        public static int mail1_cn = 2131820809;
        public static int mail1_en = 2131820810;
        public static int mail1_tw = 2131820811;
        public static int mail2_cn = 2131820812;
        public static int mail2_en = 2131820813;
        public static int mail2_tw = 2131820814;
        public static int mail3_cn = 2131820815;
        public static int mail3_en = 2131820816;
        public static int mail3_tw = 2131820817;
        public static int mail4_cn = 2131820818;
        public static int mail4_en = 2131820819;
        public static int mail4_tw = 2131820820;
        public static int mail5_cn = 2131820821;
        public static int mail5_en = 2131820822;
        public static int mail5_tw = 2131820823;
        public static int mail_cn = 2131820824;
        public static int mail_en = 2131820825;
        public static int mail_setting = 2131820826;
        public static int mail_setting_cn = 2131820827;
        public static int mail_setting_en = 2131820828;
        public static int mail_tw = 2131820829;
        public static int mainpage_cn = 2131820830;
        public static int mainpage_en = 2131820831;
        public static int mainpage_es = 2131820832;
        public static int mainpage_jp = 2131820833;
        public static int mainpage_kr = 2131820834;
        public static int mainpage_ms = 2131820835;
        public static int mainpage_tw = 2131820836;
        public static int manualupload_cn = 2131820837;
        public static int manualupload_en = 2131820838;
        public static int manualupload_es = 2131820839;
        public static int manualupload_jp = 2131820840;
        public static int manualupload_kr = 2131820841;
        public static int manualupload_ms = 2131820842;
        public static int manualupload_tw = 2131820843;
        public static int measuring_cn = 2131820866;
        public static int measuring_en = 2131820867;
        public static int measuring_es = 2131820868;
        public static int measuring_jp = 2131820869;
        public static int measuring_kr = 2131820870;
        public static int measuring_ms = 2131820871;
        public static int measuring_tw = 2131820872;
        public static int note_cn = 2131820938;
        public static int note_en = 2131820939;
        public static int note_es = 2131820940;
        public static int note_jp = 2131820941;
        public static int note_kr = 2131820942;
        public static int note_ms = 2131820943;
        public static int note_tw = 2131820944;
        public static int number_nomal = 2131820945;
        public static int ok_cn = 2131820946;
        public static int ok_en = 2131820947;
        public static int ok_es = 2131820948;
        public static int ok_kr = 2131820949;
        public static int ok_ms = 2131820950;
        public static int ok_tw = 2131820951;
        public static int openSpo2 = 2131820952;
        public static int openSpo2_cn = 2131820953;
        public static int openSpo2_en = 2131820954;
        public static int openSpo2_es = 2131820955;
        public static int openSpo2_jp = 2131820956;
        public static int openSpo2_kr = 2131820957;
        public static int openSpo2_ms = 2131820958;
        public static int personcode_cn = 2131820964;
        public static int personcode_en = 2131820965;
        public static int personcode_es = 2131820966;
        public static int personcode_jp = 2131820967;
        public static int personcode_kr = 2131820968;
        public static int personcode_ms = 2131820969;
        public static int personcode_tw = 2131820970;
        public static int persontitle_cn = 2131820971;
        public static int persontitle_en = 2131820972;
        public static int persontitle_es = 2131820973;
        public static int persontitle_jp = 2131820974;
        public static int persontitle_kr = 2131820975;
        public static int persontitle_ms = 2131820976;
        public static int persontitle_tw = 2131820977;
        public static int pi = 2131820978;
        public static int pi_cn = 2131820979;
        public static int pi_en = 2131820980;
        public static int please_sign = 2131820981;
        public static int pr = 2131820982;
        public static int pr_cn = 2131820983;
        public static int pr_en = 2131820984;
        public static int real_time = 2131820987;
        public static int real_time_cn = 2131820988;
        public static int real_time_en = 2131820989;
        public static int rr = 2131820990;
        public static int save_cn = 2131820991;
        public static int save_en = 2131820992;
        public static int save_setting = 2131820993;
        public static int save_setting_cn = 2131820994;
        public static int save_setting_en = 2131820995;
        public static int save_setting_es = 2131820996;
        public static int save_setting_jp = 2131820997;
        public static int save_setting_kr = 2131820998;
        public static int save_setting_ms = 2131820999;
        public static int save_tw = 2131821000;
        public static int scan = 2131821001;
        public static int setting = 2131821007;
        public static int setting_cn = 2131821008;
        public static int setting_en = 2131821009;
        public static int share = 2131821010;
        public static int share_en = 2131821011;
        public static int share_es = 2131821012;
        public static int share_jp = 2131821013;
        public static int share_kr = 2131821014;
        public static int share_ms = 2131821015;
        public static int spo = 2131821018;
        public static int spo_cn = 2131821019;
        public static int spo_en = 2131821020;
        public static int threshold_setting = 2131821028;
        public static int threshold_setting_cn = 2131821029;
        public static int threshold_setting_en = 2131821030;
        public static int title_cn = 2131821031;
        public static int title_en = 2131821032;
        public static int title_es = 2131821033;
        public static int title_jp = 2131821034;
        public static int title_kr = 2131821035;
        public static int title_ms = 2131821036;
        public static int title_tw = 2131821037;
        public static int tv_dia_cn = 2131821040;
        public static int tv_dia_en = 2131821041;
        public static int tv_dia_es = 2131821042;
        public static int tv_dia_jp = 2131821043;
        public static int tv_dia_kr = 2131821044;
        public static int tv_dia_ms = 2131821045;
        public static int tv_dia_tw = 2131821046;
        public static int tv_pr_cn = 2131821047;
        public static int tv_pr_en = 2131821048;
        public static int tv_pr_es = 2131821049;
        public static int tv_pr_jp = 2131821050;
        public static int tv_pr_kr = 2131821051;
        public static int tv_pr_ms = 2131821052;
        public static int tv_pr_tw = 2131821053;
        public static int tv_sys_cn = 2131821054;
        public static int tv_sys_en = 2131821055;
        public static int tv_sys_es = 2131821056;
        public static int tv_sys_jp = 2131821057;
        public static int tv_sys_kr = 2131821058;
        public static int tv_sys_ms = 2131821059;
        public static int tv_sys_tw = 2131821060;
        public static int tv_upload_cn = 2131821061;
        public static int tv_upload_en = 2131821062;
        public static int tv_upload_es = 2131821063;
        public static int tv_upload_jp = 2131821064;
        public static int tv_upload_kr = 2131821065;
        public static int tv_upload_ms = 2131821066;
        public static int tv_upload_tw = 2131821067;
        public static int upload = 2131821068;
        public static int upload_cn = 2131821069;
        public static int upload_en = 2131821070;
        public static int upload_es = 2131821071;
        public static int upload_jp = 2131821072;
        public static int upload_kr = 2131821073;
        public static int upload_mode = 2131821074;
        public static int upload_mode_cn = 2131821075;
        public static int upload_mode_en = 2131821076;
        public static int upload_mode_es = 2131821077;
        public static int upload_mode_jp = 2131821078;
        public static int upload_mode_kr = 2131821079;
        public static int upload_mode_ms = 2131821080;
        public static int upload_ms = 2131821081;
        public static int user_manager = 2131821082;

        private string() {
        }
    }

    public static final class style {
        public static int AlertDialog = 2131886080;
        public static int AppTheme = 2131886092;
        public static int AppTheme_AppBarOverlay = 2131886093;
        public static int AppTheme_PopupOverlay = 2131886094;
        public static int AppTheme_Toolbar_Menu = 2131886095;
        public static int OverflowButtonStyle = 2131886402;
        public static int Theme_IBPM = 2131886649;
        public static int dialog_animation = 2131887215;
        public static int fragment_set_text = 2131887216;
        public static int myNavigationDrawerStyle = 2131887217;
        public static int realtime_wave_text = 2131887218;
        public static int spinner_style = 2131887219;
        public static int style_dialog = 2131887220;
        public static int threshold_set_text = 2131887221;

        private style() {
        }
    }

    public static final class styleable {
        public static int CircleImageView_borderColor = 0;
        public static int CircleImageView_borderWidth = 1;
        public static int CircleImageView_rectRoundRadius = 2;
        public static int CircleImageView_type = 3;
        public static int Themes_waveViewStyle = 0;
        public static int WaveView_above_wave_color = 0;
        public static int WaveView_blow_wave_color = 1;
        public static int WaveView_max = 2;
        public static int WaveView_progress = 3;
        public static int WaveView_wave_height = 4;
        public static int WaveView_wave_hz = 5;
        public static int WaveView_wave_length = 6;
        public static int[] CircleImageView = {2130968694, 2130968697, 2130969515, 2130969806};
        public static int[] Themes = {2130969828};
        public static int[] WaveView = {2130968578, 2130968693, 2130969362, 2130969497, 2130969829, 2130969830, 2130969831};

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int network_security_config = 2132017154;

        private xml() {
        }
    }
}
