/*
 * Reads and writes diary entries and categories in the lgrj.db tables through raw SQL, mapping
 * each row to a Diary or Category object by column name. Entries are looked up whole by id, listed
 * ten at a time newest first with a subset of columns, and saved by checking whether the id exists
 * before choosing UPDATE or INSERT. Deletion is a flag in diary_delete that listing and counting
 * filter on. Each method opens the database through the helper and closes its cursor before
 * returning.
 */
package app.diary.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import model.Category;
import model.Diary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DiaryDao {
    /**
     * Every query in this class goes through this helper, which opens lgrj.db on first use.
     */
    public DatabaseHelper helper;

    /**
     * Both branches build the same DatabaseHelper, so storeType does not change which database is
     * used.
     */
    public DiaryDao(Context context, int storeType) {
        switch (storeType) {
            case 1:
                helper = new DatabaseHelper(context);
                break;
            default:
                helper = new DatabaseHelper(context);
        }
    }

    /**
     * Returns the full row for the given id mapped onto a new Diary, or null when no row has that
     * id; diary_id is the primary key, so at most one row matches.
     */
    public Diary findDiary(long id) {
        Diary diary = null;
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT * FROM diary WHERE diary_id = " + id,
                null
        );
        if (cursor.moveToNext()) {
            diary = new Diary();
            diary.id = cursor.getLong(cursor.getColumnIndexOrThrow("diary_id"));
            diary.categoryId = cursor.getInt(cursor.getColumnIndexOrThrow("diary_category"));
            diary.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("diary_date")));
            diary.mood = cursor.getInt(cursor.getColumnIndexOrThrow("diary_mood"));
            diary.title = cursor.getString(cursor.getColumnIndexOrThrow("diary_title"));
            diary.desc = cursor.getString(cursor.getColumnIndexOrThrow("diary_desc"));
            diary.content = cursor.getString(cursor.getColumnIndexOrThrow("diary_content"));
            diary.setImage(cursor.getString(cursor.getColumnIndexOrThrow("diary_image")));
            diary.bg = cursor.getString(cursor.getColumnIndexOrThrow("diary_bg"));
            diary.locCity = cursor.getString(cursor.getColumnIndexOrThrow("diary_loc_city"));
            diary.locPoiName = cursor.getString(cursor.getColumnIndexOrThrow("diary_loc_poi_name"));
            diary.locPoiId = cursor.getString(cursor.getColumnIndexOrThrow("diary_loc_poi_id"));
            // diary_modified holds epoch milliseconds, which are turned back into a Calendar set
            // to that instant in the default time zone.
            long timeMillis = cursor.getLong(cursor.getColumnIndexOrThrow("diary_modified"));
            Calendar calendar = Calendar.getInstance();
            diary.modified = calendar;
            calendar.setTimeInMillis(timeMillis);
            diary.viewer = cursor.getInt(cursor.getColumnIndexOrThrow("diary_viewer"));
            diary.delete = cursor.getInt(cursor.getColumnIndexOrThrow("diary_delete"));
        }
        cursor.close();
        return diary;
    }

    /**
     * page goes straight into LIMIT offset, 10, so it is a row offset rather than a page number:
     * page 20 skips the first 20 matching rows and returns rows 21 to 30. Ties on diary_date are
     * ordered by descending id so the order stays stable across calls, and deleted is matched
     * exactly against diary_delete, so 0 lists live entries.
     */
    public List listDiaries(int deleted, int page) {
        String sql = "SELECT diary_id, diary_date, diary_mood, diary_title, " +
                "diary_desc, diary_image, diary_loc_city, diary_loc_poi_name, " +
                "diary_viewer FROM diary WHERE diary_delete = "
                + deleted + " ORDER BY diary_date DESC, diary_id DESC LIMIT "
                + page + ", 10";
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null);
        ArrayList<Diary> diaries = new ArrayList<Diary>();
        // Only the selected columns are copied, so categoryId, content, bg, locPoiId, modified and
        // delete keep the defaults Diary gives them.
        while (cursor.moveToNext()) {
            Diary diary = new Diary();
            diary.id = cursor.getLong(cursor.getColumnIndexOrThrow("diary_id"));
            diary.setDate(cursor.getLong(cursor.getColumnIndexOrThrow("diary_date")));
            diary.mood = cursor.getInt(cursor.getColumnIndexOrThrow("diary_mood"));
            diary.title = cursor.getString(cursor.getColumnIndexOrThrow("diary_title"));
            diary.desc = cursor.getString(cursor.getColumnIndexOrThrow("diary_desc"));
            diary.setImage(cursor.getString(cursor.getColumnIndexOrThrow("diary_image")));
            diary.locCity = cursor.getString(cursor.getColumnIndexOrThrow("diary_loc_city"));
            diary.locPoiName = cursor.getString(cursor.getColumnIndexOrThrow("diary_loc_poi_name"));
            diary.viewer = cursor.getInt(cursor.getColumnIndexOrThrow("diary_viewer"));
            diaries.add(diary);
        }
        cursor.close();
        return diaries;
    }

    /**
     * Upserts by id: an existing row is overwritten in every column, otherwise a new row is
     * inserted with diary.id as its key. date and modified must be non-null, since both are
     * converted with getTimeInMillis before writing.
     */
    public void saveDiary(Diary diary) {
        String sql;
        Object[] args;
        SQLiteDatabase db = helper.getWritableDatabase();
        long id = diary.id;
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT diary_id FROM diary WHERE diary_id = " + id,
                null
        );
        boolean exists = cursor.getCount() > 0;
        cursor.close();

        // Each args array must list values in the same order as the ? placeholders of its
        // statement; the UPDATE puts the id last for its WHERE clause.
        if (exists) {
            sql = "UPDATE diary SET diary_category = ?, diary_date = ?, " +
                    "diary_mood = ?, diary_title = ?, diary_desc = ?, " +
                    "diary_content = ?, diary_image = ?, diary_bg = ?, " +
                    "diary_loc_city = ?, diary_loc_poi_name = ?, diary_loc_poi_id = ?, " +
                    "diary_modified = ?, diary_viewer = ?, diary_delete = ? WHERE diary_id = ?";
            args = new Object[] {
                    diary.categoryId, diary.date.getTimeInMillis(),
                    diary.mood, diary.title, diary.desc,
                    diary.content, diary.getImage(), diary.bg,
                    diary.locCity, diary.locPoiName, diary.locPoiId,
                    diary.modified.getTimeInMillis(), diary.viewer,
                    diary.delete, diary.id
            };
        } else {
            sql = "INSERT INTO diary (diary_id, diary_category, diary_date, " +
                    "diary_mood, diary_title, diary_desc, diary_content, diary_image, " +
                    "diary_bg, diary_loc_city, diary_loc_poi_name, diary_loc_poi_id, " +
                    "diary_modified, diary_viewer, diary_delete) " +
                    "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            args = new Object[] {
                    diary.id, diary.categoryId, diary.date.getTimeInMillis(),
                    diary.mood, diary.title, diary.desc,
                    diary.content, diary.getImage(), diary.bg,
                    diary.locCity, diary.locPoiName, diary.locPoiId,
                    diary.modified.getTimeInMillis(), diary.viewer,
                    diary.delete
            };
        }
        db.execSQL(sql, args);
    }

    /**
     * Inserts a category with a caller-chosen id and returns the object it wrote, with count not
     * filled in. An id already in the table violates the primary key and execSQL throws
     * SQLException.
     */
    public Category addCategory(int id, String name, int sort) {
        String sql = "INSERT INTO category (category_id, category_name, category_sort) VALUES (?, ?, ?)";
        Object[] args;
        Category category = new Category();
        category.id = id;
        category.name = name;
        category.sort = sort;
        args = new Object[] {category.id, category.name, category.sort};
        helper.getWritableDatabase().execSQL(sql, args);
        return category;
    }

    /**
     * Sets diary_delete to the given flag and stamps diary_modified with the current time; the row
     * stays in the table, and an id with no row changes nothing.
     */
    public void setDiaryDeleted(long diaryId, int deleted) {
        String sql = "UPDATE diary SET diary_modified = ?, diary_delete = ? WHERE diary_id = ?";
        Object[] args = new Object[] {System.currentTimeMillis(), deleted, diaryId};
        helper.getWritableDatabase().execSQL(sql, args);
    }

    /**
     * Returns all categories by ascending category_sort; when countAmount is true each one gets
     * its live-entry count from a separate countDiaries query, one extra query per category.
     */
    public List listCategories(boolean countAmount) {
        ArrayList<Category> categories = new ArrayList<Category>();
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT * FROM category ORDER BY category_sort ASC", null);
        while (cursor.moveToNext()) {
            Category category = new Category();
            category.id = cursor.getInt(cursor.getColumnIndexOrThrow("category_id"));
            category.name = cursor.getString(cursor.getColumnIndexOrThrow("category_name"));
            category.sort = cursor.getInt(cursor.getColumnIndexOrThrow("category_sort"));
            if (countAmount) {
                category.count = countDiaries(category.id);
            }
            categories.add(category);
        }
        cursor.close();
        return categories;
    }

    /**
     * Counts entries in the category whose diary_delete is 0; COUNT always yields one row, so a
     * category with no entries returns 0.
     */
    public int countDiaries(int categoryId) {
        int count = 0;
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT COUNT(diary_id) FROM diary WHERE diary_category = " + categoryId + " AND diary_delete = 0", null);
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Matches on category_name, not id, through a bound parameter; the comparison is exact, so
     * Work and work are different names under SQLite's default collation.
     */
    public boolean categoryExists(String category) {
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT * FROM category WHERE category_name = ?", new String[] {category});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }
}
