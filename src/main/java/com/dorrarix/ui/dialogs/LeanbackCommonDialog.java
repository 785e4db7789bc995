/*
 * A full-screen dialog laid out as a guidance pane and a list of actions. Values set before the
 * views exist are stored and applied in initViews. Values set later are drawn at once, since
 * showGuidance and showActions return early only while their views are null. Actions are ItemBeans
 * shown as plain buttons, or, when set through setCheckedActions, as check boxes marked from each
 * item's selected state. Clicks go to onActionClicked for subclasses to handle.
 */
package com.dorrarix.ui.dialogs;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrarix.R;
import com.dorrarix.sdk.bean.ItemBean;

import java.util.ArrayList;

/**
 * A full-screen dialog in the look of a TV's guided step: at the left the guidance (icon,
 * breadcrumb, title, description), at the right the actions, of which the chosen ones may be
 * checked.
 */
public class LeanbackCommonDialog extends BaseDialogFragment<LeanbackCommonDialog> {
    protected View contentFragment;
    protected View actionFragmentBackground;
    protected TextView guidanceTitle;
    protected TextView guidanceDescription;
    private TextView breadcrumbView;
    private ImageView iconView;
    private LinearLayout actionsView;
    private int iconRes;
    private String breadcrumb;
    private String description;
    private ArrayList<ItemBean> actions = new ArrayList<ItemBean>();
    private boolean checked;

    public LeanbackCommonDialog() {
        // Full screen by default, so setupWindow sizes the window to MATCH_PARENT both ways.
        setFullScreen(true);
    }

    protected LeanbackCommonDialog getLeanbackDialog() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_guided_step;
    }

    @Override
    protected void initViews() {
        View view = getView();
        contentFragment = view.findViewById(R.id.guidance);
        actionFragmentBackground = view.findViewById(R.id.actions_background);
        // Aliases of the base title and message views, so setTitle and setMessage fill the
        // guidance text.
        guidanceTitle = titleView;
        guidanceDescription = messageView;
        breadcrumbView = view.findViewById(R.id.breadcrumb);
        iconView = view.findViewById(R.id.guidance_icon);
        actionsView = view.findViewById(R.id.dialog_items);
        // The theme is applied first so the text colours are set before the guidance and actions
        // are filled.
        applyTheme();
        showGuidance();
        showActions();
    }

    /**
     * The colours of the dialog.
     */
    public void applyTheme() {
        guidanceTitle.setTextColor(Color.WHITE);
        guidanceDescription.setTextColor(Color.LTGRAY);
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
        showGuidance();
    }

    public void setBreadcrumb(String breadcrumb) {
        this.breadcrumb = breadcrumb;
        showGuidance();
    }

    public void setDescription(String description) {
        // Stored as the base message, so it appears in the description view found by onCreateView.
        setMessage(description);
    }

    public void setActions(ArrayList<ItemBean> actions) {
        this.actions = actions;
        // Switches back to plain buttons; checked decides which kind of view showActions builds.
        checked = false;
        showActions();
    }

    /**
     * Actions of which the selected ones (the chosen option) are checked.
     */
    public void setCheckedActions(ArrayList<ItemBean> actions) {
        this.actions = actions;
        checked = true;
        showActions();
    }

    private void showGuidance() {
        // Only iconView is checked because both guidance views are found together in initViews.
        if (iconView != null) {
            iconView.setImageResource(iconRes);
            breadcrumbView.setText(breadcrumb);
        }
    }

    private void showActions() {
        if (actionsView == null) {
            return;
        }
        // Old action views are removed, so each call rebuilds the list from scratch.
        actionsView.removeAllViews();
        View focus = null;
        for (int i = 0; i < actions.size(); i++) {
            final int position = i;
            final ItemBean action = actions.get(i);
            // CheckBox extends Button, so one variable can hold either kind.
            Button button = checked ? new CheckBox(getContext()) : new Button(getContext());
            button.setText(action.getTitle());
            if (checked) {
                ((CheckBox) button).setChecked(action.isSelected());
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionClicked(v, position, action);
                }
            });
            actionsView.addView(button);
            // Focus starts on the first action; in checked mode it moves to each selected action
            // in turn, ending on the last one. For example, with A, B selected and C selected,
            // focus ends on C.
            if (focus == null || (checked && action.isSelected())) {
                focus = button;
            }
        }
        if (focus != null) {
            focus.requestFocus();
        }
    }

    /**
     * Does nothing here; subclasses act on the click.
     */
    protected void onActionClicked(View view, int position, ItemBean action) {
    }
}
