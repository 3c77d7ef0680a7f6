/*
 * Click handler for the related-books list that opens a book's detail page as a VIEW intent. The
 * target is AppConfig.bookDetailUrl followed by the id of the related book at the clicked
 * position.
 */
package cn.belretra.singlebook.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.belretra.singlebook.util.AppConfig;

final class BookDetailClickListener implements View.OnClickListener {
	final MainScreen screen;
    
    BookDetailClickListener(MainScreen screen) {
        this.screen = screen;
    }
    @Override
    public final void onClick(View v) {
          // The clicked view's tag must hold an Integer index into screen.book.getRelatedBooks();
          // any other tag type fails this cast.
          int position = (Integer) v.getTag();
          // The link form here is the detail URL plus the book id, the same form
          // ShareClickListener uses in its share text.
          String url = AppConfig.bookDetailUrl + screen.book.getRelatedBooks().get(position).getBookId();
          Intent intent = new Intent();     
          intent.setAction(Intent.ACTION_VIEW);    
           Uri content_url = Uri.parse(url);   
           intent.setData(content_url);  
           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
           screen.startActivity(intent);
	}
}
