// Replacement for the link-attribution SDK (no registry serves it).
package cn.net.shoot.sharetracesdk;

import android.content.Intent;
import android.net.Uri;

public class ShareTrace {
    // no link, no call
    public static void getWakeUpTrace(Intent intent, ShareTraceWakeUpListener listener) {
        Uri link = intent.getData();
        if (link != null) {
            listener.onWakeUp(new AppData(link.getQuery(), link.getQueryParameter("channel")));
        }
    }
}
