/*
 * Base for tab-style holders that decides what tapping the item does. bindClickEvent simply opens
 * the form's link. bindUserDoEvent asks UserDoUtils for the link's user action type and binds a
 * matching listener. That listener opens the link, schedules a user action with extra parameters,
 * or passes the type's numeric value to invokeChanged. The optional sub-form supplies the extra
 * parameters.
 */
package com.obnoren.shop.adapter.impl;

import android.view.View;

import com.obnoren.protocol.data.UserDoUtils;
import com.obnoren.protocol.binary.FormEntity;
import com.obnoren.protocol.binary.NdDataConst;
import com.obnoren.shop.adapter.ShopHolder;

import java.util.HashMap;
import java.util.Map;

public abstract class TabBaseHolder extends ShopHolder {

    public TabBaseHolder(View itemView) {
        super(itemView);
    }

    protected final void bindClickEvent(FormEntity.StyleForm7 form) {
        bindItemClickListener(new HrefClickListener(form.href));
    }

    /**
     * subForm may be null; every branch that reads it checks for null and checks its style before
     * casting.
     */
    protected final void bindUserDoEvent(FormEntity.StyleForm7 form,
                                         FormEntity.StyleForm subForm) {
        NdDataConst.FrameUserDoType frameUserDoType = UserDoUtils.getUserDoType(form.href);
        switch (frameUserDoType) {
            // Flower and egg taps pass the type's value to invokeChanged rather than scheduling
            // the link.
            case FLOWER:
            case EGG:
                bindItemClickListener(new ChangedClickListener(frameUserDoType.value));
                break;
            // All reward and comment types share one listener, which builds its parameters only
            // when tapped.
            case REWARD:
            case REWARD_COMMENT:
            case PYH_REWARD:
            case REVERT_COMMENT:
            case PYH_COMMENT:
                bindItemClickListener(new CommentClickListener(form.href, subForm));
                break;
            case COMMEND:
                bindItemClickListener(new CommendClickListener(frameUserDoType.value, subForm));
                break;
            // This type binds no listener in this method.
            case PYH_COMMEND:
                break;
            // Batch and chapter actions are scheduled with null parameters.
            case BATCH:
            case CHAPTER:
                bindItemClickListener(new UserDoClickListener(form.href, null));
                break;
            // Sharing always passes a map; it holds title, image, resource id and resource type
            // only when the sub-form is a DETAIL_WEB form, and is empty otherwise.
            case SHARE:
                Map<String, String> params = new HashMap<>();
                if (subForm != null && subForm.getFormStyle() == NdDataConst.FormStyle.DETAIL_WEB) {
                    FormEntity.StyleForm8 detailForm = (FormEntity.StyleForm8)subForm;
                    params.put("data_title", detailForm.title);
                    params.put("data_img", detailForm.img);

                    params.put("data_bookid", detailForm.resId);
                    params.put("data_restype", detailForm.oldPandaResType);
                }
                bindItemClickListener(new UserDoClickListener(form.href, params));
                break;
            // Any type not listed above falls back to opening the link.
            default:
                bindItemClickListener(new HrefClickListener(form.href));
        }
    }

    private class HrefClickListener implements View.OnClickListener {
        private String href;

        public HrefClickListener(String href) {
            this.href = href;
        }

        @Override
        public void onClick(View v) {
            scheduleClick(href, null);
        }
    }

    private class UserDoClickListener implements View.OnClickListener {

        private String href;
        private Map<String, String> params;

        public UserDoClickListener(String href, Map<String, String> params) {
            this.href = href;
            this.params = params;
        }

        @Override
        public void onClick(View v) {
            scheduleUserDo(href, params);
        }
    }

    private class CommendClickListener implements View.OnClickListener {

        private int type;

        public CommendClickListener(int type, FormEntity.StyleForm subForm) {
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            invokeChanged(type);
        }
    }

    private class CommentClickListener implements View.OnClickListener {

        private String href;
        private FormEntity.StyleForm form;

        public CommentClickListener(String href, FormEntity.StyleForm form) {
            this.href = href;
            this.form = form;
        }

        @Override
        public void onClick(View v) {
            // Parameters are rebuilt on every tap, so they reflect the form as it is at click
            // time.
            Map<String, String> params = new HashMap<>();
            // For a COMMENT sub-form, both the parameter and the registered receiver use the event
            // action derived from the comment id; the receiver is registered before the action is
            // scheduled.
            if (form != null && form.getFormStyle() == NdDataConst.FormStyle.COMMENT ) {
                FormEntity.StyleForm9 commentForm = (FormEntity.StyleForm9)form;
                String commentId = commentForm.commentId;
                params.put("event_action_comment", commentForm.getEventAction(commentId));
                registerEventReceiver(commentForm.getEventKey(commentId), commentForm.getEventAction(commentId));
            }
            // A DETAIL_WEB sub-form adds its isZhengWen value as text; any other style or a null
            // form adds nothing.
            if (form != null && form.getFormStyle() == NdDataConst.FormStyle.DETAIL_WEB) {
                params.put("is_zheng_wen", String.valueOf(((FormEntity.StyleForm8)form).isZhengWen));
            }
            scheduleUserDo(href, params);
        }
    }

    private class ChangedClickListener implements View.OnClickListener {
        private int type;

        public ChangedClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            invokeChanged(type);
        }
    }
}
