/*
 * Binds a card's header views from an existing layout and manages its action items. Items are kept
 * by title in insertion order, and populate() sends the enabled ones to a top button, a bottom
 * button and an overflow list. The overflow list sits in a transparent overlay added below the
 * container. When more than two items are enabled, the bottom button becomes a toggle for that
 * overlay, and updateOverlay and hideIfCrowded show or hide it. Title and panel colours apply at
 * once; progress and title colours also reach views built later in populate().
 */
package com.ixrerex.netswipe.sdk.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrerex.netswipe.sdk.device.TabletDetector;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CardPanel {
	private ImageView iconView;
	private TextView titleView;
	private RelativeLayout container;
	private RotatableImageView spinner;
	private OrientedLinearLayout itemsLayout;
	private RelativeLayout leftArrow, rightArrow;
	private ImageView topButton, bottomButton;
	/**
	 * Insertion order decides which item lands on the top button; putting an existing title again
	 * replaces its data but keeps its original position.
	 */
	private LinkedHashMap items;
	private int[] gradientColors;
	private int panelColor, progressColor, titleColor, topColor;
	private GradientDrawable.Orientation gradientOrientation;
	RelativeLayout overlay;
	private Bitmap defaultIcon;
	private boolean useImageItems = false;
	private boolean overlayEnabled = true;
	private float scale;
	
	public CardPanel(RelativeLayout viewRoot, float scale){
		this.scale = scale;
		
		// Every view below is looked up by id inside the container, so viewRoot must already hold
		// a layout with these ids for the following calls to work.
		container = (RelativeLayout)viewRoot.findViewById(LayoutIds.containerId); 
		items = new LinkedHashMap();
		
		iconView = (ImageView)container.findViewById(LayoutIds.iconId);
		iconView.setLongClickable(true);
		iconView.setOnTouchListener(new VersionToastListener(this, viewRoot));
		titleView = (TextView)container.findViewById(LayoutIds.titleId);
		
		leftArrow = (RelativeLayout)container.findViewById(LayoutIds.leftArrowId);
		rightArrow = (RelativeLayout)container.findViewById(LayoutIds.rightArrowId);
		topButton = (ImageView)container.findViewById(LayoutIds.topButtonId);
		bottomButton = (ImageView)container.findViewById(LayoutIds.bottomButtonId);
		spinner = (RotatableImageView)container.findViewById(LayoutIds.spinnerId);
		
		// The overlay spans the full width and stretches from below the container to the parent's
		// bottom.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	lp.addRule(RelativeLayout.BELOW, LayoutIds.containerId);
		
    	overlay = new RelativeLayout(viewRoot.getContext());
    	overlay.setLayoutParams(lp);
    	overlay.setVisibility(View.INVISIBLE);
    	// A transparent background with a click listener lets taps on the overlay's empty area
    	// reach HideOnClickListener.
    	overlay.setBackgroundColor(Color.TRANSPARENT); 
    	overlay.setOnClickListener(new HideOnClickListener(this));
    	
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    itemsLayout = new OrientedLinearLayout(viewRoot.getContext());
	    itemsLayout.setLayoutParams(rlp);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		// The list first reuses the container's background drawable; setPanelColor later replaces
		// it with a solid colour.
		itemsLayout.setBackgroundDrawable(container.getBackground());
		
		overlay.addView(itemsLayout);
		viewRoot.addView(overlay);
	}
	
	/**
	 * Reads gradientColors.length, so setGradient must run before setTopColor, because the field
	 * starts null. One colour gives a flat rectangle, two or more give a GradientDrawable along
	 * gradientOrientation, and an empty array leaves the background unchanged.
	 */
	private void applyGradient(){
		Drawable[] bgDrawables = new Drawable[2];
		if (gradientColors.length == 0){
			return;
		} else if (gradientColors.length == 1){
			ShapeDrawable sd = new ShapeDrawable(new RectShape());
			Paint paint = sd.getPaint();
			paint.setColor(gradientColors[0]);
			bgDrawables[1] = sd;
		} else {
			GradientDrawable gradient = null;
			gradient = new GradientDrawable(gradientOrientation, gradientColors);
			bgDrawables[1] = gradient;
		}
		// Layer 0 is a solid topColor rectangle. Layer 1 is inset 2 px from the bottom, so a 2 px
		// strip of topColor shows under the gradient.
		ShapeDrawable sd = new ShapeDrawable(new RectShape());
		Paint paint = sd.getPaint();
		paint.setColor(topColor);
		bgDrawables[0] = sd;
		
		LayerDrawable ld = new LayerDrawable(bgDrawables);
		ld.setLayerInset(1, 0, 0, 0, 2);
		container.setBackgroundDrawable(ld);
	}
	
	public final ActionButtonData addItem(String title, ActionButtonData data){
		items.put(title, data);
		return data;
	}
	
	public final ImageView getIconView(){
		return iconView;
	}
	
	public final void setIcon(Bitmap icon){
		iconView.setImageBitmap(icon);
	}
	
	public final void setTitle(String title){
		titleView.setText(title);
		// The size is reset to 18 sp on every call.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		if (LayoutIds.typeface != null)
			titleView.setTypeface(LayoutIds.typeface);
	}
	
	public final void setTopColor(int color){
		this.topColor = color;
		applyGradient();
	}
	
	public final void setGradient(int[] colors, GradientDrawable.Orientation orientation){
		this.gradientColors = colors;
		this.gradientOrientation = orientation;
		applyGradient();
	}
	
	public final void setPanelColor(int color){
		this.panelColor = color;
		itemsLayout.setBackgroundColor(panelColor);
	}
	
	public final void setProgressColor(int color){
		this.progressColor = color;
	}
	
	public final void setDefaultIcon(Bitmap defaultIcon) {
		this.defaultIcon = defaultIcon;	
	}

	public final void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
		titleView.setTextColor(this.titleColor);
	}
		
	public final void disableArrows(){
		overlayEnabled = false;
		leftArrow.setVisibility(View.INVISIBLE);
		rightArrow.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Counts every stored item, enabled or not, and only ever hides the overlay.
	 */
	public final void hideIfCrowded(){
		if (items.size() > 2){
			overlay.setVisibility(View.INVISIBLE);
		}
	}
	
	public final void updateOverlay(){
		// With more than two items and arrows not disabled, each call flips visibility; otherwise
		// the overlay is forced hidden.
		if (items.size() > 2 && overlayEnabled){
    		overlay.setVisibility(overlay.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
		} else {
			overlay.setVisibility(View.INVISIBLE);
		}
	}
	
	public final void populate(){
		Iterator it = items.entrySet().iterator();
    	Map.Entry<String, ActionButtonData> pi = null;
    	itemsLayout.removeAllViews();
    	// 12 dp converted to pixels, used as the padding on every overflow view.
    	int padding = (int)TabletDetector.dpToPx(itemsLayout.getContext(), 12);
    	
    	int itemCount = items.size();
    	int itemsToSkip = 0;
    	
    	// This first pass counts the disabled items, so the second loop runs exactly once per
    	// enabled item.
    	for (int i = 0; i < itemCount; i++){
    		pi = (Map.Entry<String, ActionButtonData>)it.next();
    		if (!pi.getValue().isEnabled())
    			itemsToSkip++;
    	}
    	
    	// Both buttons are cleared first, so a button with no item assigned keeps no stale icon or
    	// listener.
    	topButton.setImageBitmap(null);
		bottomButton.setImageBitmap(null);
		topButton.setOnClickListener(null);
		bottomButton.setOnClickListener(null);
    	
    	it = items.entrySet().iterator();
    	// A disabled entry decrements i and continues, so i counts only enabled items while the
    	// iterator still advances. Example: with A enabled, B disabled and C, D enabled, the count
    	// is 3; A gets i=0, B is skipped, C gets i=1 and D gets i=2.
    	for (int i = 0; i < itemCount - itemsToSkip; i++){
    		pi = (Map.Entry<String, ActionButtonData>)it.next();
    		if (!pi.getValue().isEnabled()){
    			i--;
    			continue;
    		}

			// The first enabled item goes to the top button unless it is the only one; a single
			// enabled item goes to the bottom button instead.
			if (i == 0 && itemCount - itemsToSkip != 1){
				topButton.setImageBitmap(pi.getValue().getIcon());
				topButton.setOnClickListener(pi.getValue().getListener());
				// For a checked item a ShadowAnimator over the top button and spinner is created,
				// coloured with progressColor, and stored as the item's tag.
				if (pi.getValue().isChecked()){
					ShadowAnimator animator = new ShadowAnimator(pi.getValue().getIcon(), topButton, spinner, scale);
					animator.setShadowColor(progressColor);
					pi.getValue().setTag(animator);
				}
				// The top button keeps the item id as a tag, while the bottom button gets it as
				// its view id.
				topButton.setTag(Integer.valueOf(pi.getValue().getId()));
				continue;
			}
			if (i == 1 || itemCount - itemsToSkip == 1){
				// With one or two enabled items, the item goes straight to the bottom button. With
				// three or more, the bottom button becomes the default-icon toggle and this item
				// falls through into the overflow list too, so the overflow holds every enabled
				// item after the first. Example: with A, C and D enabled, A goes on top and C and
				// D go to the overflow.
				if (itemCount - itemsToSkip <= 2){
					bottomButton.setImageBitmap(pi.getValue().getIcon());
					bottomButton.setOnClickListener(pi.getValue().getListener());
					bottomButton.setId(pi.getValue().getId());
					continue;
				} else {
					bottomButton.setImageBitmap(defaultIcon);
					bottomButton.setOnClickListener(new ToggleVisibilityListener(this));
	    			bottomButton.setId(LayoutIds.moreButtonId);
				}
			}
			View extraView = null;
			// Overflow entries are either the item's icon or a text view showing its map key in
			// titleColor and the shared typeface.
			if (useImageItems){
				extraView = new RotatableImageView(itemsLayout.getContext());
				((RotatableImageView)extraView).setImageBitmap(pi.getValue().getIcon());
			} else {
				extraView = new RotatedTextView(itemsLayout.getContext());
				((RotatedTextView)extraView).setText(pi.getKey());
				((RotatedTextView)extraView).setTextSize(20);
				((RotatedTextView)extraView).setTextColor(titleColor);
				if (LayoutIds.typeface != null)
					((RotatedTextView)extraView).setTypeface(LayoutIds.typeface);
			}
			// Each overflow view carries the item's id and click listener.
			extraView.setId(pi.getValue().getId());
			extraView.setPadding(padding, padding, padding, padding);
			extraView.setOnClickListener(pi.getValue().getListener());
			itemsLayout.addView(extraView);
		}
    }
	
	public final OrientedLinearLayout getItemsLayout(){
		return itemsLayout;
	}
	
	public final RelativeLayout getLeftArrow(){
		return leftArrow;
	}
	
	public final RelativeLayout getRightArrow(){
		return rightArrow;
	}
}
