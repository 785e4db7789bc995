package com.dorrarix;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cloud.host.TvHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The newer screens as a viewer uses them: what shows in front by its text, clicked or long-pressed
 * where it takes the click (a card, a list's row, a button).
 */
public final class Screens {
    private Screens() {
    }

    /** In the window in front (the last dialog that shows, else the screen), what takes a viewer's press. */
    public static View find(TvHost host, String text) {
        List<Dialog> dialogs = host.dialogs();
        View window = dialogs.isEmpty() ? host.front().getWindow().getDecorView() : dialogs.get(dialogs.size() - 1).getWindow().getDecorView();
        List<View> found = new ArrayList<>();
        find(window, text, found);
        for (View view : found) {
            for (View part = view; part.getParent() instanceof View; part = (View) part.getParent()) {
                if (part.isClickable() || part.isLongClickable() || part.getParent() instanceof AbsListView) {
                    return view;
                }
            }
        }
        throw new AssertionError("not on the screen: " + text + " in " + host.texts());
    }

    private static void find(View view, String text, List<View> found) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    public static void click(TvHost host, String text) {
        View view = find(host, text);
        while (!view.isClickable() && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        host.settle();
    }

    public static void longPress(TvHost host, String text) {
        View view = find(host, text);
        while (!view.isLongClickable() && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AbsListView) {
            // as the list does on a long press of its row
            AbsListView list = (AbsListView) view.getParent();
            int position = list.getPositionForView(view);
            list.getOnItemLongClickListener().onItemLongClick(list, view, position, list.getItemIdAtPosition(position));
        } else {
            view.performLongClick();
        }
        host.settle();
    }
}
