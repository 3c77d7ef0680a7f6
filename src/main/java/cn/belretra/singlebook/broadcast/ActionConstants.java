package cn.belretra.singlebook.broadcast;

/**
 * 应用内广播的action
 */
public final class ActionConstants {
	// 开始播放，友盟统计
	public static final String ACTION_MUSIC_PLAY = "cn.belretra.singlebook.action.MUSIC_PLAY";
	// 开始下载，友盟统计
	public static final String ACTION_MUSIC_DOWN = "cn.belretra.singlebook.action.MUSIC_DOWN";
	// 未购买时播放到限制章节
	public static final String ACTION_LIMIT_REACHED = "cn.belretra.singlebook.action.LIMIT_REACHED";
}
