/*
 * Runnable that does one of two jobs, picked by type. Type 0 empties the folder of compressed
 * images under the app cache directory. Any other type gathers the edited diary from the
 * activity's fields and posts it to the diary upload endpoint. The reply goes to
 * DiarySaveCallback, which receives the same date string that was sent.
 */
package app.listener;

import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;

import model.Diary;
import app.network.ApiRequest;
import common.DateFormatUtil;

import java.io.File;

public final class DiaryEditTask implements Runnable {
    public final int type;
    public final DiaryEditActivity activity;

    public DiaryEditTask(DiaryEditActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = 0;
        switch (this.type) {
            case 0:
                // clears the cache of compressed images
                File file = new File(activity.getCacheDir().toString() + "/diary_image_comp/");
                // mkdirs creates the folder if it is missing, so the check below normally passes.
                // A newly created folder lists no files, and nothing is deleted.
                file.mkdirs();
                if (file.exists() && file.isDirectory()) {
                    File[] listFiles = file.listFiles();
                    if (!(listFiles == null || listFiles.length == 0)) {
                        // Only the files directly inside the folder are deleted, and each delete
                        // result is ignored.
                        for (int length = listFiles.length; i < length; i = i + 1) {
                            listFiles[i].delete();
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                long timeInMillis = activity.calendar.getTimeInMillis();
                // The pattern keeps only the calendar's day and appends a fixed 0:00:00, so any
                // time on a given day gives the same string.
                String format = DateFormatUtil.format(timeInMillis, "yyyy-MM-dd 0:00:00");
                ApiRequest apiRequest = new ApiRequest(activity, "https://app.example/lgrj/api/diary/upload.php");
                Diary diary = activity.diary;
                // diary_id is sent only when the activity holds a diary, so a new entry is
                // uploaded without it.
                if (diary != null) {
                    apiRequest.addParam("diary_id", diary.id);
                }
                apiRequest.addParam("category", activity.categoryId);
                apiRequest.addParam("date", format);
                apiRequest.addParam("mood", activity.mood);
                apiRequest.addParam("title", activity.titleEdit.getText().toString());
                apiRequest.addParam("desc", activity.editor.getContentDesc());
                apiRequest.addParam("content", activity.editor.getContentHtml());
                apiRequest.addParam("image", activity.imageUrls);
                apiRequest.addParam("bg", activity.coverImage.getTag());
                apiRequest.addParam("loc_city", activity.city);
                apiRequest.addParam("loc_poi_name", activity.poiName);
                apiRequest.addParam("loc_poi_id", activity.poiId);
                apiRequest.addParam("viewer", 0);
                // DiarySaveCallback gets the same date string so that the local copy it saves
                // carries the date that was uploaded.
                apiRequest.send(new DiarySaveCallback(activity, format));
                return;
        }
    }
}
