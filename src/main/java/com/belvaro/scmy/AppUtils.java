/*
 * Shows toasts and reads a properties file from the app's assets into a 12-slot array, where each
 * setting's index is its position in SDK_INFO_KEYS.
 */
package com.belvaro.scmy;

import android.content.Context;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class AppUtils {
    // 配置项的顺序即 getSDKInfo 返回数组的下标
    private static final String[] SDK_INFO_KEYS = {"game_url", "plat_type", "reserved2", "reserved3", "reserved4",
            "headline", "reserved6", "channel", "headline_app_id", "kuaishou", "kuaishou_app_key", "kuaishou_security_key"};

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    // 读取 assets 中的配置文件，按 SDK_INFO_KEYS 的顺序返回各项的值
    public static String[] getSDKInfo(Context context, String fileName) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            // The UTF-8 reader is needed because Properties.load on a raw stream decodes as
            // ISO-8859-1, which garbles non-ASCII values.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        String[] info = new String[SDK_INFO_KEYS.length];
        for (int i = 0; i < info.length; i++) {
            // An absent key gives "" rather than null, so no slot is ever null; channel, the
            // eighth key, lands in info[7].
            info[i] = properties.getProperty(SDK_INFO_KEYS[i], "");
        }
        return info;
    }
}
