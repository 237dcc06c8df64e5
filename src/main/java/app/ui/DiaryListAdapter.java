/*
 * Adapts a list of ListItem entries to a RecyclerView, using each item's type as its view type: 0
 * is a year title, 1 a diary row, 2 a header spacer, and anything else a footer placeholder.
 * Binding a diary row fills its texts, shows the mood icon according to UserSettings, and posts
 * two tasks onto the row's views. GridLayoutTask sizes the thumbnail grid once its width is known,
 * and ActionRunnable id 0 matches the location container to the location row's height. Clicks on a
 * diary row go to EditorActionClickListener with code 3, built around this adapter and the holder.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import callback.ItemClickListener;
import cn.sollelor.lgrj.R;
import app.diary.data.UserSettings;
import app.diary.image.EditorActionClickListener;
import model.Diary;
import model.ListItem;
import util.DensityUtil;

import java.util.List;

/**
 * 主要列表用的适配器
 *
 */

public class DiaryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 8 dp converted to pixels; used as the subtitle's bottom padding when the mood icon is
     * hidden.
     */
    public int padding;
    public Context context;
    public List<ListItem> items;
    public LayoutInflater inflater;
    public ItemClickListener itemClickListener;
    /**
     * Created once with argument 1 and read again on every diary bind for the mood flags.
     */
    public UserSettings displayConfig;


    public DiaryListAdapter(Context context, List<ListItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.displayConfig = new UserSettings(this.context, 1);
        //8dp
        this.padding = DensityUtil.dpToPx(this.context, 8);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parents, final int viewType) {
        RecyclerView.ViewHolder holder;
        // View types match getItemViewType, which returns ListItem.type unchanged.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.layout_diary_list_item_year, parents, false);
            holder = new TitleViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.layout_diary_list_item, parents, false);
            holder = new DiaryViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.layout_diary_list_item_head, parents, false);
            holder = new SpacerViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.layout_diary_list_item_foot, parents, false);
            holder = new PlaceholderViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only diary and title holders bind data. An item of type 1 must carry a Diary and an item
        // of type 0 a String, or the casts below fail.
        if (holder instanceof DiaryViewHolder) {
            Diary diary = (Diary) items.get(position).data;
            //标题
            ((DiaryViewHolder) holder).titleText.setText(diary.title);
            //修改日期
            ((DiaryViewHolder) holder).dateText.setText(new StringBuilder().append(diary.month).append("月").toString());
            //摘要
            ((DiaryViewHolder) holder).subtitleText.setText(diary.dayText);

            // The icon shows only when both flags are on, and the subtitle's bottom padding then
            // drops to 0. Otherwise the icon is GONE and the padding is added.
            if (displayConfig.isMoodEnabled() && displayConfig.isMoodListShown()) {
                ((DiaryViewHolder) holder).iconView.setVisibility(View.VISIBLE);
                ((DiaryViewHolder) holder).iconView.setImageResource(Diary.moodIcon(diary.mood));
                ((DiaryViewHolder) holder).subtitleText.setPadding(0, 0, 0, 0);
            } else {
                ((DiaryViewHolder) holder).iconView.setVisibility(View.GONE);
                ((DiaryViewHolder) holder).subtitleText.setPadding(0, 0, 0, padding);
            }
            //标签名称
            if (diary.week.length() > 0) {
                ((DiaryViewHolder) holder).tagText.setVisibility(View.VISIBLE);
                ((DiaryViewHolder) holder).tagText.setText(diary.week);
            } else {
                ((DiaryViewHolder) holder).tagText.setVisibility(View.GONE);
            }
            //正文
            ((DiaryViewHolder) holder).contentText.setText(diary.desc);

            //图片缩略图
            final String[] urls = diary.imageUrls, thumbUrls = diary.thumbUrls;
            // A null or empty image list hides the whole grid.
            if (urls == null || urls.length == 0) {
                ((DiaryViewHolder) holder).imageGrid.setVisibility(View.GONE);
            } else {
                ((DiaryViewHolder) holder).imageGrid.setVisibility(View.VISIBLE);
                //重置隐藏
                ((DiaryViewHolder) holder).imageViews[0].setVisibility(View.GONE);
                ((DiaryViewHolder) holder).imageViews[1].setVisibility(View.GONE);
                ((DiaryViewHolder) holder).imageViews[2].setVisibility(View.GONE);
                //自动调整格子布局大小
                ((DiaryViewHolder) holder).imageGrid.post(new GridLayoutTask(this, (DiaryViewHolder) holder, urls, thumbUrls));
            }
            //定位信息 若是因被其他高度撑开，缩小高度
            if (diary.locCity.length() > 0) {
                ((DiaryViewHolder) holder).locationContainer.setVisibility(View.VISIBLE);
                ((DiaryViewHolder) holder).locationRow.setVisibility(View.VISIBLE);
                //地址为空时不显示，且不换行
                if (diary.locPoiName.length() > 0) {
                    ((DiaryViewHolder) holder).locationText.setText(new StringBuilder().append(diary.locCity).append("·").append(diary.locPoiName).toString());
                } else {
                    ((DiaryViewHolder) holder).locationText.setText(diary.locCity);
                }

                //动态绑定高度
                ((DiaryViewHolder) holder).locationRow.post(new ActionRunnable(holder, 0));
            } else {
                ((DiaryViewHolder) holder).locationContainer.setVisibility(View.GONE);
                ((DiaryViewHolder) holder).locationRow.setVisibility(View.GONE);
            }

            ((DiaryViewHolder) holder).itemView.setOnClickListener(new EditorActionClickListener(this, holder, 3));
        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).titleView.setText((String) items.get(position).data);
        } else if (holder instanceof SpacerViewHolder) {
            //底部间隔无需绑定数据
        }
    }

    @Override
    public int getItemCount() {
        // Counts every item, titles, header and footer included.
        return items.size();
    }

    /**
     * 传入类型！表示有标题
     *
     * @param position 类型
     * @return 类型
     */
    @Override
    public int getItemViewType(int position) {
        // Passes the item's stored type straight through as the view type.
        return items.get(position).type;
    }

    //viewholder表示单个显示项 需要显示什么样的数据都可以
    public class DiaryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView dateText;
        public TextView subtitleText;
        public ImageView iconView;
        public TextView tagText;
        public TextView contentText;
        public LinearLayout imageGrid;
        /**
         * Exactly three slots; GridLayoutTask fills at most three, however many URLs a diary has.
         */
        public RoundedImageView[] imageViews;
        /**
         * Shows a +N count for images beyond the third.
         */
        public TextView moreCountText;
        public View locationContainer;
        public LinearLayout locationRow;
        public TextView locationText;

        public DiaryViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
            dateText = itemView.findViewById(R.id.date_text);
            subtitleText = itemView.findViewById(R.id.subtitle_text);
            iconView = itemView.findViewById(R.id.icon_view);
            tagText = itemView.findViewById(R.id.tag_text);
            contentText = itemView.findViewById(R.id.content_text);
            imageGrid = itemView.findViewById(R.id.image_grid);
            imageViews = new RoundedImageView[]{itemView.findViewById(R.id.image_a),
                    itemView.findViewById(R.id.image_b),
                    itemView.findViewById(R.id.image_c)};
            moreCountText = itemView.findViewById(R.id.more_count_text);
            // The outer block whose height ActionRunnable id 0 sets from locationRow.
            locationContainer = itemView.findViewById(R.id.location_container);
            locationRow = itemView.findViewById(R.id.location_row);
            locationText = itemView.findViewById(R.id.location_text);
        }
    }

    //标题的元素
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.list_title_text);
        }
    }

    //占位图显示项
    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Footer placeholder; it binds no data.
         */
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    //底部间隔的元素
    public class SpacerViewHolder extends RecyclerView.ViewHolder {
        public SpacerViewHolder(View view) {
            super(view);
        }
    }
}
