package com.dorrarix.ui.base.contract;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorrarix.sdk.utils.ActivityArgs;

/**
 * The three parts of a screen of the layer: the view (an activity or a fragment) shows, the
 * presenter answers the view and drives the model, the model loads the data and hands it to the
 * presenter.
 */
public interface BaseContract {

    interface BaseView<P extends BasePresenter> {
        Context getContext();

        String getString(int resId);

        void showLoading();

        void hideLoading();

        void showError(String error);

        void finish();

        /**
         * The loading is over and the content shows.
         */
        default void showContent(int code, ActivityArgs args) {
            hideLoading();
        }
    }

    interface BasePresenter<V extends BaseView, M extends BaseModel> {
        V getView();

        Context getContext();

        void attachModel(M model);

        /**
         * A request of the view ended with an error; the presenter retries or reports it.
         */
        void onError(int code, ActivityArgs args);

        /**
         * The view asks for its data (of that type).
         */
        void requestData(int type, ActivityArgs args);

        void onCreate(Bundle savedInstanceState);

        void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

        void onActivityCreated(Bundle savedInstanceState);

        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onHiddenChanged(boolean hidden);

        void onSaveInstanceState(Bundle outState);

        void onDestroyView();

        void onDestroy();
    }

    interface BaseModel<P extends BasePresenter> {
        void attachView(P presenter);

        void loadData(int type, int position);

        void loadLayouts(int columns, int width);

        void loadMenu(int selectedId, int startPosition);

        void destroy();
    }
}
