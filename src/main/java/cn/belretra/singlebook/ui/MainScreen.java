/*
 * Displays one audiobook on three swipeable pages: a summary page, a player page and a section
 * list page. onCreate builds the views in initViews, reads the book id and play-now flag from the
 * intent extras, and attaches adapters, listeners and broadcast receivers in initData before it
 * starts a BookInfoLoadThread. The two parse methods turn JSON responses into Book and Section
 * objects, write the raw text to the book's cache directory, and copy download state from
 * downloadTasks, which must be filled first. showBookInfo puts the application's current book into
 * the views, and shared state lives in the static AppConfig fields and the BelretraApplication
 * singleton.
 */
package cn.belretra.singlebook.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.belretra.singlebook.R;
import cn.belretra.singlebook.base.BaseActivity;
import cn.belretra.singlebook.base.BelretraApplication;
import cn.belretra.singlebook.bean.Book;
import cn.belretra.singlebook.bean.BookItem;
import cn.belretra.singlebook.bean.DownloadTask;
import cn.belretra.singlebook.bean.Section;
import cn.belretra.singlebook.db.DownloadDao;
import cn.belretra.singlebook.image.ImageOptions;
import cn.belretra.singlebook.util.AppConfig;
import cn.belretra.singlebook.util.FileUtil;
import cn.belretra.singlebook.util.JsonUtil;
import cn.belretra.singlebook.view.XListView;

import com.umeng.socialize.controller.UMSocialService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainScreen extends BaseActivity {
		
	static String okLabel = "确定";
	static String batchDownloadLabel = "批量下载";
	public static boolean isVisible = false;
	/**
	 * Static, so it is shared by every instance; initViews resets it to false, so each newly
	 * created screen starts outside batch mode.
	 */
	static boolean batchMode = false;

	SectionListAdapter sectionAdapter; // 选集列表控制器
	
	XListView sectionListView; // 选集列表
	
	//信息简介视图控件组
	TextView bookNameText;// 专辑名称文本
	ImageView coverImage, bigCover, blurredCover;// 专辑封面图片，专辑大图资源，模糊专辑封面图片
	TextView titleText, anchorText, updateTimeText, publishTimeText, summaryText, statusText; // 专辑标题文本，主播文本，更新时间文本，发布时间文本，专辑描述文本，专辑状态文本
	private TextView authorText, narratorText; // 专辑作者文本，专辑旁白文本
	private ViewPager relatedPager; // 相关推荐控件
	
	TextView countText; // 播放量文本
	TextView chapterCountText; //章节文本
	private LinearLayout sectionDotsLayout; // 相关推荐页指示标志布局
	private ArrayList sectionDots; //相关推荐页指示标志数组集合
	
	Book book; // 书籍对象
	List<Section> sections; // 节列表
	List<View> pageViews; //页视图列表
	
	private ViewPager mainPager; //主页视图容器
	
	
	//返回控件组
	private LinearLayout titleLayout;
	private LinearLayout playerLayout;
	
	//播放控件组
	SeekBar progressBar; // 播放进度条控件
	TextView currentTimeText, totalTimeText, sectionTitleText; //开始时间文本、结束时间文本、选集文本
	private TextView chapterNameText; //章节文本
	private ImageButton prevButton, nextButton; // 上一首按钮、下一首按钮
	ImageButton playButton; // 播放／暂停按钮
	private TextView listButton; //列表按钮
	private ImageView expandButton; // 分享按钮
	
	
	LoadMoreListener loadMoreListener; //加载更多监听器
	private PlaybackReceiver screenReceiver; //播放界面广播接收器
	private MainScreenReceiver sectionReceiver; //主界面广播接收器
	DownloadDao downloadDao; //下载数据库帮助操作对象
	/**
	 * Keyed by section id and read by both parse methods, so it must be assigned before either
	 * runs; loadDownloadTasks builds such a map.
	 */
	HashMap downloadTasks; //下载任务
	/**
	 * Taken from the "isPlayNow" intent extra in onCreate and otherwise stays false.
	 */
	private boolean playNow = false; //是否立即播放
	UMSocialService shareService; //分享服务

	/**
	 * The handler is given this activity, so messages posted to it can reach the screen's fields.
	 */
	Handler uiHandler = new MainHandler(this);
	
	int currentPage = 1; //当前页
	
	private ImageView batchDownloadIcon; // 批量下载图标
	TextView batchDownloadText; // 批量下载文本
	
	Set<Integer> selectedIds = new HashSet<Integer>(); // 批量下载ID集合
	
	private ArrayList pageDots; //滚动页指示标志集合
	private LinearLayout pageDotsLayout; //滚动页指示标志容器
	
	private MainPageChangeListener pageChangeListener; //滚动监听器
	private ChapterPagerAdapter pagerAdapter; //页适配器
	
	boolean loading = false; //标示是否加载中

	int selectedIndex = 0; //选中索引
	
	private View playerPage;//播放主界面
	private View listPage;//列表界面
	private View infoPage;//简介界面
	
	/**
	 * Returns null unless "tp" equals "1" and "data.bookInfo" has at least one key. The raw
	 * response is written to bookinfo.txt before any field is read, so the cache is written even
	 * when a later step fails.
	 */
	Book parseBook(String data){
		Book book = null;
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		try {
			JSONObject root = new JSONObject(data);
			JSONObject objData = root.getJSONObject("data");
			String rootStatus = root.getString("tp");
			if (rootStatus.equals("1")) {
				JSONObject objBooks = objData.getJSONObject("bookInfo");
				if( objBooks.length() !=0){
					FileUtil.writeCacheFile(
							AppConfig.buildDataCacheDir(AppConfig.currentBookId+""),
							"bookinfo.txt", data);
					
					book = new Book();
					book.setImageUrl("http://www.audiobooks.example/"+ JsonUtil.getStringOrEmpty(objBooks, "book_img"));
					book.setArticleCount(JsonUtil.getIntOrZero(objBooks, "book_article_count"));
					book.setBookTime(JsonUtil.getStringOrEmpty(objBooks, "book_time"));
					book.setBookId(JsonUtil.getIntOrZero(objBooks, "book_id"));
					book.setAnchor(JsonUtil.getStringOrEmpty(objBooks, "anchor"));
					book.setAuthor(JsonUtil.getStringOrEmpty(objBooks, "book_author"));
					book.setScore(JsonUtil.getStringOrEmpty(objBooks, "score"));
					book.setLanguage(JsonUtil.getIntOrZero(objBooks, "lang"));
					book.setPlayNum(JsonUtil.getIntOrZero(objBooks, "play_num"));
					book.setWebUrl(JsonUtil.getStringOrEmpty(objBooks, "web_url"));
					book.setStatus(JsonUtil.getIntOrZero(objBooks, "book_status"));
					// The server sends seconds, and appending "000" turns them into milliseconds:
					// "1400000000" becomes 1400000000000, formatted as yyyy-MM-dd. An empty field
					// gives "000", which is 0 and prints the epoch date.
					book.setUpdateTime(fmt.format(Long.parseLong(JsonUtil.getStringOrEmpty(objBooks, "last_update_time") + "000")));
					book.setRank(JsonUtil.getStringOrEmpty(objBooks, "r_rank"));
					book.setName(JsonUtil.getStringOrEmpty(objBooks, "book_name"));
					// Unlike the other fields this uses getString, so a missing "public_time"
					// throws a JSONException. The method then returns a Book with only the fields
					// set before this line.
					book.setPublishTime(fmt.format(Long.parseLong(objBooks.getString("public_time") + "000")));
					book.setOutline(JsonUtil.getStringOrEmpty(objBooks, "book_outline"));
					book.setOwner(JsonUtil.getStringOrEmpty(objBooks, "book_owner"));
					book.setPayDownType(JsonUtil.getIntOrZero(objBooks, "pay_down_type"));
					book.setPayTingType(JsonUtil.getIntOrZero(objBooks, "pay_ting_type"));
					book.setCategory(JsonUtil.getStringOrEmpty(objBooks, "catename"));
					book.setFebate(JsonUtil.getIntOrZero(objBooks, "febate"));
					book.setFebatePrice(JsonUtil.getIntOrZero(objBooks, "febate_price"));
					book.setFullType(JsonUtil.getIntOrZero(objBooks, "full_type"));
					book.setFullPrice(JsonUtil.getIntOrZero(objBooks, "full_price"));
					book.setIsPay(JsonUtil.getIntOrZero(objBooks, "is_pay"));
					book.setTimeFree(JsonUtil.getIntOrZero(objBooks, "time_free"));
					book.setGoodNo(JsonUtil.getStringOrEmpty(objBooks, "good_no"));
					book.setIsGood(JsonUtil.getIntOrZero(objBooks, "is_good"));
					book.setGoodNum(JsonUtil.getIntOrZero(objBooks, "good_num"));
					book.setFreeNum(JsonUtil.getIntOrZero(objBooks, "freeNum"));
					
					// Sections come from data.articleList.list, and each one gets the book's id
					// and name.
					JSONArray arySections = objData.getJSONObject("articleList").getJSONArray("list");
					Section section;
					List list = new ArrayList();
					for (int i = 0; i < arySections.length(); i++) {
						JSONObject objSection = arySections.getJSONObject(i);
						section = new Section();
						section.setPermission(JsonUtil.getIntOrZero(objSection,
								"permission"));
						section.setTitle(objSection
								.getString("section_title"));
						section.setIndex(JsonUtil.getIntOrZero(objSection,
								"section_index"));
						// getString returns the text "null" for a JSON null, so both that text and
						// a real null are turned into an empty title.
						if (section.getTitle() == null
								|| section.getTitle().equals("null")) {
							section.setTitle("");
						}

						section.setAudioUrl(AppConfig.booksingleApiUrl
								+ JsonUtil.getStringOrEmpty(objSection,
										"audio_path"));
						// The login value is set only when the key is present and not null, so
						// otherwise the Section keeps its default.
						if (!objSection.isNull("login"))
							section.setLogin(objSection.getInt("login"));
						section.setAudioUrl("http://www.audiobooks.example/"
								+ JsonUtil.getStringOrEmpty(objSection, "audio_path"));
						section.setPlayed(JsonUtil.getIntOrZero(objSection, "isPlayed"));
						section.setDownloaded(JsonUtil.getIntOrZero(objSection, "isDownloaded"));
						section.setFileSize(JsonUtil.getIntOrZero(objSection, "audio_filesize"));
						section.setDuration(JsonUtil.getStringOrEmpty(objSection, "audio_times"));
						section.setPrice(JsonUtil.getIntOrZero(objSection, "price"));
						section.setId(JsonUtil.getIntOrZero(objSection, "id"));
						section.setBookId(book.getBookId());
						section.setBookName(book.getName());
						
						// A section with a task in downloadTasks copies that task's status and
						// progress; sections without a task keep their defaults.
						DownloadTask task = (DownloadTask) downloadTasks
								.get(section.getSectionId());
						if (task != null) {
							section.setDownloadStatus(task.getStatus());
							section.setProgress(task.getProgress());
						}   
						list.add(section);
					}
					book.setSections(list);
					
					
					// Related books are read with strict getters, so one missing key aborts the
					// loop. The book is then returned with its sections set but without related
					// books.
					JSONArray relateAry = objData.getJSONObject("relatedList").getJSONArray("list");
					BookItem relatedBook;
					List relatedBooks = new ArrayList();
					for (int i = 0; i < relateAry.length(); i++) {
						relatedBook = new BookItem();
						relatedBook.setName(relateAry.getJSONObject(i).getString("book_name"));
						relatedBook.setAnchor(relateAry.getJSONObject(i).getString("anchor"));
						relatedBook.setAuthor(relateAry.getJSONObject(i).getString("book_author"));
						relatedBook.setBookId(relateAry.getJSONObject(i).getInt("book_id"));
						relatedBook.setOutline(relateAry.getJSONObject(i).getString("book_outline"));
						relatedBook.setImageUrl("http://www.audiobooks.example/"+relateAry.getJSONObject(i).getString("book_small_img"));
						relatedBooks.add(relatedBook);
					}
					book.setRelatedBooks(relatedBooks);
				}
			}
		} catch (JSONException e) {
			// On any parse error the method returns what it had: null if the error came before the
			// Book was created, otherwise the partly filled Book.
			e.printStackTrace();
		} catch (Throwable t) {
			// 其他解析错误时返回已解析的部分
		}
		return book;
	}

	// 显示书籍信息
	void showBookInfo() {
		// Reads the book from the application singleton rather than a parse result; if it is null,
		// the views are left unchanged.
		book = BelretraApplication.getInstance().getCurrentBook();
		if (book != null) {
			AppConfig.currentBookId = book.getBookId();
			// The first book shown becomes the playing book when nothing is playing yet, and
			// AppConfig.playBookId follows it.
			if (BelretraApplication.getInstance().getPlayingBook() == null) {
				BelretraApplication.getInstance().setPlayingBook(book);
				AppConfig.playBookId = AppConfig.currentBookId;
			}
			bookNameText.setText(book.getName());
			imageLoader.display(book.getImageUrl(), coverImage);
			titleText.setText(book.getName());
			anchorText.setText(book.getAnchor());
			publishTimeText.setText(book.getPublishTime());
			updateTimeText.setText(book.getUpdateTime());
			countText.setText(book.getPlayCount());
			HashMap statusLabels = new HashMap();
			statusLabels.put(10, "完本");
			statusLabels.put(11, "连载");
			statusLabels.put(20, "新书预告");
			statusLabels.put(21, "作品征订");
			// Only status codes 10, 11, 20 and 21 have labels; any other code looks up null, which
			// leaves the text view empty.
			statusText.setText((CharSequence) statusLabels.get(Integer.valueOf(book.getStatus())));
			// bookTime is expected as "hours:minutes". For example "12:30" gives "12小时30分钟" after
			// the section count; a value with no colon leaves the chapter text unchanged.
			String[] times = book.getBookTime().split(":");
			if (times.length >= 2) {
				String duration = times[0] + "小时" + times[1] + "分钟";
				String chapters = book.getSectionCount() + "章节（" + duration + "）";
				chapterCountText.setText(chapters);
			}
			summaryText.setText(book.getOutline());
			fillRelatedBooks();
			imageLoader.display(book.getImageUrl(), blurredCover, ImageOptions.MODE_BLUR);
			imageLoader.display(book.getImageUrl(), bigCover, ImageOptions.MODE_ROUND);
			// This is the book's own list, so sections added here later also change the book.
			sections = book.getSections();
			// The list adapter and load-more state are set up only while the list has no adapter;
			// reloadBook clears the adapter so that a reload rebuilds them. With 20 of 57 sections
			// loaded, load-more is enabled; with 20 of 20, or with 15, it is disabled.
			if (sectionListView.getAdapter() == null) {
				sectionAdapter = new SectionListAdapter(this);
				sectionListView.setAdapter(sectionAdapter);
				sectionListView.resetState();
				// 首页已满且未取完全部章节时允许加载更多
				if (sections.size() >= 20 && sections.size() != book.getSectionCount()) {
					sectionListView.setLoadMoreEnabled(true);
					loadMoreListener = new LoadMoreListener(this);
					sectionListView.setLoadMoreListener(loadMoreListener);
				} else {
					sectionListView.setLoadMoreEnabled(false);
				}
			}
		}
	}
		
	/**
	 * Parses one further page of sections for load-more. It returns an empty list when "tp" is not
	 * "1" or "data.result" is empty.
	 */
	List parseSections(String data) {
		List list1 = new ArrayList();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		try {
			JSONObject root = new JSONObject(data);
			JSONObject objData = root.getJSONObject("data");
			String rootStatus = root.getString("tp");
			JSONArray list = null;
			if (rootStatus.equals("1")) {
				//取得数据
				list = objData.getJSONArray("result");
				if (list.length() != 0) {

					// The page number in the cache file name comes from the sections already held:
					// 20 loaded gives sections_2.txt and 40 gives sections_3.txt. This needs
					// sections to be non-null.
					FileUtil.writeCacheFile(
							AppConfig.buildDataCacheDir(AppConfig.currentBookId+""),
							 "sections_"+ (sections.size() / 20 + 1 )+".txt", data);
					
	
					Section section;
					list1 = new ArrayList();
					for (int i = 0; i < list.length(); i++) {
						JSONObject objSection = list.getJSONObject(i);

						section = new Section();
						section.setPermission(JsonUtil.getIntOrZero(objSection,
								"permission"));
						section.setTitle(objSection
								.getString("section_title"));
						section.setIndex(JsonUtil.getIntOrZero(objSection,
								"section_index"));
						if (section.getTitle() == null
								|| section.getTitle().equals("null")) {
							section.setTitle("");
						}

						section.setAudioUrl(AppConfig.booksingleApiUrl
								+ JsonUtil.getStringOrEmpty(objSection,
										"audio_path"));
						if (!objSection.isNull("login"))
							section.setLogin(objSection.getInt("login"));

						
						section.setAudioUrl("http://www.audiobooks.example/"
								+ JsonUtil.getStringOrEmpty(objSection, "audio_path"));

						section.setPlayed(JsonUtil.getIntOrZero(objSection, "isPlayed"));
						section.setDownloaded(JsonUtil.getIntOrZero(objSection, "isDownloaded"));
						section.setFileSize(JsonUtil.getIntOrZero(objSection, "audio_filesize"));
						section.setDuration(JsonUtil.getStringOrEmpty(objSection, "audio_times"));
						section.setPrice(JsonUtil.getIntOrZero(objSection, "price"));
						section.setId(JsonUtil.getIntOrZero(objSection, "id"));
						section.setBookId(book.getBookId());
						// Here the book name is taken from each item, whereas parseBook uses the
						// book's own name.
						section.setBookName(JsonUtil.getStringOrEmpty(objSection, "book_name"));
						
						DownloadTask task = (DownloadTask) downloadTasks
								.get(section.getSectionId());
						if (task != null) {
							section.setDownloadStatus(task.getStatus());
							section.setProgress(task.getProgress());
						}   

						list1.add(section);
					}
					return list1;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Throwable t) {
			// 其他解析错误时返回已解析的部分
		}
		return list1;
	}

	/**
	 * Worked example: 3725000 ms gives 3725 s, 62 min and 1 h, then remainders of 5 s and 2 min,
	 * so the result is "01:02:05". Hours are not wrapped, so 100 hours prints as "100:00:00".
	 */
	public static String formatDuration(int millis) {
		int seconds = millis / 1000;
		int minutes = seconds / 60;
		int hours = minutes / 60;
		seconds = seconds % 60;
		minutes = minutes % 60;
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}

	// 按数据库中的下载记录刷新指定章节的下载状态
	void updateSectionStatus(int sectionId) {
		// Every section in the list with this id is updated from the database. If no section
		// matches, or no row exists, nothing changes.
		if (sections != null) {
			for (int i = 0; i < sections.size(); i++) {
				if (sections.get(i).getSectionId() == sectionId) {
					DownloadTask task = downloadDao.queryDownloadBySection(String.valueOf(sectionId));
					if (task != null) {
						sections.get(i).setDownloadStatus(task.getStatus());
						sections.get(i).setProgress(task.getProgress());
					}
				}
			}
		}
	}

	// 读取本书的下载任务，清除本地文件已不存在的记录
	HashMap loadDownloadTasks(int bookId) {
		// A null result from the DAO is replaced with an empty map, so the caller always gets a
		// map.
		HashMap tasks = downloadDao.queryDownloadsByBook(bookId);
		if (tasks == null) {
			tasks = new HashMap();
		}
		// The loop goes over a copy of the keys, so entries can be removed from tasks inside it.
		for (Object key : new ArrayList(tasks.keySet())) {
			DownloadTask task = (DownloadTask) tasks.get(key);
			if (task == null) {
				continue;
			}
			// A finished download is stored as "<sectionId>.mp3" in the book's music directory,
			// and a partial one under "/temp/" there.
			boolean finished = FileUtil.fileExists(AppConfig.buildMusicDir(String.valueOf(bookId))
					+ task.getSectionId() + ".mp3");
			boolean partial = FileUtil.fileExists(AppConfig.buildMusicDir(String.valueOf(bookId))
					+ "/temp/" + task.getSectionId() + ".mp3");
			// When neither file exists, the database row is deleted and the entry is removed, so
			// stale records do not survive this call.
			if (!finished && !partial) {
				downloadDao.deleteBySection(task.getSectionId());
				// The removal uses an Integer section id as the key, so it only takes effect if
				// the DAO keys the map that way.
				tasks.remove(Integer.valueOf(task.getSectionId()));
				continue;
			}
			// A partial file is checked first, so status 1 wins even when a finished file also
			// exists; only a finished file alone gives status 4.
			if (partial) {
				task.setStatus(1);
				continue;
			}
			task.setStatus(4);
		}
		// The result replaces any earlier map stored for this book id in the application-wide
		// download map.
		BelretraApplication.getInstance().getDownloadMap().put(bookId, tasks);
		return tasks;
	}

	/**
	 * 切换标题栏右侧图标与批量下载文本的显示
	 */
	final void updatePlayIcon(int status) {
		// 0 and 1 show the icon with different images and hide the text; 2 hides the icon and
		// shows the text. Other values change nothing.
		switch (status) {
		case 0:
			batchDownloadIcon.setBackgroundResource(R.drawable.au);
			batchDownloadIcon.setVisibility(View.VISIBLE);
			batchDownloadText.setVisibility(View.GONE);
			break;

		case 1:
			batchDownloadIcon.setBackgroundResource(R.drawable.icon_listened);
			batchDownloadIcon.setVisibility(View.VISIBLE);
			batchDownloadText.setVisibility(View.GONE);
			break;

		case 2:
			// Clearing the background means the icon drops its old image as well as being hidden.
			batchDownloadIcon.setBackgroundDrawable(null);
			batchDownloadIcon.setVisibility(View.GONE);
			batchDownloadText.setVisibility(View.VISIBLE);
			break;
		}
	}


	/**
	 * 填充相关推荐
	 */
	final void fillRelatedBooks() {
		// Weight 1 on every item makes the books in a row share its width equally.
		LinearLayout.LayoutParams itemLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		itemLayout.weight = 1;
		LayoutInflater inflater = LayoutInflater.from(this);
		
		
		// Each of these three rows holds up to four related books, and each row becomes one page
		// of the pager.
		LinearLayout layout1 = new LinearLayout(this);
		layout1.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout layout2 = new LinearLayout(this);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		layout2.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		LinearLayout layout3 = new LinearLayout(this);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		layout3.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		
		// With no related books the method returns before the dots or the pager are touched, so
		// whatever they showed before stays.
		if (book == null || book.getRelatedBooks() == null || book.getRelatedBooks().size() == 0) {
			return;
		}
		createSectionDots();
		
		List list = book.getRelatedBooks();
		// Counts are cut to 4, 8 or 12, or kept when 4 or fewer. For example 5 to 7 books become
		// 4, 9 to 11 become 8, 12 stays 12, and 13 or more become 4.
		if (list.size() > 8 && list.size() != 12 && list.size() < 13)
			list = list.subList(0, 8);
		else if (list.size() > 4 && list.size() != 8 && list.size() != 12)
			list = list.subList(0,4);
		for (int i = 0; i < list.size(); i++) {
			LinearLayout view = (LinearLayout) inflater.inflate(R.layout.book_view, null);
			
			ImageView coverImage = (ImageView) view.findViewById(R.id.recommend_cover);
			TextView titleText = (TextView) view.findViewById(R.id.recommend_title);
			TextView ownerText = (TextView) view.findViewById(R.id.recommend_author);

			imageLoader.display( ((BookItem)list.get(i)).getImageUrl(),coverImage);
			titleText.setMaxLines(1);
			titleText.setSingleLine(true);
			titleText.setText(((BookItem)list.get(i)).getName());
			ownerText.setText(((BookItem)list.get(i)).getAuthor());
			
			view.setLayoutParams(itemLayout);
			
			// Item i goes into row i / 4, so items 0–3, 4–7 and 8–11 fill rows one to three.
			if (i < 4)
				layout1.addView(view);
			else if (i >= 4 && i < 8)
				layout2.addView(view);
			else if (i >= 8 && i < 12)
				layout3.addView(view);

			// The tag holds the item's index in the trimmed list, and the click listener gets this
			// activity.
			view.setTag(Integer.valueOf(i));
			view.setOnClickListener(new BookDetailClickListener(this));
		}
		
		ArrayList dateList = new ArrayList();// ViewPager要用到的View
		
		Log.d("TAG", "list.size = " + list.size());
		// Only full rows become pages, which matches the sizes the trimming step allows.
		if (list.size() == 12) {
			dateList.add(layout1);
			dateList.add(layout2);
			dateList.add(layout3);
		} else if (list.size() == 8) {
			dateList.add(layout1);
			dateList.add(layout2);
		} else if (list.size() <= 4) {
			dateList.add(layout1);
		}
		
		relatedPager.setOnPageChangeListener(new PageChangeListener(this));
		relatedPager.setAdapter(new ViewListPagerAdapter(this,dateList));
	}

	// 创建相关推荐指示标志栏
	private void createSectionDots() {
		sectionDots = new ArrayList();
		// One dot per four related books, e.g. 8 books give 2 dots; 13 or more are trimmed to one page.
		int dotCount = book.getRelatedBooks().size() > 12 ? 1 : book.getRelatedBooks().size() / 4;
		sectionDotsLayout.removeAllViews();
		for (int i = 0; i < dotCount; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 29;
			ImageView dotView = new ImageView(this);
			dotView.setBackgroundResource(R.drawable.xps_dot_t);
			dotView.setLayoutParams(params);
			sectionDots.add(dotView);
			sectionDotsLayout.addView(dotView);
		}
		// A single page needs no indicator, so a lone dot is removed from the layout; it stays in
		// sectionDots.
		if(dotCount==1) sectionDotsLayout.removeAllViews();

	}

	// 创建主界面滚动页指示标志
	private void createPageDots() {
		// One dot per page view, so this must run after pageViews is filled; with the three pages
		// built in initViews it creates three dots.
		pageDots = new ArrayList();
		int dotCount = pageViews.size();
		pageDotsLayout.removeAllViews();
		for (int i = 0; i < dotCount; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.rightMargin = 29;
			ImageView dotView = new ImageView(this);
			dotView.setBackgroundResource(R.drawable.dot_2);
			dotView.setLayoutParams(params);
			pageDots.add(dotView);
			pageDotsLayout.addView(dotView);
		}

		if(dotCount==1) pageDotsLayout.removeAllViews();
	}

	// 下拉时重新加载书籍，列表随之从第一页重建
	static void reloadBook(MainScreen screen) {
		// Clearing the adapter makes the next showBookInfo call rebuild the list and its load-more
		// state from the first page.
		screen.sectionListView.setAdapter(null);
		new BookInfoLoadThread(screen).start();
	}

	// 启动后台线程
	void startWorkerThread() {
		new MainSectionsThread(this).start();
	}


	@Override
	protected final void initViews() {
		// Must run after setContentView, since the title bar and pager are found in the activity's
		// layout.
		super.initViews();
		
		// 标题栏控件
		
		bookNameText = (TextView) findViewById(R.id.recommend_books);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		playerLayout = (LinearLayout) findViewById(R.id.play_layout);
		
		batchDownloadIcon = (ImageView) findViewById(R.id.download_list_btn);
		batchDownloadText = (TextView) findViewById(R.id.download);
		batchDownloadText.setText(batchDownloadLabel);
		
		batchMode = false;
		
		mainPager = (ViewPager) findViewById(R.id.main_viewpager);
		pageDotsLayout = (LinearLayout) findViewById(R.id.main_dotLl);
		
		
		//查找视图
		LayoutInflater inflater = getLayoutInflater();
		// The three pages are inflated without a parent and later given to the pager through
		// pageViews.
		infoPage = inflater.inflate(R.layout.main_page1, null); //简介页
		playerPage = inflater.inflate(R.layout.main_page2, null);
		listPage = inflater.inflate(R.layout.main_page3, null);
		
		//信息简介视图控件
		coverImage = (ImageView) infoPage.findViewById(R.id.cover); // 专辑封面图
		titleText = (TextView) infoPage.findViewById(R.id.title);
		authorText = (TextView) infoPage.findViewById(R.id.author);
		narratorText = (TextView)infoPage.findViewById(R.id.narration);
		anchorText = (TextView) infoPage.findViewById(R.id.anchor);
		publishTimeText = (TextView) infoPage.findViewById(R.id.publish_time);
		updateTimeText = (TextView) infoPage.findViewById(R.id.update_time);
		
		relatedPager = (ViewPager) infoPage.findViewById(R.id.recommend_pager); // 相关推荐要用到的ViewPager
		sectionDotsLayout = (LinearLayout) infoPage.findViewById(R.id.recomend_dotLl); // 上面那个ViewPager要用到的指示标志的布局
		countText = (TextView) infoPage.findViewById(R.id.play_times);
		statusText = (TextView) infoPage.findViewById(R.id.book_status);
		chapterCountText = (TextView) infoPage.findViewById(R.id.chapter_count);
		summaryText = (TextView) infoPage.findViewById(R.id.outline);
		
		
		//播放视图控件组
		
		bigCover = (ImageView) playerPage.findViewById(R.id.main_cover_iv);
		blurredCover = (ImageView) playerPage.findViewById(R.id.main_cover_blur);
		sectionTitleText = (TextView) playerPage.findViewById(R.id.section_title);
		chapterNameText = (TextView) playerPage.findViewById(R.id.chapter_name);
		expandButton = (ImageView) playerPage.findViewById(R.id.expand_btn);
		progressBar = (SeekBar) playerPage.findViewById(R.id.progress_bar);
		currentTimeText = (TextView) playerPage.findViewById(R.id.play_time);
		totalTimeText = (TextView) playerPage.findViewById(R.id.total_time);
		prevButton = (ImageButton) playerPage.findViewById(R.id.back_btn);
		playButton = (ImageButton) playerPage.findViewById(R.id.play_btn);
		nextButton = (ImageButton) playerPage.findViewById(R.id.speed_btn);
		listButton = (TextView) playerPage.findViewById(R.id.list_btn);
		
		//列表视图控件组
		sectionListView = (XListView) listPage.findViewById(R.id.select_listview);
		// The list's layout size is set to match its parent, whatever the page layout declares.
		sectionListView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
		sectionListView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
		
		//视图列表
		pageViews = new ArrayList();
		// The order sets the page indexes: summary is 0, player is 1 and list is 2.
		pageViews.add(infoPage);
		pageViews.add(playerPage);
		pageViews.add(listPage);
		
		createPageDots();
	}

	/**
	 * 高亮显示相关推荐当前页指示标志
	 */
	protected final void highlightSectionDot(int index) {
		// An index with no matching dot leaves every dot in the unselected image.
		for (int i = 0; i < sectionDots.size(); i++) {
			if (i == index) {
				((ImageView) sectionDots.get(i))
						.setBackgroundResource(R.drawable.xps_dot_f);
			} else {
				((ImageView) sectionDots.get(i))
						.setBackgroundResource(R.drawable.xps_dot_t);
			}
		}

	}

	@Override
	protected final void initData() {
		super.initData();
		// The DAO is created here, so loadDownloadTasks and updateSectionStatus need initData to
		// have run first.
		downloadDao = new DownloadDao(this);
		

		pagerAdapter = new ChapterPagerAdapter(this);
		mainPager.setAdapter(pagerAdapter);
		// The screen opens on page 1, the player page, and the icon state and the highlighted dot
		// below are set to match it.
		mainPager.setCurrentItem(1);
		pageChangeListener = new MainPageChangeListener(this);
		mainPager.setOnPageChangeListener(pageChangeListener);
			
		updatePlayIcon(1);
		highlightPageDot(1);
		screenReceiver = new PlaybackReceiver(this);
		// Both receivers are registered here and unregistered in onDestroy, so initData must run
		// exactly once for each activity instance.
		IntentFilter filter = new IntentFilter("action_updataui");
		registerReceiver(screenReceiver, filter);
		sectionReceiver = new MainScreenReceiver(this);
		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction("action_updatasection");
		ifilter.addAction("updatelist");
		ifilter.addAction("downfinsh");
		ifilter.addAction("progress");

		registerReceiver(sectionReceiver, ifilter);
		titleLayout.setOnClickListener(new ActionClickListener(this));
		playerLayout.setOnClickListener(new ModeSwitchListener(this));
		sectionListView.setReloadListener(new ReloadCallbackAdapter(this));
		prevButton.setOnClickListener(new PreviousSectionListener(this));
		playButton.setOnClickListener(new PlayFirstSectionListener(this));
		nextButton.setOnClickListener(new NextSectionListener(this));
		listButton.setOnClickListener(new NoOpClickListener(this));
		progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		expandButton.setOnClickListener(new ShareClickListener(this));

	}
	
	//高亮显示主页滚动当前页面
	protected final void highlightPageDot(int position){
		// Only the dot at position gets the selected image; any position outside the list selects
		// none.
		for (int i = 0; i < pageDots.size(); i++) {
			if (i == position) {
				((ImageView) pageDots.get(i))
						.setBackgroundResource(R.drawable.dot_1);
			} else {
				((ImageView) pageDots.get(i))
						.setBackgroundResource(R.drawable.dot_2);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page);
		// initViews must come before initData, because initData attaches adapters and listeners to
		// the views found there.
		initViews();
		Bundle bundle = getIntent().getExtras();
		// Without extras, AppConfig.currentBookId keeps its earlier static value, and the load
		// uses that book id.
		if (bundle != null) {
			AppConfig.currentBookId = bundle.getInt("bookID");
			playNow = bundle.getBoolean("isPlayNow");
		}
		initData();
		// The book load starts only after the receivers and DAO are set up in initData.
		new BookInfoLoadThread(this).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are unregistered here, matching their registration in initData.
		unregisterReceiver(screenReceiver);
		unregisterReceiver(sectionReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
