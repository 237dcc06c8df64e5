/*
 * Gives each theme or view attribute an int identifier in the 0x7f04 range.
 */
package cn.sollelor.lgrj;

public final class R$attr {
    public static final int buttonColor=0x7f040088;
    public static final int buttonColorDisabled=0x7f040089;
    public static final int buttonColorPressed=0x7f04008a;
    public static final int buttonSecondaryColor=0x7f04008f;
    public static final int buttonSecondaryColorPressed=0x7f040090;
    public static final int buttonSecondaryTextColor=0x7f040091;
    public static final int buttonTextColor=0x7f040094;
    /**
     * R$styleable.SortView repeats color and direction as literal values, and
     * R$styleable.RichEditor repeats readOnly the same way. If one of these values changes here,
     * the matching literal there must change too.
     */
    public static final int color=0x7f0400e3;
    public static final int colorWarning=0x7f0400f9;
    public static final int contentBgColor=0x7f040103;
    public static final int direction=0x7f040141;
    public static final int dividerColor=0x7f040144;
    public static final int headerImage=0x7f0401b6;
    public static final int imageButtonColorDisabled=0x7f0401d4;
    public static final int readOnly=0x7f04049c;
}
