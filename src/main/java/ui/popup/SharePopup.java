/*
 * A full-width popup with a horizontal row of share targets and a row of edit and delete actions,
 * each row made of ShareItem entries shown through ItemAdapter. A tap on either row reaches the
 * SelectListener with that item's code string. The constructor dims the host activity's window,
 * and dismiss sets its alpha back to 1, so both calls rely on the activity.
 */
package ui.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ActionClickListener;

import adapter.ItemAdapter;

import cn.sollelor.lgrj.R;

import model.ShareItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName SharePopup
 * @Description 分享
 */
public class SharePopup extends PopupWindow {

    public Activity activity;
    public View contentView;
    /**
     * Receives item codes from both rows; when it is null, taps on the rows do nothing.
     */
    public SelectListener listener;

    public final static int DEFAULT_VALUE = 0;

    public SharePopup(Activity context, SelectListener listener) {
        this.activity = context;
        this.listener = listener;
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.popup_diary_detail_more, null);
        // The layout is inflated with a null parent, so the width and height set below decide the
        // popup's size.
        setContentView(contentView);
        //初始化弹窗宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置window可点击
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.PopupAnimation);
        //使窗口变暗
        setWindowAlpha(0.2F);
        //分享
        List<ShareItem> shareItems = new ArrayList<>();
        // Each code string is the value that onMenuItem receives for that icon.
        shareItems.add(createItem(R.drawable.ic_wechat, "微信", "wechat"));
        shareItems.add(createItem(R.drawable.ic_timeline, "朋友圈", "timeline"));
        shareItems.add(createItem(R.drawable.ic_qq, "QQ", "qq"));
        shareItems.add(createItem(R.drawable.ic_qzone, "QQ空间", "qzone"));
        shareItems.add(createItem(R.drawable.ic_weibo, "微博", "weibo"));
        // The listener gets the same list as the adapter, so a click position maps to the item
        // drawn at that position.
        ItemAdapter shareAdapter = new ItemAdapter(activity, shareItems, new ShareItemListener(this, shareItems));
        RecyclerView shareRecycler = contentView.findViewById(R.id.recycler_share);
        LinearLayoutManager shareLayoutManager = new LinearLayoutManager(context);
        shareLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        shareRecycler.setLayoutManager(shareLayoutManager);
        shareRecycler.setAdapter(shareAdapter);
        shareRecycler.addItemDecoration(new ItemAdapter.SpaceItemDecoration(context, shareItems.size()));
        //操作
        List<ShareItem> actionItems = new ArrayList<>();
        actionItems.add(createItem(R.drawable.ic_edit, "编辑", "edit"));
        actionItems.add(createItem(R.drawable.ic_delete, "删除", "delete"));
        ItemAdapter actionAdapter = new ItemAdapter(activity, actionItems, new ActionItemListener(this, actionItems));
        RecyclerView actionRecycler = contentView.findViewById(R.id.recycler_action);
        LinearLayoutManager actionLayoutManager = new LinearLayoutManager(context);
        actionLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        actionRecycler.setLayoutManager(actionLayoutManager);
        actionRecycler.setAdapter(actionAdapter);
        actionRecycler.addItemDecoration(new ItemAdapter.SpaceItemDecoration(context, actionItems.size()));
        //取消
        View txtCancel = contentView.findViewById(R.id.txt_cancel);
        txtCancel.setOnClickListener(new ActionClickListener(this, 6));
        //设置窗口透明度
        WindowManager.LayoutParams wp = context.getWindow().getAttributes();
        wp.alpha = 0.8F;
        context.getWindow().setAttributes(wp);
    }

    /**
     * Fills a new ShareItem with an icon resource, a display title and the code that is passed
     * back on click.
     */
    public final ShareItem createItem(int resId, String title, String code) {
        ShareItem shareItem = new ShareItem();
        shareItem.resId = resId;
        shareItem.title = title;
        shareItem.code = code;
        return shareItem;
    }

    public interface SelectListener {
        /**
         * code is the tapped item's code, for example "edit" or "qq".
         */
        void onMenuItem(SharePopup popup, String code);
    }

    /**
     * 设置透明度
     */
    public final void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window, not of the popup.
        WindowManager.LayoutParams wp = activity.getWindow().getAttributes();
        wp.alpha = alpha;
        activity.getWindow().setAttributes(wp);
    }

    /**
     * 设置回透明度
     */
    @Override
    public void dismiss() {
        // Setting the alpha to 1 after the base dismiss undoes the dimming applied in the
        // constructor.
        super.dismiss();
        setWindowAlpha(1F);
    }
}
