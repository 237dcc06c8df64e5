/*
 * Untyped row model; readers must cast data according to type.
 */
package model;

/**
 * One row of DiaryListAdapter: type 0 a header (data is its String), 1 a diary (data is the
 * Diary), 2 the fixed head, 3 the footer.
 */
public class ListItem {
    public int type;
    public Object data;
}
