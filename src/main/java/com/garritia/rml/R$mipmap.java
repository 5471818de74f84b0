/*
 * Maps each mipmap image name to the integer id that Android resource lookups take, as 248 public
 * static constants with no behaviour of their own. The ids run from 0x7f0a0000 to 0x7f0a00f7 and
 * rise by one per field in the order listed, so every value is unique. Callers pass a field such
 * as R$mipmap.cover to resource-loading calls instead of a raw number. No state is shared and no
 * call order applies, and the class cannot be instantiated.
 */
package com.garritia.rml;

/** Resource ids.
*/
public final class R$mipmap {
    /**
     * Android packs a resource id as 0xPPTTEEEE: 0x7f in the top byte marks the app's own package,
     * 0x0a in the next byte is the type slot that all of these fields share, and the low 16 bits
     * are the entry index, which is 0 for this first field.
     */
    public static final int about_logo=0x7f0a0000;
    /**
     * Each following field adds one to the entry index, so activity_img has index 1, and the whole
     * list forms one unbroken run with no gaps or repeats.
     */
    public static final int activity_img=0x7f0a0001;
    public static final int all_class_img=0x7f0a0002;
    public static final int app_icon=0x7f0a0003;
    public static final int arrow=0x7f0a0004;
    public static final int audio_avatar_bg=0x7f0a0005;
    public static final int audio_back_img=0x7f0a0006;
    public static final int audio_fast_img=0x7f0a0007;
    public static final int audio_next_img=0x7f0a0008;
    public static final int audio_pause_img=0x7f0a0009;
    public static final int audio_play_img=0x7f0a000a;
    public static final int audio_playing_thumb=0x7f0a000b;
    public static final int audio_prev_img=0x7f0a000c;
    public static final int audio_speed_img=0x7f0a000d;
    public static final int audio_time_img=0x7f0a000e;
    public static final int back_icon=0x7f0a000f;
    /**
     * The index counts in hexadecimal: back_icon just above holds 0x000f, which is 15, and
     * banner_default_img moves on to 0x0010, which is 16, not 0x0016.
     */
    public static final int banner_default_img=0x7f0a0010;
    public static final int banner_point_accept=0x7f0a0011;
    public static final int banner_point_unaccept=0x7f0a0012;
    public static final int beauty=0x7f0a0013;
    public static final int bg_dialog_button_devline=0x7f0a0014;
    public static final int bg_shasow_img=0x7f0a0015;
    public static final int biz_video_be_full=0x7f0a0016;
    public static final int collection_img=0x7f0a0017;
    public static final int column_collection_img=0x7f0a0018;
    public static final int column_dome_img=0x7f0a0019;
    public static final int column_like_circle_img=0x7f0a001a;
    public static final int column_like_heart_img=0x7f0a001b;
    public static final int column_like_img=0x7f0a001c;
    public static final int column_like_small_img=0x7f0a001d;
    public static final int column_menu_img=0x7f0a001e;
    public static final int column_message_img=0x7f0a001f;
    public static final int column_play_img=0x7f0a0020;
    public static final int column_share_img=0x7f0a0021;
    public static final int column_uncollection_img=0x7f0a0022;
    public static final int column_unlike_circle_img=0x7f0a0023;
    public static final int column_unlike_heart_img=0x7f0a0024;
    public static final int column_unlike_img=0x7f0a0025;
    public static final int column_unlike_small_img=0x7f0a0026;
    public static final int comment_bg=0x7f0a0027;
    public static final int comment_btn=0x7f0a0028;
    public static final int comment_img=0x7f0a0029;
    public static final int comment_line=0x7f0a002a;
    public static final int comment_paint_img=0x7f0a002b;
    public static final int comment_vip_img=0x7f0a002c;
    public static final int commission_share_img=0x7f0a002d;
    public static final int contact_img=0x7f0a002e;
    public static final int coupon_img=0x7f0a002f;
    /**
     * The low half of cover's id is 0x0030, which is 48, and that matches its place as the 49th
     * field after about_logo at index 0. Subtracting 0x7f0a0000 from any id here gives its
     * zero-based position in this list.
     */
    public static final int cover=0x7f0a0030;
    public static final int danxuan_selected=0x7f0a0031;
    public static final int danxuan_unselected=0x7f0a0032;
    /**
     * Every id here starts with the byte 0x7f, so none equals 0, the value Android uses for no
     * resource, and none is negative: 0x7f0a0000 is 2131361792 in decimal, below the int limit of
     * 2147483647.
     */
    public static final int default_avatar=0x7f0a0033;
    public static final int default_banner_bg=0x7f0a0034;
    public static final int default_cover=0x7f0a0035;
    public static final int delete_img=0x7f0a0036;
    public static final int detail_comment_chat=0x7f0a0037;
    public static final int dialog_div=0x7f0a0038;
    public static final int edit_delete_pic=0x7f0a0039;
    public static final int emotion_selected=0x7f0a003a;
    public static final int emotion_unselected=0x7f0a003b;
    public static final int empty_default=0x7f0a003c;
    public static final int extension=0x7f0a003d;
    public static final int filter_close=0x7f0a003e;
    public static final int free_class_img=0x7f0a003f;
    public static final int free_tip_bg=0x7f0a0040;
    public static final int gif_header_repast=0x7f0a0041;
    public static final int gift_img=0x7f0a0042;
    public static final int head_icon=0x7f0a0043;
    public static final int heart=0x7f0a0044;
    public static final int heart_grey=0x7f0a0045;
    public static final int help_img=0x7f0a0046;
    public static final int history_img=0x7f0a0047;
    /**
     * These fields are constant expressions, so they can serve as case labels in a switch over a
     * resource id, which a non-final or computed field could not.
     */
    public static final int home_selected=0x7f0a0048;
    public static final int home_unselected=0x7f0a0049;
    public static final int hot_class_img=0x7f0a004a;
    public static final int ic_float=0x7f0a004b;
    public static final int ic_gird=0x7f0a004c;
    /**
     * As compile-time constants, these values are copied into each class that reads them when that
     * class is compiled. A changed number here reaches those classes only after they are
     * recompiled as well.
     */
    public static final int ic_launcher=0x7f0a004d;
    public static final int ic_launcher_round=0x7f0a004e;
    public static final int img_cover_bottom_bg=0x7f0a004f;
    public static final int invitation_card=0x7f0a0050;
    public static final int invitation_code_error_img=0x7f0a0051;
    public static final int invitation_first_bg=0x7f0a0052;
    public static final int invitation_first_btn_img=0x7f0a0053;
    public static final int invitation_first_code_bg=0x7f0a0054;
    public static final int invitation_first_title_img=0x7f0a0055;
    public static final int invitation_left_img=0x7f0a0056;
    public static final int invitation_qrcode_thrid_img=0x7f0a0057;
    public static final int invitation_right_img=0x7f0a0058;
    public static final int invitation_second_bg_img=0x7f0a0059;
    public static final int invitation_second_btn=0x7f0a005a;
    public static final int invitation_second_center_bg=0x7f0a005b;
    public static final int invitation_second_code_bg=0x7f0a005c;
    public static final int invitation_second_img=0x7f0a005d;
    public static final int invitation_second_text=0x7f0a005e;
    public static final int invitation_share_img=0x7f0a005f;
    public static final int invitation_third_bg_img=0x7f0a0060;
    public static final int invitation_third_btn_img=0x7f0a0061;
    public static final int invitation_title_img=0x7f0a0062;
    public static final int invite_friends_img=0x7f0a0063;
    public static final int join_in_img=0x7f0a0064;
    public static final int like_img=0x7f0a0065;
    public static final int linkmic=0x7f0a0066;
    public static final int linkmic2=0x7f0a0067;
    public static final int live_camera_img=0x7f0a0068;
    public static final int live_change_window_img=0x7f0a0069;
    public static final int live_close_img=0x7f0a006a;
    public static final int live_colse_img=0x7f0a006b;
    public static final int live_connect_ntm_img=0x7f0a006c;
    public static final int live_default_head_img=0x7f0a006d;
    public static final int live_gift_clear_img=0x7f0a006e;
    public static final int live_gift_close_img=0x7f0a006f;
    public static final int live_ic_dot_selected=0x7f0a0070;
    public static final int live_ic_dot_unselected=0x7f0a0071;
    public static final int live_ic_gift_selected=0x7f0a0072;
    public static final int live_img=0x7f0a0073;
    public static final int live_land_img=0x7f0a0074;
    public static final int live_like_img=0x7f0a0075;
    public static final int live_link_error_img=0x7f0a0076;
    public static final int live_list_img=0x7f0a0077;
    public static final int live_message_img=0x7f0a0078;
    public static final int live_portrait_img=0x7f0a0079;
    public static final int live_price_img1=0x7f0a007a;
    public static final int live_price_img2=0x7f0a007b;
    public static final int live_push_default_img=0x7f0a007c;
    public static final int live_share_dialog_close_img=0x7f0a007d;
    public static final int live_share_img=0x7f0a007e;
    public static final int live_time_img=0x7f0a007f;
    public static final int live_tip_close_img=0x7f0a0080;
    public static final int live_tip_line_img=0x7f0a0081;
    public static final int live_vertical_img=0x7f0a0082;
    public static final int loading_pic=0x7f0a0083;
    public static final int log=0x7f0a0084;
    public static final int log2=0x7f0a0085;
    public static final int login_line_img=0x7f0a0086;
    public static final int login_select_img=0x7f0a0087;
    public static final int login_unselect_img=0x7f0a0088;
    public static final int main_banner=0x7f0a0089;
    public static final int main_defalut_img=0x7f0a008a;
    public static final int main_item_transparent_img=0x7f0a008b;
    public static final int main_more_img=0x7f0a008c;
    public static final int main_transparent_bg=0x7f0a008d;
    public static final int mic_disable=0x7f0a008e;
    public static final int mic_enable=0x7f0a008f;
    public static final int mine_banner_img=0x7f0a0090;
    public static final int mine_collection_img=0x7f0a0091;
    public static final int mine_head_bg_img=0x7f0a0092;
    public static final int mine_live_img=0x7f0a0093;
    public static final int mine_selected=0x7f0a0094;
    public static final int mine_unselected=0x7f0a0095;
    public static final int mine_vip_img=0x7f0a0096;
    public static final int moment_icon=0x7f0a0097;
    public static final int music_bottom_img=0x7f0a0098;
    public static final int music_close_img=0x7f0a0099;
    public static final int music_cover_img=0x7f0a009a;
    public static final int music_pause_ing=0x7f0a009b;
    public static final int music_play_img=0x7f0a009c;
    public static final int my_message_img=0x7f0a009d;
    public static final int my_order_bg=0x7f0a009e;
    public static final int my_order_img=0x7f0a009f;
    public static final int new_class_img=0x7f0a00a0;
    public static final int notify_btn_dark_next_normal=0x7f0a00a1;
    public static final int notify_btn_dark_pause_normal=0x7f0a00a2;
    public static final int notify_btn_dark_play_normal=0x7f0a00a3;
    public static final int notify_btn_dark_prev_normal=0x7f0a00a4;
    /**
     * If the ids are to keep following the list order, a name inserted between order and order_bg
     * would take 0x7f0a00a6, and order_bg and every later field would each move up by one.
     */
    public static final int order=0x7f0a00a5;
    public static final int order_bg=0x7f0a00a6;
    public static final int order_dotted_line=0x7f0a00a7;
    public static final int order_line=0x7f0a00a8;
    public static final int past_img=0x7f0a00a9;
    public static final int person_account=0x7f0a00aa;
    public static final int person_paychoose=0x7f0a00ab;
    public static final int person_watch=0x7f0a00ac;
    public static final int person_withdraw_paylogo=0x7f0a00ad;
    public static final int phone_code_img=0x7f0a00ae;
    public static final int phone_login_img=0x7f0a00af;
    public static final int pic_loading=0x7f0a00b0;
    /**
     * Reading a raw id in a debugger works the same way: 0x7f0a00b1 minus 0x7f0a0000 leaves 0xb1,
     * which is 177, the zero-based position of playbtn in this list.
     */
    public static final int playbtn=0x7f0a00b1;
    public static final int popula=0x7f0a00b2;
    public static final int price_choose_img=0x7f0a00b3;
    public static final int processing_img=0x7f0a00b4;
    public static final int progress_point_img=0x7f0a00b5;
    public static final int pull_down=0x7f0a00b6;
    public static final int pull_down_left_img=0x7f0a00b7;
    public static final int push_open_img=0x7f0a00b8;
    public static final int push_right_arrow=0x7f0a00b9;
    public static final int push_unopen_img=0x7f0a00ba;
    public static final int qq_icon=0x7f0a00bb;
    public static final int qq_login_img=0x7f0a00bc;
    public static final int quxiao_icon=0x7f0a00bd;
    public static final int recent_activity_img=0x7f0a00be;
    public static final int right_arrow=0x7f0a00bf;
    public static final int search_clear_logo=0x7f0a00c0;
    public static final int search_icon=0x7f0a00c1;
    public static final int setting_img=0x7f0a00c2;
    public static final int share_img=0x7f0a00c3;
    public static final int share_prize_img=0x7f0a00c4;
    public static final int share_right_img=0x7f0a00c5;
    public static final int shcount=0x7f0a00c6;
    public static final int shop=0x7f0a00c7;
    public static final int shop_img=0x7f0a00c8;
    public static final int shop_sub_img=0x7f0a00c9;
    public static final int showqrcode=0x7f0a00ca;
    /**
     * signal1 through signal6 hold the consecutive ids 0x7f0a00cb to 0x7f0a00d0, so in this
     * listing signal1 + 5 equals signal6. Arithmetic of that kind holds only while no field is
     * placed between them.
     */
    public static final int signal1=0x7f0a00cb;
    public static final int signal2=0x7f0a00cc;
    public static final int signal3=0x7f0a00cd;
    public static final int signal4=0x7f0a00ce;
    public static final int signal5=0x7f0a00cf;
    public static final int signal6=0x7f0a00d0;
    public static final int sina_icon=0x7f0a00d1;
    public static final int sina_login_img=0x7f0a00d2;
    public static final int swith_audio_img=0x7f0a00d3;
    public static final int swith_video_img=0x7f0a00d4;
    public static final int team_img=0x7f0a00d5;
    public static final int team_lock_img=0x7f0a00d6;
    public static final int time_img=0x7f0a00d7;
    public static final int trtc_ic_camera_back=0x7f0a00d8;
    public static final int trtc_ic_camera_front=0x7f0a00d9;
    public static final int trtc_ic_cdn=0x7f0a00da;
    public static final int trtc_ic_member_dismiss=0x7f0a00db;
    public static final int trtc_ic_pusher_bgm=0x7f0a00dc;
    public static final int trtc_ic_setting=0x7f0a00dd;
    public static final int uncollection_img=0x7f0a00de;
    public static final int unlike_img=0x7f0a00df;
    public static final int unshop_img=0x7f0a00e0;
    public static final int video=0x7f0a00e1;
    public static final int video_back_img=0x7f0a00e2;
    public static final int video_bg=0x7f0a00e3;
    public static final int video_bottom_img=0x7f0a00e4;
    public static final int video_free_img=0x7f0a00e5;
    public static final int video_next_land_img=0x7f0a00e6;
    public static final int video_pause_img=0x7f0a00e7;
    public static final int video_play_img=0x7f0a00e8;
    public static final int video_share_right_img=0x7f0a00e9;
    public static final int video_time_img=0x7f0a00ea;
    public static final int vip_img=0x7f0a00eb;
    public static final int vip_live_img=0x7f0a00ec;
    public static final int vip_order_bg=0x7f0a00ed;
    public static final int vip_order_wx_img=0x7f0a00ee;
    /**
     * wallet and wallet_img are separate fields with separate ids, 0x7f0a00ef and 0x7f0a00f0. A
     * shared name prefix creates no link between fields in this class.
     */
    public static final int wallet=0x7f0a00ef;
    public static final int wallet_img=0x7f0a00f0;
    public static final int wallet_left_img=0x7f0a00f1;
    public static final int wallet_line=0x7f0a00f2;
    public static final int webview_share_img=0x7f0a00f3;
    public static final int wechat_icon=0x7f0a00f4;
    public static final int width_default_img=0x7f0a00f5;
    public static final int yunxieyi_select_img=0x7f0a00f6;
    /**
     * This last entry has index 0xf7, which is 247, so the class holds 248 fields in all. The
     * 16-bit entry part of the id leaves room for indexes up to 0xffff.
     */
    public static final int yunxieyi_unselect_img=0x7f0a00f7;
    /**
     * The private constructor, together with final on the class, stops anyone from creating an
     * instance or subclassing it, so the class only holds its static ids.
     */
    private R$mipmap()
    {
    }
}
