/*
 * Turns a string into the lowercase 32-character hex form of its MD5 digest, which FileUtil uses
 * as cache file names.
 */
package cn.belretra.singlebook.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	
	/**
	 * 生成mkey的md5码
	 * @param mkey
	 */
	public static String md5(String mkey) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(mkey.getBytes());
			StringBuffer sb = new StringBuffer();
			byte[] bytes = md.digest();
			int tmpInt = 0;
			for(int i=0; i<bytes.length;i++) {
				tmpInt = bytes[i];
				// Bytes are signed, so 256 is added: byte -1 becomes 255, written "ff". Values
				// below 16 get a leading zero, so 10 gives "0a".
				if(tmpInt < 0) {
					tmpInt += 256;
				}
				if(tmpInt < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(tmpInt));				
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

}
