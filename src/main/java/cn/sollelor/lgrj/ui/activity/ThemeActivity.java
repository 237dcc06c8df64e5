/*
 * Shows the theme list in a three-column grid spaced by GridSpacingDecoration, passing the adapter
 * the theme id returned by applyCurrentTheme. Tapping a theme opens its detail screen for request
 * 1. A RESULT_OK reply recreates this activity, so the theme applied in onCreate is read again.
 */
package cn.sollelor.lgrj.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ThemeAdapter;

import callback.ItemClickListener;

import cn.sollelor.lgrj.R;

import util.DensityUtil;

import model.ThemeItem;

import app.util.AppThemes;
import app.util.ToolbarHelper;

import java.util.List;

public class ThemeActivity extends AppCompatActivity {
    public List<ThemeItem> themes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 先设置主题再创建 contentView
        String themeId = AppThemes.applyCurrentTheme(this);

        setContentView(R.layout.activity_theme);
        new ToolbarHelper(this, "主题中心", true);
        // The adapter gets this same list, so a position it reports on click indexes the list used
        // for the lookup.
        themes = AppThemes.themes;

        // 创建 RecyclerView
        RecyclerView recyclerView = findViewById(R.id.theme_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        ThemeAdapter themeAdapter = new ThemeAdapter(this, themes, themeId);
        // The item count is captured once, when the decoration is built.
        recyclerView.addItemDecoration(new GridSpacingDecoration(themeAdapter.getItemCount()));
        recyclerView.setAdapter(themeAdapter);

        //主题的点击事件
        themeAdapter.onItemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ThemeActivity.this, ThemeDetailActivity.class);
                intent.putExtra("themeId", themes.get(position).id);
                startActivityForResult(intent, 1);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            recreate();
        }
    }

    // 创建 RecyclerView 间距装饰类
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public int rowCount;
        public int topSpacing;
        public int sideSpacing;

        public GridSpacingDecoration(int itemCount) {
            // The number of rows needed at 3 per row; for example, 7 items give ceil(2.33) = 3
            // rows.
            rowCount = (int) Math.ceil(itemCount / 3d);
            topSpacing = DensityUtil.dpToPx(ThemeActivity.this, 15);
            sideSpacing = DensityUtil.dpToPx(ThemeActivity.this, 20);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int columnCount = 3;
            int position = parent.getChildAdapterPosition(view);
            // Positions 0, 3 and 6 give 1 (left column, left spacing), positions 2, 5 and 8 give 0
            // (right column, right spacing), and the middle column gets no side spacing.
            int columnIndex = (position + 1) % columnCount;
            if (columnIndex == 1) {
                outRect.left = sideSpacing;
            }

            if (columnIndex == 0) {
                outRect.right = sideSpacing;
            }

            // The one-based row of this item. Position 6 gives ceil(7 / 3) = 3, so with 7 items it
            // sits in the last row and also gets bottom spacing; every item gets top spacing.
            int currentRow = (int) Math.ceil((position + 1) / 3d);
            outRect.top = topSpacing;
            if (currentRow == rowCount) {
                outRect.bottom = topSpacing;
            }
        }
    }
}
