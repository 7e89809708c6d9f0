/*
 * Shows a menu resource as a NavigationView inside a bottom sheet dialog, closing the sheet when
 * an item is picked and passing the item to the listener given at construction. Each instance
 * registers itself with FragmentRegistry while being constructed.
 */
package de.talnolor.app.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.util.FragmentRegistry;

import com.google.android.material.navigation.NavigationView;

import de.talnolor.android.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class TalnolorBottomSheetMenu extends BottomSheetDialogFragment {

   public int menuResId;
   public NavigationView.OnNavigationItemSelectedListener itemSelectedListener;

   public TalnolorBottomSheetMenu(int menuResId, NavigationView.OnNavigationItemSelectedListener itemSelectedListener) {
      super();

      this.menuResId = menuResId;
      this.itemSelectedListener = itemSelectedListener;

      FragmentRegistry.getInstance().register(this);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.haf_bottom_sheet_menu, container);

      NavigationView navigationView = (NavigationView) view.findViewById(R.id.navigation_view);
      if (navigationView != null) {
         navigationView.setItemIconTintList(null); //or it keeps the default
         navigationView.inflateMenu(menuResId);
         navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
               // The sheet is dismissed before the listener runs, so it closes whatever the
               // listener does; with no listener the item is reported as not handled.
               TalnolorBottomSheetMenu.this.dismiss();
               return itemSelectedListener != null && itemSelectedListener.onNavigationItemSelected(menuItem);
            }
         });
      }

      return view;
   }

}
