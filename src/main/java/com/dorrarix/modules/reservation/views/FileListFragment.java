/*
 * Shows the files of one kind in a four-column grid, with the number of items under a heading; the
 * kind is a string resource id passed as the type argument. The presenter owns the grid's adapter
 * and loads the files in requestData. When it reports back through showContent, the loading
 * indicator is hidden and the count is written. A click on an item starts the app's video player
 * for recordings and an image viewer for anything else.
 */
package com.dorrarix.modules.reservation.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.player.VideoActivity;
import com.dorrarix.BaseFragment;
import com.dorrarix.R;
import com.dorrarix.modules.reservation.contract.ReservationContract;
import com.dorrarix.modules.reservation.model.ReservationModelImpl;
import com.dorrarix.modules.reservation.presenter.FileListPresenterImpl;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.ui.base.BaseRecyclerView;
import com.dorrarix.ui.layoutManager.FixGridLayoutManager;

import java.io.File;
import java.util.Locale;

/**
 * The recordings, screenshots or GIFs (its type, a string id of ReservationActivity's menu) that
 * the storages hold; a click plays a recording in the app's player, or opens a picture.
 */
public class FileListFragment extends BaseFragment<ReservationContract.ReservationView> implements ReservationContract.ReservationPresenter {
    private static final int COLUMNS = 4;
    private BaseRecyclerView grid;
    private TextView status;
    private int type;

    /**
     * The type must be a string resource id: it becomes the heading and is compared with
     * R.string.player_record on click.
     */
    public static FileListFragment newInstance(int type) {
        FileListFragment fragment = new FileListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before the base class's onCreate runs, so type is already set for whatever that
        // call does.
        type = getArguments().getInt("type");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this fragment as its view, and its model is attached right after.
        presenter = new FileListPresenterImpl(this);
        presenter.attachModel(new ReservationModelImpl());
    }

    @Override
    protected void createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rv_posts, container, false);
        ((TextView) rootView.findViewById(R.id.channel_free_info)).setText(type);
        status = rootView.findViewById(R.id.status_text);
        grid = rootView.findViewById(R.id.post_grid);
        grid.setLayoutManager(new FixGridLayoutManager(getActivity(), COLUMNS));
        // The grid shows the presenter's adapter, whose item count showContent later reports.
        grid.setAdapter(getPresenter().getAdapter());
    }

    @Override
    protected void initContent() {
        showLoading();
        // The second argument is null: the type alone selects the files.
        getPresenter().requestData(type, null);
    }

    @Override
    public void showContent(int code, com.dorrarix.sdk.utils.ActivityArgs args) {
        hideLoading();
        // Locale.US keeps the digits ASCII whatever the device language, e.g. 7 items give "7".
        status.setText(String.format(Locale.US, "%d", getPresenter().getAdapter().getItemCount()));
    }

    @Override
    public BaseRecyclerView getRecyclerView() {
        return grid;
    }

    @Override
    public void onItemClick(View view, int pos, ItemBean item) {
        if (type == R.string.player_record) {
            // The file path goes to the player as its url extra and the file name as displayName.
            startActivity2(new Intent(getActivity(), VideoActivity.class).putExtra("url", item.getPath()).putExtra("displayName", item.getName()));
        } else {
            startActivity2(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(item.getPath())), "image/*"));
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void refresh() {
        // Refreshing shows the loading indicator again and asks for the whole list anew.
        initContent();
    }

    @Override
    public void setThemeResource(int themeResId) {
    }
}
