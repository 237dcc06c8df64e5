/*
 * Downloads diaries page by page from a server and saves each one to the local diary database.
 * fetchPage sends one request, and its callback parses and saves that page. It then either
 * requests the next page with the same sync time or, when the response says it is finished, stores
 * updateTime and reports success. Failures, including malformed JSON, end the chain and are
 * reported to the listener when one is set.
 */
package app.sync;

import android.content.Context;

import model.Diary;
import app.diary.data.DiaryDao;
import app.diary.data.UserSettings;
import app.network.ApiCallback;
import app.network.ApiRequest;
import common.DateFormatUtil;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiarySync {
   public SyncListener listener;
   public Context context;
   public UserSettings prefs;
   public DiaryDao diaryDb;
   public String updateTime;

   public DiarySync(Context context, String updateTime) {
      this.context = context;
      this.prefs = new UserSettings(context, 0);
      this.diaryDb = new DiaryDao(context, 1);
      this.updateTime = updateTime;
   }

   /**
    * Recursive, with each call handling one page. For example, if pages 1 and 2 answer finish
    * false and page 3 answers true, three requests run and diary_update_time is written once,
    * after page 3.
    */
   public final void fetchPage(final String syncTime, final int page) {
      ApiRequest request = new ApiRequest(this.context, "https://app.diary-sync.example/lgrj/api/diary/getList.php");
      request.addParam("sync_time", syncTime);
      request.addParam("page", page);
      request.send(new ApiCallback() {
         @Override
         public void onFailure(int code, String message) {
            SyncListener listener = DiarySync.this.listener;
            if (listener != null) {
               listener.onFinished(false, message);
            }

         }

         @Override
         public void onSuccess(JSONObject response) {
            try {
               JSONArray diaries = response.getJSONArray("diary");
               Calendar syncCalendar = Calendar.getInstance();
               // One Calendar set to epoch zero is shared as the modified time of every diary
               // saved from this page.
               syncCalendar.setTimeInMillis(0L);

               for(int i = 0; i < diaries.length(); ++i) {
                  JSONObject item = diaries.getJSONObject(i);
                  Diary diary = new Diary();
                  diary.id = item.getLong("id");
                  diary.categoryId = item.getInt("category");
                  long dateMillis = DateFormatUtil.parseDate(item.getString("date"));
                  Calendar date = Calendar.getInstance();
                  date.setTimeInMillis(dateMillis);
                  diary.date = date;
                  diary.updateDateFields();
                  diary.mood = item.getInt("mood");
                  diary.title = item.getString("title");
                  diary.desc = item.getString("desc");
                  diary.setImage(item.getString("images"));
                  diary.locCity = item.getString("loc_city");
                  diary.locPoiName = item.getString("loc_poi_name");
                  diary.modified = syncCalendar;
                  diary.viewer = item.getInt("viewer");
                  diary.delete = item.getInt("delete");
                  DiarySync.this.diaryDb.saveDiary(diary);
               }

               // This page's diaries are already saved before finish is read, so a missing finish
               // flag reports failure but keeps them.
               boolean finished = response.getBoolean("finish");
               if (!finished) {
                  DiarySync.this.fetchPage(syncTime, page + 1);
               } else {
                  DiarySync diarySync = DiarySync.this;
                  // The update time is stored only after the last page, so an interrupted chain
                  // leaves the previous value in place.
                  diarySync.prefs.putValue("diary_update_time", diarySync.updateTime);
                  SyncListener listener = DiarySync.this.listener;
                  if (listener != null) {
                     listener.onFinished(true, "");
                  }
               }
            } catch (JSONException e) {
               e.printStackTrace();
               e.getMessage();
               SyncListener listener = DiarySync.this.listener;
               if (listener != null) {
                  listener.onFinished(false, e.getMessage());
               }
            }

         }
      });
   }
}
