package com.dorrarix.ui.base.mvp;

import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.LayoutBean;

import java.util.ArrayList;

/**
 * A page of blocks (layouts of cards): the page (Presenter, in the layer's words) shows the blocks
 * that its presenter (View) hands it; the presenter asks its model for them and opens what a card
 * names.
 */
public interface SimpleMvp {

    interface Presenter<V extends View> extends BaseContract.BaseView<V> {
        void showLayouts(ArrayList<LayoutBean> layouts);

        void onPositionChanged(int position);

        void onReload();
    }

    interface View<P extends Presenter, M extends Model> extends BaseContract.BasePresenter<P, M> {
        /**
         * The model's blocks are ready.
         */
        void showLayouts(ArrayList<LayoutBean> layouts);

        void onItemClick(android.view.View view, int position, ItemBean item);

        /**
         * The page's own action (a detail's next source).
         */
        void openPage();
    }

    interface Model<V extends View> extends BaseContract.BaseModel<V> {
    }
}
