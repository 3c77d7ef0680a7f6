package cn.belretra.singlebook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.belretra.singlebook.base.BelretraApplication;
import cn.belretra.singlebook.service.MuiscService;
import cn.belretra.singlebook.util.AppConfig;

/**
 * 播放当前章节；切换到另一本书时从第一章节开始播放
 * 
 */
final class PlayFirstSectionListener implements View.OnClickListener {
	final MainScreen screen;
    
    PlayFirstSectionListener(MainScreen screen) {
        this.screen = screen;
    }
	@SuppressWarnings("unused")
	@Override
	public final void onClick(View v) {
		// Same book: the section at playIndex is played again.
		if (AppConfig.currentBookId == AppConfig.playBookId) {
			Intent intent = new Intent(screen,MuiscService.class);
			intent.setAction("play");
			Bundle bundle = new Bundle();
			bundle.putString("playURL", screen.sections.get(AppConfig.playIndex).getPlayUrl());
			bundle.putInt("bookID", AppConfig.playBookId);
			bundle.putInt("sectionID", screen.sections.get(AppConfig.playIndex).getSectionId());
			intent.putExtras(bundle);
			screen.startService(intent);
		} else {
			// Another book: it becomes the playing book and its id is adopted before the bundle is
			// built.
			BelretraApplication.getInstance().setPlayingBook(screen.book);

			AppConfig.playBookId = AppConfig.currentBookId;
			AppConfig.playIndex = 0;

			Intent intent = new Intent(screen,MuiscService.class);
			intent.setAction("play");
			Bundle bundle = new Bundle();
			// Playback of a newly chosen book starts at index 0, so sections must not be empty;
			// playIndex follows it, so previous and next step from there.
			bundle.putString("playURL", screen.sections.get(0).getPlayUrl());
			bundle.putInt("bookID", AppConfig.playBookId);
			bundle.putInt("sectionID", screen.sections.get(0).getSectionId());
			intent.putExtras(bundle);
			screen.startService(intent);

		}
	}
}
