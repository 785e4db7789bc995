/*
 * Loads app lists for the store presenter from sources chosen by the category value: the cloud API
 * for updatable apps or a paged category list, and the device's package manager for installed user
 * or system apps. Cloud responses pass through one ApiCallback per request and are merged into the
 * apps list. Every source ends in deliverItems, which hands the converted ItemBeans to the
 * presenter as a fresh list or an appended page, depending on loadMode. The offset, total and
 * remoteSource fields, shared between requests, drive paging.
 */
package com.dorrarix.modules.store.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dorrarix.BaseActivity;
import com.dorrarix.R;
import com.dorrarix.common.api.ApiCallback;
import com.dorrarix.modules.store.contract.StoreContract;
import com.dorrarix.sdk.CloudApi;
import com.dorrarix.sdk.bean.AppBean;
import com.dorrarix.sdk.bean.AppListBean;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.cache.CacheManager;
import com.dorrarix.sdk.cache.ItemBeanArrayList;
import com.dorrarix.sdk.request.ApiResponse;
import com.dorrarix.sdk.utils.AppUtils;
import com.dorrarix.sdk.utils.AsyncTaskHelper;
import com.dorrarix.ui.base.presenter.ViewPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 应用商店数据加载
 * <p/>
 */
public class StoreModel extends ViewPresenter<StoreContract.Presenter> implements StoreContract.Model {
    private ArrayList<ItemBean> items;
    /**
     * Apps from the latest loads, in delivery order; getAppBean indexes into this list.
     */
    private ArrayList<AppBean> apps;
    /**
     * The latest callback; onResponse drops responses for any older callback.
     */
    private ApiCallback<AppListBean> request;
    private int pageSize;
    /**
     * Number of apps received so far for the current category, sent as the start position of the
     * next cloud page; only loadCategory resets it.
     */
    private int offset = 0;
    private int total = 0;
    private int category;
    /**
     * 0 for a fresh load and 2 for loadMore; it stays 2 until the next loadCategory.
     */
    private int loadMode;
    /**
     * True only for paged cloud lists, so hasMore answers false for the other sources.
     */
    private boolean remoteSource;

    @Override
    public void loadCategory(int category) {
        offset = 0;
        total = 0;
        this.category = category;
        loadMode = 0;
        requestApps(category);
    }

    @Override
    public boolean hasMore(int currentSize) {
        // Example: 20 items shown of a total of 45 from a cloud category gives true, while
        // installed-app lists always give false.
        return currentSize < total && remoteSource;
    }

    @Override
    public void loadMore() {
        // offset is kept, so the request continues from where the previous page ended.
        loadMode = 2;
        requestApps(category);
    }

    @Override
    public AppBean getAppBean(long id) {
        // The id is used as a position in apps; negative or out-of-range ids, and a list not yet
        // loaded, give null.
        if (apps == null || id >= apps.size() || id < 0) {
            return null;
        }
        return apps.get((int) id);
    }

    @Override
    public void initData(int start, int pageSize) {
        // Cached items are read back with their Parcelable creator; when there is no cache entry,
        // the view gets an empty list.
        ItemBeanArrayList itemBeanArrayList = CacheManager.getInstance().get("cache_key_app_store_meta", ItemBeanArrayList.CREATOR);
        if (itemBeanArrayList != null) {
            items = itemBeanArrayList.getItems();
        } else {
            items = new ArrayList<>();
        }
        this.pageSize = pageSize;
        view.setCachedItems(items);
    }

    private void requestApps(int category) {
        // Every call replaces request with a new callback, so only the newest request's response
        // is applied.
        request = new ApiCallback<AppListBean>(false) {
            @Override
            public BaseActivity getActivity() {
                if (view != null) {
                    return view.getBaseActivity();
                }
                return null;
            }

            @Override
            public boolean shouldShowLoading() {
                return false;
            }

            @Override
            public boolean shouldCache() {
                return true;
            }

            @Override
            public void onFailure(int statusCode, int responseCode, ApiResponse response, String data) {
                super.onFailure(statusCode, responseCode, response, data);
                if (view != null) {
                    // Errors are reported with 0 as the first argument; onError passes -1 where no
                    // response code exists.
                    view.onRequestError(0, statusCode, responseCode, data);
                }
            }

            @Override
            public void onError(int statusCode, ApiResponse response, String data) {
                super.onError(statusCode, response, data);
                if (view != null) {
                    view.onRequestError(0, statusCode, -1, data);
                }
            }

            @Override
            public void onResponse(int responseCode, ApiResponse response, AppListBean appListBean) {
                super.onResponse(responseCode, response, appListBean);
                // A response for a request that has since been replaced is ignored.
                if (request != this) {
                    return;
                }
                // The first page replaces apps and later pages are appended. With pageSize 20 and
                // a total of 45, responses of 20, 20 and 5 apps move offset to 20, 40 and 45, at
                // which point hasMore turns false.
                if (offset <= 0) {
                    apps = appListBean.getApps();
                } else {
                    apps.addAll(appListBean.getApps());
                }
                offset += appListBean.getCount();
                total = appListBean.getTotal();
                // Only this response's apps are converted, so an appended page carries just the
                // new items.
                convertAndDeliver(-1, 0, appListBean.getApps());
            }
        };
        // category is compared with string resource ids to pick the special lists; any other value
        // is sent to the server as a category id.
        if (category == R.string.about_update) {
            remoteSource = false;
            CloudApi.getUpdatableApps(request);
        } else if (category == R.string.installed_apps) {
            remoteSource = false;
            loadInstalledApps(false);
        } else if (category == R.string.installed_system_apps) {
            remoteSource = false;
            loadInstalledApps(true);
        } else if (category == R.string.Newest) {
            remoteSource = true;
            CloudApi.getAppList(request, 993, pageSize, offset);
        } else if (category == R.string.popular) {
            remoteSource = true;
            CloudApi.getAppList(request, 992, pageSize, offset);
        } else {
            remoteSource = true;
            CloudApi.getAppList(request, category, pageSize, offset);
        }
    }

    /**
     * A null list gives an empty result, and each id is the package name's hash code.
     */
    private ArrayList<ItemBean> toItemBeans(int offset, int pageCount, ArrayList<AppBean> beans) {
        ArrayList<ItemBean> itemBeans = new ArrayList<>();
        int size = beans != null ? beans.size() : 0;
        ItemBean bean;
        AppBean appBean;
        for (int i = 0; i < size; i++) {
            appBean = beans.get(i);
            bean = new ItemBean();
            bean.setId(appBean.getPackageName().hashCode());
            bean.setType(appBean.getType());
            bean.setEnabled(true);
            bean.setStyle(0);
            bean.setTitle(appBean.getName());
            // 本地应用用包名加载图标，其余使用图标地址
            if (TextUtils.equals("local", appBean.getType())) {
                bean.setImage(appBean.getPackageName());
            } else {
                bean.setImage(appBean.getIconPath());
            }
            bean.setPackageName(appBean.getPackageName());
            itemBeans.add(bean);
        }

        return itemBeans;
    }

    private void loadInstalledApps(boolean isSystem) {
        AsyncTaskHelper.executeSerial(new AsyncTaskHelper.TaskCallback() {
            @Override
            public Object doInBackground() throws Throwable {
                ArrayList<AppBean> installedAppLists = new ArrayList<>();
                PackageManager packageManager = AppUtils.getApplication().getPackageManager();

                List<PackageInfo> packages = packageManager.getInstalledPackages(0);
                for (PackageInfo packageInfo : packages) {
                    if (packageInfo == null) {
                        continue;
                    }

                    if (packageInfo.applicationInfo == null) {
                        continue;
                    }

                    String apkPackageName = packageInfo.packageName;
                    String name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    String versionName = packageInfo.versionName;
                    int versionCode = packageInfo.versionCode;
                    boolean installed;
                    // Bit 1 is ApplicationInfo.FLAG_SYSTEM. When isSystem is true only system apps
                    // are kept; when false, only the rest.
                    if (((1 & packageInfo.applicationInfo.flags) != 0)) { // System app
                        installed = isSystem;
                    } else {
                        installed = !isSystem;
                    }
                    if (!installed) {
                        continue;
                    }
                    AppBean appBean = new AppBean();
                    appBean.setPackageName(apkPackageName);
                    appBean.setName(name);
                    appBean.setVersionName(versionName);
                    appBean.setVersionCode(versionCode);
                    appBean.setType("local");
                    installedAppLists.add(appBean);
                }

                // The list is swapped in whole under the model's lock rather than mutated,
                // replacing any earlier apps.
                synchronized (StoreModel.this) {
                    apps = installedAppLists;
                }
                // offset and total are not touched on this path, so after loadCategory the
                // delivered total is 0.
                deliverItems(toItemBeans(-1, -1, apps));
                return true;
            }

            @Override
            public void onSuccess(Object additionalData) {

            }
        });
    }

    private void convertAndDeliver(final int offset, final int pageCount, final ArrayList<AppBean> beans) {
        AsyncTaskHelper.execute(new AsyncTaskHelper.TaskCallback() {
            @Override
            public Object doInBackground() throws Throwable {
                deliverItems(toItemBeans(offset, pageCount, beans));
                return true;
            }

            @Override
            public void onSuccess(@Nullable Object additionalData) {

            }
        });
    }

    private void deliverItems(ArrayList<ItemBean> itemBeans) {
        if (view != null) {
            // loadMode chooses between appending a page and replacing the whole list.
            if (loadMode == 2) {
                view.onItemsAppended(itemBeans, total);
            } else {
                view.onItemsLoaded(itemBeans, total);
            }
        }
    }
}
