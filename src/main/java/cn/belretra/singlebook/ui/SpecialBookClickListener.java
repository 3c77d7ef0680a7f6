/*
 * Opens the book screen for a book tapped in the special list, reading the book id from the tapped
 * view's tag.
 */
package cn.belretra.singlebook.ui;

import android.os.Bundle;
import android.view.View;

/**
 * 点击频道中书本条目，进入书籍页面
 * 
 */
final class SpecialBookClickListener implements View.OnClickListener {

	final SpecialListAdapter adapter;

	SpecialBookClickListener(SpecialListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v) {
		// The tag must be the Integer id set by SpecialListAdapter; a null tag or a non-numeric
		// one throws here.
		int bookId = Integer.parseInt(v.getTag().toString());
		Bundle origin = new Bundle();
		// The book opens under the key bookID with isPlayNow false.
		origin.putInt("bookID", bookId);
		origin.putBoolean("isPlayNow", false);
		adapter.screen.navigator.openScreen(MainScreen.class, true, origin);
	}

}
