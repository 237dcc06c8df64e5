/*
 * Maps six animation names to int resource identifiers. An Android resource lookup receives the
 * value, not the field name.
 */
package cn.sollelor.lgrj;

public final class R$anim {
    public static final int activity_down=0x7f01000c;
    public static final int activity_up=0x7f01000d;
    public static final int popup_enter=0x7f01002b;
    public static final int popup_exit=0x7f01002c;
    public static final int popup_top_enter=0x7f01002d;
    public static final int popup_top_exit=0x7f01002e;
}
