/*
 * Handles the confirm dialog for clearing search history. On confirm it removes the history header
 * and history rows (types 0 and 1) from the search screen's adapter list, which leaves any
 * hot-word header and hot words in place. It then refreshes the list and deletes every stored
 * history row, while a cancel is passed on to ConfirmHelper.
 */
package com.bravinex.phone.elronor.ui.activity;

import com.bravinex.phone.elronor.cache.CacheDatabase;

import app.elronor.core.base.AppDialog;
import app.ui.dialog.ConfirmDialog;
import app.elronor.core.main.ui.dialog.ConfirmHelper;
import app.db.SearchHistory;

import java.util.Iterator;

public class ClearHistoryCallback implements ConfirmDialog.ConfirmListener {
	public final SearchActivity activity;

	public ClearHistoryCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(AppDialog dialog) {
		Iterator<SearchHistory> iterator = SearchActivity.getAdapter(activity).getData().iterator();
		while (iterator.hasNext()) {
			int type = iterator.next().recycleType;
			// Only types 0 and 1 are removed, so the hot section (types 2 and 3) stays visible
			// after the history is cleared.
			if (type != 0 && type != 1) continue;
			iterator.remove();
		}
		SearchActivity.getAdapter(activity).notifyDataSetChanged();
		CacheDatabase.getInstance().searchHistoryDao().deleteAll();
	}

	@Override
	public void onCancel(AppDialog dialog) {
		ConfirmHelper.onCancel(this, dialog);
	}


}
