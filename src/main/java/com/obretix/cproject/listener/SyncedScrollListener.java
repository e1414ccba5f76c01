package com.obretix.cproject.listener;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Keeps a second list on the same first visible row and top offset as the list it listens to.
 */
public class SyncedScrollListener implements AbsListView.OnScrollListener {

	private ListView seguidora;

	public SyncedScrollListener(ListView seguidora) {
		this.seguidora = seguidora;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view.getChildAt(0) != null) {
			seguidora.setSelectionFromTop(firstVisibleItem, view.getChildAt(0).getTop());
		}
	}
}
