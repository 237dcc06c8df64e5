/*
 * Replaces the local category table with the list in a server response. onSuccess clears the
 * table, inserts each item's id, name and sort, then saves the owning CategorySync's updateTime. A
 * JSONException skips that save.
 */
package app.sync;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiCallback;

public class CategoryCallback implements ApiCallback {
   public final CategorySync sync;

   public CategoryCallback(CategorySync sync) {
      this.sync = sync;
   }

   @Override
   public void onFailure(int code, String message) {
   }

   @Override
   public void onSuccess(JSONObject response) {
      try {
         JSONArray categories = response.getJSONArray("category");
         // The delete runs only after the category array is read, so a response without that array
         // leaves the table untouched.
         this.sync.categoryDb.helper.getWritableDatabase().execSQL("DELETE FROM category");

         for(int i = 0; i < categories.length(); ++i) {
            JSONObject item = categories.getJSONObject(i);
            int id = item.getInt("id");
            String name = item.getString("name");
            int sort = item.getInt("sort");
            this.sync.categoryDb.addCategory(id, name, sort);
         }

         CategorySync categorySync = this.sync;
         categorySync.prefs.putValue("category_update_time", categorySync.updateTime);
      } catch (JSONException e) {
         e.printStackTrace();
      }

   }
}
