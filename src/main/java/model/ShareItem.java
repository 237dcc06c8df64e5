/*
 * Plain data holder for one share target; fields are set directly.
 */
package model;

/**
 * One icon of the share popup: icon resource, shown title and the code passed to the listener.
 */
public class ShareItem {
    public int resId;
    public String title;
    public String code;
}
