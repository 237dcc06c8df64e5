/*
 * Shows the images in SharedState.items in a ViewPager2 starting at SharedState.sequence, with a
 * current/total title. Deleting removes the current page from that list. When SharedState.listener
 * is set, it also removes the same index from the edit screen's image adapter, so both lists must
 * line up index for index. The screen closes once no image is left.
 */
package cn.sollelor.lgrj.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import cn.sollelor.lgrj.R;

import app.diary.image.SharedState;

import app.listener.DiaryEditCallbackHolder;

import ui.DiaryImageAdapter;
import app.ui.PhotoPagerAdapter;

import app.util.AppThemes;
import app.util.ToolbarHelper;

import java.util.List;

public class DiaryEditImageBrowseActivity extends AppCompatActivity {

    public ViewPager2 viewPager;

    public PhotoPagerAdapter pagerAdapter;

    public List<Object> images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppThemes.applyCurrentTheme(this);

        setContentView(R.layout.activity_diary_edit_image_browse);

        viewPager = findViewById(R.id.view_page);

        ToolbarHelper toolbarHelper = new ToolbarHelper(this, "", true);
        toolbarHelper.addAction(R.drawable.ic_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only on click, after onCreate has assigned images further down.
                int currentItem = viewPager.getCurrentItem();
                images.remove(currentItem);

                if (SharedState.listener != null) {
                    DiaryEditCallbackHolder holder = (DiaryEditCallbackHolder) SharedState.listener;
                    DiaryImageAdapter adapter = holder.activity.imageAdapter;
                    adapter.items.remove(currentItem);
                    adapter.notifyItemRemoved(currentItem);
                    // Rebinds the items from the removed index on, so their positions shift down.
                    adapter.notifyItemRangeChanged(currentItem, adapter.items.size());
                }

                pagerAdapter.notifyItemRemoved(currentItem);

                toolbarHelper.titleView.setText((viewPager.getCurrentItem() + 1) + "/" + images.size());
                if (images.size() == 0) {
                    DiaryEditImageBrowseActivity.this.finish();
                }
            }
        });

        images = SharedState.items;

        pagerAdapter = new PhotoPagerAdapter(this, images);
        viewPager.setAdapter(pagerAdapter);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // position is 0-based, so the first page reads 1/N.
                toolbarHelper.titleView.setText((position + 1) + "/" + images.size());
            }
        });

        viewPager.setCurrentItem(SharedState.sequence, false); // 设置初始页面
        toolbarHelper.titleView.setText((SharedState.sequence + 1) + "/" + images.size());
    }
}
