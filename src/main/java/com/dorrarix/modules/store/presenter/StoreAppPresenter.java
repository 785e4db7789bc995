/*
 * Drives the app store screen. A left menu holds five fixed categories followed by the server's.
 * The apps of the selected category load page by page, and each app has a dialog that either
 * launches it or downloads and installs its APK. The model is started on the first resume and
 * hands cached categories to setCachedItems, which shows them and then refreshes them from the
 * server. Menu clicks set category and tell the view; pages of apps come back through
 * onItemsLoaded and onItemsAppended and are posted to the UI thread. The download runs on its own
 * thread, reports progress to the view, and is cancelled through onDialogDismissed.
 */
package com.dorrarix.modules.store.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cloud.download.DownloadListener;
import com.cloud.download.FileDownloader;
import com.cloud.util.FileUtils;
import com.dorrarix.R;
import com.dorrarix.common.adapter.MenuAdapter;
import com.dorrarix.common.api.ApiCallback;
import com.dorrarix.modules.store.contract.StoreContract;
import com.dorrarix.sdk.AppUrls;
import com.dorrarix.sdk.CloudApi;
import com.dorrarix.sdk.bean.AppBean;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.cache.CacheManager;
import com.dorrarix.sdk.cache.ItemBeanArrayList;
import com.dorrarix.sdk.request.ApiResponse;
import com.dorrarix.ui.base.adapter.BaseAdapter;
import com.dorrarix.ui.base.adapter.BaseViewHolder;
import com.dorrarix.ui.base.mvp.LifecyclePresenter;
import com.dorrarix.ui.dialogs.BaseDialogFragment;
import com.dorrarix.ui.dialogs.CommonDialog;
import com.dorrarix.ui.listener.OnDialogItemClickListener;

import java.io.File;
import java.util.ArrayList;

/**
 * The store: its categories in the menu (the updatable, the installed and the system apps, the
 * newest and the most popular, then the server's, kept under the store's cache key), the apps of
 * the chosen one page by page, and an app's actions: an app of the device opens, one of the server
 * downloads and goes to the package installer.
 */
public class StoreAppPresenter extends LifecyclePresenter<StoreContract.View2, StoreContract.Model> implements StoreContract.Presenter {
    /**
     * Page size given to the model when it starts.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Cache key under which the server's categories are stored.
     */
    private static final String SERVER_CATEGORIES = "cache_key_app_store_meta";
    /**
     * Fixed categories, identified by their string resource ids, which also serve as their menu
     * ids; they always come before the server's.
     */
    private static final int[] CATEGORIES = {R.string.about_update, R.string.installed_apps, R.string.installed_system_apps,
            R.string.Newest, R.string.popular};
    /**
     * Backing list of the menu rows; the click listener reads a row's id from it by position, so
     * it must hold what the adapter shows.
     */
    private final ArrayList<ItemBean> menu = new ArrayList<ItemBean>();
    private MenuAdapter menuAdapter;
    /**
     * Id of the selected category; stays 0 until a menu row is clicked.
     */
    private int category;
    /**
     * Last downloader created, kept so that a dismissed progress dialog can cancel it.
     */
    private FileDownloader download;

    public StoreAppPresenter(StoreContract.View2 view) {
        super(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // menuAdapter is null only until the menu is first built, so the model is started once,
        // not on every resume.
        if (menuAdapter == null) {
            model.initData(0, PAGE_SIZE);
        }
    }

    @Override
    public void setCachedItems(ArrayList<ItemBean> items) {
        // The cached categories show at once, so the menu is not empty while the server answers.
        showMenu(items);
        CloudApi.getAppCategories(new ApiCallback<ItemBeanArrayList>(false) {
            @Override
            public boolean shouldShowLoading() {
                return false;
            }

            @Override
            public void onResponse(int responseCode, ApiResponse response, ItemBeanArrayList categories) {
                // The fresh list replaces the cached one under the store's key before the menu is
                // rebuilt with it.
                CacheManager.getInstance().put(SERVER_CATEGORIES, categories);
                showMenu(categories.getItems());
            }
        });
    }

    private void showMenu(ArrayList<ItemBean> serverCategories) {
        if (getView() == null) {
            return;
        }
        // Rebuilt from scratch each time so that cached and fresh server lists never pile up; e.g.
        // 3 server categories give 5 + 3 = 8 rows.
        menu.clear();
        for (int id : CATEGORIES) {
            menu.add(new ItemBean(getView().getString(id), id));
        }
        menu.addAll(serverCategories);
        // The first call creates the adapter and its listener; later calls only swap the rows.
        if (menuAdapter == null) {
            setItems(menu);
        } else {
            menuAdapter.updateItems(menu);
        }
    }

    @Override
    public void setItems(ArrayList<ItemBean> items) {
        // The highlight follows the adapter's selected position, which is set on click.
        menuAdapter = new MenuAdapter(R.layout.left_menu_item, items) {
            @Override
            public void bindItem(BaseViewHolder<ItemBean> holder, ItemBean data, int position) {
                holder.setText(R.id.tv_menuItem, data.getTitle());
                holder.getItemView().setSelected(position == getSelectedPosition());
            }
        };
        ListView list = getView().getListView();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getView() != null) {
                    menuAdapter.setSelectedPosition(position);
                    // The id is taken from menu, not from items, so items must be the menu list,
                    // as showMenu passes it.
                    category = menu.get(position).getId();
                    getView().onItemSelected(category);
                }
            }
        });
        list.setAdapter(menuAdapter);
    }

    /**
     * The page of the chosen category shows: its apps load.
     */
    public void selectDefaultMenu() {
        model.loadCategory(category);
    }

    @Override
    public void onItemsLoaded(final ArrayList<ItemBean> items, final int total) {
        // Posted to the UI thread, and the view is checked inside the post because it can detach
        // before the post runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().showItems(items, total);
                }
            }
        });
    }

    @Override
    public void onItemsAppended(final ArrayList<ItemBean> items, final int total) {
        // Same as onItemsLoaded, for a following page that is added to the shown apps.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    getView().appendItems(items, total);
                }
            }
        });
    }

    public boolean hasMore(BaseAdapter<ItemBean> adapter) {
        // The model decides, given how many apps the adapter holds.
        return model.hasMore(adapter.getItemCount());
    }

    public void onLoadMore(BaseAdapter<ItemBean> adapter) {
        // The adapter is not used; the model is asked for the next page.
        model.loadMore();
    }

    /**
     * The app at that place of the page: an app of the device opens; one of the server downloads
     * and installs.
     */
    public void showAppActionDialog(int position) {
        final AppBean app = model.getAppBean(position);
        // A null app or a detached activity shows no dialog.
        if (app == null || getActivity() == null) {
            return;
        }
        // Only apps whose type is "local" are treated as on the device; any other type is offered
        // for install.
        final boolean local = "local".equals(app.getType());
        ArrayList<ItemBean> actions = new ArrayList<ItemBean>();
        // The action's string id is both its label and its id, which the click handler compares.
        int action = local ? R.string.app_open : R.string.app_install;
        actions.add(new ItemBean(getView().getString(action), action).asDialogItem());
        actions.add(new ItemBean(getView().getString(R.string.cancel), R.string.cancel).asDialogItem());
        CommonDialog.newInstance(actions)
                .setTitle(app.getName())
                .setMessage(app.getVersionName())
                .setOnItemClickListener(new OnDialogItemClickListener<ItemBean>() {
                    @Override
                    public void onItemClick(BaseDialogFragment dialog, View v, int position, ItemBean data) {
                        // Dismissed first for every choice, so Cancel needs no branch of its own.
                        dialog.dismissAllowingStateLoss();
                        if (data.getId() == R.string.app_open) {
                            Context context = getContext();
                            // getLaunchIntentForPackage returns null for a package with no
                            // launcher entry, and then nothing starts.
                            Intent launch = context.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                            if (launch != null) {
                                context.startActivity(launch);
                            }
                        } else if (data.getId() == R.string.app_install) {
                            download(app);
                        }
                    }
                })
                .show(getActivity().getSupportFragmentManager());
    }

    /**
     * Downloads the app's APK with its progress (the dialog's closing cancels it), then hands it
     * to the installer.
     */
    private void download(final AppBean app) {
        // The application context outlives the screen, so the thread keeps no activity alive.
        final Context context = getContext().getApplicationContext();
        // Shown on the calling thread before the work starts; the thread dismisses it at the end.
        getView().showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = new File(FileUtils.getDownloadDir(context));
                // e.g. package org.sample.notes is saved as org.sample.notes.apk in the download
                // folder.
                String name = app.getPackageName() + ".apk";
                download = new FileDownloader(context, AppUrls.getAppApkUrl(app.getPackageName()), folder, name);
                // A one-element array so that the anonymous listener can set it. It starts as
                // failed when the downloader could not be set up, and then no download is tried.
                final boolean[] failed = {!download.isInitialized()};
                if (!failed[0]) {
                    download.download(new DownloadListener() {
                        @Override
                        public void onProgress(long downloaded, long total) {
                            if (getView() != null) {
                                // Multiplied as long before the division and the cast: 512 of 2048
                                // bytes gives 51200 / 2048 = 25.
                                getView().updateProgress((int) (downloaded * 100 / total));
                            }
                        }

                        @Override
                        public void onFailure() {
                            failed[0] = true;
                        }
                    });
                }
                // failed is read once download has returned; the APK goes to the installer only if
                // nothing reported a failure.
                StoreContract.View2 view = getView();
                if (view != null) {
                    view.dismissProgressDialog();
                    if (failed[0]) {
                        view.showMessage(context.getString(R.string.loading_data_error));
                    } else {
                        view.installApk(new File(folder, name));
                    }
                }
            }
        }).start();
    }

    @Override
    public void onDialogDismissed() {
        // Only a download that has started has a downloader to cancel.
        if (download != null) {
            download.cancel();
        }
    }
}
