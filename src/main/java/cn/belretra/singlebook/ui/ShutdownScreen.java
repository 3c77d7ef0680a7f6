/*
 * Timer settings screen with two tabs over one list. soundOn picks the list contents:
 * AppConfig.sleepTimerLabels when true, AppConfig.chapterTimerLabels otherwise, and refreshList
 * copies the chosen labels into items and colours the active tab. onCreate builds the views and
 * listeners, and onStart calls refreshList, which on its first run creates the ShutdownTimeAdapter
 * and restores the saved selection. The tab, item and footer-button listeners each receive this
 * screen, so they can reach soundOn, items, adapter and selectedIndex.
 */
package cn.belretra.singlebook.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.belretra.singlebook.R;
import cn.belretra.singlebook.base.BaseActivity;
import cn.belretra.singlebook.util.AppConfig;

import java.util.ArrayList;

public class ShutdownScreen extends BaseActivity {
    private LinearLayout shutdownLayout;
    /**
     * onTab is highlighted when soundOn is true, and offTab is highlighted otherwise.
     */
    TextView onTab, offTab;
    private ListView timeList;
    private TextView increaseButton, decreaseButton;
    private TextView titleView;
    ShutdownTimeAdapter adapter;
    boolean soundOn = true;
    /**
     * Reused list, cleared and refilled in place by refreshList, so the same object stays in this
     * field across tab switches.
     */
    ArrayList<String> items = new ArrayList<String>();
    /**
     * Starts at -1; in this class it changes only when refreshList restores AppConfig.timerRow.
     */
    int selectedIndex = -1;

    @Override // cn.belretra.singlebook.base.BaseActivity
    protected final void initViews() {
        this.titleView = (TextView) findViewById(R.id.text_title);
        this.shutdownLayout = (LinearLayout) findViewById(R.id.shutdown_back_btn);
        this.onTab = (TextView) findViewById(R.id.tab_on);
        this.offTab = (TextView) findViewById(R.id.tab_off);
        this.timeList = (ListView) findViewById(R.id.time_list);
        // The footer is inflated with no parent and added before refreshList sets the adapter in
        // onStart; older Android versions require addFooterView to come before setAdapter.
        View footer = LayoutInflater.from(this).inflate(R.layout.list_item_footer, null);
        this.increaseButton = (TextView) footer.findViewById(R.id.btn_increase);
        this.decreaseButton = (TextView) footer.findViewById(R.id.btn_decrease);
        this.timeList.addFooterView(footer);
    }

    @Override // cn.belretra.singlebook.base.BaseActivity
    protected final void initListeners() {
        this.shutdownLayout.setOnClickListener(new ShutdownBackClickListener(this));
        this.onTab.setOnClickListener(new ShutdownBookModeClickListener(this));
        this.offTab.setOnClickListener(new ShutdownChapterModeClickListener(this));
        this.timeList.setOnItemClickListener(new ShutdownItemClickListener(this));
        this.increaseButton.setOnClickListener(new ShutdownConfirmClickListener(this));
        this.decreaseButton.setOnClickListener(new ShutdownListRefreshClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls need it, and initViews
        // must run before initListeners, which attaches listeners to the fields it fills.
        setContentView(R.layout.activity_shutdown);
        initViews();
        initListeners();
        // Set after initViews because titleView is only assigned there.
        this.titleView.setText("智能关闭");
    }

    final void refreshList() {
        if (this.soundOn) {
            this.items.clear();
            for (int i = 0; i < AppConfig.sleepTimerLabels.length; i++) {
                this.items.add(AppConfig.sleepTimerLabels[i]);
            }
            this.onTab.setBackgroundColor(getResources().getColor(R.color.bg_shutdown_selected));
            this.offTab.setBackgroundColor(getResources().getColor(R.color.bg_shutdown_normal));
        } else {
            this.items.clear();
            for (int i = 0; i < AppConfig.chapterTimerLabels.length; i++) {
                this.items.add(AppConfig.chapterTimerLabels[i]);
            }
            this.offTab.setBackgroundColor(getResources().getColor(R.color.bg_shutdown_selected));
            this.onTab.setBackgroundColor(getResources().getColor(R.color.bg_shutdown_normal));
        }
        // First call only. When timerOn is set, the selection is restored from
        // AppConfig.timerRow, but only if timerMode matches the tab: 1 for soundOn, 2 for the
        // other tab.
        if (this.adapter == null) {
            this.adapter = new ShutdownTimeAdapter(this);
            this.timeList.setAdapter(this.adapter);
            if (AppConfig.timerOn) {
                // Example: with timerOn true, timerMode 2 and timerRow 3, selectedIndex becomes 3
                // when soundOn is false and stays -1 when soundOn is true.
                if (this.soundOn && AppConfig.timerMode == 1) {
                    this.selectedIndex = AppConfig.timerRow;
                    return;
                } else if (!this.soundOn && AppConfig.timerMode == 2) {
                    this.selectedIndex = AppConfig.timerRow;
                    return;
                } else {
                    return;
                }
            }
            return;
        }
        // Later calls reuse the adapter and only notify it; selectedIndex is not reloaded from
        // AppConfig.
        this.adapter.notifyDataSetChanged();
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen refills items for the current soundOn
        // value.
        refreshList();
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override // android.app.Activity
    protected void onStop() {
        super.onStop();
    }

    @Override // android.app.Activity
    protected void onRestart() {
        super.onRestart();
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
    }
}
