/*
 * Opens the SQLite file lgrj.db at schema version 1 and, the first time it is created, builds four
 * tables: diary entries keyed by diary_id, categories with a sort order, and two key/value tables,
 * user and preference, that UserSettings reads and writes.
 */
package app.diary.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		super(context, "lgrj.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Dates and the modified time are stored as epoch milliseconds in INTEGER columns, and
		// diary_delete is 0 for live entries, which is the value countDiaries filters on.
		db.execSQL("CREATE TABLE diary "
				+ "(diary_id INTEGER PRIMARY KEY"
				+ ",diary_category INTEGER"
				+ ",diary_date INTEGER"
				+ ",diary_mood INTEGER"
				+ ",diary_title TEXT"
				+ ",diary_desc TEXT"
				+ ",diary_content TEXT"
				+ ",diary_image TEXT"
				+ ",diary_bg TEXT"
				+ ",diary_loc_city TEXT"
				+ ",diary_loc_poi_name TEXT"
				+ ",diary_loc_poi_id TEXT"
				+ ",diary_modified INTEGER"
				+ ",diary_viewer INTEGER"
				+ ",diary_delete INTEGER)");
		db.execSQL("CREATE TABLE category "
				+ "(category_id INTEGER PRIMARY KEY"
				+ ",category_name TEXT"
				+ ",category_sort INTEGER)");
		db.execSQL("CREATE TABLE user "
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",user_key TEXT"
				+ ",user_value TEXT)");
		db.execSQL("CREATE TABLE preference "
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT"
				+ ",preference_key TEXT"
				+ ",preference_value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
