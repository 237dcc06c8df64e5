/*
 * Copies an image file into the phone's Pictures/lgrj folder and reports the outcome with a toast
 * posted to the UI thread. Mode 0 writes straight to a file path under the public Pictures
 * directory, creating the folder if needed. Any other mode asks MediaStore for a new image entry
 * in the same relative folder and streams into it. Both paths name the copy lgrj_ plus the current
 * time in milliseconds and copy it in 1024-byte chunks.
 */
package app.listener;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sollelor.lgrj.ui.activity.ImageBrowseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class SaveImageRunnable implements Runnable {

    public final ImageBrowseActivity activity;
    public final File file;

    public final int mode;

    public SaveImageRunnable(ImageBrowseActivity activity, File file, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void run() {

        final ImageBrowseActivity activity = this.activity;
        final File file = this.file;

        switch (mode) {
            default:
                // 创建目标路径
                ContentValues values = new ContentValues();
                // For example, a time value of 123456 ms gives lgrj_123456.jpg, so two saves in
                // the same millisecond get the same name.
                values.put(MediaStore.Images.Media.DISPLAY_NAME,
                        "lgrj_" + System.currentTimeMillis() + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // RELATIVE_PATH puts the entry under Pictures/lgrj; Android supports this column
                // from Android 10 on.
                values.put(MediaStore.Images.Media.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + File.separator + "lgrj");

                Uri uri = activity.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                // A null or empty Uri means the insert gave no entry, so the method stops before
                // opening any stream.
                if (uri == null || TextUtils.isEmpty(uri.toString())) {
                    // This runs off the main thread, so the toast is shown from the main thread.
                    activity.runOnUiThread(() -> Toast.makeText(activity, "保存失败！", Toast.LENGTH_SHORT).show());
                    return;
                }

                // try-with-resources closes both streams before the success toast is posted, so
                // the toast appears only after the copy is closed.
                try {
                    // 复制文件
                    try (FileInputStream in = new FileInputStream(file);
                         OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                        byte[] buffer = new byte[1024];
                        int length;
                        // Each pass writes only the bytes just read, so the last, partly filled
                        // buffer is not padded, and read returns -1 at the end of the file.
                        while ((length = in.read(buffer)) > 0) {
                            out.write(buffer, 0, length);
                        }
                    }

                    activity.runOnUiThread(() -> Toast.makeText(activity, "已保存到手机相册", Toast.LENGTH_SHORT).show());

                } catch (IOException e) {
                    activity.runOnUiThread(() -> Toast.makeText(activity, "保存失败！", Toast.LENGTH_SHORT).show());
                    e.printStackTrace();
                }
                break;

            // This branch writes through a plain file path rather than through MediaStore.
            case 0:
                // 获取 Pictures 文件夹路径
                String folderPath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getAbsolutePath()
                        + File.separator + "lgrj";

                // 生成文件名称
                String imageName = "lgrj_" + System.currentTimeMillis() + ".jpg";

                // 确保目录存在
                File targetDir = new File(folderPath);
                // If the folder cannot be created, opening the FileOutputStream below throws an
                // IOException, which ends in the failure toast.
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }

                File targetFile = new File(folderPath, imageName);

                try {
                    // 复制文件
                    try (FileInputStream in = new FileInputStream(file);
                         FileOutputStream out = new FileOutputStream(targetFile)) {
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = in.read(buffer)) > 0) {
                            out.write(buffer, 0, length);
                        }
                    }

                    activity.runOnUiThread(() -> Toast.makeText(activity, "已保存到手机相册", Toast.LENGTH_SHORT).show());

                } catch (IOException e) {
                    activity.runOnUiThread(() -> Toast.makeText(activity, "保存失败！", Toast.LENGTH_SHORT).show());
                    e.printStackTrace();
                }
        }
    }
}
