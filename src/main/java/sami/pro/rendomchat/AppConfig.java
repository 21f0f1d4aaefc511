/*
 * Gson data holder for an app configuration JSON object, exposing its fields through read-only
 * getters. The serialized key for packageId is spelled "pakage_id", so the JSON must use that
 * spelling; absent keys leave the field at null or 0.
 */
package sami.pro.rendomchat;

import com.google.gson.annotations.SerializedName;

public class AppConfig {
    @SerializedName("pakage_id")
    private String packageId;
    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("version_type")
    private int versionType;
    @SerializedName("message")
    private String message;
    @SerializedName("server_status")
    private int serverStatus;

    public final int getVersionCode() {
        return versionCode;
    }

    public final int getVersionType() {
        return versionType;
    }

    public final String getMessage() {
        return message;
    }

    public final String getPackageId() {
        return packageId;
    }

    public final int getServerStatus() {
        return serverStatus;
    }
}
