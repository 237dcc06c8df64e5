/*
 * Assigns an int identifier to each named view, all in the 0x7f09 range, rising in declaration
 * order. Many names here also appear in other resource classes with unrelated values, so the class
 * prefix, not the bare name, decides which resource a lookup gets. Because the fields are constant
 * variables, their values are inlined wherever they are read.
 */
package cn.sollelor.lgrj;

public final class R$id {
    /**
     * The seven action_bar ids are not contiguous. action_bar is 0x7f090033 and
     * action_bar_left_btn is 0x7f090036, so none of them can be reached by offsetting another.
     */
    public static final int action_bar=0x7f090033;
    public static final int action_bar_left_btn=0x7f090036;
    public static final int action_bar_menu=0x7f090037;
    public static final int action_bar_right_btn_box=0x7f090038;
    public static final int action_bar_search=0x7f09003a;
    public static final int action_bar_sync=0x7f09003d;
    public static final int action_bar_title=0x7f09003e;
    public static final int add_diary=0x7f09004c;
    public static final int addr=0x7f09004d;
    public static final int align_center=0x7f09004f;
    public static final int align_left=0x7f090050;
    public static final int align_right=0x7f090051;
    public static final int backspace=0x7f090061;
    public static final int bg_image=0x7f090067;
    public static final int bottom=0x7f090069;
    public static final int btn_back=0x7f090073;
    /**
     * btn_cancel, button_cancel and cancel are three distinct view ids: 0x7f090074, 0x7f09007a and
     * 0x7f090086. A lookup with the wrong one finds a different view or none. R$string.cancel
     * (0x7f110020) is a text, not a view.
     */
    public static final int btn_cancel=0x7f090074;
    public static final int btn_category=0x7f090075;
    public static final int btn_finish=0x7f090077;
    public static final int btn_ok=0x7f090078;
    public static final int button_cancel=0x7f09007a;
    public static final int button_confirm=0x7f09007b;
    public static final int button_login=0x7f09007c;
    public static final int button_next_step=0x7f09007d;
    public static final int button_ok=0x7f09007e;
    public static final int button_warp=0x7f09007f;
    public static final int by_agreement=0x7f090080;
    public static final int by_beian=0x7f090081;
    public static final int by_link=0x7f090082;
    public static final int calendar_view=0x7f090084;
    public static final int cancel=0x7f090086;
    public static final int category_list=0x7f090089;
    public static final int check=0x7f090091;
    public static final int check_protocol=0x7f090092;
    public static final int check_text=0x7f090093;
    public static final int check_wrap=0x7f090094;
    /**
     * content_length here is the view id 0x7f0900ab, while R$string.content_length is 0x7f110026.
     * Passing one where the other is expected fetches the wrong kind of resource.
     */
    public static final int content_length=0x7f0900ab;
    public static final int content_scroll=0x7f0900ac;
    public static final int content_wrap=0x7f0900ad;
    public static final int date=0x7f0900b9;
    public static final int date_day=0x7f0900ba;
    public static final int date_month=0x7f0900bb;
    public static final int date_text=0x7f0900bd;
    public static final int date_week=0x7f0900be;
    public static final int date_wrap=0x7f0900bf;
    public static final int date_year_month=0x7f0900c0;
    public static final int delete=0x7f0900c5;
    public static final int des=0x7f0900c8;
    public static final int dialog_editText=0x7f0900cf;
    /**
     * dialog_message is both this view id (0x7f0900d0) and a layout in R$layout (0x7f0c004e).
     * Inflating needs the layout value; finding the view inside it needs this one.
     */
    public static final int dialog_message=0x7f0900d0;
    public static final int dialog_privacy_agree=0x7f0900d1;
    public static final int dialog_privacy_cancel=0x7f0900d2;
    public static final int dialog_privacy_content=0x7f0900d3;
    public static final int dialog_title=0x7f0900d4;
    /**
     * dialog_privacy_agree, dialog_privacy_cancel and dialog_privacy_content are view ids.
     * R$layout.dialog_privacy (0x7f0c0050) is a separate layout resource that shares the stem.
     */
    public static final int dialog_wrap=0x7f0900d5;
    public static final int diary_bg=0x7f0900d6;
    public static final int diary_content=0x7f0900d7;
    public static final int diary_image=0x7f0900d8;
    public static final int diary_list=0x7f0900d9;
    public static final int diary_no=0x7f0900da;
    public static final int diary_num=0x7f0900db;
    public static final int diary_title=0x7f0900dc;
    public static final int drawer_layout=0x7f0900ed;
    public static final int edit=0x7f0900f3;
    public static final int edit_mobile=0x7f0900f4;
    public static final int edit_password=0x7f0900f5;
    public static final int edit_ver_code=0x7f0900f7;
    public static final int emoji=0x7f0900f9;
    public static final int foot_bar=0x7f090110;
    public static final int forget_password=0x7f090112;
    public static final int get_ver_code=0x7f090116;
    public static final int header_image=0x7f09013c;
    public static final int icon=0x7f090144;
    public static final int image=0x7f090149;
    /**
     * image_1 to image_3 happen to be consecutive, 0x7f09014a to 0x7f09014c. A loop adding i to
     * image_1 would reach image_down (0x7f09014d) at i = 3, so each should be named directly.
     */
    public static final int image_1=0x7f09014a;
    public static final int image_2=0x7f09014b;
    public static final int image_3=0x7f09014c;
    public static final int image_down=0x7f09014d;
    public static final int image_remaining=0x7f09014e;
    public static final int images_wrap=0x7f090154;
    public static final int insert_time=0x7f090159;
    public static final int item=0x7f09015d;
    public static final int item_list=0x7f09015e;
    public static final int left=0x7f09016f;
    public static final int left_wrap=0x7f090172;
    public static final int listView=0x7f090178;
    public static final int loading=0x7f09017b;
    public static final int loading_error=0x7f09017c;
    public static final int loading_error_text=0x7f09017d;
    public static final int location=0x7f09017e;
    public static final int location_pl=0x7f09017f;
    public static final int location_wrap=0x7f090180;
    public static final int login=0x7f090181;
    /**
     * R$drawable has same-named images for these login ids, with different values. For example,
     * login_qq is 0x7f090184 here and 0x7f0800c2 there.
     */
    public static final int login_password=0x7f090182;
    public static final int login_phone=0x7f090183;
    public static final int login_qq=0x7f090184;
    public static final int login_wechat=0x7f090185;
    public static final int login_weibo=0x7f090186;
    public static final int materialCardView=0x7f09018b;
    public static final int menu_calendar=0x7f09019f;
    public static final int menu_category=0x7f0901a0;
    public static final int menu_recycle_bin=0x7f0901a3;
    public static final int menu_settings=0x7f0901a4;
    public static final int menu_theme=0x7f0901a5;
    public static final int menu_user_avatar=0x7f0901a6;
    public static final int menu_user_name=0x7f0901a7;
    public static final int mood=0x7f0901b3;
    /**
     * mood_1 to mood_5 run one apart from 0x7f0901b4 to 0x7f0901b8, right after mood at
     * 0x7f0901b3. The same five names in R$drawable and R$string carry unrelated values.
     */
    public static final int mood_1=0x7f0901b4;
    public static final int mood_2=0x7f0901b5;
    public static final int mood_3=0x7f0901b6;
    public static final int mood_4=0x7f0901b7;
    public static final int mood_5=0x7f0901b8;
    public static final int name=0x7f0901d3;
    public static final int new_pwd=0x7f0901dc;
    public static final int new_pwd2=0x7f0901dd;
    public static final int number=0x7f0901e6;
    public static final int old_pwd=0x7f0901e8;
    public static final int page_num=0x7f0901ef;
    public static final int panel=0x7f0901f0;
    public static final int password=0x7f0901f6;
    public static final int phone=0x7f0901fc;
    public static final int poi_list=0x7f0901fe;
    public static final int preview_add=0x7f090201;
    /**
     * The preview_ ids come in runs of day1 to day4, item1 to item4, month1 to month4 and week1 to
     * week4, plus single ids. preview_day1 is 0x7f090202 and preview_item1 is 0x7f090208, so the
     * runs are unevenly spaced, and index arithmetic across runs lands on unrelated ids.
     */
    public static final int preview_day1=0x7f090202;
    public static final int preview_day2=0x7f090203;
    public static final int preview_day3=0x7f090204;
    public static final int preview_day4=0x7f090205;
    public static final int preview_header_image=0x7f090206;
    public static final int preview_item1=0x7f090208;
    public static final int preview_item2=0x7f090209;
    public static final int preview_item3=0x7f09020a;
    public static final int preview_item4=0x7f09020b;
    public static final int preview_menu=0x7f09020c;
    public static final int preview_month1=0x7f09020d;
    public static final int preview_month2=0x7f09020e;
    public static final int preview_month3=0x7f09020f;
    public static final int preview_month4=0x7f090210;
    public static final int preview_week1=0x7f090211;
    public static final int preview_week2=0x7f090212;
    public static final int preview_week3=0x7f090213;
    public static final int preview_week4=0x7f090214;
    public static final int preview_wrap=0x7f090215;
    public static final int preview_year=0x7f090216;
    public static final int progressBar=0x7f090218;
    public static final int remove=0x7f090249;
    public static final int richedit_tool_panel_bg=0x7f09024c;
    public static final int right=0x7f09024d;
    public static final int right_wrap=0x7f090251;
    public static final int scroll=0x7f09025f;
    public static final int search_edit=0x7f090268;
    public static final int selected=0x7f090271;
    /**
     * The setItem and settingItem prefixes name separate constants. setItemPassLock is 0x7f09028a
     * while settingItemPassLockSwitch is 0x7f090298, so mixing up the two prefixes can still
     * compile while targeting another view.
     */
    public static final int setItemAbout=0x7f090273;
    public static final int setItemAccount=0x7f090274;
    public static final int setItemAvatar=0x7f090275;
    public static final int setItemAvatarImg=0x7f090276;
    public static final int setItemCloseUser=0x7f090277;
    public static final int setItemComment=0x7f090278;
    public static final int setItemDarkMode=0x7f090279;
    public static final int setItemDarkModeValue=0x7f09027a;
    public static final int setItemEmail=0x7f09027b;
    public static final int setItemEmailValue=0x7f09027c;
    public static final int setItemFeedback=0x7f09027d;
    public static final int setItemFingerprintLock=0x7f09027e;
    public static final int setItemGender=0x7f09027f;
    public static final int setItemGenderValue=0x7f090280;
    public static final int setItemID=0x7f090281;
    public static final int setItemIDValue=0x7f090282;
    public static final int setItemInfoCollect=0x7f090283;
    public static final int setItemLogout=0x7f090284;
    public static final int setItemModifyPassword=0x7f090285;
    public static final int setItemMoodEnable=0x7f090286;
    public static final int setItemMoodListShow=0x7f090287;
    public static final int setItemNickname=0x7f090288;
    public static final int setItemNicknameValue=0x7f090289;
    public static final int setItemPassLock=0x7f09028a;
    public static final int setItemPhone=0x7f09028b;
    public static final int setItemPhoneValue=0x7f09028c;
    public static final int setItemPrivacy=0x7f09028d;
    public static final int setItemPrivacyShared=0x7f09028e;
    public static final int setItemQQ=0x7f09028f;
    public static final int setItemQQValue=0x7f090290;
    public static final int setItemWeChat=0x7f090291;
    public static final int setItemWeChatValue=0x7f090292;
    public static final int setItemWeibo=0x7f090293;
    public static final int setItemWeiboValue=0x7f090294;
    public static final int settingItemFingerprintLockSwitch=0x7f090295;
    public static final int settingItemMoodEnableSwitch=0x7f090296;
    public static final int settingItemMoodListShowSwitch=0x7f090297;
    public static final int settingItemPassLockSwitch=0x7f090298;
    public static final int settingItemTitle=0x7f090299;
    public static final int share_list=0x7f09029a;
    public static final int slogan=0x7f0902a5;
    public static final int style_bold=0x7f0902c2;
    public static final int style_italic=0x7f0902c3;
    public static final int style_underline=0x7f0902c4;
    public static final int sync_icon=0x7f0902ca;
    public static final int sync_msg=0x7f0902cb;
    public static final int syncing=0x7f0902cc;
    public static final int text=0x7f0902df;
    /**
     * text_color_1 to text_color_7 run contiguously from 0x7f0902e6 to 0x7f0902ec, so text_color_1
     * + 6 gives text_color_7. One step further, 0x7f0902ed, is not assigned to any field in this
     * class.
     */
    public static final int text_color_1=0x7f0902e6;
    public static final int text_color_2=0x7f0902e7;
    public static final int text_color_3=0x7f0902e8;
    public static final int text_color_4=0x7f0902e9;
    public static final int text_color_5=0x7f0902ea;
    public static final int text_color_6=0x7f0902eb;
    public static final int text_color_7=0x7f0902ec;
    public static final int text_size=0x7f0902f0;
    public static final int text_tip=0x7f0902f1;
    public static final int theme_check=0x7f0902fb;
    public static final int theme_list=0x7f0902fc;
    public static final int theme_name=0x7f0902fd;
    public static final int theme_preview=0x7f0902fe;
    public static final int time_picker=0x7f090300;
    public static final int title=0x7f090301;
    public static final int title_wrap=0x7f090306;
    public static final int tool_panel_emoji=0x7f090308;
    public static final int toolbar=0x7f090309;
    public static final int toolbar_item_background=0x7f09030a;
    /**
     * The toolbar_item_ ids are consecutive, 0x7f09030a to 0x7f09030e, after toolbar at
     * 0x7f090309. emoji, tool_panel_emoji and toolbar_item_emoji are three different ids, so the
     * wrong one finds a different view.
     */
    public static final int toolbar_item_emoji=0x7f09030b;
    public static final int toolbar_item_keyboard=0x7f09030c;
    public static final int toolbar_item_style=0x7f09030d;
    public static final int toolbar_item_time=0x7f09030e;
    public static final int top=0x7f090310;
    public static final int user_type=0x7f090337;
    public static final int version=0x7f090338;
    public static final int view=0x7f09033c;
    public static final int view_page=0x7f090341;
    public static final int webView=0x7f090348;
    /**
     * window_bg is a view id. Its value is unrelated to the window_background colors in R$color,
     * which start at 0x7f060153.
     */
    public static final int window_bg=0x7f090349;
    public static final int year=0x7f090356;
}
