/*
 * Builds a paper option from a Builder's public fields, and offers a reverse lookup that scans the
 * editor's paper options for a stored bg.
 */
package model;

import app.diary.image.PaperOptions;

/**
 * One paper-background option of the diary editor: its label, its lgrjbg:// address, the drawable
 * shown for it and whether it is the chosen one. The label is what the editor keeps as the diary's
 * bg; getResourceId maps a stored bg back to its drawable.
 */
public class ImageItem {

    public String name;
    public String uri;
    public Integer resourceId;
    public boolean selected;

    /**
     * Copies the builder's fields once; later changes to the builder do not reach this item.
     */
    public ImageItem(Builder builder) {
        this.name = builder.name;
        this.uri = builder.uri;
        this.resourceId = builder.resourceId;
        this.selected = builder.selected;
    }

    /**
     * The drawable of the paper whose label or address is bg, or 0 when none matches (no
     * background, an empty or unknown value).
     */
    public static int getResourceId(String bg) {
        // Null or empty means no paper and returns 0 without scanning.
        if (bg == null || bg.isEmpty()) {
            return 0;
        }
        for (ImageItem item : PaperOptions.getPaperOptions()) {
            // Either the label or the address matches, and items without a drawable are skipped so
            // the scan goes on; the first match in list order wins.
            if ((bg.equals(item.name) || bg.equals(item.uri)) && item.resourceId != null) {
                return item.resourceId;
            }
        }
        return 0;
    }

    public static class Builder {
        public String name;
        public String uri;
        public Integer resourceId;
        public boolean selected;
    }
}
