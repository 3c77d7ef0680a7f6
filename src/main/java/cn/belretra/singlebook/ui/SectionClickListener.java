/*
 * Row click handler holding a position and a Section fixed at creation: a click records the
 * position as the screen's selectedIndex, then starts a new SectionDownloadTask for that section.
 */
package cn.belretra.singlebook.ui;

import android.view.View;

import cn.belretra.singlebook.bean.Section;

final class SectionClickListener implements View.OnClickListener {
    final SectionListAdapter owner;
    private final int position;
    private final Section section;

    SectionClickListener(SectionListAdapter sectionlistadapter, int i, Section section) {
        owner = sectionlistadapter;
        position = i;
        this.section = section;
    }

    @Override
    public final void onClick(View view) {
        owner.screen.selectedIndex = position;
        new SectionDownloadTask(owner.screen, section).execute(new Section[]{section});
    }
}
