/*
 * A list adapter that shows an array of ChapterInfo rows, each with a title and one status text:
 * downloaded, download percentage, free, purchased, or a price. getView reuses or inflates a row
 * and hands it to bindView. bindView also takes a checked flag, found by matching the chapter
 * against the key set from setCheckedKeys, and a playing flag, true for the row at
 * selectedPosition. Changes to the keys or the selected position only show once rows are bound
 * again.
 */
package com.cloud.reader.zone.novelzone;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.reader.util.PriceUtil;
import com.cloud.reader.common.content.ContentDrawableFactory;
import com.cloud.reader.zone.download.ZoneDownloadUtil;
import com.cloud.reader.zone.purchase.PurchaseManager;
import com.obnoren.util.SpanTextUtils;
import com.iyunydue.kwdgt.R;

import java.util.Set;

public class ChapterAdapter extends BaseAdapter {
	private Context context;
	private ChapterInfo[] chapters;
	private int selectedPosition;
	/**
	 * A chapter counts as checked when its chapterId or its id is in this set; a null set means no
	 * chapter is checked.
	 */
	private Set<String> checkedKeys;
	private final Object extra;

	public ChapterAdapter(Context context, Object extra, ChapterInfo[] chapters, int selectedPosition ) {
		this.context = context;
		this.extra = extra;
		this.chapters = chapters;
		this.selectedPosition = selectedPosition;
	}

	public void setCheckedKeys(Set<String> checkedKeys) {
		this.checkedKeys = checkedKeys;
	}

	public int getCount() {
		return chapters == null ? 0 : chapters.length;
	}

	/**
	 * Returns the position boxed as an Integer, not the chapter itself.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	private View getChapterView(int position, View convertView ) {
		if (convertView == null) {
			// A row is only inflated when no recycled one is given, so bindView must reset
			// everything that another chapter may have changed on a reused row.
			convertView = View.inflate(context, R.layout.item_chapter, null);
		}
		ChapterInfo chapter = chapters[position];
		boolean checked = isChecked(chapter);
		bindView(position, chapter, convertView, checked, selectedPosition == position);
		return convertView;
	}
	

	public View getView(int position, View convertView, ViewGroup parent) {
		return getChapterView(position, convertView);
	}

	private boolean isChecked(ChapterInfo chapter) {
		return checkedKeys != null && chapter != null
				&& (checkedKeys.contains(chapter.getChapterId()) || checkedKeys.contains(chapter.getId()));
	}

	/**
	 * playing selects the pressed look, and checked stands for purchased in the status branches
	 * below.
	 */
	public void bindView(int position, ChapterInfo chapter, View view, boolean checked, boolean playing ) {
		if (chapter == null || view == null) {
			return;
		}
		String title = chapter.getName(); //title
		Context context = view.getContext();

		// set title
		TextView name = view.findViewById(R.id.name);
		// When the source does not keep the title prefix, the first four characters are dropped,
		// so "abcdTitle" shows as "Title".
		name.setText(!PriceUtil.keepsTitlePrefix(chapter.getSource()) ? title.substring(4) : title);

		// set info
		TextView stateTV = view.findViewById(R.id.state);
		// A reused row may have been hidden by the no-price branch further down, so visibility is
		// restored before the status is chosen.
		stateTV.setVisibility(View.VISIBLE);

		// get business info
		int price = chapter.getPrice();
		boolean vip = chapter.isVip();

		// set selected/pressed background
		ContentDrawableFactory drawableFactory = new ContentDrawableFactory(view.getContext());
		// The playing row gets the pressed background and one fixed text colour; other rows get
		// the normal background and a colour state list that follows the press state.
		if (playing) {
			view.setBackgroundDrawable(drawableFactory.getPressedBackground());
			name.setTextColor(context.getResources().getColor(R.color.content_list_text_pressed));
		} else {
			view.setBackgroundDrawable(drawableFactory.getNormalBackground());
			name.setTextColor(context.getResources().getColorStateList(R.color.content_list_text_selector));
		}

		// show statusInfo
		if (!TextUtils.isEmpty(ChapterFileHelper.getFilePath(chapter))
				&& !ZoneDownloadUtil.isDownloading(ZoneDownloadUtil.buildKey(chapter.getId(), chapter.getName()))) {
			// The branches run in priority order. A local file whose id-plus-name key is not
			// currently downloading counts as finished, which wins over progress and price.
			stateTV.setText(R.string.download_finish);
		} else if (ZoneDownloadUtil.hasActiveTasks() && ((!chapter.isVip()) || (PurchaseManager.getInstance() != null && checked))
				&& ZoneDownloadUtil.isQueued(chapter)) {
			// Progress is shown only while tasks are active and the chapter is queued, and only
			// for a free chapter or a checked one with a PurchaseManager present. A negative value
			// shows as "0%", so -1 gives "0%".
			int progress = ZoneDownloadUtil.getProgress(ZoneDownloadUtil.buildKey(chapter.getId(), chapter.getName()));
			stateTV.setText((progress < 0 ? 0 : progress) + "%");
		} else if (!vip) {
			// set item.info as free
			stateTV.setText(R.string.free);
		} else {
			// purchased already
			if (PurchaseManager.getInstance() != null && checked) {
				stateTV.setText(R.string.chapter_purchased);
			} else if (PriceUtil.isCmreadSource(chapter.getSource())) {
				// The price is divided by 100 for this source's format, so 150 is passed as 1.5.
				stateTV.setText(context.getString(R.string.cmread_price_format, price * 0.01d));
			} else {
				// A positive price builds HTML: the price, two spaces, the original price in red
				// strikeout when its text differs, then an icon. For example, price 30 with
				// original "50" gives "30  " followed by the struck "50", then the icon; coin type
				// 1 picks the gift icon and any other value picks the coin icon.
				if (price > 0) {
					StringBuilder builder = new StringBuilder();

					builder.append(price);
					builder.append("  ");
					
					if (!TextUtils.equals(chapter.getOriginalPrice(), String.valueOf(price))) {
						builder.append("<strike><font color=\"red\">" + chapter.getOriginalPrice() + "</font></strike>");
						builder.append("  ");
					}
					
					builder.append(SpanTextUtils.getIconString(context, chapter.getCoinType() == 1 ? R.drawable.ic_recharge_gift
							: R.drawable.ic_recharge_coin));
					
					
					// The built markup is turned into styled text by SpanTextUtils together with
					// the adapter's extra object and the target view.
					stateTV.setText(SpanTextUtils.fromHtml(builder.toString(), extra, stateTV));
				} else {
					// A VIP chapter that is not purchased, comes from another source and has a
					// price of zero or less shows no status.
					stateTV.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Takes effect the next time rows are bound.
	 */
	public void setSelectedPosition( int selectedPosition ) {
		this.selectedPosition = selectedPosition;
	}
}
