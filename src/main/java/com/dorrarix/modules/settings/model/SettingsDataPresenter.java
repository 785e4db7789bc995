/*
 * Builds the layout descriptions for the settings list through AsyncTaskHelper's doInBackground
 * and onSuccess pair, then hands them to the attached SettingsView. Each entry from AppConfig's
 * setting items becomes one LayoutBean with fixed sizing, the stored index for its type and the
 * background color for its type. The result is delivered through showLayouts only while a view is
 * attached.
 */
package com.dorrarix.modules.settings.model;

import androidx.annotation.Nullable;

import com.dorrarix.config.AppConfig;
import com.dorrarix.modules.settings.contract.SettingsContract;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.LayoutBean;
import com.dorrarix.sdk.utils.AsyncTaskHelper;
import com.dorrarix.ui.base.presenter.BasePresenter;

import java.util.ArrayList;

public class SettingsDataPresenter extends BasePresenter<SettingsContract.SettingsView> implements SettingsContract.SettingsPresenter {

    @Override
    public void loadLayouts(int col, int width) {
        AsyncTaskHelper.execute(new AsyncTaskHelper.TaskCallback() {
            @Override
            public Object doInBackground() throws Throwable {
                return buildLayouts();
            }

            @Override
            public void onSuccess(@Nullable Object o) {
                // The cast relies on doInBackground returning the ArrayList from buildLayouts; an
                // empty settings list yields an empty layout list.
                showLayouts((ArrayList<LayoutBean>) o);
            }

            public ArrayList<LayoutBean> buildLayouts() throws Throwable {

                ArrayList<LayoutBean> beanList = new ArrayList<>();

                ArrayList<ItemBean> itemBeanList = AppConfig.getInstance().getSettingItems();
                for (int i = 0; i < itemBeanList.size(); i++) {
                    ItemBean licensePackageBean = itemBeanList.get(i);

                    LayoutBean layoutBean = new LayoutBean();

                    layoutBean.setName(licensePackageBean.getName());
                    layoutBean.setType(licensePackageBean.getType());

                    layoutBean.setMarginLeft(60);
                    layoutBean.setWidth(3);
                    layoutBean.setHeight(8);

                    layoutBean.setAutoPlay(true);
                    layoutBean.setSelectable(true);
                    layoutBean.setScrollable(true);

                    layoutBean.setGap(10);
                    layoutBean.setLooping(false);
                    layoutBean.setColumns(4);

                    layoutBean.setMarginRight(20);

                    // getIndex reads back what SettingsPagePresenter.onItemClicked saves with
                    // setIndex, which is the group index of the last clicked option for this type.
                    layoutBean.setIndex(AppConfig.getInstance().getIndex(licensePackageBean.getType()));

                    layoutBean.setBackgroundColor(AppConfig.getInstance().getBackgroundColor(licensePackageBean.getType()));

                    beanList.add(layoutBean);
                }

                return beanList;
            }

            public void showLayouts(@Nullable ArrayList<LayoutBean> layoutBeanArrayList) {
                // The view may have been detached while the task ran, and in that case the result
                // is dropped.
                if (view != null) {
                    view.showLayouts(layoutBeanArrayList);
                }
            }
        });
    }
}
