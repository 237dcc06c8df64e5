/*
 * Names two array resources, darkMode and gender, by their int identifiers.
 */
package cn.sollelor.lgrj;

public final class R$array {
    public static final int darkMode=0x7f030000;
    public static final int gender=0x7f030001;
}
