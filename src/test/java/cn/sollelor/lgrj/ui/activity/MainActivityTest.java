/*
 * Exercises the main screen after login. openMain builds it once data has been placed on the
 * server through upload and addCategory. The tests check four things. First, the sync that runs on
 * entry writes categories, every diary page and both update marks locally. Second, the timeline in
 * items puts year headers before their diaries and loads further pages on scroll. Third, the
 * drawer and toolbar buttons start their screens with the expected request codes. Fourth, a failed
 * sync still leaves a timeline. drawn runs the drawer's frame step so open and closed checks can
 * settle.
 */
package cn.sollelor.lgrj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.diary.data.DiaryDao;
import app.diary.data.UserSettings;
import cn.sollelor.lgrj.R;
import model.Diary;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends DiaryTestCase {

    @Test
    public void entrySyncsCategoriesAndAllDiaryPagesIntoTheDatabase() throws Exception {
        // Twelve diaries dated 2024-03-11 to 2024-03-22 fill more than one page of ten.
        addCategory("旅行");
        addCategory("工作");
        for (int i = 1; i <= 12; i++) {
            upload("2024-03-" + (10 + i) + " 08:00:00", "日记" + i);
        }

        MainActivity main = openMain();

        TextView status = main.findViewById(R.id.textSyncStatus);
        assertEquals("同步完成", status.getText().toString());
        DiaryDao dao = new DiaryDao(main, 1);
        assertEquals(2, dao.listCategories(false).size());
        // Twelve rows split by ten: the call with 0 as second argument returns ten and the one
        // with 10 returns the last two, so both pages were stored.
        assertEquals(10, dao.listDiaries(0, 0).size());
        assertEquals(2, dao.listDiaries(0, 10).size());
        UserSettings user = new UserSettings(main, 0);
        // The update times the screen got as extras become the saved sync marks.
        assertEquals(main.getIntent().getStringExtra("diaryUpdateTime"), user.getValue("diary_update_time", ""));
        assertEquals(main.getIntent().getStringExtra("categoryUpdateTime"), user.getValue("category_update_time", ""));
        // Hiding the sync bar is awaited rather than asserted, as it need not happen within setup.
        waitUntil(() -> main.findViewById(R.id.layoutSync).getVisibility() == View.GONE);
    }

    @Test
    public void timelineShowsPagesUnderYearHeadersWithTheUserAndOpensADiary() throws Exception {
        // One 2023 diary plus eleven from 2024 make twelve. Newest first, the 2023 diary lands on
        // the second page.
        upload("2023-12-31 08:00:00", "去年");
        for (int i = 1; i <= 11; i++) {
            upload("2024-05-" + (10 + i) + " 08:00:00", "日记" + i);
        }

        MainActivity main = openMain();
        RecyclerView list = main.findViewById(R.id.recycleViewDiary);
        assertEquals(new UserSettings(main, 0).getNickName(), ((TextView) main.findViewById(R.id.textNickName)).getText().toString());
        assertNotNull(main.headerImage.getDrawable());
        // Item 1 is the 2024 header and item 2 the newest diary, dated 2024-05-21.
        assertEquals("2024年", main.items.get(1).data);
        assertEquals("日记11", ((Diary) main.items.get(2).data).title);

        // Scrolling to the end loads the next page. loadedCount reaching 12 means both pages are
        // in.
        list.scrollToPosition(main.items.size() - 1);
        waitUntil(() -> main.loadedCount == 12);
        // The 2023 header and its diary sit three places and two places from the end.
        assertEquals("2023年", main.items.get(main.items.size() - 3).data);
        assertEquals("去年", ((Diary) main.items.get(main.items.size() - 2).data).title);

        list.scrollToPosition(2);
        waitUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Opening a diary uses request code 1 and passes the diary's id and its list position.
        assertEquals(1, started.requestCode);
        Intent detail = started.intent;
        assertEquals(DiaryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((Diary) main.items.get(2).data).id, detail.getLongExtra("diaryId", 0));
        assertEquals(2, detail.getIntExtra("position", 0));
    }

    @Test
    public void drawerAndToolbarButtonsOpenTheirScreensForTheResultsMainHandles() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.buttonNav).performClick();
        // Polling through drawn lets the slide finish before the open check.
        waitUntil(() -> drawn(main).isDrawerOpen(Gravity.LEFT));

        // Each row holds the view to click, the screen it must start and the request code
        // expected. Only the theme button uses 2001.
        Object[][] buttons = {
            {R.id.buttonLock, DiarySearchActivity.class, 1}, {R.id.buttonOptions, CategoryActivity.class, 1},
            {R.id.imageAvatar, UserInfoActivity.class, 1}, {R.id.textNickName, UserInfoActivity.class, 1},
            {R.id.buttonDiary, CalendarActivity.class, 1}, {R.id.buttonCreateDraft, DiaryEditActivity.class, 1},
            {R.id.buttonDraftBox, RecycleBinActivity.class, 1}, {R.id.buttonSettings, SettingsActivity.class, 1},
            {R.id.buttonTheme, ThemeActivity.class, 2001},
        };
        for (Object[] button : buttons) {
            main.findViewById((Integer) button[0]).performClick();
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(((Class<?>) button[1]).getName(), started.intent.getComponent().getClassName());
            assertEquals(button[2], started.requestCode);
        }
        // After these buttons have started their screens, the drawer ends closed.
        waitUntil(() -> !drawn(main).isDrawerOpen(Gravity.LEFT));

        // Back closes an open drawer before it leaves the screen.
        main.findViewById(R.id.buttonNav).performClick();
        waitUntil(() -> drawn(main).isDrawerOpen(Gravity.LEFT));
        // onKeyDown reports back as handled while the drawer is open, and the activity is not
        // finishing.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        waitUntil(() -> !drawn(main).isDrawerOpen(Gravity.LEFT));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aFailedSyncSaysSoKeepsTheOldUpdateTimeAndStillShowsTheTimeline() throws Exception {
        upload("2024-05-20 08:00:00", "云端");
        // The extras carry update times far in the future, and the stored token is not a valid
        // one, so the sync request fails.
        Intent intent = new Intent(app(), MainActivity.class)
                .putExtra("diaryUpdateTime", "2030-01-01 00:00:00").putExtra("categoryUpdateTime", "2030-01-01 00:00:00");
        new UserSettings(app(), 0).putValue("token", "expired");

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The adapter is set even after a failed sync, so this wait ends once the timeline is
        // built.
        waitUntil(() -> main.adapter != null);
        assertEquals("同步失败", ((TextView) main.findViewById(R.id.textSyncStatus)).getText().toString());
        UserSettings user = new UserSettings(main, 0);
        // The default passed is the epoch mark itself, so these pass whether nothing was stored or
        // the old mark stayed. Either way, the future times from the extras were not saved.
        assertEquals("1970-01-01 00:00:00", user.getValue("diary_update_time", "1970-01-01 00:00:00"));
        assertEquals("1970-01-01 00:00:00", user.getValue("category_update_time", "1970-01-01 00:00:00"));
        // The timeline is built anyway, here holding two items.
        assertEquals(2, main.items.size());
    }

    /** Robolectric draws no frames: run the drawer's frame step (its slide animation) as a frame would. */
    static DrawerLayout drawn(MainActivity main) {
        // Returns the same layout so a caller can chain isDrawerOpen right after the step.
        main.drawerLayout.computeScroll();
        return main.drawerLayout;
    }
}
