// Replacement for the link-attribution SDK (no registry serves it).
package cn.net.shoot.sharetracesdk;

public class AppData {
    public final String paramsData;
    public final String channel;

    AppData(String paramsData, String channel) {
        this.paramsData = paramsData;
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "AppData{paramsData='" + paramsData + "', channel='" + channel + "'}";
    }
}
