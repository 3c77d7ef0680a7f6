/*
 * Adapter that shows RecommendScreen's apps list as rows of name, version, description and icon;
 * it reads screen.apps on every call, so it reflects whatever list RecommendHandler last stored
 * there.
 */
package cn.belretra.singlebook.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belretra.singlebook.R;
import cn.belretra.singlebook.bean.RecommendApp;

final class RecommendAdapter extends BaseAdapter {
    final RecommendScreen screen;

    RecommendAdapter(RecommendScreen recommendscreen) {
        screen = recommendscreen;
    }

    @Override
    public final int getCount() {
        // Null and empty lists both give 0 rows, so the adapter can be attached before any data
        // arrives.
        return screen.apps == null || screen.apps.size() == 0 ? 0 : screen.apps.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns the position itself, boxed, not the RecommendApp at that position.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        // A recycled row is reused as is and all four of its views are rewritten below; only a
        // fresh row is inflated, with no parent.
        if (view == null) {
            view = LayoutInflater.from(screen).inflate(R.layout.list_item_recommend, null);
        }
        TextView nameView = (TextView) view.findViewById(R.id.name_text);
        TextView versionView = (TextView) view.findViewById(R.id.version_text);
        ImageView iconView = (ImageView) view.findViewById(R.id.recommend_screen_item_image);
        TextView descText = (TextView) view.findViewById(R.id.app_message_text);
        nameView.setText(((RecommendApp) screen.apps.get(i)).getName());
        versionView.setText("版本号：" + ((RecommendApp) screen.apps.get(i)).getVersion());
        descText.setText(((RecommendApp) screen.apps.get(i)).getDescription());
        String url = ((RecommendApp) screen.apps.get(i)).getIconUrl();
        screen.imageLoader.display(url, iconView);
        return view;
    }
}
