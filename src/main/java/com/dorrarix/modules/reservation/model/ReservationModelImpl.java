/*
 * Scans the storage paths reported by UsbStorageHelper for videos, images or GIFs, turns each
 * matching file into an ItemBean with name, date, formatted size, path and thumbnail, and passes
 * the finished list to the attached view. loadData picks a loader from the requested type; each
 * loader runs its scan in an AsyncTaskHelper task and delivers the list from onSuccess. Thumbnails
 * are written to a disk cache keyed by an MD5 of the file path, so later scans reuse them.
 */
package com.dorrarix.modules.reservation.model;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dorrarix.AppMain;
import com.dorrarix.R;
import com.dorrarix.config.AppConfig;
import com.dorrarix.modules.reservation.contract.ReservationContract;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.utils.AsyncTaskHelper;
import com.dorrarix.sdk.utils.DrawableFactory;
import com.dorrarix.sdk.utils.EncryptUtils;
import com.dorrarix.sdk.utils.FileUtils;
import com.dorrarix.sdk.utils.SystemTool;
import com.dorrarix.sdk.utils.UsbStorageHelper;
import com.dorrarix.ui.base.presenter.BasePresenter;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class ReservationModelImpl extends BasePresenter<ReservationContract.ReservationView> implements ReservationContract.ReservationModel {

    /**
     * Counts matched files; loadData resets it to 0 before starting a loader and each accepted
     * file adds 1, so it reflects only the latest request.
     */
    private int itemCount = 0;

    @Override
    public void loadData(int type, int pos) {
        String startPath = AppConfig.getInstance().getStartPath();
        // Tag passed unchanged to listDevicePaths by each of the three loaders.
        final String mOtt = "ott";
        itemCount = 0;
        // type is compared against string resource ids: the GIF id picks the GIF loader, the
        // screenshot id the image loader, and any other value, including the recording id, falls
        // through to the video loader.
        if (type == R.string.player_record_gif) {
            loadGifs(startPath, type, mOtt);
        } else if (type == R.string.player_screenshot) {
            loadImages(startPath, type, mOtt);
        } else {
            loadVideos(startPath, type, mOtt);
        }
    }


    private void loadVideos(final String startPath, final int type, final String mOtt) {
        // collectItems runs as doInBackground and the list it returns reaches onSuccess, which
        // casts it back to ArrayList<ItemBean>; the cast holds because collectItems is the only
        // source of that result.
        AsyncTaskHelper.execute(new AsyncTaskHelper.TaskCallback() {
            @Override
            @Nullable
            public Object doInBackground() throws Throwable {
                return collectItems();
            }

            @Override
            public void onSuccess(@Nullable Object rs) {
                deliverItems((ArrayList<ItemBean>) rs);
            }

            @Nullable
            public ArrayList<ItemBean> collectItems() throws Throwable {
                ArrayList<ItemBean> itemList = new ArrayList<>();
                // Every device path is scanned into the same itemList, so matches from all paths
                // end up in one list, in path order.
                for (String path : UsbStorageHelper.getInstance().listDevicePaths(mOtt)) {
                    // The filter does the real work: besides deciding acceptance it builds and
                    // appends an ItemBean for each match, so the list fills as a side effect and
                    // the value listFiles returns is not used.
                    FileUtils.listFiles(path, new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            String ext = FileUtils.getExtension(pathname.getName());
                            // Directories and names without an extension are rejected before the
                            // extension test, so a folder named clips.mp4 is skipped.
                            if (!(TextUtils.isEmpty(ext)) && !(pathname.isDirectory())) {
                                // Extensions are compared case-insensitively, so MKV and mkv both
                                // match; supporting another format means adding another clause
                                // here.
                                if ((ext.equalsIgnoreCase("mp4")) || (ext.equalsIgnoreCase("3gp")) ||
                                    (ext.equalsIgnoreCase("wmv")) || (ext.equalsIgnoreCase("ts"))  ||
                                    (ext.equalsIgnoreCase("rmvb")) || (ext.equalsIgnoreCase("mov")) ||
                                    (ext.equalsIgnoreCase("m4v"))  || (ext.equalsIgnoreCase("avi")) ||
                                    (ext.equalsIgnoreCase("m3u8")) || (ext.equalsIgnoreCase("3gpp")) ||
                                    (ext.equalsIgnoreCase("3gpp2"))|| (ext.equalsIgnoreCase("mkv")) ||
                                    (ext.equalsIgnoreCase("flv"))  || (ext.equalsIgnoreCase("divx")) ||
                                    (ext.equalsIgnoreCase("f4v"))  || (ext.equalsIgnoreCase("rm")) ||
                                    (ext.equalsIgnoreCase("asf"))  || (ext.equalsIgnoreCase("ram")) ||
                                    (ext.equalsIgnoreCase("mpg"))  || (ext.equalsIgnoreCase("v8")) ||
                                    (ext.equalsIgnoreCase("swf"))  || (ext.equalsIgnoreCase("m2v")) ||
                                    (ext.equalsIgnoreCase("asx")) || (ext.equalsIgnoreCase("ra")) ||
                                    (ext.equalsIgnoreCase("ndivx"))|| (ext.equalsIgnoreCase("xvid"))) {
                                    ItemBean item = new ItemBean();
                                    // The id is the hash of the absolute path, so a file gets the
                                    // same id on every scan, though two different paths can share
                                    // a hash.
                                    item.setId(pathname.getAbsolutePath().hashCode());
                                    item.setName(pathname.getName());
                                    item.setLastModified(pathname.lastModified());
                                    item.setSize(FileUtils.getFormattedSize(pathname));
                                    // The thumbnail is made per matched file inside the filter;
                                    // kind 0 asks createThumbnail for a video frame.
                                    item.setThumbnail(createThumbnail(pathname.getAbsolutePath(), 0));
                                    item.setPath(pathname.getAbsolutePath());
                                    item.setType(type);
                                    itemList.add(item);
                                    itemCount += 1;
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
                }
                return itemList;
            }

            public void deliverItems(@Nullable final ArrayList<ItemBean> itemList) {
                // The view may be detached by the time the task finishes; the scanned list is then
                // dropped.
                if (null != view) {
                    view.showItems(itemList);
                }
            }
        });
    }


    private void loadImages(final String startPath, final int type, final String mOtt) {
        // Same flow as loadVideos, matching jpg, jpeg, png and bmp.
        AsyncTaskHelper.execute(new AsyncTaskHelper.TaskCallback() {
            @Override
            @Nullable
            public Object doInBackground() throws Throwable {
                return collectItems();
            }

            @Override
            public void onSuccess(@Nullable Object rs) {
                deliverItems((ArrayList<ItemBean>) rs);
            }

            @Nullable
            public ArrayList<ItemBean> collectItems() throws Throwable {
                ArrayList<ItemBean> itemList = new ArrayList<>();
                for (String path : UsbStorageHelper.getInstance().listDevicePaths(mOtt)) {
                    FileUtils.listFiles(path, new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            String ext = FileUtils.getExtension(pathname.getName());
                            if (!(TextUtils.isEmpty(ext)) && !(pathname.isDirectory())) {
                                if ((ext.equalsIgnoreCase("jpg")) || (ext.equalsIgnoreCase("jpeg")) ||
                                    (ext.equalsIgnoreCase("png")) || (ext.equalsIgnoreCase("bmp"))) {
                                    ItemBean item = new ItemBean();
                                    item.setId(pathname.getAbsolutePath().hashCode());
                                    item.setName(pathname.getName());
                                    item.setLastModified(pathname.lastModified());
                                    item.setSize(FileUtils.getFormattedSize(pathname));
                                    // Kind 2 makes createThumbnail decode the whole image and
                                    // crop-scale it to 260 by 164.
                                    item.setThumbnail(createThumbnail(pathname.getAbsolutePath(), 2));
                                    item.setPath(pathname.getAbsolutePath());
                                    item.setType(type);
                                    itemList.add(item);
                                    itemCount += 1;
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
                }
                return itemList;
            }

            public void deliverItems(@Nullable final ArrayList<ItemBean> itemList) {
                if (null != view) {
                    view.showItems(itemList);
                }
            }
        });
    }


    private void loadGifs(final String startPath, final int type, final String mOtt) {
        // Same flow again, matching only the gif extension.
        AsyncTaskHelper.execute(new AsyncTaskHelper.TaskCallback() {
            @Override
            @Nullable
            public Object doInBackground() throws Throwable {
                return collectItems();
            }

            @Override
            public void onSuccess(@Nullable Object rs) {
                deliverItems((ArrayList<ItemBean>) rs);
            }

            @Nullable
            public ArrayList<ItemBean> collectItems() throws Throwable {
                ArrayList<ItemBean> itemList = new ArrayList<>();
                for (String path : UsbStorageHelper.getInstance().listDevicePaths(mOtt)) {
                    FileUtils.listFiles(path, new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            String ext = FileUtils.getExtension(pathname.getName());
                            if (!(TextUtils.isEmpty(ext)) && !(pathname.isDirectory())) {
                                if (ext.equalsIgnoreCase("gif")) {
                                    ItemBean item = new ItemBean();
                                    item.setId(pathname.getAbsolutePath().hashCode());
                                    item.setName(pathname.getName());
                                    item.setLastModified(pathname.lastModified());
                                    item.setSize(FileUtils.getFormattedSize(pathname));
                                    // Kind 3 matches neither branch in createThumbnail, so a GIF
                                    // item gets a thumbnail path only if a cached file with its
                                    // name already exists; otherwise the thumbnail is null.
                                    item.setThumbnail(createThumbnail(pathname.getAbsolutePath(), 3));
                                    item.setPath(pathname.getAbsolutePath());
                                    item.setType(type);
                                    itemList.add(item);
                                    itemCount += 1;
                                    return true;
                                }
                            }
                            return false;
                        }
                    });
                }
                return itemList;
            }

            public void deliverItems(@Nullable final ArrayList<ItemBean> itemList) {
                if (null != view) {
                    view.showItems(itemList);
                }
            }
        });
    }


    // what: 0 = video frame, 2 = scaled image; any other kind gets no thumbnail
    private String createThumbnail(String srcFile, final int what) {
        // The cache name depends only on the source path, as its MD5 plus .jpg, so a file replaced
        // at the same path keeps its old thumbnail.
        String filename = EncryptUtils.md5LowerHex(srcFile) + ".jpg";
        String thumbFile = SystemTool.getDiskCacheDir(AppMain.getAppContext(), "thumb").getAbsolutePath() + "/" + filename;
        // A cached file is returned before the kind is checked, so this early exit applies to
        // every kind, including those that would otherwise get null.
        if (FileUtils.exists(thumbFile)) {
            return thumbFile;
        }

        Bitmap bitmap = null;
        try {
            if (what == 0) {
                // createVideoThumbnail returns null when no frame can be extracted; nothing is
                // cached then and the method falls through to return null.
                bitmap = ThumbnailUtils.createVideoThumbnail(srcFile, MediaStore.Video.Thumbnails.MINI_KIND);

                if (null != bitmap) {
                    DrawableFactory.saveBitmap(bitmap, new File(thumbFile));
                    return thumbFile;
                }
            } else if (what == 2) {
                bitmap = DrawableFactory.decodeBitmap(srcFile);
                // extractThumbnail center-crops and scales to 260 by 164; OPTIONS_RECYCLE_INPUT
                // recycles the decoded full-size bitmap, so only the reassigned result may be used
                // afterwards.
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, 260, 164, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

                if (null != bitmap) {
                    DrawableFactory.saveBitmap(bitmap, new File(thumbFile));
                    return thumbFile;
                }
            }
        } catch (Exception e) {
            // A failure while decoding or saving is only logged and the method returns null, so
            // the item ends up without a thumbnail.
            e.printStackTrace();
        }
        return null;
    }
}
