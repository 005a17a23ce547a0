/*
 * Binds the header of a comment section: HTML text plus an icon chosen by comment type, where a
 * tap on the icon becomes a user action. COMMON, REWARD and TICKET comments each show their own
 * drawable. Any other type leaves the icon invisible, though its listener is still attached. On
 * click, if the header carries a DETAIL_WEB form, its resource type, main-text flag and event
 * action go into the extra map, and a receiver is registered for its event key before
 * scheduleUserDo sends the header's user-do id.
 */
package com.obnoren.shop.adapter.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnoren.util.SpanTextUtils;
import com.obnoren.protocol.data.ShopItem;
import com.obnoren.protocol.data.item.ShopCommentHeadData;
import com.obnoren.protocol.binary.FormEntity;
import com.obnoren.protocol.binary.NdDataConst;
import com.obnoren.shop.ShopResource;
import com.obnoren.shop.adapter.ShopHolder;

import java.util.HashMap;
import java.util.Map;

public class CommentHeadHolder extends ShopHolder {

	private TextView mText;
	private ImageView mImage;

	public CommentHeadHolder(Context context) {
		super(View.inflate(context, ShopResource.ShopLayout.item_shop_comment_head, null));

		mText = itemView.findViewById(ShopResource.ShopId.text);
		mImage = itemView.findViewById(ShopResource.ShopId.image);
	}

	@Override
	protected void bindItemUI(ShopItem data) {
		ShopCommentHeadData headData = (ShopCommentHeadData)data;
		String text = headData.getContent();
		NdDataConst.FrameCommentType commentType = headData.getCommentType();
		
		mText.setText(SpanTextUtils.fromHtml(text, getTag()));
		// A new listener is attached on each bind, so a tap always refers to the header data bound
		// last.
		mImage.setOnClickListener(new CommentHeadClickListener(headData));

		// A null commentType throws NullPointerException when switched on.
		switch (commentType) {
		case COMMON_COMMENT:
			mImage.setImageResource(ShopResource.ShopDrawable.shop_ic_comment_head_comment);
			mImage.setVisibility(View.VISIBLE);
			break;

		case REWARD_COMMENT:
			mImage.setImageResource(ShopResource.ShopDrawable.shop_ic_comment_head_reward);
			mImage.setVisibility(View.VISIBLE);
			break;

		case TICKET_COMMENT:
			mImage.setImageResource(ShopResource.ShopDrawable.shop_ic_comment_head_ticket);
			mImage.setVisibility(View.VISIBLE);
			break;

		default:
			// INVISIBLE rather than GONE keeps the icon's space in the layout.
			mImage.setVisibility(View.INVISIBLE);
			break;
		}
	}

	// 评论标头的点击事件
	private class CommentHeadClickListener implements View.OnClickListener {

		private ShopCommentHeadData data;

		public CommentHeadClickListener(@NonNull ShopCommentHeadData data) {
			this.data = data;
		}

		@Override
		public void onClick(View v) {
			// The map is passed even when empty, so scheduleUserDo always receives a non-null
			// extra.
			Map<String, String> extra = new HashMap<String, String>();

			FormEntity.StyleForm form = data.getForm(NdDataConst.FormStyle.DETAIL_WEB);

			if(form != null) {
				// The style is checked again before the cast to StyleForm8, so a form of any other
				// style is skipped instead of throwing.
				if(form.getFormStyle() == NdDataConst.FormStyle.DETAIL_WEB) {
					FormEntity.StyleForm8 webForm = (FormEntity.StyleForm8) form;

					extra.put("data_restype", webForm.oldPandaResType);
					extra.put("is_zheng_wen", String.valueOf(webForm.isZhengWen));

					extra.put("event_action_comment", webForm.getEventAction());
					// The receiver is keyed by the form's event key and uses the same action
					// placed in extra above.
					registerEventReceiver(webForm.getEventKey(), webForm.getEventAction());
				}
			}

			scheduleUserDo(data.getUserDoId(), extra);
		}
	}
}
