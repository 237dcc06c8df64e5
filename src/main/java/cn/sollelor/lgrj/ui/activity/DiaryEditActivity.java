/*
 * Edits one diary entry. When the intent carries a diary id that the DAO finds, the saved entry is
 * loaded; the screen also wires the editor, mood, date, category, location and a grid of images.
 * imagePaths is shared by the grid adapter, the drag helper, the picker and the save chain. It
 * starts with the add-image drawable id as its only entry, and every insert goes just before it.
 * Saving walks imagePaths one index at a time through compressAndUpload, collects ';'-ended URLs
 * in imageUrls, and hands off to DiaryEditTask when the placeholder index is reached. Cursor
 * reports from the editor drive scrollToCursor so the caret stays in view.
 */
package cn.sollelor.lgrj.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.sollelor.lgrj.view.RichEditor;
import cn.sollelor.lgrj.widget.bottomSheet.BottomSheetList;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import cn.sollelor.lgrj.R;

import common.DateFormatUtil;

import androidx.core.app.ActivityCompat;

import compress.CompressFilter;
import compress.CompressListener;
import compress.CompressTask;
import compress.FileStreamProvider;
import compress.CompressJob;
import compress.StreamProvider;

import app.diary.data.DiaryDao;
import app.diary.data.UserSettings;

import app.diary.image.DiaryEditorToolbar;
import app.diary.image.DiaryReorderCallback;
import app.diary.image.ImageCache;
import app.diary.image.ImageCompressor;
import app.listener.DiaryUploadCallback;
import app.network.ApiRequest;
import helper.SelectorImageEngine;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.listener.DiaryEditChromeClient;
import app.listener.DiaryEditClickListener;
import app.listener.DiaryEditTask;
import app.listener.DiaryImageClickListener;
import app.listener.EditorLayoutListener;

import model.Diary;
import model.ImageItem;


import app.ui.popup.PermissionPopup;

import app.common.ToastUtil;

import app.ui.ActionRunnable;
import ui.DiaryImageAdapter;

import app.util.AppThemes;
import app.util.StatusBarUtils;
import app.util.ThemeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryEditActivity extends AppCompatActivity {

    public InputMethodManager inputMethodManager;

    public UserSettings settings;

    public Diary diary;

    public DiaryDao diaryDao;

    public DiaryDao categoryDao;

    public RichEditor editor;

    public NestedScrollView scrollView;

    public TextView wordCountText, locationText, dateText;

    public ImageView finishButton, moodIcon, coverImage;

    public EditText titleEdit;

    public LinearLayout.LayoutParams editorLayoutParams;

    public LinearLayout titleContainer;

    public RecyclerView imageList;

    public DiaryImageAdapter imageAdapter;

    /**
     * Image grid entries: String URLs from a saved diary, LocalMedia from the picker, and the
     * add-image drawable id as the last entry. The number of real images is size() - 1.
     */
    public ArrayList<Object> imagePaths = new ArrayList<>();

    /**
     * mood starts at 3 for a new entry. maxImageCount is set to 9 in onCreate and caps the picker.
     * textColor and disabledColor are theme colors resolved in onCreate.
     */
    public int mood = 3, maxImageCount, textColor, disabledColor;

    /**
     * imageUrls is rebuilt during each save as URLs each ended by ';', e.g. "u1;u2;". An empty
     * poiId makes the location label show 你的位置.
     */
    public String imageUrls, city = "", poiName = "", poiId = "";

    /**
     * Entry date. It starts at the current time and is replaced by the saved diary's date when
     * editing.
     */
    public Calendar calendar = Calendar.getInstance();

    public ImageEngine imageEngine;

    public TipDialog progressDialog;

    public PictureSelectorStyle selectorStyle;

    /**
     * lastCursorY is the cursor top from the previous non-(0, 0) scrollToCursor call and is used
     * to follow upward moves.
     */
    public int lastCursorY, categoryId = 0;

    /** Runs the category popup's delayed close on the UI thread. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Storage read permission, checked by pickImages and requested with code 2001.
     */
    public static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Content listener handed to the editor. Its owner field lets CursorScrollListener reach this
     * activity through a listener instance.
     */
    public class EditorListener implements RichEditor.ContentChangeListener {

        public final DiaryEditActivity owner = DiaryEditActivity.this;

        /**
         * Content changed
         */
        @Override
        public void onContentChanged() {

            // Hops to the UI thread before running the action, so the change report may arrive on
            // any thread.
            DiaryEditActivity.this.runOnUiThread(new ActionRunnable(this, 6));
        }
    }

    /**
     * Refuses an empty body with a toast. Otherwise it blocks the screen with a non-cancellable
     * loading dialog and starts the image chain at index 0. The dialog's messageView is updated
     * only when it already exists; the message field covers the other case.
     */
    public final void saveDiary() {

        if (editor.getContentLength() == 0) {
            ToastUtil.showToast(this, "请输入内容", Toast.LENGTH_SHORT, null);
            return;
        }

        progressDialog = new TipDialog(this);
        progressDialog.message = "处理中...";
        TextView messageView = progressDialog.messageView;
        if (messageView != null) {
            messageView.setText("处理中...");
        }
        progressDialog.setType(TipDialog.TYPE_LOADING);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Cleared first, so a repeated save starts from an empty URL list.
        imageUrls = "";
        this.compressAndUpload(0);
    }

    /**
     * Handles one index, then moves on by calling itself with num + 1. It does this right away for
     * URL entries and failed copies, or later from the compression or upload callbacks, so entries
     * are processed strictly one after another. The chain ends when num reaches the placeholder
     * index.
     */
    public final void compressAndUpload(final int num) {

        // size() - 1 is the placeholder's index. With two images the list holds 3 entries, so
        // indices 0 and 1 are processed and num 2 ends the chain. With no images, num 0 ends it at
        // once.
        if (num >= imagePaths.size() - 1) {
            runOnUiThread(new DiaryEditTask(this, 1));
            return;
        }

        if (imagePaths.get(num) instanceof String) {

            // Already uploaded, so the URL is kept as it is, e.g. "" becomes "u1;".
            imageUrls = imageUrls + imagePaths.get(num) + ";";
            this.compressAndUpload(num + 1);
            return;
        }

        File fileSource = null;
        // Compressed output and copied sources share this cache folder; mkdirs creates it when
        // absent.
        String compDir = this.getCacheDir().toString() + "/diary_image_comp/";
        new File(compDir).mkdirs();

        LocalMedia media = (LocalMedia) imagePaths.get(num);

        // A content URI cannot be opened as a File. Its bytes are therefore copied to a cache file
        // first, named with the current milliseconds and the extension derived from the MIME type.
        if (media.getPath().indexOf("content://") == 0) {
            Uri mediaContentUri = Uri.parse(media.getPath());

            String extension = null;
            try {
                ContentResolver cr = this.getContentResolver();
                String mimeType = cr.getType(mediaContentUri);
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);

                InputStream input = this.getContentResolver().openInputStream(mediaContentUri);
                String destinationPath = this.getCacheDir().toString() + "/diary_image_comp/";

                fileSource = new File(destinationPath, System.currentTimeMillis() + "_source." + extension);
                // try-with-resources closes both streams even when the copy throws.
                try (input; OutputStream output = new FileOutputStream(fileSource)) {
                    byte[] buffer = new byte[1024];
                    int bytesRead;

                    while ((bytesRead = input.read(buffer)) > 0) {
                        output.write(buffer, 0, bytesRead);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A part-written copy is not the picture, so it is skipped like a failed one.
                fileSource = null;
            }
        } else {

            // A plain path is read directly as a file.
            fileSource = new File(media.getPath());
        }

        // This is null only when the copy failed. That image is skipped so the chain still reaches
        // the end.
        if (fileSource == null) {
            this.compressAndUpload(num + 1);
            return;
        }

        CompressJob.Builder builder = new CompressJob.Builder(this);
        builder.providers.add(new FileStreamProvider(builder, fileSource));
        builder.ignoreSize = 100;
        builder.targetDir = compDir;
        // Accepts every path, so no source is filtered out.
        builder.filter = new CompressFilter() {
            @Override
            public boolean apply(String path) {
                return true;
            }
        };
        builder.listener = new CompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File compressedFile) {
                // Success and error both advance to the next index, so one bad image cannot stop
                // the save.
                // The upload callback moves on once the photo and its small copy are up.
                ApiRequest request = new ApiRequest(DiaryEditActivity.this, "https://app.example/lgrj/api/user/getUploadToken.php");
                request.addParam("type", "diary");
                // The extension is sent with its dot, e.g. photo.jpg gives ".jpg".
                request.addParam("extension", compressedFile.getName().substring(compressedFile.getName().lastIndexOf(".")));
                // Passes num, the compressed file and a further compressed copy from
                // ImageCompressor, so the callback can continue the chain from this index.
                request.send(new DiaryUploadCallback(DiaryEditActivity.this, num, compressedFile, ImageCompressor.compressImage(DiaryEditActivity.this, compressedFile)));
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed compression drops this image and continues with the next index.
                DiaryEditActivity.this.compressAndUpload(num + 1);
            }
        };
        CompressJob task = new CompressJob(builder, null);
        Context context = builder.context;
        List<StreamProvider> providers = task.providers;
        // 没有可压缩的图片时直接处理下一张
        if (providers == null || providers.size() == 0 && task.listener != null) {
            this.compressAndUpload(num + 1);
        }
        // Each provider is queued on AsyncTask's serial executor, which runs tasks one at a time
        // in submission order. Each provider is also removed from task.providers as it is queued.
        Iterator<StreamProvider> iterator = task.providers.iterator();
        while (iterator.hasNext()) {
            StreamProvider provider = iterator.next();
            AsyncTask.SERIAL_EXECUTOR.execute(new CompressTask(task, context, provider));
            iterator.remove();
        }
    }

    /**
     * Blocking upload: execute() waits for the response, so this must run off the main thread. It
     * posts a multipart form with the file, the storage key and the token. On HTTP 200 the
     * returned key is prefixed with path and appended to activity.imageUrls with ';', and the file
     * is cached under that URL. Any other status adds nothing and throws nothing.
     */
    public static void uploadImage(DiaryEditActivity activity, File img, String fileName, String token, String path) throws IOException, JSONException {

        OkHttpClient httpClient = new OkHttpClient();
        RequestBody fileBody = RequestBody.create(MediaType.parse(DateFormatUtil.getMimeType(img)), img);
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("file", img.getName(), fileBody);
        multipartBuilder.addFormDataPart("key", fileName);
        multipartBuilder.addFormDataPart("token", token);
        MultipartBody multipartBody = multipartBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(ApiRequest.serverUrl("https://upload.qiniup.com"));
        requestBuilder.post(multipartBody);
        Response response = httpClient.newCall(requestBuilder.build()).execute();

        if (response.code() == 200) {

            // body().string() reads the whole body. The JSON must hold a "key" field, or
            // JSONException is thrown to the caller.
            JSONObject json = new JSONObject(response.body().string());
            String imageUrl = path + json.getString("key");

            activity.imageUrls += imageUrl + ";";
            ImageCache.saveToCache(activity, imageUrl, img);
        }
    }

    /**
     * Same upload as uploadImage, but it only caches the file under url + key. activity.imageUrls
     * is left untouched, so the saved list does not gain this URL.
     */
    public static void uploadImageOnly(DiaryEditActivity activity, File img, String fileName, String token, String url) throws IOException, JSONException {

        OkHttpClient httpClient = new OkHttpClient();
        RequestBody fileBody = RequestBody.create(MediaType.parse(DateFormatUtil.getMimeType(img)), img);
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("file", img.getName(), fileBody);
        multipartBuilder.addFormDataPart("key", fileName);
        multipartBuilder.addFormDataPart("token", token);
        MultipartBody multipartBody = multipartBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(ApiRequest.serverUrl("https://upload.qiniup.com"));
        requestBuilder.post(multipartBody);
        Response response = httpClient.newCall(requestBuilder.build()).execute();

        if (response.code() == 200) {

            JSONObject json = new JSONObject(response.body().string());
            String imageUrl = url + json.getString("key");

            ImageCache.saveToCache(activity, imageUrl, img);
        }
    }

    /**
     * Builds the screen, then overlays a saved diary's values when one was found, and finally
     * starts DiaryEditTask 0 on a new thread.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        AppThemes.applyCurrentTheme(this);

        setContentView(R.layout.activity_diary_edit);

        this.settings = new UserSettings(this, 1);
        this.diaryDao = new DiaryDao(this, 1);
        this.categoryDao = new DiaryDao(this, 0);

        // -1 means no diary, and any id of 0 or more is looked up. If findDiary gives null, diary
        // stays null and the screen behaves as a new entry.
        long diaryId = getIntent().getLongExtra("diaryId", -1);
        if (diaryId > -1) {
            diary = diaryDao.findDiary(diaryId);
        }

        textColor = ThemeUtils.resolveColor(this, android.R.attr.textColor);
        disabledColor = ThemeUtils.resolveColor(this, R.attr.imageButtonColorDisabled);

        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.addStatusBarPadding(this, findViewById(R.id.action_bar));

        coverImage = findViewById(R.id.bg_image);
        // Dims the cover to half opacity in night mode.
        coverImage.setAlpha((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? 0.5f : 1.0f);

        // One listener class serves several views; the second argument differs per view.
        findViewById(R.id.btn_back).setOnClickListener(new DiaryEditClickListener(this, 0));
        findViewById(R.id.date_wrap).setOnClickListener(new DiaryEditClickListener(this, 1));

        dateText = findViewById(R.id.date);
        dateText.setText(DateFormatUtil.format(calendar.getTimeInMillis(), getString(R.string.date_format)));

        findViewById(R.id.btn_category).setOnClickListener(new DiaryEditClickListener(this, 2));

        finishButton = findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(new DiaryEditClickListener(this, 3));

        titleEdit = findViewById(R.id.diary_title);
        titleContainer = findViewById(R.id.title_wrap);

        moodIcon = findViewById(R.id.mood);
        moodIcon.setOnClickListener(new DiaryEditClickListener(this, 4));

        scrollView = findViewById(R.id.scroll);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new EditorLayoutListener(this));

        locationText = findViewById(R.id.location);
        findViewById(R.id.location_wrap).setOnClickListener(new DiaryEditClickListener(this, 5));

        wordCountText = findViewById(R.id.content_length);
        wordCountText.setText(String.format(getString(R.string.content_length), 0));

        editor = findViewById(R.id.diary_content);
        editor.setOnContentChangeListener(new DiaryEditActivity.EditorListener());
        // The cast requires the editor's layout params to be LinearLayout.LayoutParams; otherwise
        // it throws ClassCastException.
        editorLayoutParams = (LinearLayout.LayoutParams) editor.getLayoutParams();

        editor.setWebChromeClient(new DiaryEditChromeClient(this));
        editor.requestFocus();

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        new DiaryEditorToolbar(this, editor);

        maxImageCount = 9;

        imageEngine = SelectorImageEngine.Holder.INSTANCE;
        selectorStyle = new PictureSelectorStyle();
        // Theme accent used for the picker's select text and bottom bar text.
        int themeAccent = ThemeUtils.resolveColor(this, R.attr.buttonColor);

        PictureWindowAnimationStyle windowAnimationStyle = new PictureWindowAnimationStyle();
        windowAnimationStyle.setActivityEnterAnimation(R.anim.activity_up);
        windowAnimationStyle.setActivityExitAnimation(R.anim.activity_down);
        selectorStyle.setWindowAnimationStyle(windowAnimationStyle);

        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setSelectTextColor(themeAccent);
        selectMainStyle.setSelectNormalText(getString(com.luck.picture.lib.R.string.ps_send));
        selectMainStyle.setSelectText(getString(com.luck.picture.lib.R.string.ps_send_num));
        selectMainStyle.setSelectBackground(R.drawable.bg_ps_num_selector);
        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setPreviewSelectNumberStyle(true);
        selectorStyle.setSelectMainStyle(selectMainStyle);

        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewSelectTextColor(themeAccent);
        bottomNavBarStyle.setBottomOriginalTextColor(themeAccent);
        bottomNavBarStyle.setCompleteCountTips(false);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);

        // Must come before the adapter is built and before any insert at size() - 1. On an empty
        // list that index would be -1 and the insert would throw.
        imagePaths.add(R.drawable.ic_add_image);
        imageList = findViewById(R.id.diary_image);
        imageList.setLayoutManager(new GridLayoutManager(this, 3));

        imageAdapter = new DiaryImageAdapter(this, imagePaths);
        imageList.setAdapter(imageAdapter);

        // The drag helper gets the same list object as the adapter.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new DiaryReorderCallback(this, imagePaths));
        itemTouchHelper.attachToRecyclerView(imageList);
        imageAdapter.itemClickListener = new DiaryImageClickListener(this);

        // 如果diaryId存在，获取日记信息
        if (diary != null) {

            categoryId = diary.categoryId;

            calendar.setTimeInMillis(diary.date.getTimeInMillis());
            dateText.setText(DateFormatUtil.format(calendar.getTimeInMillis(), getString(R.string.date_format)));

            mood = diary.mood;
            moodIcon.setImageResource(Diary.moodIcon(mood));
            titleEdit.setText(diary.title);

            editor.setContentHtml(diary.content);

            String[] diaryImageUrls = diary.imageUrls;
            if (diaryImageUrls != null && diaryImageUrls.length > 0) {
                for (int i = 0; i < diaryImageUrls.length; i++) {
                    // Inserting at size() - 1 keeps the placeholder last and the saved URLs in
                    // order: [add], then [u1, add], then [u1, u2, add].
                    imagePaths.add(imagePaths.size() - 1, diaryImageUrls[i]);
                }

                imageAdapter.notifyDataSetChanged();
            }

            city = diary.locCity;
            poiName = diary.locPoiName;
            poiId = diary.locPoiId;
            // Shows 你的位置 when poiId is empty. Otherwise it shows city, plus ·poiName when poiName
            // is not empty; e.g. city A with an empty poiName shows just A.
            locationText.setText(poiId.equals("") ? "你的位置" : city + (!poiName.isEmpty() ? "·" + poiName : ""));

            if (diary.bg.length() > 0) {
                // A result of 0 means no matching resource, so the cover is left as it is.
                // Otherwise the name is kept as the view's tag.
                int resourceId = ImageItem.getResourceId(diary.bg);
                if (resourceId != 0) {
                    Glide.with(this).load(resourceId).into(coverImage);
                    coverImage.setTag(diary.bg);
                }
            }

        }

        if (!settings.isMoodEnabled()) {
            findViewById(R.id.mood).setVisibility(View.GONE);
        }

        // Started last, after the views and any saved values are in place.
        new Thread(new DiaryEditTask(this, 0)).start();
    }


    /**
     * Without storage permission, shows the explanation popup and asks with code 2001.
     * onRequestPermissionsResult calls back here once permission is granted.
     */
    public final void pickImages() {
        if (!DateFormatUtil.hasPermissions(this, PERMISSIONS)) {
            PermissionPopup.show(this, 0);
            ActivityCompat.requestPermissions(this, PERMISSIONS, 2001);
        } else {
            // Remaining slots: e.g. 4 images plus the placeholder give size 5, so 9 - 4 = 5 more
            // may be chosen.
            int maxSelectNum = maxImageCount - (imagePaths.size() - 1);

            if (maxSelectNum == 0) {
                ToastUtil.showToast(this, "最多能选择" + maxImageCount + "张照片", Toast.LENGTH_SHORT, null);
                return;
            }

            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(imageEngine)
                    .setSelectorUIStyle(selectorStyle)
                    .isDisplayCamera(false)
                    .setMaxSelectNum(maxSelectNum)
                    .setMinSelectNum(1)
                    .setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
                        // hasPermissions returns false, so the picker always goes through
                        // requestPermission. That method answers every permission as granted
                        // without prompting, after the check at the top of pickImages has passed.
                        @Override
                        public void requestPermission(Fragment fragment, String[] permissionArray, OnRequestPermissionListener call) {
                            for (String p : permissionArray) {
                            }
                            boolean isAllGranted = true;

                            call.onCall(permissionArray, isAllGranted);
                        }

                        @Override
                        public boolean hasPermissions(Fragment fragment, String[] permissionArray) {
                            return false;
                        }
                    })
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {

                            for (LocalMedia media : result) {

                                // Each pick goes just before the placeholder, keeping the picker's
                                // order.
                                imagePaths.add(imagePaths.size() - 1, media);
                            }

                            imageAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    public final void confirmExit() {
        // size() > 1 means at least one image besides the placeholder.
        if (titleEdit.getText().length() != 0 || editor.getContentLength() != 0 || imagePaths.size() > 1) {
            String[] items = {"保存", "不保存"};
            new BottomSheetList(this, items, new BottomSheetList.SheetItemListener() {
                @Override
                public void onItemClick(BottomSheetList list, View view, int pos, String title) {
                    list.dismiss();

                    if (pos == 0) {
                        // The screen stays open when the body is empty, because saveDiary then
                        // only shows a toast.
                        saveDiary();
                    } else if (pos == 1) {
                        DiaryEditActivity.this.finish();
                    }
                }
            }).show();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The location screen signals through resultCode 1001, not requestCode.
        if (resultCode == 1001 && data != null) {    // 位置回传
            city = data.getStringExtra("city");
            poiName = data.getStringExtra("poiName");
            poiId = data.getStringExtra("poiId");

            locationText.setText(poiId.equals("") ? "你的位置" : city + (!poiName.isEmpty() ? "·" + poiName : ""));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent to confirmExit and not passed to super, so the exit depends on the sheet's
        // choice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.confirmExit();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 2001) {

            // Retries the picker only when the permission is now held.
            if (DateFormatUtil.hasPermissions(this, PERMISSIONS)) pickImages();
            else ToastUtil.showToast(this, "权限未授权", Toast.LENGTH_SHORT, null);
        }

        // The popup is closed for any request code.
        PermissionPopup.dismissCurrent();
    }

    /**
     * Keeps the cursor visible in scrollView. The math treats titleContainer's height as the space
     * above the editor. A report of (0, 0) is ignored and leaves lastCursorY unchanged.
     */
    public static void scrollToCursor(DiaryEditActivity activity, int top, int height) {
        if (top != 0 || height != 0) {
            int containerHeight = activity.titleContainer.getHeight();

            // Example: top 900, height 40, title 200, scrollY 0 and view height 1000. 900 is not
            // below 0 + 200, but 900 + 40 + 200 = 1140 exceeds 1000, so it scrolls to 900 + 40 -
            // 1000 + 200 = 140.
            if (top < activity.scrollView.getScrollY() + containerHeight) {
                // 光标在编辑视图的上面，向上滚动
                activity.scrollView.smoothScrollTo(0, top - containerHeight);
            } else if (top + height + containerHeight > activity.scrollView.getScrollY() + activity.scrollView.getMeasuredHeight()) {
                // 光标在编辑视图的最后面，向下滚动
                activity.scrollView.smoothScrollTo(0, top + height - activity.scrollView.getMeasuredHeight() + activity.titleContainer.getHeight());
            } else if (top < activity.lastCursorY) {
                // 向上滚动
                activity.scrollView.smoothScrollTo(0, activity.scrollView.getScrollY() - (activity.lastCursorY - top));
            }

            // Recorded for every non-(0, 0) report, so the upward branch compares against the last
            // cursor seen.
            activity.lastCursorY = top;
        }
    }
}
