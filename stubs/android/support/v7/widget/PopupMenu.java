// Stands in for the support library's PopupMenu: hands on to android.widget.PopupMenu.
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class PopupMenu {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(MenuItem item);
	}

	final android.widget.PopupMenu menu;

	public PopupMenu(Context context, View anchor) {
		menu = new android.widget.PopupMenu(context, anchor);
	}

	public MenuInflater getMenuInflater() {
		return menu.getMenuInflater();
	}

	public Menu getMenu() {
		return menu.getMenu();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		// A null listener throws NullPointerException here, unlike the support PopupMenu, which
		// accepts null.
		menu.setOnMenuItemClickListener(listener::onMenuItemClick);
	}

	public void show() {
		menu.show();
	}
}
