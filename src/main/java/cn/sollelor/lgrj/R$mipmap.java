/*
 * Holds the two launcher icon identifiers, plain and round, as int constants.
 */
package cn.sollelor.lgrj;

public final class R$mipmap {
    public static final int ic_launcher=0x7f0e0000;
    public static final int ic_launcher_round=0x7f0e0001;
}
