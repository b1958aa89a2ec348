package com.rennotia.healthcenter.ui.indexlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，用于按首字母排序联系人和城市。
 * Chinese characters become their pinyin in lower case, without tones and with ü written v
 * (pinyin4j, which reads words such as 重庆 as a whole); every other character stays as it is.
 */
public class CharacterParser {
	private static CharacterParser instance;

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	public CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 把一个字符串转换成拼音，例如 "张三" 得到 "zhangsan"，"Tom" 不变
	 */
	public String getSelling(String chs) {
		try {
			return PinyinHelper.toHanYuPinyinString(chs, format, "", true);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// only tone marks with a v give this, and the format above has neither
			throw new IllegalStateException(e);
		}
	}
}
