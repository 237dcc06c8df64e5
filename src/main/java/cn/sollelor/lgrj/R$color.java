/*
 * Lists the int identifiers of color resources, including a base window background and six named
 * variants of it.
 */
package cn.sollelor.lgrj;

public final class R$color {
    public static final int black=0x7f060021;
    public static final int dialog_window_background=0x7f060060;
    public static final int purple_200=0x7f0600f5;
    public static final int purple_500=0x7f0600f6;
    public static final int purple_700=0x7f0600f7;
    public static final int teal_200=0x7f060130;
    public static final int teal_700=0x7f060131;
    public static final int white=0x7f060152;
    /**
     * The six window_background_ variants match AppTheme_Autumn through AppTheme_Winter in R$style
     * by name. theme_writing in R$drawable has no variant here.
     */
    public static final int window_background=0x7f060153;
    public static final int window_background_autumn=0x7f060154;
    public static final int window_background_beach=0x7f060155;
    public static final int window_background_desert=0x7f060156;
    public static final int window_background_ride_up=0x7f060157;
    public static final int window_background_sunset=0x7f060158;
    public static final int window_background_winter=0x7f060159;
}
