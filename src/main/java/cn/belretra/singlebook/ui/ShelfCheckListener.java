/*
 * Keeps the adapter screen's selectedIds in step with a row's check box: checking adds the id
 * given at creation, and unchecking calls remove with the same int.
 */
package cn.belretra.singlebook.ui;

import android.widget.CompoundButton;

final class ShelfCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SectionListAdapter owner;
    private final int checkedId;

    ShelfCheckListener(SectionListAdapter sectionlistadapter, int id) {
        owner = sectionlistadapter;
        checkedId = id;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            owner.screen.selectedIds.add(Integer.valueOf(checkedId));
        } else {
            owner.screen.selectedIds.remove(checkedId);
        }
    }
}
