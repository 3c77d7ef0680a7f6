/*
 * Shows download error toasts on DownService's context: message what 0 reports a download
 * exception, 1 reports that the file size could not be read, and other codes do nothing.
 */
package cn.belretra.singlebook.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

//下载异常处理方法
final class DownHandler extends Handler {
	final  DownService service;
	DownHandler(DownService service) {
		super();
		this.service = service;
	}
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				Toast.makeText(this.service, "下载出现异常，建议下载本章节不要暂停", 1000).show();
				break;
			case 1:
				Toast.makeText(this.service, "无法获取文件大小，请重试", 1000).show();
				break;
		}
	}
}
