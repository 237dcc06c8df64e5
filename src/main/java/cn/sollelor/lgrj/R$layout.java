/*
 * Maps layout names to int identifiers in the 0x7f0c range: activity screens, bottom sheets,
 * dialogs, list items, rich-edit tool panels, popups and a tip dialog. Values rise as declared,
 * with jumps between groups, such as from layout_theme_item at 0x7f0c006b to popup_diary_category
 * at 0x7f0c009d.
 */
package cn.sollelor.lgrj;

public final class R$layout {
    public static final int activity_calendar=0x7f0c001c;
    public static final int activity_category=0x7f0c001d;
    public static final int activity_category_diary=0x7f0c001e;
    public static final int activity_category_manage=0x7f0c001f;
    public static final int activity_diary_detail=0x7f0c0020;
    public static final int activity_diary_edit=0x7f0c0021;
    public static final int activity_diary_edit_image_browse=0x7f0c0022;
    public static final int activity_diary_search=0x7f0c0023;
    public static final int activity_image_browse=0x7f0c0024;
    public static final int activity_location_select=0x7f0c0025;
    public static final int activity_lock_pass=0x7f0c0026;
    public static final int activity_lock_pass_forget=0x7f0c0027;
    public static final int activity_login=0x7f0c0028;
    public static final int activity_login_password=0x7f0c0029;
    public static final int activity_login_quick=0x7f0c002a;
    public static final int activity_login_sms=0x7f0c002b;
    public static final int activity_main=0x7f0c002c;
    public static final int activity_recycle_bin=0x7f0c002d;
    public static final int activity_settings=0x7f0c002e;
    public static final int activity_settings_about=0x7f0c002f;
    public static final int activity_splash=0x7f0c0030;
    public static final int activity_theme=0x7f0c0031;
    public static final int activity_theme_detail=0x7f0c0032;
    public static final int activity_user_aut_sms=0x7f0c0033;
    public static final int activity_user_bind_phone=0x7f0c0034;
    public static final int activity_user_change_password=0x7f0c0035;
    public static final int activity_user_delete_account=0x7f0c0036;
    public static final int activity_user_delete_account_confirm=0x7f0c0037;
    public static final int activity_user_info=0x7f0c0038;
    public static final int activity_web=0x7f0c0039;
    public static final int bottom_sheet_list=0x7f0c003a;
    public static final int bottom_sheet_list_item=0x7f0c003b;
    /**
     * The five dialog_ layouts sit at 0x7f0c004c to 0x7f0c0050, after a jump from
     * bottom_sheet_list_item at 0x7f0c003b.
     */
    public static final int dialog_date_selector=0x7f0c004c;
    public static final int dialog_input=0x7f0c004d;
    public static final int dialog_message=0x7f0c004e;
    public static final int dialog_mood_selector=0x7f0c004f;
    public static final int dialog_privacy=0x7f0c0050;
    /**
     * layout_action_bar and its two _btn layouts are consecutive, 0x7f0c0055 to 0x7f0c0057. View
     * ids such as action_bar_title belong to R$id, with 0x7f09 values, and cannot be inflated as
     * layouts.
     */
    public static final int layout_action_bar=0x7f0c0055;
    public static final int layout_action_bar_btn=0x7f0c0056;
    public static final int layout_action_bar_btn_text=0x7f0c0057;
    public static final int layout_category_list_item=0x7f0c0058;
    public static final int layout_category_manage_item=0x7f0c0059;
    public static final int layout_diary_bg_item=0x7f0c005a;
    public static final int layout_diary_emoji_foot_item=0x7f0c005b;
    public static final int layout_diary_emoji_item=0x7f0c005c;
    public static final int layout_diary_emoji_title_item=0x7f0c005d;
    public static final int layout_diary_image_item=0x7f0c005e;
    /**
     * layout_diary_list_item and its _foot, _head and _year variants are four separate layouts,
     * 0x7f0c005f to 0x7f0c0062. Code that picks a row layout per row kind must map each kind to
     * one of these four values.
     */
    public static final int layout_diary_list_item=0x7f0c005f;
    public static final int layout_diary_list_item_foot=0x7f0c0060;
    public static final int layout_diary_list_item_head=0x7f0c0061;
    public static final int layout_diary_list_item_year=0x7f0c0062;
    public static final int layout_image_browse_item=0x7f0c0063;
    public static final int layout_main_menu=0x7f0c0064;
    public static final int layout_poi_list_item=0x7f0c0065;
    /**
     * The four layout_richedit_tool_panel_ layouts sit at 0x7f0c0066 to 0x7f0c0069, just before
     * layout_richedit_toolbar at 0x7f0c006a. They pair by name with the R$id toolbar_item_ ids,
     * whose values are unrelated.
     */
    public static final int layout_richedit_tool_panel_bg=0x7f0c0066;
    public static final int layout_richedit_tool_panel_emoji=0x7f0c0067;
    public static final int layout_richedit_tool_panel_style=0x7f0c0068;
    public static final int layout_richedit_tool_panel_time=0x7f0c0069;
    public static final int layout_richedit_toolbar=0x7f0c006a;
    public static final int layout_theme_item=0x7f0c006b;
    public static final int popup_diary_category=0x7f0c009d;
    public static final int popup_diary_category_item=0x7f0c009e;
    public static final int popup_diary_detail_more=0x7f0c009f;
    public static final int popup_icon_item=0x7f0c00a0;
    public static final int popup_permission_des=0x7f0c00a1;
    /**
     * tip_dialog (0x7f0c00cf) is a layout, while R$style.TipDialog (0x7f120262) is a style. One is
     * used when inflating, the other when choosing a dialog theme.
     */
    public static final int tip_dialog=0x7f0c00cf;
}
