/*
 * Maps a tapped menu row to its category type with MenuAdapter.getMenuType and asks MainActivity
 * to open that category.
 */
package com.cloud.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cloud.adapter.MenuAdapter;

final class MainItemClickListener implements AdapterView.OnItemClickListener {
   final MainActivity activity;


   MainItemClickListener(MainActivity act) {
      this.activity = act;
   }

   /**
    * The id argument is ignored; only the position picks the category.
    */
   public final void onItemClick(AdapterView parent, View view, int pos, long id) {
      // The position must be valid for MenuAdapter.getMenuType.
      MainActivity.openCategory(this.activity, MenuAdapter.getMenuType(pos));
   }
}
