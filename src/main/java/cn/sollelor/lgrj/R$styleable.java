/*
 * Holds attribute arrays and the indexes used to read entries from them when applying styled
 * attributes. SortView_direction = 1 picks the second entry of SortView, 0x7f040141, which equals
 * R$attr.direction. SortView_color = 0 picks 0x7f0400e3, which equals R$attr.color. Reordering an
 * array shifts every index that points into it.
 */
package cn.sollelor.lgrj;

public final class R$styleable {
    public static final int AppTheme_buttonColor = 0;
    public static final int AppTheme_buttonColorDisabled = 1;
    public static final int AppTheme_buttonColorPressed = 2;
    public static final int AppTheme_buttonSecondaryColor = 3;
    public static final int AppTheme_buttonSecondaryColorPressed = 4;
    public static final int AppTheme_buttonSecondaryTextColor = 5;
    public static final int AppTheme_buttonTextColor = 6;
    public static final int AppTheme_colorWarning = 7;
    public static final int AppTheme_contentBgColor = 8;
    public static final int AppTheme_dividerColor = 9;
    public static final int AppTheme_headerImage = 10;
    public static final int AppTheme_imageButtonColorDisabled = 11;
    public static final int RichEditor_readOnly = 0;
    public static final int SortView_color = 0;
    public static final int SortView_direction = 1;
    public static final int[] RichEditor={
            0x7f04049c
    };
    public static final int[] SortView={
            0x7f0400e3, 0x7f040141
    };
}
