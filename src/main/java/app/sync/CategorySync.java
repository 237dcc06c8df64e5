/*
 * Holds the shared state for a category sync: the context, a settings store, the category
 * database, and the time to record once the sync succeeds.
 */
package app.sync;

import android.content.Context;

import app.diary.data.DiaryDao;
import app.diary.data.UserSettings;

public class CategorySync {
   public SyncListener listener;
   public Context context;
   public UserSettings prefs;
   public DiaryDao categoryDb;
   public String updateTime;

   public CategorySync(Context context, String updateTime) {
      this.context = context;
      this.prefs = new UserSettings(context, 0);
      this.categoryDb = new DiaryDao(context, 0);
      this.updateTime = updateTime;
   }
}
