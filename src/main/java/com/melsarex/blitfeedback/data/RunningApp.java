package com.melsarex.blitfeedback.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A running app: its process (package) name and, when the package manager knows it, its app's
 * label.
 */
public class RunningApp {
    private String mName;
    private String mPackage;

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

    /**
     * A name never set is left out. Returns null only if a put throws.
     */
    public JSONObject toJson() {
        JSONObject appObj = new JSONObject();
        try {
            appObj.put("name", mName);
            appObj.put("package_name", mPackage);
        } catch (JSONException e) {
            return null;
        }
        return appObj;
    }
}
