package io.caldador.video.chat.ui.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.MenuPresenter;

/**
 * Popup menu built on appcompat's MenuBuilder and MenuPopupHelper so that gravity and forced icons
 * can be set. Item clicks go to OnMenuItemClickListener and closes go to OnDismissListener.
 */
public class PopupMenuHelper implements MenuBuilder.Callback, MenuPresenter.Callback {

    private MenuBuilder menu;
    private Context context;
    private OnMenuItemClickListener menuItemClickListener;
    private OnDismissListener dismissListener;
    private MenuPopupHelper menuPopup;
    private View anchorView;

    public PopupMenuHelper(Context context, View anchorView, int gravity, boolean overflowOnly, boolean forceShowIcon) {
        // Uses the platform popupMenuStyle attribute and no explicit style resource.
        this(context, anchorView, gravity, android.R.attr.popupMenuStyle, 0, overflowOnly, forceShowIcon);
    }

    public PopupMenuHelper(Context context, View anchorView, int gravity, int popupStyleAttr, int popupStyleRes, boolean overflowOnly, boolean forceShowIcon){
        this.context = context;
        menu = new MenuBuilder(context);
        // Registers this object so that item selections arrive in onMenuItemSelected.
        menu.setCallback(this);

        this.anchorView = anchorView;

        menuPopup = new MenuPopupHelper(context, menu, anchorView, overflowOnly, popupStyleAttr, popupStyleRes);
        menuPopup.setGravity(gravity);
        // Close and sub-menu events arrive through the presenter callback.
        menuPopup.setPresenterCallback(this);
        menuPopup.setForceShowIcon(forceShowIcon);
    }

    /**
     * Notifies the dismiss listener on every reported close, whatever allMenusAreClosing says.
     */
    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    /**
     * Without a listener, false is returned and the item is not consumed.
     */
    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        if (menuItemClickListener != null) {
            return menuItemClickListener.onMenuItemClick(item);
        }
        return false;
    }

    /**
     * Null gives false, and a sub-menu with no visible items counts as handled but shows nothing.
     * Otherwise the sub-menu opens in a separate popup on the same anchor, without this popup's
     * gravity, forced icons or callbacks.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder subMenu) {
        if (subMenu == null) {
            return false;
        }

        if (!subMenu.hasVisibleItems()) {
            return true;
        }

        // Show the submenu in its own popup anchored to the same view.
        new MenuPopupHelper(context, subMenu, anchorView).show();
        return true;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {

    }

    /**
     * @return the {@link Menu} for editing the items that will be shown
     * in this popup menu
     */
    public Menu getMenu() {
        return menu;
    }

    /**
     * @return a {@link MenuInflater} that can be used to inflate menu items
     * from XML into the {@link Menu} returned by
     * {@link #getMenu()}.
     */
    public MenuInflater getMenuInflater() {
        // A new inflater is created on every call.
        return new SupportMenuInflater(context);
    }

    /**
     * Sets a menu item click listener to be invoked when a menu item is clicked.
     *
     * @param listener Listener that will be notified when a menu item is clicked
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    /**
     * Displays the menu popup anchored to the view passed to the constructor.
     */
    public void show() {
        menuPopup.show();
    }


    /**
     * Interface for managing the click events for menu items.
     */
    public interface OnMenuItemClickListener {
        /**
         * This method will be invoked when a menu item is clicked if the item itself
         * did not already handle the event.
         *
         * @param item
         *         {@link MenuItem} that was clicked
         * @return <code>true</code> if the event was handled, <code>false</code> otherwise.
         */
        boolean onMenuItemClick(MenuItem item);
    }


    /**
     * Callback interface used to notify the application that the menu has closed.
     */
    public interface OnDismissListener {
        /**
         * Called when the associated menu has been dismissed.
         *
         * @param menu
         *         The PopupMenu that was dismissed.
         */
        void onDismiss(PopupMenuHelper menu);
    }

}
