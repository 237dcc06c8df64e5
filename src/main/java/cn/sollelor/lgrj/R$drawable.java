/*
 * Maps drawable names to int resource identifiers, all in the 0x7f08 range: backgrounds, icons,
 * mood images, login and share logos, and theme pictures. Each field is a constant variable, so
 * Java inlines its value into every class that reads it. A changed value reaches those classes
 * only after they are rebuilt. Values rise in declaration order, but neighbours often skip
 * numbers. For example, ic_check_round_full is 0x7f080090 and the next field, ic_close, is
 * 0x7f080092, so adding one to an identifier does not give the next name.
 */
package cn.sollelor.lgrj;

public final class R$drawable {
    public static final int bg_button_primary=0x7f080057;
    public static final int bg_button_secondary=0x7f080058;
    public static final int bg_dialog=0x7f080059;
    public static final int bg_dialog_input_edit_text=0x7f08005a;
    public static final int bg_diary_edit_foot=0x7f08005b;
    public static final int bg_diary_list_item=0x7f08005c;
    public static final int bg_edittext=0x7f08005d;
    public static final int bg_image_browse_down=0x7f08005e;
    public static final int bg_list_item=0x7f08005f;
    public static final int bg_list_item_divider=0x7f080060;
    public static final int bg_main_add_button=0x7f080061;
    public static final int bg_menu_item=0x7f080062;
    public static final int bg_ps_num_selector=0x7f080063;
    public static final int bg_ps_selected_num=0x7f080064;
    public static final int bg_richedit_toolbar=0x7f080065;
    public static final int bg_richedit_toolbar_item=0x7f080066;
    public static final int bg_search_bar=0x7f080067;
    public static final int bg_setting_item=0x7f080068;
    public static final int bg_setting_item_end=0x7f080069;
    public static final int bg_user_type_free=0x7f08006a;
    public static final int bg_user_type_vip=0x7f08006b;
    public static final int bg_user_vip_tips=0x7f08006c;
    /**
     * The six diary_bg_ backgrounds run from 0x7f08007a to 0x7f08007f without gaps. Still, code
     * that picks one by position should list these constants itself rather than add an offset to
     * the first, because the run is contiguous only as these values stand.
     */
    public static final int diary_bg_baizhi=0x7f08007a;
    public static final int diary_bg_fensexinqing=0x7f08007b;
    public static final int diary_bg_lvsebianqian=0x7f08007c;
    public static final int diary_bg_niupizhi=0x7f08007d;
    public static final int diary_bg_shuimo=0x7f08007e;
    public static final int diary_bg_xuehou=0x7f08007f;
    public static final int divider=0x7f080080;
    public static final int ic_add=0x7f080088;
    public static final int ic_add_image=0x7f080089;
    public static final int ic_arrow_drop_down=0x7f08008a;
    public static final int ic_avatar=0x7f08008b;
    public static final int ic_back=0x7f08008c;
    public static final int ic_backspace=0x7f08008d;
    public static final int ic_category=0x7f08008e;
    public static final int ic_check=0x7f08008f;
    public static final int ic_check_round_full=0x7f080090;
    public static final int ic_close=0x7f080092;
    public static final int ic_delete=0x7f080093;
    public static final int ic_down=0x7f080094;
    public static final int ic_edit=0x7f080095;
    public static final int ic_enter=0x7f080096;
    public static final int ic_list_selected=0x7f080098;
    public static final int ic_location=0x7f080099;
    public static final int ic_location_error=0x7f08009a;
    public static final int ic_menu=0x7f08009b;
    public static final int ic_menu_agreement=0x7f08009c;
    public static final int ic_menu_calendar=0x7f08009d;
    public static final int ic_menu_category=0x7f08009e;
    public static final int ic_menu_feedback=0x7f08009f;
    public static final int ic_menu_lock=0x7f0800a0;
    public static final int ic_menu_privacy=0x7f0800a1;
    public static final int ic_menu_recycle_bin=0x7f0800a2;
    public static final int ic_menu_settings=0x7f0800a3;
    public static final int ic_menu_theme=0x7f0800a4;
    public static final int ic_more_horizontal=0x7f0800a5;
    public static final int ic_more_vertically=0x7f0800a6;
    public static final int ic_popup_diary_delete=0x7f0800ab;
    public static final int ic_popup_diary_edit=0x7f0800ac;
    public static final int ic_remove=0x7f0800ad;
    public static final int ic_richedit_finish=0x7f0800ae;
    /**
     * The ic_richedit_style_ icons pair by name with view ids in R$id, such as align_center and
     * style_bold, but the numbers differ. ic_richedit_style_bold is 0x7f0800b2, while
     * R$id.style_bold is 0x7f0902c2.
     */
    public static final int ic_richedit_style_align_center=0x7f0800af;
    public static final int ic_richedit_style_align_left=0x7f0800b0;
    public static final int ic_richedit_style_align_right=0x7f0800b1;
    public static final int ic_richedit_style_bold=0x7f0800b2;
    public static final int ic_richedit_style_color_selected=0x7f0800b3;
    public static final int ic_richedit_style_italic=0x7f0800b4;
    public static final int ic_richedit_style_underline=0x7f0800b5;
    public static final int ic_richedit_toolbar_bg=0x7f0800b6;
    public static final int ic_richedit_toolbar_emoji=0x7f0800b7;
    public static final int ic_richedit_toolbar_keyboard_down=0x7f0800b8;
    public static final int ic_richedit_toolbar_keyboard_up=0x7f0800b9;
    public static final int ic_richedit_toolbar_style=0x7f0800ba;
    public static final int ic_richedit_toolbar_time=0x7f0800bb;
    public static final int ic_search=0x7f0800bc;
    /**
     * The three ic_tip_dialog_ images are consecutive, 0x7f0800bd to 0x7f0800bf.
     * R$layout.tip_dialog and R$style.TipDialog share the name but are separate resources with
     * their own values.
     */
    public static final int ic_tip_dialog_fail=0x7f0800bd;
    public static final int ic_tip_dialog_info=0x7f0800be;
    public static final int ic_tip_dialog_success=0x7f0800bf;
    public static final int ic_warning=0x7f0800c0;
    /**
     * login_password, login_qq, login_wechat and login_weibo also exist in R$id with other values.
     * For example, R$id.login_password is 0x7f090182 and this one is 0x7f0800c1. A view lookup
     * needs the R$id constant; an image load needs this one.
     */
    public static final int login_password=0x7f0800c1;
    public static final int login_qq=0x7f0800c2;
    public static final int login_sms=0x7f0800c3;
    public static final int login_wechat=0x7f0800c4;
    public static final int login_weibo=0x7f0800c5;
    /**
     * R$id and R$string also declare mood_1 to mood_5, with different values. R$id.mood_1 is
     * 0x7f0901b4 and R$string.mood_1 is 0x7f110054, against 0x7f0800d0 here, so the class must be
     * named explicitly when picking one.
     */
    public static final int mood_1=0x7f0800d0;
    public static final int mood_2=0x7f0800d1;
    public static final int mood_3=0x7f0800d2;
    public static final int mood_4=0x7f0800d3;
    public static final int mood_5=0x7f0800d4;
    /**
     * seekbar_progress jumps from mood_5 at 0x7f0800d4 to 0x7f08014e, the widest gap in this list.
     */
    public static final int seekbar_progress=0x7f08014e;
    public static final int seekbar_thumb=0x7f08014f;
    public static final int share_moments=0x7f080150;
    public static final int share_qq=0x7f080151;
    public static final int share_qzone=0x7f080152;
    public static final int share_wechat=0x7f080153;
    public static final int share_weibo=0x7f080154;
    public static final int splash_logo=0x7f080155;
    public static final int switch_thumb=0x7f080156;
    public static final int switch_track_selector=0x7f080157;
    /**
     * Each theme_ image has a _preview twin exactly one identifier later, seven pairs in all, from
     * 0x7f080159/0x7f08015a to 0x7f080165/0x7f080166. theme_writing has no same-named
     * window_background_ color in R$color and no AppTheme_ style in R$style.
     */
    public static final int theme_autumn=0x7f080159;
    public static final int theme_autumn_preview=0x7f08015a;
    public static final int theme_beach=0x7f08015b;
    public static final int theme_beach_preview=0x7f08015c;
    public static final int theme_desert=0x7f08015d;
    public static final int theme_desert_preview=0x7f08015e;
    public static final int theme_ride_up=0x7f08015f;
    public static final int theme_ride_up_preview=0x7f080160;
    public static final int theme_sunset=0x7f080161;
    public static final int theme_sunset_preview=0x7f080162;
    public static final int theme_winter=0x7f080163;
    public static final int theme_winter_preview=0x7f080164;
    public static final int theme_writing=0x7f080165;
    public static final int theme_writing_preview=0x7f080166;
}
