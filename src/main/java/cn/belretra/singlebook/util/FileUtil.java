/*
 * Stores text caches in a given directory as files named by the MD5 hex of a key, and checks
 * whether a file exists. writeCacheFile creates the directory and overwrites the file;
 * readCacheFile joins the lines back without separators. Errors are printed and swallowed, so
 * callers get an empty or partial string instead of an exception.
 */
package cn.belretra.singlebook.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public final class FileUtil {
	
	/**
	 * 读取缓存文件
	 * @param cachePath
	 * @param mkey
	 */
	public static String readCacheFile(String cachePath, String mkey) {
		String key = Md5Util.md5(mkey);
		// The path is a plain concatenation, so cachePath must end with a separator, as the
		// AppConfig builders do.
		File file = new File(cachePath + key);
		StringBuffer sb = new StringBuffer();
		if(file.isFile() && file.exists()) {
			BufferedReader bReader = null;
			try {
				InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "utf-8");
				bReader = new BufferedReader(reader);
				String line;
				while((line = bReader.readLine()) != null) {
					// Line breaks are dropped, so the trailing newline that writeCacheFile adds
					// does not come back.
					sb.append(line);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (bReader != null)
						bReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * 保存数据到本地
	 * @param cachePath
	 * @param mkey
	 * @param jStr
	 */
	public static void writeCacheFile(String cachePath, String mkey, String jStr) {
		FileWriter fw = null;
		try {
			File parentFile = new File(cachePath);
			if(!parentFile.exists()) {
				parentFile.mkdirs();
			}
			
			String key = Md5Util.md5(mkey);
			File file = new File(parentFile, key);
			if(!file.exists()) {
				file.createNewFile();
			}
			
			// false means truncate, so each write replaces the whole previous content.
			fw = new FileWriter(file, false);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(jStr);
			bw.newLine();
			bw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing fw is enough here because bw was flushed before.
				if (fw != null)
					fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 文件是否存在
	 * @param save
	 */
	public static boolean fileExists(String save) {
		File file = new File(save);
		return file.exists();
	}

}
