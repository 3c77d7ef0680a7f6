/*
 * Worker thread that starts one SectionDownloadTask for each id in screen.selectedIds and then
 * empties that selection.
 */
package cn.belretra.singlebook.ui;

import cn.belretra.singlebook.bean.Section;

final class BatchDownloadThread extends Thread {
	final ModeSwitchListener owner;
   
    BatchDownloadThread(ModeSwitchListener owner) {
        this.owner = owner;
    }
	@SuppressWarnings("boxing")
	@Override
	public final void run() {
		// Each selected id is passed to screen.sections.get to find its section, and the same
		// section is given to the task's constructor and to execute.
		for (int id : owner.screen.selectedIds) {
			new SectionDownloadTask(owner.screen,owner.screen.sections.get(id)).execute(new Section[]{owner.screen.sections.get(id)});
		}
		// Clearing the selection after the loop means the next batch starts empty.
		owner.screen.selectedIds.clear();
	}
}
