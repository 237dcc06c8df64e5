/*
 * On first call, builds the six background paper choices and caches the list in a static field for
 * later calls. Each choice has a display name, a custom-scheme uri and a drawable resource.
 */
package app.diary.image;

import model.ImageItem;

import cn.sollelor.lgrj.R;

import java.util.ArrayList;
import java.util.List;

// 背景纸类型选项.
public class PaperOptions {
	/**
	 * Three fixed labels at indexes 0 to 2; the paper list does not use them.
	 */
	public static final String[] genderLabels = new String[] {
		"保密", "男", "女"
	};

	/**
	 * Public and mutable; setting it to null makes the next getPaperOptions call rebuild the list.
	 */
	public static List<ImageItem> paperOptions = null;

	public static final List<ImageItem> getPaperOptions() {
		// Nothing locks this check-then-build, so it holds as a one-time build only for calls from
		// one thread.
		if (paperOptions == null) {
			paperOptions = new ArrayList<>();
			ImageItem.Builder builder = new ImageItem.Builder();
			builder.name = "白纸";
			builder.uri = "lgrjbg://baizhi";
			builder.resourceId = R.drawable.diary_bg_baizhi;
			paperOptions.add(new ImageItem(builder));
			// A fresh builder for each entry keeps the entries from sharing one builder object.
			builder = new ImageItem.Builder();
			builder.name = "牛皮纸";
			builder.uri = "lgrjbg://niupizhi";
			builder.resourceId = R.drawable.diary_bg_niupizhi;
			paperOptions.add(new ImageItem(builder));
			builder = new ImageItem.Builder();
			builder.name = "绿色便签";
			builder.uri = "lgrjbg://lvsebianqian";
			builder.resourceId = R.drawable.diary_bg_lvsebianqian;
			paperOptions.add(new ImageItem(builder));
			builder = new ImageItem.Builder();
			builder.name = "水墨";
			builder.uri = "lgrjbg://shuimo";
			builder.resourceId = R.drawable.diary_bg_shuimo;
			paperOptions.add(new ImageItem(builder));
			builder = new ImageItem.Builder();
			builder.name = "粉色心情";
			builder.uri = "lgrjbg://fensexinqing";
			builder.resourceId = R.drawable.diary_bg_fensexinqing;
			paperOptions.add(new ImageItem(builder));
			builder = new ImageItem.Builder();
			builder.name = "雪后";
			builder.uri = "lgrjbg://xuehou";
			builder.resourceId = R.drawable.diary_bg_xuehou;
			paperOptions.add(new ImageItem(builder));
		}
		

		// Callers get the cached list itself, so any change they make shows up in later calls.
		return paperOptions;
	}
}
