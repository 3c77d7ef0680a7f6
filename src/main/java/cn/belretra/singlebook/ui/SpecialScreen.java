/*
 * Activity that shows one channel: a list whose header holds a gallery and a description, under a
 * title and cover image. onStart reads the BookInfo from BelretraApplication, fills the title and
 * header, creates or refreshes SpecialListAdapter, then starts AdsLoadThread. parseAds turns an ad
 * response into AdItem objects and caches the raw text.
 */
package cn.belretra.singlebook.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.belretra.singlebook.R;
import cn.belretra.singlebook.base.BaseActivity;
import cn.belretra.singlebook.base.BelretraApplication;
import cn.belretra.singlebook.bean.AdItem;
import cn.belretra.singlebook.bean.BookInfo;
import cn.belretra.singlebook.bean.BookSummary;
import cn.belretra.singlebook.util.AppConfig;
import cn.belretra.singlebook.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Channel screen: a header with a gallery and description sits above the channel's books. Ads are
 * reloaded on every start.
 */
public class SpecialScreen extends BaseActivity {
    /**
     * gallery, handler, bookList and adList are package-private, so the helper classes built with
     * this screen can reach them.
     */
    Gallery gallery;
    Handler handler = new SpecialHandler(this);
    List<BookSummary> bookList;
    private LinearLayout topLayout, playLayout, headerLayout;
    private TextView titleView;
    private ImageView coverView;
    private TextView descView;
    private ListView listView;
    private SpecialListAdapter adapter;
    private BookInfo bookInfo;
    List<AdItem> adList;

    @Override // cn.belretra.singlebook.base.BaseActivity
    protected final void initViews() {
        super.initViews();
        this.titleView = (TextView) findViewById(R.id.text_title);
        this.topLayout = (LinearLayout) findViewById(R.id.shutdown_back_btn);
        // The back button keeps its space in the layout but is hidden.
        this.topLayout.setVisibility(View.INVISIBLE);
        this.playLayout = (LinearLayout) findViewById(R.id.show_play_layout);
        this.coverView = (ImageView) findViewById(R.id.album_image);
        // The header is inflated with no parent, so gallery and descView are looked up through
        // headerLayout itself, since it is not yet part of the activity's view tree.
        this.headerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_header, null);
        this.gallery = (Gallery) this.headerLayout.findViewById(R.id.viewflow);
        this.descView = (TextView) this.headerLayout.findViewById(R.id.description_text);
        this.listView = (ListView) findViewById(R.id.section_list);
        // Added here, before onStart sets the adapter, which older ListView versions require for
        // header views.
        this.listView.addHeaderView(this.headerLayout);
    }

    @Override // cn.belretra.singlebook.base.BaseActivity
    protected final void initListeners() {
        this.playLayout.setOnClickListener(new SpecialSettingOpenClickListener(this));
        this.gallery.setOnItemClickListener(new SpecialItemClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        initViews();
        initListeners();
    }

    @Override // android.app.Activity
    protected void onStart() {
        super.onStart();
        this.bookInfo = BelretraApplication.getInstance().getBookInfo();
        // With no BookInfo the views keep their previous content, but the ad thread below still
        // starts.
        if (this.bookInfo != null) {
            this.bookList = this.bookInfo.getBooks();
            this.titleView.setText(this.bookInfo.getTitle());
            this.coverView.setBackgroundResource(R.drawable.album_default);
            this.coverView.setVisibility(View.VISIBLE);
            this.descView.setText(this.bookInfo.getDescription());
            // The adapter is created once; later starts only notify it, after bookList has been
            // replaced.
            if (this.adapter == null) {
                this.adapter = new SpecialListAdapter(this);
                this.listView.setAdapter(this.adapter);
            } else {
                this.adapter.notifyDataSetChanged();
            }
        }
        // A new thread starts on every start, including each return to this screen.
        new AdsLoadThread(this).start();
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

    /**
     * Expects an object whose data.list is an array of items with "url" and "pic" strings; each
     * item becomes an AdItem, in array order.
     */
    protected static List parseAds(String content) {
        List ads = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray adArray = jsonObject.getJSONObject("data").getJSONArray("list");
            if (adArray != null && adArray.length() > 0) {
                // The raw response is cached as ads.txt, under a directory built from specialId,
                // only when the list is non-empty. The write happens before the items are read, so
                // a malformed item still leaves the whole response cached.
                FileUtil.writeCacheFile(AppConfig.buildDataCacheDir(String.valueOf(AppConfig.specialId)), "ads.txt", content);
            }
            // An item that fails, such as one missing "pic" or an element that is not an object,
            // ends the loop through the catch, and the items before it are still returned.
            // Example: in a list of three where the second item lacks "pic", one AdItem comes
            // back.
            for (int i = 0; i < adArray.length(); i++) {
                AdItem ad = new AdItem();
                JSONObject adObject = (JSONObject) adArray.opt(i);
                String adUrl = adObject.getString("url");
                String imgUrl = adObject.getString("pic");
                ad.setPicUrl(imgUrl);
                ad.setUrl(adUrl);
                ads.add(ad);
            }
            return ads;
        } catch (Exception e) {
            System.out.println("json解析出现异常-- 广告");
            return ads;
        }
    }
}
