/*
 * Shows a popup menu built from a menu resource, anchored to a given view, and passes item taps to
 * one registered OnItemClick callback. hideButton stores an item id that is hidden on every later
 * showMenu call, so it must be set before the menu is shown. Each showMenu call builds a fresh
 * PopupMenu and tries to force item icons on through reflection. It shows the menu even if that
 * attempt fails.
 */
package com.talmelin.pixelart.lib.llib;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BarMenu implements PopupMenu.OnMenuItemClickListener {
    private Context context;
    private int menuInflate;
    private OnItemClick onItemClick=null;
    private PopupMenu popupMenu;
    /**
     * Id of the one menu item to hide. 0, the default, hides nothing, and each hideButton call
     * replaces the earlier id.
     */
    private int hideTb;

    public interface OnItemClick {
        /**
         * @param menuItem the menu item this click was on
         * @param id the menu item's id
         * @return the value returned from the popup menu's click handler
         */
        boolean onItemClick(MenuItem menuItem, int id);
    }

    public BarMenu(Context context, int inflate) {
        this.context = context;
        this.menuInflate = inflate;
    }

    public void showMenu(View mView) {
        popupMenu = new PopupMenu(context, mView);
        popupMenu.inflate(menuInflate);
        if(hideTb!=0)
            popupMenu.getMenu().findItem(hideTb).setVisible(false);
        popupMenu.setOnMenuItemClickListener(this);
        // Any reflection failure is printed, and the menu is then shown without forced icons.
        try {
            // Force the popup to show item icons through the internal helper
            Field field = popupMenu.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popupMenu);
            Class<?> classPopupHelper = Class.forName("com.android.internal.view.menu.MenuPopupHelper");
            Method setForceIcons = classPopupHelper.getDeclaredMethod(
                    "setForceShowIcon", boolean.class);
            setForceIcons.setAccessible(true);
            setForceIcons.invoke(menuPopupHelper, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        popupMenu.show();
    }

    public void hideButton(int tobeRemoved) {
        this.hideTb = tobeRemoved;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // When no callback is set, the click is reported as unhandled by returning false.
        if(onItemClick != null) {
            return onItemClick.onItemClick(menuItem, menuItem.getItemId());
        }
        return false;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
