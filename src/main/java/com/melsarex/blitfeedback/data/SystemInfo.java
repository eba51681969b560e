/*
 * Gathers device details, both scalar fields and lists of storages, running apps and running
 * services, and serializes them into one JSON object with snake_case keys. Scalars are written
 * directly. Each list becomes an array built from its elements' toJson results, keeping only the
 * non-null ones. A failure in any put discards everything built so far and returns null.
 */
package com.melsarex.blitfeedback.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfo {
    /**
     * String fields start null. The org.json put removes the key for a null value, so unset
     * strings are absent from the JSON rather than written as null.
     */
    private String mDeviceModel;
    private int mOs;
    private String mOsVersion;
    private String mLanguage;
    private String mTimeZone;
    private int mCpuSpeed;
    private int mCpuCores;
    private String mScreenSize;
    /**
     * Written as a double. A NaN or infinite value makes put throw JSONException, and toJson then
     * returns null for the whole object.
     */
    private float mScreenDensity;
    private int mConnectionType;
    private String mGeolocation;
    private int mGeolocationProvider;
    /**
     * The three lists start empty, but their setters accept null; toJson writes the two cases
     * differently.
     */
    private ArrayList<Storage> mStorages = new ArrayList<Storage>();
    private ArrayList<RunningApp> mRunningApps = new ArrayList<RunningApp>();
    private ArrayList<RunningService> mRunningServices = new ArrayList<RunningService>();

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.mDeviceModel = deviceModel;
    }

    public int getOs() {
        return mOs;
    }

    public void setOs(int os) {
        this.mOs = os;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public void setOsVersion(String osVersion) {
        this.mOsVersion = osVersion;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    public String getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(String timeZone) {
        this.mTimeZone = timeZone;
    }

    public int getCpuSpeed() {
        return mCpuSpeed;
    }

    public void setCpuSpeed(int cpuSpeed) {
        this.mCpuSpeed = cpuSpeed;
    }

    public int getCpuCores() {
        return mCpuCores;
    }

    public void setCpuCores(int cpuCores) {
        this.mCpuCores = cpuCores;
    }

    public String getScreenSize() {
        return mScreenSize;
    }

    public void setScreenSize(String screenSize) {
        this.mScreenSize = screenSize;
    }

    public float getScreenDensity() {
        return mScreenDensity;
    }

    public void setScreenDensity(float screenDensity) {
        this.mScreenDensity = screenDensity;
    }

    public int getConnectionType() {
        return mConnectionType;
    }

    public void setConnectionType(int connectionType) {
        this.mConnectionType = connectionType;
    }

    public String getGeolocation() {
        return mGeolocation;
    }

    public void setGeolocation(String geolocation) {
        this.mGeolocation = geolocation;
    }

    public int getGeolocationProvider() {
        return mGeolocationProvider;
    }

    public void setGeolocationProvider(int geolocationProvider) {
        this.mGeolocationProvider = geolocationProvider;
    }

    public ArrayList<Storage> getStorages() {
        return mStorages;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show up in the
     * output.
     */
    public void setStorages(ArrayList<Storage> storages) {
        this.mStorages = storages;
    }

    public ArrayList<RunningApp> getRunningApps() {
        return mRunningApps;
    }

    public void setRunningApps(ArrayList<RunningApp> runningApps) {
        this.mRunningApps = runningApps;
    }

    public ArrayList<RunningService> getRunningServices() {
        return mRunningServices;
    }

    public void setRunningServices(ArrayList<RunningService> runningServices) {
        this.mRunningServices = runningServices;
    }

    public JSONObject toJson() {
        JSONObject systemInfoObject = new JSONObject();
        try {
            systemInfoObject.put("device_model", mDeviceModel);
            systemInfoObject.put("os", mOs);
            systemInfoObject.put("os_version", mOsVersion);
            systemInfoObject.put("language", mLanguage);
            systemInfoObject.put("time_zone", mTimeZone);
            systemInfoObject.put("cpu_speed", mCpuSpeed);
            systemInfoObject.put("cpu_cores", mCpuCores);
            systemInfoObject.put("screen_size", mScreenSize);
            systemInfoObject.put("screen_density", mScreenDensity);
            systemInfoObject.put("connection_type", mConnectionType);
            systemInfoObject.put("geolocation", mGeolocation);
            systemInfoObject.put("geolocation_provider", mGeolocationProvider);

            // A null list leaves the storages key out, while an empty list writes []. Entries
            // whose toJson gives null are skipped, so two storages with one failing yield a
            // one-element array.
            if (mStorages != null) {
                JSONArray itemsArray = new JSONArray();
                for (Storage i : mStorages) {
                    JSONObject itemObj = i.toJson();
                    if (itemObj != null) {
                        itemsArray.put(itemObj);
                    }
                }
                systemInfoObject.put("storages", itemsArray);
            }
            // Same pattern for running apps, using each RunningApp's own toJson.
            if (mRunningApps != null) {
                JSONArray itemsArray = new JSONArray();
                for (RunningApp i : mRunningApps) {
                    JSONObject itemObj = i.toJson();
                    if (itemObj != null) {
                        itemsArray.put(itemObj);
                    }
                }
                systemInfoObject.put("running_apps", itemsArray);
            }
            // Same again for running services. All three loops share the one try block, so a
            // failure here also drops the storages and apps already added.
            if (mRunningServices != null) {
                JSONArray itemsArray = new JSONArray();
                for (RunningService i : mRunningServices) {
                    JSONObject itemObj = i.toJson();
                    if (itemObj != null) {
                        itemsArray.put(itemObj);
                    }
                }
                systemInfoObject.put("running_services", itemsArray);
            }
        } catch (JSONException e) {
            return null;
        }
        return systemInfoObject;
    }
}
