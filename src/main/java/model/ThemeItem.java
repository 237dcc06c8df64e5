/*
 * Immutable theme description: all four fields are set once in the constructor and never change
 * afterwards.
 */
package model;

/**
 * One app theme: the id stored as preference theme_id, its preview image, its display name and
 * the style resource applied with setTheme.
 */
public class ThemeItem {
    public final String id;
    public final int drawableRes;
    public final String name;
    /**
     * The style resource, separate from drawableRes, which is only the preview picture.
     */
    public final int styleRes;

    public ThemeItem(String id, int drawableRes, String name, int styleRes) {
        this.id = id;
        this.drawableRes = drawableRes;
        this.name = name;
        this.styleRes = styleRes;
    }
}
