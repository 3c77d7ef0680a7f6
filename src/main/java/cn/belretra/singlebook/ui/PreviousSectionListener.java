/*
 * Handler for the previous-section button, the counterpart of NextSectionListener. If the book on
 * this screen is not the one playing, it makes this book the playing book and sends "play" for the
 * section at the existing playIndex. Otherwise it steps playIndex back by one and sends "last" to
 * MuiscService, unless playIndex is already 0. Each intent carries the extras playURL, bookID and
 * sectionID.
 */
package cn.belretra.singlebook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.belretra.singlebook.base.BelretraApplication;
import cn.belretra.singlebook.service.MuiscService;
import cn.belretra.singlebook.util.AppConfig;

/**
 * 上一章
 *
 */
final class PreviousSectionListener implements View.OnClickListener {
	final MainScreen screen;
    
    PreviousSectionListener(MainScreen screen) {
        this.screen = screen;
    }
	@Override
	public final void onClick(View v) {
		// When the application has no playing book yet, this screen's book is used.
		if (BelretraApplication.getInstance().getPlayingBook() == null) {
			BelretraApplication.getInstance().setPlayingBook(screen.book);
		}
		// For a different book, this plays the section at playIndex instead of stepping back.
		if (AppConfig.currentBookId != AppConfig.playBookId) {// 播放另外一本书
			BelretraApplication.getInstance().setPlayingBook(screen.book);
			// Matching playBookId to currentBookId sends the next press to the step-back branch.
			AppConfig.playBookId = AppConfig.currentBookId;
			Intent intent = new Intent(screen,MuiscService.class);
			intent.setAction("play");
			Bundle bundle = new Bundle();
			// playIndex is kept as it was, not reset to 0, so the section at that index in this
			// book is played.
			bundle.putString("playURL", screen.sections.get(AppConfig.playIndex).getPlayUrl());
			bundle.putInt("bookID", AppConfig.playBookId);
			bundle.putInt("sectionID", screen.sections.get(AppConfig.playIndex).getSectionId());
			intent.putExtras(bundle);
			screen.startService(intent);
		} else {

			// playIndex is the current section index, so index 0 has no previous section.
			if (AppConfig.playIndex == 0) {
				// At index 0 the toast is the only effect, and playIndex stays 0.
				Toast.makeText(screen, "这已经是第一章节", 1000).show();
			} else {
				Intent intent = new Intent(screen,MuiscService.class);
				// The service receives the action "last" for the previous section, the counterpart
				// of "next".
				intent.setAction("last");
				// The index is decremented before the section is read, so the extras describe the
				// new section. For example, a playIndex of 5 becomes 4 and section 4 is sent.
				AppConfig.playIndex--;
				Bundle bundle = new Bundle();
				bundle.putString("playURL", screen.sections.get(AppConfig.playIndex).getPlayUrl());
				bundle.putInt("bookID", AppConfig.playBookId);
				bundle.putInt("sectionID", screen.sections.get(AppConfig.playIndex).getSectionId());
				intent.putExtras(bundle);
				screen.startService(intent);
			}

			
		}
	}
}
