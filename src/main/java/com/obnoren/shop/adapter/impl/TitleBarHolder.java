/*
 * Base for title bar holders, with a listener that opens a link through scheduleClick when tapped.
 */
package com.obnoren.shop.adapter.impl;

import android.view.View;

import com.obnoren.shop.adapter.ShopHolder;

public abstract class TitleBarHolder extends ShopHolder {

    public TitleBarHolder(View itemView) {
        super(itemView);
    }

    /**
     * Keeps the link it was built with; onClick schedules it with no extra parameters.
     */
    public class TitleHrefClickListener implements View.OnClickListener {

        private String href;

        public TitleHrefClickListener(String href) {
            this.href = href;
        }

        @Override
        public void onClick(View v) {
            scheduleClick(href, null);
        }
    }
}
