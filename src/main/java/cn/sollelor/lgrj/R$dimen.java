/*
 * Holds int identifiers for three dimension resources, each naming one size value.
 */
package cn.sollelor.lgrj;

public final class R$dimen {
    public static final int action_bar_height=0x7f070051;
    public static final int content_margin_horizontal=0x7f07005f;
    public static final int dialog_cancel_btn_height=0x7f070090;
}
