/*
 * Static string helpers covering trimming, sorting and emptiness checks, and width-aware
 * truncation and splitting that count chars above 127 (or GBK bytes) as double. Also included are
 * Java serialization to and from byte arrays, SpannableString builders that embed drawables, regex
 * tag stripping, KMP substring search, full-width to half-width conversion and dotted version
 * comparison. match repeatedly calls indexOf_KMP, which rebuilds its table with next_KMP on each
 * call. The only shared state is the two stateless comparator instances.
 */
package com.sina.sinamedia.utils.file;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils {
	/**
	 * Shared comparator instances reused by every sort call.
	 */
	private static StringComparatorIgnoreCase	stringComparatorIgnoreCase	= new StringComparatorIgnoreCase();
	private static StringComparator				stringComparator			= new StringComparator();

	/**
	 * Trims in place and returns the same array; a null element throws NullPointerException.
	 */
	public static String[] trim(String[] ss) {
		for (int i = 0; i < ss.length; i++) {
			ss[i] = ss[i].trim();
		}
		return ss;
	}

	/*
	 * 是否含有中文字符（\u4e00 - \u9fbb）
	 */
	public static final boolean hasChinese(String str) {
		char[] chars = str.toCharArray();
		boolean isGB2312 = false;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] >= '\u4e00' && chars[i] <= '\u9fbb') {
				isGB2312 = true;
				break;
			}
		}
		return isGB2312;
	}

	/**
	 * Counts chars above 127 as two units and others as one, and cuts just before the char that
	 * pushes the total past lenBytes. Example: "ab中d" with lenBytes 3 gives "ab", since 中 brings
	 * the count to 4. Null comes back as null.
	 */
	public static String getSubStr(String str, int lenBytes) {
		if (null != str) {
			/* currCharCnt 当前累计字符，charDoubleCnt 当前累计为双字节字符的个数 */
			int currCharCnt = 0, charDoubleCnt = 0;

			char[] charSet = new char[str.length()];
			str.getChars(0, str.length(), charSet, 0);
			for (int i = 0; i < charSet.length; i++) {
				if (charSet[i] > 127)
					charDoubleCnt++;
				else
					currCharCnt++;

				if (currCharCnt + charDoubleCnt * 2 > lenBytes) {
					str = new String(charSet, 0, i);
					break;
				}
			}
		}
		return str;
	}

	/**
	 * Sorts the argument in place and returns the same array.
	 */
	public static String[] sortIgnoreCase(String[] values) {
		Arrays.sort(values, stringComparatorIgnoreCase);
		return values;
	}

	public static List<String> sortIgnoreCase(List<String> values) {
		Collections.sort(values, stringComparatorIgnoreCase);
		return values;
	}

	/*
	 * 忽略大小写
	 */
	private static class StringComparatorIgnoreCase implements Comparator<String>,
			Serializable {

		private static final long	serialVersionUID	= -7885288744567606076L;

		@Override
		public int compare(String o1, String o2) {
			return o1.compareToIgnoreCase(o2);
		}

	}

	/**
	 * Sorts in place by char values, so uppercase letters come before lowercase ones ("B" before
	 * "a").
	 */
	public static String[] sort(String[] values) {
		Arrays.sort(values, stringComparator);
		return values;
	}

	public static List<String> sort(List<String> values) {
		Collections.sort(values, stringComparator);
		return values;
	}

	private static class StringComparator implements Comparator<String>,
			Serializable {

		private static final long	serialVersionUID	= 4900701236481733031L;

		@Override
		public int compare(String o1, String o2) {
			return o1.compareTo(o2);
		}

	}

	public static String showControlCharacters(String str) {
		char[] chars = str.toCharArray();
		StringBuilder sb = new StringBuilder(str.length());
		int len = chars.length;
		for (int i = 0; i < len; i++) {
			if (chars[i] == 127 || (chars[i] >= 0 && chars[i] <= 32))
				sb.append("[\\u").append((int) chars[i]).append("]");
			else
				sb.append("[").append(chars[i]).append("]");
		}
		return sb.toString();
	}

	/**
	 * Returns 0 for null or empty input.
	 */
	public static int showCharNum(String str, char expectChar) {
		int count = 0;
		if (!isEmpty(str)) {
			char[] chars = str.toCharArray();
			int len = chars.length;
			for (int i = 0; i < len; i++) {
				if (expectChar == chars[i])
					count++;
			}
		}
		return count;
	}

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.toString().length() == 0;
	}

	public static boolean isEmptyOrBlank(CharSequence str) {
		return isEmpty(str) || (str.toString().trim().length() == 0);
	}

	/**
	 * Two blank values are never equal here, unlike with android.text.TextUtils.equals.
	 */
	public static boolean equalsNotBlank(CharSequence a, CharSequence b) {
		if (isEmptyOrBlank(a) || isEmptyOrBlank(b)) {
			return false;
		} else {
			return android.text.TextUtils.equals(a, b);
		}
	}

	/**
	 * 按照指定的长度来拆分字符串
	 * @param str
	 * @param length
	 */
	public static List<String> splitEqual(String str, int length) {
		// Returns an empty list for empty input or a non-positive length.
		List<String> resList = new ArrayList<String>();
		if (!isEmpty(str) && length > 0) {
			int str_length = str.length();
			char[] char_temp = new char[str_length];
			str.getChars(0, str_length, char_temp, 0);
			int amount = 0;
			int old_far = 0;
			for (int j = 0; j < str_length; j++) {
				if (char_temp[j] > 127) {
					amount += 2;
				} else {
					amount += 1;
				}
				// A piece is closed before the char that overflows, and j > old_far keeps a piece
				// from being empty, so one wide char can exceed length alone. Example: "abcde"
				// with length 2 gives [ab, cd, e], and "中文" with length 1 gives [中, 文].
				if (amount > length && j > old_far) {
					String item = new String(char_temp, old_far, j - old_far);
					resList.add(item);
					old_far = j;
					// The overflowing char opens the next piece, so its width is counted again
					// here.
					amount = 0;
					if (char_temp[old_far] > 127) {
						amount += 2;
					} else {
						amount += 1;
					}
				}
			}

			// The remainder always becomes the last piece, even when it is a single char.
			String tail = new String(char_temp, old_far, str_length - old_far);
			resList.add(tail);
		}
		return resList;
	}

	/*
	 * 中文 1 英文 0.5
	 */
	public static float getCharNum(String str) {
		// Example: "ab中" yields 2.0, from two halves plus one.
		float lenBytes = 0;
		if (null != str) {
			char[] charSet = new char[str.length()];
			str.getChars(0, str.length(), charSet, 0);
			for (char c : charSet) {
				if (c > 127)
					lenBytes += 1;
				else {
					lenBytes += 0.5;
				}

			}
		}
		return lenBytes;
	}

	/**
	 * Object转换成byte[]
	 * 
	 * @param obj
	 */
	public static byte[] objectToByte(Object obj) {
		// Uses Java serialization, so obj must be Serializable; any failure is printed and yields
		// null.
		if (obj == null) {
			return null;
		}
		byte[] bb = null;
		ByteArrayOutputStream bo = null;
		ObjectOutputStream oo = null;
		try {
			bo = new ByteArrayOutputStream();
			oo = new ObjectOutputStream(bo);
			oo.writeObject(obj);
			bb = bo.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (oo != null) {
				try {
					oo.close();
				} catch (IOException e) {
				}
			}
			if (bo != null) {
				try {
					bo.close();
				} catch (IOException e) {
				}
			}
		}
		return bb;
	}

	/**
	 * byte[]转换成obj
	 * @param bytes
     */
	public static Object byteToObject(byte[] bytes) {
		// Returns null for null input or when reading fails, as with corrupt data or an unknown
		// class.
		if (bytes == null) {
			return null;
		}
		Object obj = null;
		ByteArrayInputStream bi = null;
		ObjectInputStream oi = null;
		try {
			bi = new ByteArrayInputStream(bytes);
			oi = new ObjectInputStream(bi);
			obj = oi.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (oi != null) {
				try {
					oi.close();
				} catch (IOException e) {
				}
			}
			if (bi != null) {
				try {
					bi.close();
				} catch (IOException e) {
				}
			}
		}
		return obj;
	}

	/**
	 * 字符串的截取
	 * @param str
	 * @param len
     */
	public static String subStr(String str, int len) {
		if (str != null) {
			try {
				// The byte budget is first turned into a char count using the GBK encoding; if GBK
				// is unsupported, len is used unchanged as a char count.
				len = trimGBK(str.getBytes("GBK"), len);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		// Example: "abcdef" with len 4 becomes "abcd...", a string that fits is returned as is,
		// and null becomes "".
		if (str != null && str.length() > len) {
			int sum = 0;
			StringBuilder sb = new StringBuilder(len);
			char[] chars = str.toCharArray();
			for (int i = 0; i < str.length(); i++) {
				sum++;
				if (sum > len) {
					break;
				}
				sb.append(chars[i]);
			}
			str = sb.append("...").toString();
		} else if (str == null) {
			str = "";
		}
		return str;
	}

	/**
	 * A negative byte opens a two-byte pair and the next byte closes it, with each single byte or
	 * closed pair counted as one char. Example: bytes [-42, -48, 97] with n 3 give 2. A buffer
	 * shorter than n returns its byte length.
	 */
	public static int trimGBK(byte[] buf, int n) {
		boolean bChineseFirstHalf = false;
		int num = 0;
		if (buf.length < n) {
			return buf.length;
		}
		for (int i = 0; i < n; i++) {
			if (buf[i] < 0 && !bChineseFirstHalf) {
				bChineseFirstHalf = true;
			} else {
				num++;
				bChineseFirstHalf = false;
			}
		}
		return num;
	}

	public static String encodeStr(String str, String enc) {
		// Null or empty input gives ""; an unsupported encoding prints the error and returns str
		// unencoded.
		if (isEmpty(str)) {
			return "";
		} else {
			try {
				str = URLEncoder.encode(str, enc);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	/*
	 * 为特定字符串添加图片
	 */
	public static SpannableString getImgSpannableStr(String target, String sign,
			Drawable drawable) {
		if (target == null || sign == null || drawable == null) {
			return null;
		}
		// The bounds are set to the intrinsic size because ImageSpan draws the drawable within its
		// bounds.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		SpannableString spannableString = new SpannableString(target);
		ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
		// Only the first occurrence of sign is covered by the image.
		int first = target.indexOf(sign);
		spannableString.setSpan(imageSpan, first, first + sign.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/*
	 * 在str后面添加图片
	 * alignment:DynamicDrawableSpan.ALIGN_BASELINE
	 * DynamicDrawableSpan.ALIGN_BOTTOM
	 * ImageSpan.ALIGN_BASELINE
	 */
	public static SpannableString addDrawableAfterStr(String str,
			Drawable drawable, int alignment) {
		if (str == null || drawable == null) {
			return null;
		}
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		// Two spaces are appended and the image covers the first, leaving one plain space after
		// it.
		SpannableString spannableString = new SpannableString(str + "  ");
		ImageSpan imageSpan = new ImageSpan(drawable, alignment);
		spannableString.setSpan(imageSpan, str.length(), str.length() + 1,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/*
	 * 过滤字符串
	 */
	public static String fiterHtmlTag(String str, String tag) {
		// tag is inserted as regex text, and \s+ requires whitespace after the name, so "<img
		// src=a>" is removed while "<img>" and closing tags stay.
		String regxp = "<\\s*" + tag + "\\s+([^>]*)\\s*>";
		Pattern pattern = Pattern.compile(regxp);
		Matcher matcher = pattern.matcher(str);
		if (matcher.find()) {
			StringBuffer sb             = new StringBuffer();
			do {
				// Replacing each match with "" and then appending the tail deletes the matched
				// tags and keeps everything else.
				matcher.appendReplacement(sb, "");
			} while (matcher.find());
			matcher.appendTail(sb);
			str = sb.toString();
		}
		return str;
	}

	public static ArrayList<Integer> match(String source, String pattern) {
		// Returns null when either input is null, empty or blank.
		if (!isEmptyOrBlank(source) && !isEmptyOrBlank(pattern)) {
			ArrayList<Integer> list = new ArrayList<Integer>();
			char[] cs = source.toCharArray();
			char[] ps = pattern.toCharArray();
			int index = 0, startLoc = 0, length = pattern.length();
			while (index >= 0) {
				index = indexOf_KMP(cs, ps, startLoc);
				if (index >= 0) {
					list.add(index);
					// The search resumes after the whole match, so hits don't overlap: "aaaa" with
					// "aa" gives [0, 2].
					startLoc = index + length;
				}
			}
			return list;
		} else {
			return null;
		}
	}

	/**
	 * KMP算法
	 * 
	 * @param sourceStr
	 * @param patternStr
	 * @param startIndex
	 */
	public static int indexOf_KMP(char[] sourceStr, char[] patternStr,
			int startIndex) {
		// Returns the start of the first match at or after startIndex, or -1 if there is none.
		int sou_index = startIndex, patt_index = 0;
		int[] Next = next_KMP(patternStr);
		while (sou_index <= sourceStr.length - 1
				&& patt_index <= patternStr.length - 1) {
			// A patt_index of -1 comes from Next[0] and means no prefix can be reused, so the
			// source advances and matching restarts at pattern index 0.
			if (patt_index == -1 || sourceStr[sou_index] == patternStr[patt_index]) {
				sou_index++;
				patt_index++;
			} else {
				patt_index = Next[patt_index];
			}
		}
		if (patt_index >= patternStr.length) {
			return sou_index - patternStr.length;
		} else {
			return -1;
		}
	}

	/**
	 * Builds the optimized KMP next table; for "abab" it gives [-1, 0, -1, 0]. The pattern must be
	 * non-empty, since Next[0] is written.
	 */
	private static int[] next_KMP(char[] p) {
		int[] Next = new int[p.length];
		Next[0] = -1;
		int i = 0, j = -1;
		while (i < p.length - 1) {
			if (j == -1 || p[i] == p[j]) {
				++i;
				++j;
				// When the char after the prefix equals p[i], falling back to j would retry a char
				// that just failed, so Next[j] is used instead.
				if (p[i] != p[j]) {
					Next[i] = j;
				} else {
					Next[i] = Next[j];
				}
			} else {
				j = Next[j];
			}
		}
		return Next;
	}

	/**
	 * 使用指定字符串拼接
	 */
	public static String join(List<String> iter, String delimiter) {
		StringBuilder sbuilder = new StringBuilder(128);
		if (iter == null || iter.size() == 0 || delimiter == null) {
			return sbuilder.toString();
		}
		for (String msgId : iter) {
			// The delimiter is added only once the builder holds text, so leading empty strings
			// add nothing: ["", "a"] with "," gives "a".
			if (sbuilder.length() > 0)
				sbuilder.append(delimiter);
			sbuilder.append(msgId);
		}
		return sbuilder.toString();
	}

	/**
	 * 将全角转化为半角
	 * 
	 * @param input
	 */
	public static String toDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space, which is mapped to an ASCII space.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}

			// Full-width forms 65281–65374 shift down by 65248 onto ASCII 33–126, so full-width
			// 'Ａ' (65313) becomes 'A'.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
	
	/**
	 * 比较两版本号的大小
	 * @param version1
	 *            版本号1
	 * @param version2
	 *            版本号2
	 * @return 1表示版本号1比版本号2大，0表示版本号1和版本号2的相等，－1表示版本号1比版本号2小
	 */
	public static int compareVersion(String version1, String version2) {
		// Parts are compared as integers, so "1.2" is less than "1.10"; a non-numeric part throws
		// NumberFormatException.
		if (version1.equals(version2)) {
			return 0;
		}
		String[] version1Array = version1.split("\\.");
		String[] version2Array = version2.split("\\.");
		int index = 0;
		int minLen = Math.min(version1Array.length, version2Array.length);
		int diff = 0;
		while (index < minLen
				&& (diff = Integer.parseInt(version1Array[index])
						- Integer.parseInt(version2Array[index])) == 0) {
			index++;
		}
		// When the shared parts match, any nonzero extra part decides, so "1.0" equals "1" and
		// "1.0.1" is greater than "1".
		if (diff == 0) {
			for (int i = index; i < version1Array.length; i++) {
				if (Integer.parseInt(version1Array[i]) > 0) {
					return 1;
				}
			}

			for (int i = index; i < version2Array.length; i++) {
				if (Integer.parseInt(version2Array[i]) > 0) {
					return -1;
				}
			}
			return 0;
		} else {
			return diff > 0 ? 1 : -1;
		}
	}
}
