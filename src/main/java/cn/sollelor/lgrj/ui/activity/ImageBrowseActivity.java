/*
 * Shows a full-screen, swipeable pager of images passed in the launching intent, with a
 * current/total counter, and saves images to device storage on request. The adapter reports save
 * requests to PendingImageSaver, which saves any image in pendingUrls whose file is already
 * cached. Below Android 10, saving needs the storage write permission; the screen asks for it and
 * keeps the file in pendingFile until onRequestPermissionsResult. From Android 10 the save thread
 * starts directly.
 */
package cn.sollelor.lgrj.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.ImageListAdapter;
import cn.sollelor.lgrj.R;
import androidx.core.content.ContextCompat;
import app.diary.image.EditorActionClickListener;
import app.diary.image.ImageCache;
import app.listener.SaveImageRunnable;
import androidx.core.app.ActivityCompat;
import app.ui.popup.PermissionPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageBrowseActivity extends AppCompatActivity {
    public static final int NO_INDEX = -1;

    // 显示当前图片序号的文本视图
    public TextView indexText;
    // 加载中进度条
    public ProgressBar progressBar;
    // 原始图片 URL 列表
    public String[] imageUrls;
    // 压缩过的图片 URL 列表
    public String[] smallImageUrls;
    // 等待保存的图片地址列表
    public List<String> pendingUrls = new ArrayList<>();
    /**
     * The single file waiting on the permission answer; a second request before the answer
     * replaces it.
     */
    public File pendingFile;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // 布局
        setContentView(R.layout.activity_image_browse);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // 页码文本
        indexText = findViewById(R.id.index);

        // 进度条
        progressBar = findViewById(R.id.progress);

        // 图片索引
        Intent intent = getIntent();
        // Defaults to the first image when no index is given.
        int index = intent.getIntExtra("index", 0);

        // 图片 URL 列表
        imageUrls = intent.getStringArrayExtra("images");
        smallImageUrls = intent.getStringArrayExtra("imagesSmall");

        // Shown 1-based, so index 0 of 5 images reads 1/5; the "images" extra must be present
        // because its length is read here.
        indexText.setText(index + 1 + "/" + imageUrls.length);

        // 显示图片
        ViewPager2 pager = findViewById(R.id.pager);
        ImageListAdapter adapter = new ImageListAdapter(this, progressBar, imageUrls, smallImageUrls, new PendingImageSaver());
        pager.setAdapter(adapter);

        // 设置当前图片
        pager.setCurrentItem(index, false);
        // Keeps the counter in step with swipes, in the same 1-based form.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // 更新页码索引
                indexText.setText(position + 1 + "/" + imageUrls.length);
            }
        });

        View back = findViewById(R.id.back);
        back.setOnClickListener(new EditorActionClickListener(this, pager, 7));
    }

    /**
     * Must run on the main thread because it may show the permission popup, which is why
     * PendingImageSaver posts it there. The last SaveImageRunnable argument is 0 on the permission
     * path and 1 on Android 10 and later.
     */
    public final void saveImage(File file) {
        // 存储图片
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // 版本低于 Android 10
            // 检测是否有权限
            if (ContextCompat.checkSelfPermission(ImageBrowseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // 已有权限，后台线程保存图片
                new Thread(new SaveImageRunnable(this, file, 0)).start();
            } else {
                // 授权后保存这张图片
                pendingFile = file;

                // 提示用户授权
                PermissionPopup.show(this, 0);

                // 申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        } else {
            // Android 10 及以上，后台线程直接保存图片
            new Thread(new SaveImageRunnable(this, file, 1)).start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On denial nothing is saved and pendingFile stays as it was; the popup is closed either
        // way.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // 授权成功，保存图片
                new Thread(new SaveImageRunnable(this, pendingFile, 0)).start();
            } else {
                // Android 10 及以上，直接保存图片
                new Thread(new SaveImageRunnable(this, pendingFile, 1)).start();
            }
        }

        // 关闭权限弹窗
        PermissionPopup.dismissCurrent();
    }

    /**
     * Saves every pending URL whose file is already in the cache and drops it from pendingUrls;
     * URLs not cached yet stay for a later call.
     */
    public class PendingImageSaver implements ImageListAdapter.OnImageClickListener {
        @Override
        public void onSaveRequested(String imageUrl) {
            for (int i = 0; i < pendingUrls.size(); i++) {
                // 检查是否有已缓存好的图
                File file = ImageCache.findCachedFile(ImageBrowseActivity.this, pendingUrls.get(i));
                if (file != null) {
                    // 有缓存好的文件，可以保存图片；下载回调不在主线程，权限弹窗要在主线程显示
                    runOnUiThread(() -> saveImage(file));

                    // 从等待列表中删除该图片地址
                    pendingUrls.remove(i);
                    // Steps back after the removal so the element that slid into slot i is checked
                    // too.
                    i--;
                }
            }
        }
    }
}
