/*
 * Maps text resource names to int identifiers in the 0x7f11 range, rising in declaration order. A
 * text is fetched by passing one of these values. A same-named constant from another class, such
 * as R$id.cancel, would fetch the wrong resource.
 */
package cn.sollelor.lgrj;

public final class R$string {
    public static final int app_name=0x7f11001b;
    /**
     * button_Finish keeps its capital F. Java names are case sensitive, so button_finish would not
     * resolve against this class.
     */
    public static final int button_Finish=0x7f11001f;
    public static final int cancel=0x7f110020;
    public static final int content_length=0x7f110026;
    public static final int date_format=0x7f110027;
    public static final int email=0x7f110029;
    public static final int get_verification_code=0x7f11002e;
    public static final int input_mobile_phone=0x7f110031;
    public static final int input_password=0x7f110032;
    public static final int input_verification_code=0x7f110033;
    public static final int login=0x7f11003e;
    public static final int mobile_phone_format_error=0x7f110053;
    /**
     * mood_1 to mood_5 are consecutive texts, 0x7f110054 to 0x7f110058. They share names but no
     * values with the mood images in R$drawable and the mood views in R$id.
     */
    public static final int mood_1=0x7f110054;
    public static final int mood_2=0x7f110055;
    public static final int mood_3=0x7f110056;
    public static final int mood_4=0x7f110057;
    public static final int mood_5=0x7f110058;
    public static final int no_binding=0x7f11007c;
    public static final int ok=0x7f11007d;
    public static final int phone_number=0x7f110083;
    /**
     * The twelve setting_ texts run without gaps from 0x7f1100d3 to 0x7f1100de. share follows
     * directly at 0x7f1100df.
     */
    public static final int setting_about=0x7f1100d3;
    public static final int setting_account=0x7f1100d4;
    public static final int setting_comment=0x7f1100d5;
    public static final int setting_dark_mode=0x7f1100d6;
    public static final int setting_feedback=0x7f1100d7;
    public static final int setting_fingerprint_lock=0x7f1100d8;
    public static final int setting_info_collect=0x7f1100d9;
    public static final int setting_mood_enable=0x7f1100da;
    public static final int setting_mood_list_show=0x7f1100db;
    public static final int setting_password_lock=0x7f1100dc;
    public static final int setting_privacy=0x7f1100dd;
    public static final int setting_privacy_shared=0x7f1100de;
    public static final int share=0x7f1100df;
    public static final int user_account_cancellation=0x7f1100eb;
    public static final int user_avatar=0x7f1100ec;
    public static final int user_change_nickname=0x7f1100ed;
    public static final int user_change_password=0x7f1100ee;
    public static final int user_gender=0x7f1100ef;
    public static final int user_id=0x7f1100f0;
    public static final int user_log_out=0x7f1100f1;
    public static final int user_nick_name=0x7f1100f2;
    public static final int user_set_password=0x7f1100f3;
    public static final int verification_code_sent=0x7f1100f4;
    public static final int we_chat=0x7f1100f5;
}
