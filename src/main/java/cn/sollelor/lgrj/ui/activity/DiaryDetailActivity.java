/*
 * Shows one diary entry from the local database and shares a snapshot of it as an image. onCreate
 * reads the diary id and list position from the intent, and onResume reloads the entry each time
 * the screen comes back to front. When the local row has a zero modified time, the content is
 * first fetched from the server and stored locally, and the result is handed to DiaryDetailTask;
 * otherwise the views are filled directly. Sharing draws the content container into a JPEG on
 * external storage, then dispatches on shareChannel. If the storage permission is missing, it is
 * requested first and sharing is retried once it is granted.
 */
package cn.sollelor.lgrj.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.StringArrayAdapter;

import app.network.ApiCallback;
import app.network.ApiRequest;

import callback.ItemClickListener;

import cn.sollelor.lgrj.R;
import cn.sollelor.lgrj.view.RichEditor;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

import com.bumptech.glide.Glide;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

import app.diary.data.DiaryDao;
import app.diary.data.UserSettings;

import app.listener.MessageTask;
import app.listener.DialogTask;
import app.listener.DiaryDetailClickListener;
import app.listener.DiaryDetailTask;
import app.listener.RichEditorHeightTask;

import model.Diary;
import model.ImageItem;

import share.WechatShare;
import share.WeiboShareCallback;

import auth.social.WeiboSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.ToastUtil;

import common.DateFormatUtil;

import app.util.AppThemes;
import app.util.StatusBarUtils;
import app.util.ToolbarHelper;

public class DiaryDetailActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;

    public UserSettings settings;
    public DiaryDao diaryDao;

    /**
     * Starts as an empty Diary so onCreate can store the id before the row is loaded; loadDiary
     * replaces it with the database copy, which may be null.
     */
    public Diary diary = new Diary();
    /**
     * The entry's position in the caller's list, or -1 when absent; it is passed back with result
     * code 1002.
     */
    public int position;

    /**
     * The toolbar title; onCreate sets it to alpha 0 and the scroll listener in loadDiary fades it
     * in.
     */
    public TextView titleView;

    /**
     * Read by the switch in shareDiary, so it must be non-null before sharing, because a switch on
     * a null String throws NullPointerException; values outside the five cases share nothing.
     */
    public String shareChannel;

    /**
     * The getDetail.php callback; DiaryDetailTask and DialogTask mode 0 reach the screen through
     * activity.
     */
    public abstract class RequestCallback implements ApiCallback {
        public final DiaryDetailActivity activity = DiaryDetailActivity.this;
    }

    /**
     * The read-only editor's content listener; RichEditorHeightTask and ImageCallback reach the
     * screen through activity.
     */
    public abstract class EditorCallback implements RichEditor.ContentChangeListener {
        public final DiaryDetailActivity activity = DiaryDetailActivity.this;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1002 is forwarded, whatever the request code, so the caller gets this
        // entry's id and position back with the same code.
        if (resultCode == 1002) {
            Intent intent = new Intent();
            intent.putExtra("diaryId", diary.id);
            intent.putExtra("position", position);
            setResult(1002, intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_diary_detail);
        // With a transparent status bar the layout draws beneath it, so the action bar's top
        // padding is raised to the status bar height to keep its contents below it.
        StatusBarUtils.setTransparentStatusBar(this);
        View actionBar = findViewById(R.id.action_bar);
        actionBar.setPadding(
                actionBar.getPaddingLeft(),
                StatusBarUtils.getStatusBarHeight(this),
                actionBar.getPaddingRight(),
                actionBar.getPaddingBottom()
        );

        ToolbarHelper toolbarHelper = new ToolbarHelper(this, "", true);
        toolbarHelper.addAction(R.drawable._icon_share, new DiaryDetailClickListener(this, DEFAULT_CODE));
        toolbarHelper.addAction(R.drawable._icon_edit, new DiaryDetailClickListener(this, 1));


        titleView = findViewById(R.id.action_bar_title);
        titleView.setAlpha(0);
        settings = new UserSettings(this, 1);
        diaryDao = new DiaryDao(this, 1);

        Intent intent = getIntent();
        // -1 marks a missing extra for both values; if either is missing, the not-found dialog is
        // shown and onResume skips loading.
        diary.id = intent.getLongExtra("diaryId", -1);
        position = intent.getIntExtra("position", -1);

        if (diary.id == -1 || position == -1) {
            showMissingDiary();
        }

        // 设置是否显示心情
        if (!settings.isMoodEnabled()) {
            findViewById(R.id.mood).setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading runs on every resume rather than once in onCreate, so the entry is read from the
        // database again each time the screen returns.
        if (diary.id != -1 && position != -1) {
            loadDiary();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and grantResults are ignored. The permission is checked again directly,
        // and shareDiary is retried only if it is now granted; otherwise nothing happens.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED) {
            // 已获得存储权限，继续分享
            shareDiary();
        }
    }

    // 加载日记内容
    public final void loadDiary() {
        // The cached diary is replaced by the database row; a null result means the id is not in
        // the local table.
        diary = diaryDao.findDiary(diary.id);
        if (diary == null) {
            showMissingDiary();
            return;
        }

        // 检查是否需要加载日记内容
        if (diary.modified.getTimeInMillis() == 0) {
            // The message is set on the field and also on messageView when that view already
            // exists.
            TipDialog tipDialog = new TipDialog(this);
            tipDialog.message = "加载中...";
            TextView messageView = tipDialog.messageView;
            if (messageView != null) {
                messageView.setText("加载中...");
            }
            tipDialog.setType(TipDialog.TYPE_LOADING);
            tipDialog.show();

            ApiRequest request = new ApiRequest(this, "https://app.service.example/lgrj/api/diary/getDetail.php");
            request.addParam("diary_id", diary.id);
            request.send(new RequestCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        long diaryId = response.getLong("diary_id");
                        String content = response.getString("diary_content");
                        String background = response.getString("diary_bg");
                        String poiId = response.getString("diary_loc_poi_id");
                        String modified = response.getString("diary_modified");
                        // The row updated is the diary_id from the response, and diary_modified
                        // gets the parsed response date. The UI step then goes through
                        // runOnUiThread, which runs at once on the main thread and posts to it
                        // otherwise.
                        diaryDao.helper.getWritableDatabase()
                                .execSQL("UPDATE diary SET diary_content = ?, diary_bg = ?, diary_loc_poi_id = ?, diary_modified = ? WHERE diary_id = ?",
                                        new Object[]{content, background, poiId, DateFormatUtil.parseDate(modified), diaryId});
                        runOnUiThread(new DiaryDetailTask(this, tipDialog, 0));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing or mistyped response field lands here, and DiaryDetailTask
                        // runs in mode 1 instead of 0 with the same dialog.
                        runOnUiThread(new DiaryDetailTask(this, tipDialog, 1));
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    // On request failure, the server's message and the loading dialog go to
                    // DialogTask in mode 0.
                    runOnUiThread(new DialogTask(this, tipDialog, message, 0));
                }
            });
        } else {

            // 设置日记内容
            ImageView bgView = findViewById(R.id.bgView);
            // This local titleView is the in-page title and shadows the field, which is why the
            // toolbar title is set later through this.titleView.
            TextView titleView = findViewById(R.id.title);
            TextView dateView = findViewById(R.id.date);
            TextView dayView = findViewById(R.id.day);
            ImageView moodView = findViewById(R.id.mood);
            TextView locationView = findViewById(R.id.location);
            RichEditor editorView = findViewById(R.id.editor);

            // 设置背景
            int backgroundResId = ImageItem.getResourceId(diary.bg);
            // getResourceId returns 0 when the name has no matching resource, and the background is
            // left unset.
            if (backgroundResId != 0) {
                Glide.with(this)
                        .load(backgroundResId)
                        .into(bgView);
            }

            // 夜间模式下降低背景图透明度
            int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // The mask keeps only the night bits of uiMode; in night mode the background is drawn
            // at alpha 128 of 255, about half opacity.
            bgView.setImageAlpha(uiMode == Configuration.UI_MODE_NIGHT_YES ? 128 : 255);

            titleView.setText(diary.title);
            dateView.setText(diary.year + "年" + diary.month + "月");
            dayView.setText(diary.dayText);

            int moodResId = Diary.moodIcon(diary.mood);
            moodView.setImageResource(moodResId);

            // 设置位置信息
            if (diary.locCity.length() > 0) {
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(diary.locCity);
            } else {
                locationView.setVisibility(View.GONE);
            }

            // 监听内容改变
            editorView.setOnContentChangeListener(new EditorCallback() {
                @Override
                public void onContentChanged() {
                    // On each content change, both height tasks are posted to the main thread in
                    // order, mode 0 then mode 1.
                    runOnUiThread(new RichEditorHeightTask(this, editorView, 0));
                    runOnUiThread(new RichEditorHeightTask(this, editorView, 1));
                }
            });

            // The listener is attached before the HTML is set, so any change notification caused
            // by this load reaches it.
            editorView.setContentHtml(diary.content);

            // 设置图片列表
            String[] imageUrls = diary.imageUrls;
            String[] smallImageUrls = diary.thumbUrls;
            RecyclerView imageList = findViewById(R.id.imageList);
            // Whether the grid shows depends on the full-size URLs, while the grid itself shows
            // the thumbnails, so the two arrays are expected to match by index.
            if (imageUrls.length > 0) {
                imageList.setLayoutManager(new GridLayoutManager(this, 3));
                StringArrayAdapter adapter = new StringArrayAdapter(this, smallImageUrls);
                imageList.setAdapter(adapter);
                adapter.listener = new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // 打开图片浏览
                        Intent intent = new Intent(DiaryDetailActivity.this, ImageBrowseActivity.class);
                        // Here position is the tapped grid cell, which shadows the activity's
                        // position field.
                        intent.putExtra("index", position);
                        intent.putExtra("images", imageUrls);
                        intent.putExtra("imagesSmall", smallImageUrls);
                        startActivity(intent);
                    }
                };
            } else {
                imageList.setVisibility(View.GONE);
            }

            // 设置位置信息
            LinearLayout poiLayout = findViewById(R.id.poiLayout);
            TextView poiText = findViewById(R.id.poiNameAddress);

            if (diary.locPoiName != null && diary.locPoiName.length() > 0) {
                poiLayout.setVisibility(View.VISIBLE);
                // The city is appended after a middle dot only when it is non-empty. For example,
                // place "Park" with city "Hangzhou" gives "Park·Hangzhou", and with an empty city
                // just "Park".
                String text = diary.locPoiName + (diary.locCity.isEmpty() ? "" : "·" + diary.locCity);
                poiText.setText(text);
            } else {
                poiLayout.setVisibility(View.GONE);
            }

            // The pattern ends with a space so that diary.week follows the yyyy-MM-dd date.
            String title = DateFormatUtil.format(diary.date
                    .getTimeInMillis(), "yyyy-MM-dd ") + diary.week;
            this.titleView.setText(title);

            ScrollView scrollView = findViewById(R.id.scrollView);
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // Title opacity grows linearly over the first 260 px of scroll: scrollY 130
                    // gives 0.5, and anything from 260 up stays at 1.
                    float alpha = (scrollY) / 260F;
                    if (alpha > 1f) alpha = 1f;
                    else if (alpha < 0f) alpha = 0f;

                    DiaryDetailActivity.this.titleView.setAlpha(alpha);
                }
            });
        }
    }


    /**
     * Draws the container view into a bitmap, saves it as a JPEG and passes the file path to the
     * chosen channel. Without the storage permission, it only requests the permission with request
     * code 1 and returns; onRequestPermissionsResult calls this method again once the permission
     * is granted.
     */
    public final void shareDiary() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
            return;
        }

        LinearLayout container = findViewById(R.id.container);
        // The bitmap takes the container's current size, so this must run after layout, because
        // createBitmap throws IllegalArgumentException for a zero width or height.
        Bitmap viewBitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas();  //创建canvas
        canvas.setBitmap(viewBitmap);  //将 canvas 与 bitmap 绑定
        canvas.save();
        // Filling with white first gives transparent parts of the view a white backdrop in the
        // saved JPEG.
        canvas.drawColor(Color.WHITE);
        canvas.scale(1, 1);  //x,y  是这个canvas的坐标体系参数x或y方向的放大倍数或缩小倍数，会影响后面draw的图像
        container.draw(canvas);  //把当前组件的内容绘制到canvas上
        canvas.restore();
        canvas.setBitmap(null);  //解除canvas与bitmap的绑定

        String imagePath = null;
        try {
            // The file is Pictures/lgrj/diary_share.jpg on external storage, and each share
            // overwrites it.
            String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "lgrj";
            File directoryFile = new File(directory);
            if (!directoryFile.exists()) {
                directoryFile.mkdirs();
            }
            File file = new File(directory, "diary_share.jpg");

            FileOutputStream outputStream = new FileOutputStream(file);
            // The JPEG is written at quality 80. If any step throws IOException, imagePath stays
            // null and the toast below ends the share.
            viewBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.flush();
            outputStream.close();
            imagePath = file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (imagePath == null || imagePath.isEmpty()) {
            ToastUtil.showToast(this, "生成图片失败", Toast.LENGTH_SHORT, null);
            return;
        }

        // "wechat" and "timeline" go to WechatShare with 0 and 1, "qq" and "qzone" go to
        // shareQqImage with 1 and 2, and any other value shares nothing.
        switch (shareChannel) {
            case "wechat":
                WechatShare.shareImage(this, imagePath, 0);
                break;
            case "timeline":
                WechatShare.shareImage(this, imagePath, 1);
                break;
            case "qq":
                DateFormatUtil.shareQqImage(this, imagePath, 1);
                break;
            case "qzone":
                DateFormatUtil.shareQqImage(this, imagePath, 2);
                break;
            case "weibo":

                // The saved file is decoded back into a bitmap for the image object, and
                // WeiboSdk.init receives the message through its callback.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                ImageObject imageObject = new ImageObject();
                imageObject.setImageData(bitmap);
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.imageObject = imageObject;

                WeiboSdk.init(this, new WeiboShareCallback(this, weiboMessage));

                break;
        }
    }

    /**
     * Shows the "not found" dialog, then after 1.5 s runs MessageTask with code 4, posted on
     * the action bar view.
     */
    public final void showMissingDiary() {
        TipDialog dialog = new TipDialog(this);
        dialog.setType(TipDialog.TYPE_FAIL);
        dialog.message = "日记不存在";
        TextView messageView = dialog.messageView;
        if (messageView != null) {
            messageView.setText("日记不存在");
        }
        dialog.show();
        findViewById(R.id.action_bar).postDelayed(new MessageTask(this, dialog, 4), 1500);
    }
}
