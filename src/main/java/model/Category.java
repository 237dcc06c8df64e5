/*
 * Plain holder for a category row and its count of live diaries.
 */
package model;

/**
 * One row of table category, with the number of its diaries not in the recycle bin.
 */
public class Category {
    public int id;
    public String name = "";
    public int sort;
    public int count;
}
