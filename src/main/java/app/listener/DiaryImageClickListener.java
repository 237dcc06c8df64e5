package app.listener;

import android.content.Intent;
import android.view.View;

import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;
import cn.sollelor.lgrj.ui.activity.DiaryEditImageBrowseActivity;

import callback.ItemClickListener;
import app.diary.image.SharedState;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

// 图片区域点击监听器
public class DiaryImageClickListener implements ItemClickListener {

    public final DiaryEditActivity activity;

    public DiaryImageClickListener(DiaryEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {          // 单击

        // The last slot of imagePaths is the add button, so only positions below size - 1 open the
        // browser.
        if (position < activity.imagePaths.size() - 1){          // 图片列表

            final DiaryEditActivity activity = this.activity;

            // 收集已选择的图片
            ArrayList<Object> urls = new ArrayList<>();
            // Saved photos (String) and picked ones (LocalMedia) are passed on in imagePaths order,
            // so position indexes this list too; only the trailing add tile is left out.
            for (int i = 0; i < activity.imagePaths.size(); i++){
                if (activity.imagePaths.get(i) instanceof LocalMedia || activity.imagePaths.get(i) instanceof String){
                    urls.add(activity.imagePaths.get(i));
                }
            }

            DiaryEditCallbackHolder holder = new DiaryEditCallbackHolder(activity);
            // The data goes through static SharedState fields, and all three are set before the
            // browse activity starts.
            SharedState.sequence = position;
            SharedState.items = urls;
            SharedState.listener = holder;
            activity.startActivity(new Intent(activity, DiaryEditImageBrowseActivity.class));

        }else{          // 添加图片按钮
            activity.pickImages();
        }
    }
}
