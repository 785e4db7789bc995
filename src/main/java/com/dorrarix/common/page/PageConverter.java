/*
 * Turns a menu ItemBean into a PageBean, using the item's id as the page type and copying its
 * title. Returns null when the item has neither a title nor a positive id.
 */
package com.dorrarix.common.page;

import android.text.TextUtils;

import com.dorrarix.BaseActivity;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.PageBean;
import com.dorrarix.sdk.utils.ActivityArgs;

public class PageConverter {

    public static PageBean toPageBean(BaseActivity activity, ItemBean item) {
        if (TextUtils.isEmpty(item.getTitle()) && item.getId() <= 0) {
            return null;
        }
        PageBean pageBean = new PageBean();
        pageBean.setType(item.getId());//类别
        pageBean.setTitle(item.getTitle());//标题
        // Type-6 pages get fixed settings: code -20, a transparent page and a type-1 background
        // named background_gradient_11, which BaseFragment.applyBackground resolves by name.
        if(pageBean.getType() == 6) {
            ActivityArgs args = new ActivityArgs(pageBean.getUrl());
            pageBean.setCode(-20);
            pageBean.setStyle(6);
            pageBean.setBackgroundUrl(args.getString(""));
            pageBean.setBackgroundType(1);
            pageBean.setBackgroundName("background_gradient_11");
            pageBean.setTransparent(true);
        }
        return pageBean;
    }

}
