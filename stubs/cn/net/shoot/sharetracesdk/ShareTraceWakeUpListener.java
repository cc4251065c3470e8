// Replacement for the link-attribution SDK (no registry serves it).
package cn.net.shoot.sharetracesdk;

public interface ShareTraceWakeUpListener {
    void onWakeUp(AppData appData);
}
