/*
 * Holds int identifiers for two XML resources, file_paths and network_config.
 */
package cn.sollelor.lgrj;

public final class R$xml {
    public static final int file_paths=0x7f140000;
    public static final int network_config=0x7f140001;
}
