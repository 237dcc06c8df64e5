/*
 * Maps style and theme names to int identifiers in the 0x7f12 range, including the base AppTheme
 * and six AppTheme_ variants. Fields are listed by name, so their order does not always follow
 * their values.
 */
package cn.sollelor.lgrj;

public final class R$style {
    public static final int AppTheme=0x7f12000b;
    /**
     * AppTheme_Autumn to AppTheme_Winter are consecutive, 0x7f12000c to 0x7f120011, directly after
     * AppTheme at 0x7f12000b.
     */
    public static final int AppTheme_Autumn=0x7f12000c;
    public static final int AppTheme_Beach=0x7f12000d;
    public static final int AppTheme_Desert=0x7f12000e;
    public static final int AppTheme_RideUp=0x7f12000f;
    public static final int AppTheme_Sunset=0x7f120010;
    public static final int AppTheme_Winter=0x7f120011;
    public static final int BaseDialog=0x7f1200f1;
    public static final int PopupAnimation=0x7f120121;
    public static final int SeekBar=0x7f12016d;
    public static final int TipDialog=0x7f120262;
    public static final int TopPopupAnimation=0x7f120263;
    public static final int buttonPrimary=0x7f120332;
    public static final int buttonSecondary=0x7f120333;
    public static final int colorSelectItem=0x7f120334;
    public static final int contentWrap=0x7f120335;
    public static final int editText=0x7f120336;
    public static final int loginTitle=0x7f120338;
    public static final int mainMenuItem=0x7f120339;
    public static final int mainMenuItemIcon=0x7f12033a;
    public static final int mainMenuItemTitle=0x7f12033b;
    public static final int moodSelectItem=0x7f12033c;
    public static final int moodSelectItemImage=0x7f12033d;
    public static final int moodSelectItemText=0x7f12033e;
    public static final int otherLoginItem=0x7f12033f;
    public static final int otherLoginItemIcon=0x7f120340;
    public static final int otherLoginItemText=0x7f120341;
    public static final int richeditBarItem=0x7f120342;
    public static final int settingGroup=0x7f120343;
    public static final int settingItem=0x7f120344;
    public static final int settingItemEnterIcon=0x7f120346;
    public static final int settingItemSwitch=0x7f120347;
    public static final int settingItemTitle=0x7f120348;
    public static final int settingItemValue=0x7f120349;
    /**
     * settingItem_End sorts last by name, but its value 0x7f120345 lies between settingItem
     * (0x7f120344) and settingItemEnterIcon (0x7f120346). The last field here is not the largest
     * value.
     */
    public static final int settingItem_End=0x7f120345;
}
