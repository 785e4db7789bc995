/*
 * Keeps the menu adapter's highlighted index in step with the list's current selection.
 */
package com.cloud.activity;

import android.view.View;
import android.widget.AdapterView;

final class MainItemSelectedListener implements AdapterView.OnItemSelectedListener {
   final MainActivity activity;


   MainItemSelectedListener(MainActivity act) {
      this.activity = act;
   }

   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      this.activity.menuAdapter.setSelectedIndex(position);
   }

   /**
    * Left empty, so the adapter keeps the last selected index when the selection is cleared.
    */
   public final void onNothingSelected(AdapterView adapterView) {}
}
