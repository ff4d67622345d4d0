/*
 * Defines one int constant per drawable name, with no methods and no instance state. The values
 * have no gaps: they start at 0x7f020000 and go up by one for each field in declaration order. The
 * names are sorted by character code, except for the last field, which comes after the sorted run.
 * Because of this, a range of related names maps to a range of values only when the sort happens
 * to keep those names next to each other.
 */
package cn.brivovia.live;

/**
 * Every field is a compile-time constant, so code that reads one gets the literal copied in when
 * it is compiled and has to be recompiled if a value here changes.
 */
public final class DrawableIds {
  /**
   * This field takes the first value, so any field's value minus 0x7f020000 is its position
   * counting from zero. For example, btn_back at 0x7f020040 is at position 64.
   */
  public static final int about_logo=0x7f020000;
  public static final int alipay=0x7f020001;
  public static final int an_bg=0x7f020002;
  public static final int anchor_setting=0x7f020003;
  public static final int announcement_bg=0x7f020004;
  public static final int announcement_body=0x7f020005;
  public static final int announcement_head=0x7f020006;
  public static final int announcement_tail=0x7f020007;
  public static final int bg_apply_anchor_card=0x7f020008;
  public static final int bg_apply_step_arrow=0x7f020009;
  public static final int bg_certify_complete=0x7f02000a;
  public static final int bg_common_complete=0x7f02000b;
  public static final int bg_common_empty=0x7f02000c;
  public static final int bg_common_error=0x7f02000d;
  public static final int bg_common_refresh=0x7f02000e;
  public static final int bg_custom_gift_number=0x7f02000f;
  public static final int bg_dialog=0x7f020010;
  public static final int bg_divider=0x7f020011;
  public static final int bg_edittext=0x7f020012;
  public static final int bg_edittext_focused=0x7f020013;
  public static final int bg_edittext_normal=0x7f020014;
  public static final int bg_gift_desc=0x7f020015;
  /**
   * bg_gift_effect_1 to bg_gift_effect_8 sit next to each other at 0x7f020016 to 0x7f02001d, so
   * effect n is bg_gift_effect_1 + n - 1. For example, n = 8 gives 0x16 + 7 = 0x1d.
   */
  public static final int bg_gift_effect_1=0x7f020016;
  public static final int bg_gift_effect_2=0x7f020017;
  public static final int bg_gift_effect_3=0x7f020018;
  public static final int bg_gift_effect_4=0x7f020019;
  public static final int bg_gift_effect_5=0x7f02001a;
  public static final int bg_gift_effect_6=0x7f02001b;
  public static final int bg_gift_effect_7=0x7f02001c;
  public static final int bg_gift_effect_8=0x7f02001d;
  public static final int bg_gift_number=0x7f02001e;
  public static final int bg_gift_price=0x7f02001f;
  public static final int bg_input_chat=0x7f020020;
  public static final int bg_input_chat_landscape=0x7f020021;
  public static final int bg_keypad_digit=0x7f020022;
  public static final int bg_keypad_digit_done_disable=0x7f020023;
  public static final int bg_niftyprogress_dialog=0x7f020024;
  public static final int bg_pop_live_gift=0x7f020025;
  public static final int bg_pop_roomtask=0x7f020026;
  public static final int bg_room_guest=0x7f020027;
  public static final int bg_selector_album=0x7f020028;
  public static final int bg_selector_album_photo=0x7f020029;
  public static final int bg_selector_category_live=0x7f02002a;
  public static final int bg_selector_dialog_canncel_bt=0x7f02002b;
  public static final int bg_selector_dialog_confirm_bt=0x7f02002c;
  public static final int bg_selector_gift_number=0x7f02002d;
  public static final int bg_selector_gift_tab=0x7f02002e;
  public static final int bg_selector_photo=0x7f02002f;
  public static final int bg_selector_recharge_exchange_tab=0x7f020030;
  public static final int bg_selector_room=0x7f020031;
  public static final int bg_selector_room_tab=0x7f020032;
  public static final int bg_selector_smile=0x7f020033;
  public static final int bg_shape_anchor_revenue=0x7f020034;
  public static final int bg_shape_categroy=0x7f020035;
  /**
   * The chat shape suffixes are sorted as text, not as numbers, and take 0x7f020036 to 0x7f02003a
   * in that order.
   */
  public static final int bg_shape_chat_298=0x7f020036;
  public static final int bg_shape_chat_705=0x7f020037;
  public static final int bg_shape_chat_9a1=0x7f020038;
  public static final int bg_shape_chat_e74=0x7f020039;
  public static final int bg_shape_chat_ff9=0x7f02003a;
  public static final int bg_shape_title=0x7f02003b;
  public static final int bg_smile_pressed=0x7f02003c;
  public static final int bg_text_gift_number=0x7f02003d;
  public static final int bg_text_selected_gift_number=0x7f02003e;
  public static final int bg_video_middle_widget=0x7f02003f;
  /**
   * Plain and pressed button names often share a stem, but a pressed variant is not always one
   * higher than its plain name. btn_back_pressed follows btn_back directly, but btn_danmu_pressed
   * is 0x7f02004e while btn_danmu is 0x7f020049.
   */
  public static final int btn_back=0x7f020040;
  public static final int btn_back_pressed=0x7f020041;
  public static final int btn_bg_system_orange_selector=0x7f020042;
  public static final int btn_cancel_follow=0x7f020043;
  public static final int btn_check=0x7f020044;
  public static final int btn_common_retry=0x7f020045;
  public static final int btn_common_retry_normal=0x7f020046;
  public static final int btn_common_retry_pressed=0x7f020047;
  public static final int btn_common_retry_selector=0x7f020048;
  public static final int btn_danmu=0x7f020049;
  public static final int btn_danmu_disable=0x7f02004a;
  public static final int btn_danmu_disable_pressed=0x7f02004b;
  public static final int btn_danmu_portrait=0x7f02004c;
  public static final int btn_danmu_portrait_pressed=0x7f02004d;
  public static final int btn_danmu_pressed=0x7f02004e;
  public static final int btn_delete=0x7f02004f;
  public static final int btn_delete_pressed=0x7f020050;
  public static final int btn_dialog_cancel=0x7f020051;
  public static final int btn_dialog_confirm=0x7f020052;
  public static final int btn_dialog_confirm_pressed=0x7f020053;
  public static final int btn_fullscreen_landspace=0x7f020054;
  public static final int btn_fullscreen_landspace_pressed=0x7f020055;
  public static final int btn_gift=0x7f020056;
  public static final int btn_gift_back=0x7f020057;
  public static final int btn_gift_back_prs=0x7f020058;
  public static final int btn_gift_box=0x7f020059;
  public static final int btn_gift_box_new=0x7f02005a;
  public static final int btn_gift_land=0x7f02005b;
  public static final int btn_gift_number=0x7f02005c;
  public static final int btn_gift_pressed=0x7f02005d;
  public static final int btn_gofollow_bg=0x7f02005e;
  public static final int btn_guide_enter_normal_bg=0x7f02005f;
  public static final int btn_guide_enter_pressed_bg=0x7f020060;
  public static final int btn_header_bar_back_selector=0x7f020061;
  public static final int btn_keyboard=0x7f020062;
  public static final int btn_keyboard_pressed=0x7f020063;
  public static final int btn_login_bg=0x7f020064;
  public static final int btn_orange_dis=0x7f020065;
  public static final int btn_orange_large=0x7f020066;
  public static final int btn_orange_large_disabled=0x7f020067;
  public static final int btn_orange_large_press=0x7f020068;
  public static final int btn_recharge=0x7f020069;
  public static final int btn_refresh_video=0x7f02006a;
  public static final int btn_refresh_video_pressed=0x7f02006b;
  public static final int btn_select_gift_number=0x7f02006c;
  public static final int btn_selector_back=0x7f02006d;
  public static final int btn_selector_cancel_follow=0x7f02006e;
  public static final int btn_selector_check=0x7f02006f;
  public static final int btn_selector_del_gift_number=0x7f020070;
  public static final int btn_selector_delete=0x7f020071;
  public static final int btn_selector_follow=0x7f020072;
  public static final int btn_selector_gift=0x7f020073;
  public static final int btn_selector_gift_back=0x7f020074;
  public static final int btn_selector_gift_land=0x7f020075;
  public static final int btn_selector_guide_enter=0x7f020076;
  public static final int btn_selector_keyboard=0x7f020077;
  public static final int btn_selector_recharge=0x7f020078;
  public static final int btn_selector_refresh_video=0x7f020079;
  public static final int btn_selector_select_gift_number=0x7f02007a;
  public static final int btn_selector_send=0x7f02007b;
  public static final int btn_selector_send_gift=0x7f02007c;
  public static final int btn_selector_send_landspace=0x7f02007d;
  public static final int btn_selector_smile=0x7f02007e;
  public static final int btn_send=0x7f02007f;
  public static final int btn_send_chat_enable=0x7f020080;
  public static final int btn_send_chat_land_enable=0x7f020081;
  public static final int btn_send_chat_land_pressed=0x7f020082;
  public static final int btn_send_chat_land_unenable=0x7f020083;
  public static final int btn_send_chat_pressed=0x7f020084;
  public static final int btn_send_chat_unenable=0x7f020085;
  public static final int btn_send_gift_enable=0x7f020086;
  public static final int btn_send_gift_unenable=0x7f020087;
  public static final int btn_send_pressed=0x7f020088;
  public static final int btn_send_unenable_2=0x7f020089;
  public static final int btn_smile=0x7f02008a;
  public static final int btn_smile_pressed=0x7f02008b;
  public static final int btn_uncheck=0x7f02008c;
  public static final int btn_unenable_code=0x7f02008d;
  public static final int btn_unfollow_bg=0x7f02008e;
  public static final int coin=0x7f02008f;
  public static final int consume_setting=0x7f020090;
  public static final int crop_left_right=0x7f020091;
  public static final int crop_top_bottom=0x7f020092;
  public static final int default_avatar=0x7f020093;
  /**
   * All 64 suffixes from 1 to 64 appear, filling 0x7f020094 to 0x7f0200d3, but they are sorted by
   * character. So emoji_10 (0x7f020095) comes right after emoji_1 (0x7f020094), and emoji_2 is
   * 0x7f02009f. Adding an offset to emoji_1 does not give the constant for a numeric suffix.
   */
  public static final int emoji_1=0x7f020094;
  public static final int emoji_10=0x7f020095;
  public static final int emoji_11=0x7f020096;
  public static final int emoji_12=0x7f020097;
  public static final int emoji_13=0x7f020098;
  public static final int emoji_14=0x7f020099;
  public static final int emoji_15=0x7f02009a;
  public static final int emoji_16=0x7f02009b;
  public static final int emoji_17=0x7f02009c;
  public static final int emoji_18=0x7f02009d;
  public static final int emoji_19=0x7f02009e;
  public static final int emoji_2=0x7f02009f;
  public static final int emoji_20=0x7f0200a0;
  public static final int emoji_21=0x7f0200a1;
  public static final int emoji_22=0x7f0200a2;
  public static final int emoji_23=0x7f0200a3;
  public static final int emoji_24=0x7f0200a4;
  public static final int emoji_25=0x7f0200a5;
  public static final int emoji_26=0x7f0200a6;
  public static final int emoji_27=0x7f0200a7;
  public static final int emoji_28=0x7f0200a8;
  public static final int emoji_29=0x7f0200a9;
  public static final int emoji_3=0x7f0200aa;
  public static final int emoji_30=0x7f0200ab;
  public static final int emoji_31=0x7f0200ac;
  public static final int emoji_32=0x7f0200ad;
  public static final int emoji_33=0x7f0200ae;
  public static final int emoji_34=0x7f0200af;
  public static final int emoji_35=0x7f0200b0;
  public static final int emoji_36=0x7f0200b1;
  public static final int emoji_37=0x7f0200b2;
  public static final int emoji_38=0x7f0200b3;
  public static final int emoji_39=0x7f0200b4;
  public static final int emoji_4=0x7f0200b5;
  public static final int emoji_40=0x7f0200b6;
  public static final int emoji_41=0x7f0200b7;
  public static final int emoji_42=0x7f0200b8;
  public static final int emoji_43=0x7f0200b9;
  public static final int emoji_44=0x7f0200ba;
  public static final int emoji_45=0x7f0200bb;
  public static final int emoji_46=0x7f0200bc;
  public static final int emoji_47=0x7f0200bd;
  public static final int emoji_48=0x7f0200be;
  public static final int emoji_49=0x7f0200bf;
  public static final int emoji_5=0x7f0200c0;
  public static final int emoji_50=0x7f0200c1;
  public static final int emoji_51=0x7f0200c2;
  public static final int emoji_52=0x7f0200c3;
  public static final int emoji_53=0x7f0200c4;
  public static final int emoji_54=0x7f0200c5;
  public static final int emoji_55=0x7f0200c6;
  public static final int emoji_56=0x7f0200c7;
  public static final int emoji_57=0x7f0200c8;
  public static final int emoji_58=0x7f0200c9;
  public static final int emoji_59=0x7f0200ca;
  public static final int emoji_6=0x7f0200cb;
  /**
   * emoji_60 to emoji_64 fall between emoji_6 and emoji_7. As a result, emoji_7 is 0x7f0200d1, not
   * emoji_6 (0x7f0200cb) + 1.
   */
  public static final int emoji_60=0x7f0200cc;
  public static final int emoji_61=0x7f0200cd;
  public static final int emoji_62=0x7f0200ce;
  public static final int emoji_63=0x7f0200cf;
  public static final int emoji_64=0x7f0200d0;
  public static final int emoji_7=0x7f0200d1;
  public static final int emoji_8=0x7f0200d2;
  public static final int emoji_9=0x7f0200d3;
  public static final int exchange_close=0x7f0200d4;
  public static final int feedback_submit_btn_forbid_bg=0x7f0200d5;
  public static final int feedback_submit_btn_press_bg=0x7f0200d6;
  public static final int go_icon=0x7f0200d7;
  public static final int goi=0x7f0200d8;
  public static final int gold=0x7f0200d9;
  public static final int guide_bottom_circle_bg=0x7f0200da;
  public static final int guide_bottom_selected_circle_bg=0x7f0200db;
  /**
   * guide_page1 to guide_page4 sit next to each other at 0x7f0200dc to 0x7f0200df, so page n is
   * guide_page1 + n - 1.
   */
  public static final int guide_page1=0x7f0200dc;
  public static final int guide_page2=0x7f0200dd;
  public static final int guide_page3=0x7f0200de;
  public static final int guide_page4=0x7f0200df;
  public static final int guide_tip_1=0x7f0200e0;
  public static final int guide_tip_2=0x7f0200e1;
  public static final int home_btn_more=0x7f0200e2;
  public static final int home_girl=0x7f0200e3;
  public static final int home_hotgame=0x7f0200e4;
  public static final int home_onair=0x7f0200e5;
  public static final int home_recommend=0x7f0200e6;
  public static final int ic_anchor_revenue_group=0x7f0200e7;
  public static final int ic_apply_step_check=0x7f0200e8;
  public static final int ic_apply_step_uncheck=0x7f0200e9;
  public static final int ic_down_arrow=0x7f0200ea;
  public static final int ic_expand_quality=0x7f0200eb;
  public static final int ic_expand_quality_pressed=0x7f0200ec;
  public static final int ic_guest=0x7f0200ed;
  public static final int ic_guest_2=0x7f0200ee;
  public static final int ic_guest_3=0x7f0200ef;
  public static final int ic_men=0x7f0200f0;
  public static final int ic_player=0x7f0200f1;
  /**
   * The four treasure box icons are sorted by suffix (new, open, opened, unopen), not in any state
   * order, and take 0x7f0200f2 to 0x7f0200f5.
   */
  public static final int ic_treasurebox_new=0x7f0200f2;
  public static final int ic_treasurebox_open=0x7f0200f3;
  public static final int ic_treasurebox_opened=0x7f0200f4;
  public static final int ic_treasurebox_unopen=0x7f0200f5;
  public static final int ic_up_arrow=0x7f0200f6;
  public static final int ic_women=0x7f0200f7;
  public static final int icon=0x7f0200f8;
  public static final int img_brightness=0x7f0200f9;
  public static final int img_gold_diamond=0x7f0200fa;
  public static final int img_home_top=0x7f0200fb;
  /**
   * The ten digits sit next to each other, so digit d maps to img_number_0 + d. For example, 7
   * gives 0x7f0200fc + 7 = 0x7f020103, which is img_number_7. img_number_x follows at 0x7f020106,
   * directly after the 9.
   */
  public static final int img_number_0=0x7f0200fc;
  public static final int img_number_1=0x7f0200fd;
  public static final int img_number_2=0x7f0200fe;
  public static final int img_number_3=0x7f0200ff;
  public static final int img_number_4=0x7f020100;
  public static final int img_number_5=0x7f020101;
  public static final int img_number_6=0x7f020102;
  public static final int img_number_7=0x7f020103;
  public static final int img_number_8=0x7f020104;
  public static final int img_number_9=0x7f020105;
  public static final int img_number_x=0x7f020106;
  public static final int img_qq=0x7f020107;
  public static final int img_silver_diamond=0x7f020108;
  public static final int img_sound=0x7f020109;
  public static final int img_sound_close=0x7f02010a;
  public static final int img_video=0x7f02010b;
  public static final int img_video_refresh=0x7f02010c;
  public static final int img_weibo=0x7f02010d;
  public static final int img_weibo_share=0x7f02010e;
  public static final int img_weixin_session=0x7f02010f;
  public static final int img_weixin_timeline=0x7f020110;
  public static final int lazy=0x7f020111;
  public static final int lazy_game=0x7f020112;
  public static final int lazy_game_large=0x7f020113;
  public static final int live_room_anchor_banner=0x7f020114;
  public static final int live_room_follow_num=0x7f020115;
  public static final int nav_bg=0x7f020116;
  public static final int nav_icon_back=0x7f020117;
  public static final int nav_icon_back_press=0x7f020118;
  public static final int notification_icon=0x7f020119;
  public static final int personal_men_icon=0x7f02011a;
  public static final int personal_men_pressed_icon=0x7f02011b;
  public static final int personal_women_icon=0x7f02011c;
  public static final int personal_women_pressed_icon=0x7f02011d;
  public static final int point_selector=0x7f02011e;
  public static final int profiles_bg_women=0x7f02011f;
  public static final int progressbar_webview_load=0x7f020120;
  /**
   * Each of the two radio sets runs default, left, middle, right in that order, with the checked
   * set first. So any unchecked value is its checked counterpart + 4. For example,
   * radio_checked_left is 0x7f020122 and radio_unchecked_left is 0x7f020126.
   */
  public static final int radio_checked_default=0x7f020121;
  public static final int radio_checked_left=0x7f020122;
  public static final int radio_checked_middle=0x7f020123;
  public static final int radio_checked_right=0x7f020124;
  public static final int radio_unchecked_default=0x7f020125;
  public static final int radio_unchecked_left=0x7f020126;
  public static final int radio_unchecked_middle=0x7f020127;
  public static final int radio_unchecked_right=0x7f020128;
  public static final int recharge_selected=0x7f020129;
  public static final int reco_slide_bg=0x7f02012a;
  public static final int settings_abouting=0x7f02012b;
  public static final int settings_follow=0x7f02012c;
  public static final int settings_item_selector=0x7f02012d;
  public static final int settings_set=0x7f02012e;
  public static final int settings_watch_history=0x7f02012f;
  public static final int start_page=0x7f020130;
  public static final int switch_button_close=0x7f020131;
  public static final int switch_button_open=0x7f020132;
  public static final int system_msgbox_bg=0x7f020133;
  public static final int system_msgbox_btn_orange=0x7f020134;
  public static final int system_msgbox_btn_orange_press=0x7f020135;
  public static final int system_msgbox_btn_white=0x7f020136;
  public static final int system_msgbox_btn_white_press=0x7f020137;
  /**
   * Each tab name is followed by its _focus name one higher, for example tab_home at 0x7f02013a
   * and tab_home_focus at 0x7f02013b. The four tab_selector_ names come after all of these pairs.
   */
  public static final int tab_category=0x7f020138;
  public static final int tab_category_focus=0x7f020139;
  public static final int tab_home=0x7f02013a;
  public static final int tab_home_focus=0x7f02013b;
  public static final int tab_live=0x7f02013c;
  public static final int tab_live_focus=0x7f02013d;
  public static final int tab_personinfo=0x7f02013e;
  public static final int tab_personinfo_focus=0x7f02013f;
  public static final int tab_selector_category=0x7f020140;
  public static final int tab_selector_home=0x7f020141;
  public static final int tab_selector_live=0x7f020142;
  public static final int tab_selector_personinfo=0x7f020143;
  public static final int tabbar_download=0x7f020144;
  public static final int toast_succ=0x7f020145;
  /**
   * The eight frames sit next to each other at 0x7f020146 to 0x7f02014d, so frame n is
   * treaturebox_animation_1 + n - 1.
   */
  public static final int treaturebox_animation_1=0x7f020146;
  public static final int treaturebox_animation_2=0x7f020147;
  public static final int treaturebox_animation_3=0x7f020148;
  public static final int treaturebox_animation_4=0x7f020149;
  public static final int treaturebox_animation_5=0x7f02014a;
  public static final int treaturebox_animation_6=0x7f02014b;
  public static final int treaturebox_animation_7=0x7f02014c;
  public static final int treaturebox_animation_8=0x7f02014d;
  public static final int tv_recharge_exchange=0x7f02014e;
  public static final int tv_selector_recharge_exchange=0x7f02014f;
  public static final int uik_arrow=0x7f020150;
  public static final int uik_imagesave_btn=0x7f020151;
  public static final int uik_list_logo=0x7f020152;
  public static final int upgrade_scroll=0x7f020153;
  /**
   * The video_ names are sorted as text, so a name that extends a shorter one follows it directly.
   * For example, video_play_back comes right after video_play, and video_player comes only after
   * every video_play_ name.
   */
  public static final int video_back=0x7f020154;
  public static final int video_back_landspace=0x7f020155;
  public static final int video_back_landspace_pressed=0x7f020156;
  public static final int video_back_pressed=0x7f020157;
  public static final int video_btn_broswer_open_bg=0x7f020158;
  public static final int video_btn_play=0x7f020159;
  public static final int video_btn_refresh=0x7f02015a;
  public static final int video_btn_replay=0x7f02015b;
  public static final int video_btn_slider=0x7f02015c;
  public static final int video_fullscreen=0x7f02015d;
  public static final int video_fullscreen_pressed=0x7f02015e;
  public static final int video_num_bg=0x7f02015f;
  public static final int video_num_front=0x7f020160;
  public static final int video_pause=0x7f020161;
  public static final int video_pause_pressed=0x7f020162;
  public static final int video_play=0x7f020163;
  public static final int video_play_back=0x7f020164;
  public static final int video_play_back_landspace=0x7f020165;
  public static final int video_play_danmu=0x7f020166;
  public static final int video_play_danmu_disable=0x7f020167;
  public static final int video_play_danmu_portrait=0x7f020168;
  public static final int video_play_fullscreen=0x7f020169;
  public static final int video_play_fullscreen_landspace=0x7f02016a;
  public static final int video_play_landspace=0x7f02016b;
  public static final int video_play_pause=0x7f02016c;
  public static final int video_play_refresh=0x7f02016d;
  public static final int video_play_share=0x7f02016e;
  public static final int video_player=0x7f02016f;
  public static final int video_player_pressed=0x7f020170;
  public static final int video_refresh=0x7f020171;
  public static final int video_refresh_pressed=0x7f020172;
  public static final int video_selector_quality=0x7f020173;
  public static final int video_share=0x7f020174;
  public static final int video_share_pressed=0x7f020175;
  public static final int yw_1222_1d8b=0x7f020176;
  /**
   * This is the only field out of name order and holds the highest value, 0x7f020177, one past the
   * last sorted field, which keeps the values free of gaps.
   */
  public static final int transparent=0x7f020177;
}
