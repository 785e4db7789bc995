/*
 * Builds a card background from six stacked drawables and switches each layer fully on or off by
 * setting its alpha to 255 or 0. The constructor loads every layer and hides all but the base, so
 * later calls only change alpha on the shared LayerDrawable. setActive clears the four middle
 * overlays before it shows or hides the top layer.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.RelativeLayout;

public final class CardBackgroundLayout extends RelativeLayout{
	private LayerDrawable layers = null;
	
	public CardBackgroundLayout(Context context){
		super(context);
		// Layers are addressed by fixed index in every method: 0 base, 1 and 2 triangles, 3
		// highlight, 4 top layer, 5 active.
		Drawable[] drawables = new Drawable[6];
		
		Resources r = context.getResources();
		
		drawables[0] = ResourceIds.loadDrawable(r, ResourceIds.cardBase);
		drawables[1] = ResourceIds.loadDrawable(r, ResourceIds.cardTriangleA);
		drawables[1].setAlpha(0);
		drawables[2] = ResourceIds.loadDrawable(r, ResourceIds.cardTriangleB);
		drawables[2].setAlpha(0);
		drawables[3] = ResourceIds.loadDrawable(r, ResourceIds.cardHighlight);
		drawables[3].setAlpha(0);
		drawables[4] = ResourceIds.loadDrawable(r, ResourceIds.cardTopLayer);
		drawables[4].setAlpha(0);
		drawables[5] = ResourceIds.loadDrawable(r, ResourceIds.cardActive);
		drawables[5].setAlpha(0);
		
		// LayerDrawable draws index 0 first, so the active layer at index 5 paints over all the
		// others.
		layers = new LayerDrawable(drawables);
    	setBackgroundDrawable(layers);
	}
	
	public final void hideBase(){
		Drawable dr = layers.getDrawable(0);
		// Nothing in this class sets the base alpha back, so once hidden the base stays hidden.
		dr.setAlpha(0);
		dr.invalidateSelf();
	}
	
	public final void setActive(boolean value) {
		// Clearing the overlays first means an active card shows only the base and the active
		// layer, whatever was visible before.
		setLayerVisibility(false, false, false, false);
		Drawable top = layers.getDrawable(5);
		if (value)
			top.setAlpha(255);
		else
			top.setAlpha(0);
		top.invalidateSelf();
	}
	
	public final void setLayerVisibility(boolean topLayer, boolean triangleA, boolean triangleB, boolean highlighted){
		// Parameter order differs from index order: topLayer maps to index 4, while triangleA,
		// triangleB and highlighted map to 1, 2 and 3.
		Drawable triangleAD = layers.getDrawable(1);
		if (triangleA)
			triangleAD.setAlpha(255);
		else
			triangleAD.setAlpha(0);
		triangleAD.invalidateSelf();
		
		Drawable triangleBD = layers.getDrawable(2);
		if (triangleB)
			triangleBD.setAlpha(255);
		else
			triangleBD.setAlpha(0);
		triangleBD.invalidateSelf();
		
		Drawable hl = layers.getDrawable(3);
		if (highlighted)
			hl.setAlpha(255);
		else
			hl.setAlpha(0);
		hl.invalidateSelf();
		
		Drawable tl = layers.getDrawable(4);
		if (topLayer)
			tl.setAlpha(255);
		else
			tl.setAlpha(0);
		tl.invalidateSelf();
	}
}
