/*
 * Maps a bare language code to a language_country code, such as "th" to "th_TH". Map.ofEntries
 * makes the map immutable, and get returns null for languages not listed.
 */
package com.vivo.renmevex.util;

import java.util.Map;

public abstract class LocaleCodeMap {

    // 定义一个静态的 Map 变量，用于存储映射关系
    public static final Map<String, String> LOCALE_MAP =
            Map.<String, String>ofEntries(
                Map.entry("th", "th_TH"), // 泰语
                Map.entry("ms", "ms_MY"), // 马来语
                Map.entry("ar", "ar_EG"), // 阿拉伯语（埃及）
                Map.entry("hi", "hi_IN"), // 印地语
                Map.entry("in", "in_ID"),
                Map.entry("ru", "ru_RU") // 俄语
            );
}
