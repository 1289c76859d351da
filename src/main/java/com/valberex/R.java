package com.valberex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int banner_bk = 0x7f020000;
        /** 下面的图片是包月代码的
         */
        public static final int baoyue_1 = 0x7f020001;
        public static final int baoyue_2 = 0x7f020002;
        public static final int baoyue_3 = 0x7f020003;
        public static final int baoyue_4 = 0x7f020004;
        public static final int cailing_home = 0x7f020005;
        public static final int emotionstore_progresscancelbtn = 0x7f020006;
        /** 返回键的背景
         */
        public static final int fanhui = 0x7f020007;
        public static final int fenlei_home = 0x7f020008;
        public static final int game_default = 0x7f020009;
        /** 下面两个是游戏中使用的图片
         */
        public static final int gameactivity_1 = 0x7f02000a;
        public static final int gameactivity_zankai = 0x7f02000b;
        public static final int gequ_home = 0x7f02000c;
        public static final int go_wholemonth = 0x7f02000d;
        public static final int ic_launcher = 0x7f02000e;
        public static final int migu_checked = 0x7f02000f;
        public static final int migu_compact_close = 0x7f020010;
        public static final int migu_compact_logo = 0x7f020011;
        public static final int migu_contract_press = 0x7f020012;
        public static final int migu_edit_del = 0x7f020013;
        public static final int migu_icon_extend = 0x7f020014;
        public static final int migu_icon_shrink = 0x7f020015;
        public static final int migu_piccode = 0x7f020016;
        public static final int migu_piccode_refresh = 0x7f020017;
        public static final int migu_unchecked = 0x7f020018;
        /** 下面的图片是音乐播放页
         */
        public static final int musicplayactivity_bofang = 0x7f020019;
        public static final int musicplayactivity_caozuo = 0x7f02001a;
        public static final int musicplayactivity_diepian = 0x7f02001b;
        public static final int musicplayactivity_dinggou = 0x7f02001c;
        public static final int musicplayactivity_duanxin = 0x7f02001d;
        public static final int musicplayactivity_shangyishou = 0x7f02001e;
        public static final int musicplayactivity_xiayishou = 0x7f02001f;
        public static final int musicplayactivity_xiazai = 0x7f020020;
        public static final int musicplayactivity_xuanze = 0x7f020021;
        public static final int musicplayactivity_zanting = 0x7f020022;
        public static final int musicrank_dianji = 0x7f020023;
        public static final int musicrank_erji = 0x7f020024;
        public static final int musicrank_jinqu = 0x7f020025;
        public static final int musicrank_liuxing = 0x7f020026;
        public static final int musicrank_rege = 0x7f020027;
        public static final int musicrank_xinge = 0x7f020028;
        public static final int myfriends_cailing = 0x7f020029;
        public static final int myfriends_user_1 = 0x7f02002a;
        public static final int myfriends_user_2 = 0x7f02002b;
        public static final int myfriends_user_3 = 0x7f02002c;
        public static final int myringtone_baixin = 0x7f02002d;
        public static final int myringtone_beijing = 0x7f02002e;
        public static final int myringtone_chulizhong = 0x7f02002f;
        public static final int myringtone_hongxin = 0x7f020030;
        public static final int myringtone_seweimoren_bai = 0x7f020031;
        public static final int myringtone_seweimoren_hong = 0x7f020032;
        public static final int myringtone_seweimoren_huang = 0x7f020033;
        public static final int myringtone_shanchu_bai = 0x7f020034;
        public static final int myringtone_shanchu_hei = 0x7f020035;
        public static final int qiehuan_icon_1 = 0x7f020036;
        /** 切换完之后的按钮
         */
        public static final int qiehuan_icon_2 = 0x7f020037;
        public static final int ringtoneclassify_bofang = 0x7f020038;
        public static final int ringtoneclassify_xiazai = 0x7f020039;
        public static final int ringtonerank_banner = 0x7f02003a;
        public static final int search_bar_icon_normal = 0x7f02003b;
        public static final int searchactivity_fangdajing = 0x7f02003c;
        public static final int searchactivity_kuang = 0x7f02003d;
        public static final int searchactivity_sousuo = 0x7f02003e;
        public static final int searchactivity_xian = 0x7f02003f;
        public static final int setting_baoyue = 0x7f020040;
        public static final int setting_button = 0x7f020041;
        public static final int setting_gengxin = 0x7f020042;
        public static final int setting_guanyu = 0x7f020043;
        public static final int setting_huiyuan = 0x7f020044;
        public static final int setting_moren = 0x7f020045;
        public static final int setting_qingchu = 0x7f020046;
        public static final int shezhi_home = 0x7f020047;
        public static final int show_head_toast_bg = 0x7f020048;
        public static final int sidebar_background = 0x7f020049;
        public static final int six_wholemonth = 0x7f02004a;
        public static final int sousuo = 0x7f02004b;
        public static final int startpage_bk = 0x7f02004c;
        public static final int startpage_go = 0x7f02004d;
        public static final int startpage_logo = 0x7f02004e;
        public static final int wholemonthactivity_button = 0x7f02004f;
        public static final int wholemonthactivity_button_hui = 0x7f020050;
        public static final int wodecailing_home = 0x7f020051;
        public static final int wodegequ_home = 0x7f020052;
        public static final int wodehaoyou_home = 0x7f020053;
        public static final int xlistview_arrow = 0x7f020054;
    }
    public static final class id {
        public static final int about_confirmBtn = 0x7f070000;
        public static final int banner_gallery = 0x7f070002;
        public static final int banner_layout = 0x7f070003;
        public static final int bannerimage = 0x7f070001;
        public static final int bannerlayout = 0x7f07001d;
        public static final int discription_wholemonth = 0x7f070098;
        public static final int gameactivity_fanhui = 0x7f07000c;
        public static final int gameactivity_title = 0x7f07000d;
        /** 下面搜索按钮
         */
        public static final int myfriends_sousuo = 0x7f07000e;
        public static final int gameactivity_tupian = 0x7f07000f;
        public static final int gameactivity_yingyongjieshao = 0x7f070011;
        public static final int gameactivity_yingyongjieshao_title = 0x7f070010;
        public static final int gameactivity_yincan_1 = 0x7f070012;
        public static final int gameactivity_yincan_2 = 0x7f070013;
        public static final int gameactivity_gengxinneirong = 0x7f070014;
        public static final int gameactivity_zhankai = 0x7f070015;
        public static final int gameactivity_zhankai_text = 0x7f070016;
        /** 信息
                 */
        public static final int gameactivity_xinxi = 0x7f070017;
        public static final int gameactivity_xinxitou = 0x7f070018;
        public static final int gameactivity_xinxiti = 0x7f070019;
        public static final int gameactivity_yijiananzhuang = 0x7f07001a;
        public static final int gameimage_home = 0x7f07001b;
        public static final int gamedesc_home = 0x7f07001c;
        public static final int home_gequpaihang = 0x7f07001e;
        public static final int home_cailingpaihang = 0x7f07001f;
        public static final int home_cailingfenlei = 0x7f070020;
        public static final int home_scrollview = 0x7f070021;
        public static final int home_zhuanshubaoyue = 0x7f070022;
        public static final int home_zhuanshudianbo = 0x7f070023;
        public static final int home_bottombar = 0x7f070024;
        public static final int home_fragment = 0x7f070025;
        public static final int myfriends_home_btn = 0x7f070008;
        public static final int myringtone_home_btn = 0x7f070006;
        public static final int mymusic_home_btn = 0x7f070004;
        public static final int setting_home_btn = 0x7f07000a;
        public static final int home_myfriends_textview = 0x7f070009;
        public static final int home_myringtone_textview = 0x7f070007;
        public static final int home_mymusic_textview = 0x7f070005;
        public static final int home_setting_textview = 0x7f07000b;
        public static final int progressBar1 = 0x7f070026;
        public static final int musicplayactivity_fanhui = 0x7f070027;
        public static final int musicplayactivity_gequmingcheng = 0x7f070028;
        public static final int musicplayactivity_xuanze = 0x7f070029;
        public static final int musicplayactivity_geshoumingcheng = 0x7f07002a;
        public static final int musicplayactivity_geci = 0x7f07002b;
        public static final int musicplayactivity_xiazailayout = 0x7f07002c;
        public static final int musicplayactivity_xiazaiquanqu = 0x7f07002d;
        public static final int musicplayactivity_xiazaizhenling = 0x7f07002e;
        public static final int musicplayactivity_dinggoucailing = 0x7f07002f;
        public static final int musicplayactivity_zifeitishi = 0x7f070030;
        public static final int musicplayactivity_playlayout = 0x7f070031;
        public static final int musicplayactivity_playtime = 0x7f070032;
        public static final int musicplayactivity_playtotaltime = 0x7f070033;
        public static final int musicplayactivity_seekbar = 0x7f070034;
        public static final int musicplayactivity_shangyishou = 0x7f070035;
        public static final int musicplayactivity_bofangorzanting = 0x7f070036;
        public static final int musicplayactivity_xiayishou = 0x7f070037;
        public static final int musicrank_background = 0x7f070038;
        public static final int musicrank_rankname = 0x7f070039;
        public static final int musicrank_ranknumber = 0x7f07003a;
        public static final int musicrank_music_1 = 0x7f07003b;
        public static final int musicrank_music_2 = 0x7f07003c;
        public static final int musicrank_music_3 = 0x7f07003d;
        public static final int musicrankchildfragment_fanhui = 0x7f07003e;
        public static final int musicrankchildfragment_title = 0x7f07003f;
        public static final int musicrankchildfragment_sousuo = 0x7f070040;
        public static final int musicrankchildfragment_listview = 0x7f070041;
        public static final int musicrank_fanhui = 0x7f070042;
        public static final int musicrank_sousuo = 0x7f070043;
        public static final int musicrank_listview = 0x7f070044;
        public static final int myfriends_catalog = 0x7f070045;
        public static final int myfriends_touxiang = 0x7f070046;
        public static final int myfriends_haoyoumingzi = 0x7f070047;
        public static final int myfriends_shijian = 0x7f070048;
        public static final int myfriends_cailing = 0x7f070049;
        public static final int myfriends_gequ = 0x7f07004a;
        public static final int myfriends_dinggourenshu = 0x7f07004b;
        public static final int myfriends_fanhui = 0x7f07004c;
        public static final int myfriends_listview = 0x7f07004d;
        public static final int myfriends_title_layout = 0x7f07004e;
        public static final int myfriends_title_layout_catalog = 0x7f07004f;
        public static final int myfriends_dialog = 0x7f070050;
        public static final int myfriends_sidrbar = 0x7f070051;
        public static final int myringtone_xin = 0x7f070053;
        public static final int myringtone_gequmingcheng = 0x7f070052;
        public static final int myringtone_geshoumingcheng = 0x7f070054;
        public static final int myringtone_jieziriqi = 0x7f070055;
        public static final int mycailing_layout = 0x7f070056;
        public static final int mycailing_moren_btn = 0x7f070057;
        public static final int mycailing_shanchu = 0x7f070058;
        public static final int myringtonefragment_fanhui = 0x7f070059;
        public static final int myringtonefragment_sousuo = 0x7f07005a;
        public static final int myringtonefragment_listview = 0x7f07005b;
        public static final int ringtoneclassify_horizsv_name = 0x7f07005c;
        public static final int ringtoneclassify_listview_name = 0x7f07005d;
        public static final int ringtoneclassify_index = 0x7f07005e;
        public static final int ringtoneclassify_musicname = 0x7f07005f;
        public static final int ringtoneclassify_singername = 0x7f070060;
        public static final int ringtoneclassify_bofang = 0x7f070061;
        public static final int ringtoneclassify_xiazai = 0x7f070062;
        public static final int ringtoneclassify_number = 0x7f070063;
        public static final int ringtoneclassify_fanhui = 0x7f070064;
        public static final int ringtoneclassify_sousuo = 0x7f070065;
        public static final int ringtoneclassify_horizonlayout = 0x7f070066;
        public static final int ringtoneclassify_titleline = 0x7f070067;
        public static final int ringtoneclassify_viewpager = 0x7f070068;
        public static final int ringtonerank_index = 0x7f070069;
        public static final int ringtonerank_musicname = 0x7f07006a;
        public static final int ringtonerank_singername = 0x7f07006b;
        public static final int ringtonerank_bofanglayout = 0x7f07006c;
        public static final int ringtonerank_bofang = 0x7f07006d;
        public static final int ringtonerank_bofangnumber = 0x7f07006e;
        public static final int ringtonerank_xiazailayout = 0x7f07006f;
        public static final int ringtonerank_xiazai = 0x7f070070;
        public static final int ringtonerank_xiazainumber = 0x7f070071;
        public static final int ringtonerank_fanhui = 0x7f070072;
        public static final int ringtonerank_sousuo = 0x7f070073;
        public static final int ringtonerank_zuixincailing = 0x7f070074;
        public static final int ringtonerank_zuiduoxiazai = 0x7f070075;
        public static final int ringtonerank_zuiduobofang = 0x7f070076;
        public static final int ringtonerank_shangshengzuikuai = 0x7f070077;
        public static final int ringtonerank_titleline = 0x7f070078;
        public static final int ringtonerank_viewpager = 0x7f070079;
        /** 下面是搜索相关界面的东西
                 */
        public static final int searchactivity_linearlayout = 0x7f07007a;
        public static final int searchactivity_shuru = 0x7f07007b;
        public static final int searchactivity_sousuobtn = 0x7f07007c;
        public static final int searchactivity_remensousuolayout = 0x7f07007d;
        public static final int searchactivity_remensousuoorwujieguo = 0x7f07007e;
        public static final int searchactivity_guanjianzilayout = 0x7f07007f;
        public static final int searchactivity_remen_1 = 0x7f070080;
        public static final int searchactivity_remen_2 = 0x7f070081;
        public static final int searchactivity_remen_3 = 0x7f070082;
        public static final int searchactivity_remen_4 = 0x7f070083;
        public static final int searchactivity_listview = 0x7f070084;
        public static final int setting_fanhui = 0x7f070085;
        public static final int setting_sousuo = 0x7f070086;
        public static final int setting_guanyu = 0x7f070087;
        public static final int setting_kaitonghuiyuan = 0x7f070088;
        public static final int setting_baoyue = 0x7f070089;
        public static final int setting_gengxin = 0x7f07008a;
        public static final int setting_tuichu = 0x7f07008b;
        public static final int start_btn = 0x7f07008c;
        /** 整月概览界面
         */
        public static final int wholemonthactivity_fanhui = 0x7f07008d;
        public static final int wholemonthactivity_mingcheng = 0x7f07008e;
        public static final int wholemonthactivity_sousuo = 0x7f07008f;
        public static final int wholemonthactivity_jieshaomingcheng = 0x7f070090;
        public static final int wholemonthactivity_jiage = 0x7f070091;
        public static final int wholemonthactivity_fengexian = 0x7f070092;
        public static final int wholemonthactivity_miaoshu = 0x7f070093;
        public static final int wholemonthactivity_gequliebiao = 0x7f070094;
        public static final int wholemonthactivity_dinggou = 0x7f070095;
        public static final int wholemonth_musicname = 0x7f07009a;
        public static final int wholemonth_singername = 0x7f07009b;
        public static final int wholemonth_xiazai = 0x7f07009c;
        public static final int image_wholemonth = 0x7f070096;
        public static final int name_wholemonth = 0x7f070097;
        public static final int go_wholemonth = 0x7f070099;
        public static final int xlistview_footer_content = 0x7f07009d;
        public static final int xlistview_footer_progressbar = 0x7f07009e;
        public static final int xlistview_footer_hint_textview = 0x7f07009f;
        public static final int xlistview_header_content = 0x7f0700a0;
        public static final int xlistview_header_text = 0x7f0700a1;
        public static final int xlistview_header_hint_textview = 0x7f0700a2;
        public static final int xlistview_header_time = 0x7f0700a3;
        public static final int xlistview_header_arrow = 0x7f0700a4;
        public static final int xlistview_header_progressbar = 0x7f0700a5;
    }
    public static final class layout {
        public static final int aboutmain = 0x7f030000;
        public static final int bannerdapter = 0x7f030001;
        public static final int bannerlayout = 0x7f030002;
        public static final int bottombar = 0x7f030003;
        public static final int gameactivity = 0x7f030004;
        public static final int gameadapter = 0x7f030005;
        public static final int gamebannerdapter = 0x7f030006;
        public static final int homefragment = 0x7f030007;
        public static final int homepage = 0x7f030008;
        public static final int loading = 0x7f030009;
        public static final int musicplayactivity = 0x7f03000a;
        public static final int musicrankadapter = 0x7f03000b;
        public static final int musicrankchildactivity = 0x7f03000c;
        public static final int musicrankfragment = 0x7f03000d;
        public static final int myfriendsadapter = 0x7f03000e;
        public static final int myfriendsfragment = 0x7f03000f;
        public static final int myringtoneadapter = 0x7f030010;
        public static final int myringtonefragment = 0x7f030011;
        public static final int ringtoneclassify_horizsvadapter = 0x7f030012;
        public static final int ringtoneclassify_listview = 0x7f030013;
        public static final int ringtoneclassifyadapter = 0x7f030014;
        public static final int ringtoneclassifyfragment = 0x7f030015;
        public static final int ringtonerankadapter = 0x7f030016;
        public static final int ringtonerankfragment = 0x7f030017;
        public static final int searchactivity = 0x7f030018;
        public static final int settingactivity = 0x7f030019;
        public static final int startpage = 0x7f03001a;
        public static final int wholemonthactivity = 0x7f03001b;
        public static final int wholemonthadapter = 0x7f03001c;
        public static final int wholemonthmusicadapter = 0x7f03001d;
        public static final int xlistview_footer = 0x7f03001e;
        public static final int xlistview_header = 0x7f03001f;
    }
    public static final class string {
        public static final int app_name = 0x7f050000;
        public static final int startpage_wanyinyue = 0x7f050001;
        /** 首页相关字符串
         */
        public static final int home_gequpaihang = 0x7f050002;
        public static final int home_cailingpaihang = 0x7f050003;
        public static final int home_cailingfenlei = 0x7f050004;
        public static final int home_zhuanshubaoyuechanpin = 0x7f050005;
        public static final int home_zhuanshudianbochanpin = 0x7f050006;
        public static final int home_wodegequ = 0x7f050007;
        public static final int home_wodecailing = 0x7f050008;
        public static final int home_wodehaoyou = 0x7f050009;
        public static final int home_shezhi = 0x7f05000a;
        public static final int home_game_detail = 0x7f05000b;
        /** 榜单页面相关字符串
         */
        public static final int musicrank_title = 0x7f05000c;
        /** 铃音分类相关字符串
         */
        public static final int ringtoneclassify_title = 0x7f05000d;
        public static final int xlistview_header_hint_normal = 0x7f05000e;
        public static final int xlistview_header_hint_ready = 0x7f05000f;
        public static final int xlistview_header_hint_loading = 0x7f050010;
        public static final int xlistview_header_last_time = 0x7f050011;
        public static final int xlistview_footer_hint_normal = 0x7f050012;
        public static final int xlistview_footer_hint_ready = 0x7f050013;
        /** 歌曲排行相关字符串
         */
        public static final int ringtonerank_zuixincailing = 0x7f050014;
        public static final int ringtonerank_zuiduoxiazai = 0x7f050015;
        public static final int ringtonerank_zuiduobofang = 0x7f050016;
        public static final int ringtonerank_shangshengzuikuai = 0x7f050017;
        public static final int ringtonerank_title = 0x7f050018;
        /** 整月概览相关字符串
         */
        public static final int wholemonth_jieshaomingcheng = 0x7f050019;
        public static final int wholemonth_dinggou = 0x7f05001a;
        /** 音乐播放界面相关字符串
         */
        public static final int musicplayactivity_xiazaiquanqu = 0x7f05001b;
        public static final int musicplayactivity_xiazaizhenling = 0x7f05001c;
        public static final int musicplayactivity_dinggoucailing = 0x7f05001d;
        public static final int musicplayactivity_zifeitishi = 0x7f05001e;
        /** 我的好友页面相关字符串
         */
        public static final int myfriends_title = 0x7f05001f;
        /** 设置页面相关字符串
         */
        public static final int setting_title = 0x7f050020;
        public static final int setting_guanyu = 0x7f050021;
        public static final int setting_kaitonghuiyuan = 0x7f050022;
        public static final int setting_baoyue = 0x7f050023;
        public static final int setting_gengxin = 0x7f050024;
        public static final int setting_tuichu = 0x7f050025;
        /** 搜索框相关字符串
         */
        public static final int searchactivity_guangjianzi = 0x7f050026;
        public static final int searchactivity_sousuo = 0x7f050027;
        public static final int searchactivity_remensousuo = 0x7f050028;
        public static final int myringtonefragment_title = 0x7f050029;
        /** 游戏页面相关字符串
         */
        public static final int gameactivity_gengxinneirong = 0x7f05002b;
        public static final int gameactivity_yingyongjieshao = 0x7f05002a;
        public static final int gameactivity_zhankai = 0x7f05002c;
        public static final int gameactivity_xinxi = 0x7f05002d;
        public static final int ganemactivity_yijiananzhuang = 0x7f05002e;
        /** 关于页面相关字符串
         */
        public static final int valberex_jianjie = 0x7f05002f;
        public static final int valberex_context_1 = 0x7f050030;
        public static final int valberex_context_2 = 0x7f050031;
        public static final int valberex_context_3 = 0x7f050032;
        public static final int valberex_queding = 0x7f050033;
        public static final int loading_dialog = 0x7f050034;
    }
    public static final class color {
        public static final int color_yellow = 0x7f040000;
        public static final int color_white = 0x7f040001;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f060000;
        public static final int AppTheme = 0x7f060001;
        public static final int wholemonth_gray = 0x7f060002;
        public static final int wholemonth_red = 0x7f060003;
        public static final int GameTheme_title = 0x7f060004;
        public static final int GameTheme_xinxiti = 0x7f060005;
        public static final int MyDialogStyle = 0x7f060006;
    }
}
