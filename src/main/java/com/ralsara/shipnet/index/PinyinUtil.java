package com.ralsara.shipnet.index;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * 汉字转拼音，用作通讯录等列表的排序键和首字母。
 * 结果为大写，首字符总是 A–Z 或 #，与 LetterIndexView 的字母一致。
 */
public class PinyinUtil {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * 获取拼音，例如 "张三" -> "ZHANGSAN"，"abc" -> "ABC"，"3号船厂" -> "#3HAOCHUANCHANG"。
     * 空或 null 返回 "#"，所以结果从不为空。
     */
    public static String getPinyin(String text) {
        if (text == null || text.trim().length() == 0) {
            return "#";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.trim().toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // A Chinese character takes its first reading; anything else (Latin letters, digits)
            // is kept as it is.
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        // Upper case so the first letter equals the letter the index bar reports.
        String pinyin = sb.toString().toUpperCase(Locale.ROOT);
        char first = pinyin.charAt(0);
        if (first < 'A' || first > 'Z') {
            // Names that do not start with a letter are grouped under '#'.
            pinyin = "#" + pinyin;
        }
        return pinyin;
    }
}
