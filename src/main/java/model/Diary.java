/*
 * Holds a mutable diary record whose derived fields must be refreshed after the raw fields change:
 * updateDateFields after date, setImage after the image string. getSmallUrl and moodIcon are
 * stateless helpers that need no instance.
 */
package model;

import cn.sollelor.lgrj.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One row of table diary, plus the display fields derived from its date (updateDateFields) and
 * from its image string (setImage).
 */
public class Diary {
    public long id;
    public int categoryId;
    public Calendar date = Calendar.getInstance();
    /** 1 to 5; 3 is the default mood. */
    public int mood = 3;
    public String title = "";
    public String desc = "";
    public String content = "";
    public String bg = "";
    public String locCity = "";
    public String locPoiName = "";
    public String locPoiId = "";
    public Calendar modified = Calendar.getInstance();
    public int viewer;
    /** 0 live, 1 in the recycle bin, 2 purged. */
    public int delete;

    /** "url;url;" as stored in diary_image. */
    public String image = "";
    /**
     * Kept in step with image only by setImage; assigning image directly leaves both arrays stale.
     */
    public String[] imageUrls = new String[0];
    /** The "_small" copy of each of imageUrls. */
    public String[] thumbUrls = new String[0];

    /** Derived from date: year, month (1 to 12), day of month, weekday, list header. */
    public int year;
    public int month;
    public String dayText = "";
    public String week = "";
    public String dateKey = "";

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday is first.
     */
    public static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public Diary() {
        // Fills the derived fields from the current time that date starts with.
        updateDateFields();
    }

    public void setDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // A new Calendar replaces date, so a Calendar previously read from date is not changed.
        date = calendar;
        updateDateFields();
    }

    /** Recomputes the display fields after date was assigned. */
    public void updateDateFields() {
        year = date.get(Calendar.YEAR);
        // Calendar months are zero-based; adding one gives 1 for January.
        month = date.get(Calendar.MONTH) + 1;
        dayText = String.valueOf(date.get(Calendar.DAY_OF_MONTH));
        week = WEEKS[date.get(Calendar.DAY_OF_WEEK) - 1];
        // The header key holds only the year, so all diaries of one year share one key.
        dateKey = year + "年";
    }

    public String getImage() {
        return image;
    }

    /** Takes "url;url;" and fills imageUrls and thumbUrls; null counts as no image. */
    public void setImage(String image) {
        // null becomes an empty string, which yields empty arrays below.
        this.image = image == null ? "" : image;
        List<String> urls = new ArrayList<>();
        // Example: "a.jpg; ;b.png;" gives imageUrls a.jpg and b.png; the blank entry and the
        // trailing empty piece are dropped.
        for (String url : this.image.split(";")) {
            if (!url.trim().isEmpty()) {
                urls.add(url.trim());
            }
        }
        imageUrls = urls.toArray(new String[0]);
        thumbUrls = new String[imageUrls.length];
        for (int i = 0; i < imageUrls.length; i++) {
            thumbUrls[i] = getSmallUrl(imageUrls[i]);
        }
    }

    /** ".../a.jpg" gives ".../a_small.jpg"; a url without an extension gets "_small" appended. */
    public static String getSmallUrl(String url) {
        int dot = url.lastIndexOf('.');
        // A dot before the last slash belongs to a directory or host, so "x/v1.2/photo" gives
        // "x/v1.2/photo_small"; with no dot, -1 is never above lastIndexOf('/'), which also
        // appends.
        if (dot <= url.lastIndexOf('/')) {
            return url + "_small";
        }
        return url.substring(0, dot) + "_small" + url.substring(dot);
    }

    /** Drawable of mood 1 to 5; any other value gives the default mood 3. */
    public static int moodIcon(int mood) {
        // Mood 3 and every out-of-range value share the default branch.
        switch (mood) {
            case 1:
                return R.drawable.mood_1;
            case 2:
                return R.drawable.mood_2;
            case 4:
                return R.drawable.mood_4;
            case 5:
                return R.drawable.mood_5;
            default:
                return R.drawable.mood_3;
        }
    }
}
