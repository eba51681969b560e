package com.melsarex.blitfeedback.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host app's label, package, version, target SDK and permissions. The JSON keys are the labels
 * of the e-mail's "App Information".
 */
public class AppInfo {
    private String mName;
    private String mPackage;
    private int mVersionCode;
    private String mVersionName;
    private int mSdkVersion;
    private ArrayList<String> mPermissions = new ArrayList<String>();

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getPackage() {
        return mPackage;
    }

    public void setPackage(String packageName) {
        this.mPackage = packageName;
    }

    public void setVersionCode(int versionCode) {
        this.mVersionCode = versionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public void setVersionName(String versionName) {
        this.mVersionName = versionName;
    }

    public int getSdkVersion() {
        return mSdkVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.mSdkVersion = sdkVersion;
    }

    public List<String> getPermissions() {
        return mPermissions;
    }

    public void setPermissions(ArrayList<String> permissions) {
        this.mPermissions = permissions;
    }

    /**
     * Never null, since the report's app_info.json is written from it: a failed put leaves out
     * that key only. String fields never set are left out.
     */
    public JSONObject toJson() {
        JSONObject appInfoObject = new JSONObject();
        try {
            appInfoObject.put("name", mName);
            appInfoObject.put("package_name", mPackage);
            appInfoObject.put("version_code", mVersionCode);
            appInfoObject.put("version_name", mVersionName);
            appInfoObject.put("sdk_version", mSdkVersion);
            if (mPermissions != null) {
                appInfoObject.put("permissions", new JSONArray(mPermissions));
            }
        } catch (JSONException e) {
        }
        return appInfoObject;
    }
}
