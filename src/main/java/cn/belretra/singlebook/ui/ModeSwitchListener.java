/*
 * Click handler for one button whose action depends on screen.currentPage. On page 0 it opens the
 * settings screen, and on page 1 it opens the shutdown schedule screen. On page 2 it toggles batch
 * download mode: it flips the label and the static MainScreen.batchMode, then refreshes the
 * section list. When it leaves batch mode with sections selected, it starts a BatchDownloadThread.
 */
package cn.belretra.singlebook.ui;

import android.view.View;

final class ModeSwitchListener implements View.OnClickListener {
	final MainScreen screen;
    
    ModeSwitchListener(MainScreen screen) {
        this.screen = screen;
    }
	@SuppressWarnings("unchecked")
	@Override
	public final void onClick(View v) {
		switch (screen.currentPage) {
		case 0:// 进入设置界面
			screen.navigator.openScreen(SettingScreen.class , true,null);
			break;
		case 1:// 进入关闭计划界面
			screen.navigator.openScreen(ShutdownScreen.class, true,null);
			break;
		case 2:// 切换批量下载模式，退出时下载已选章节
			// The current mode is read from the button's label, not from batchMode. The
			// batchDownloadLabel text means batch mode is off, so this branch turns it on.
			if (screen.batchDownloadText.getText().equals(
					MainScreen.batchDownloadLabel)) {
				screen.batchDownloadText.setText(MainScreen.okLabel);
				MainScreen.batchMode = true;
				
				// The adapter may not exist yet, so it is null-checked. Refreshing it makes the
				// list rebind against the new batchMode value.
				if(screen.sectionAdapter != null){
					screen.sectionAdapter.notifyDataSetChanged();
				}
				
			} else {
				screen.batchDownloadText
						.setText(MainScreen.batchDownloadLabel);
				
				MainScreen.batchMode = false;
				
				if(screen.sectionAdapter != null){
					screen.sectionAdapter.notifyDataSetChanged();
				}
				
				// An empty selection starts no thread. BatchDownloadThread clears selectedIds once
				// its tasks are started.
				if(screen.selectedIds.size()>0){
					new BatchDownloadThread(this).start();
				}

			}
			break;
		// Any other page index does nothing.
		default:
			break;
		}
	}

}
