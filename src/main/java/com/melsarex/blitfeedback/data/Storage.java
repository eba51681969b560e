/*
 * Carries three numbers for one storage entry: a type code, a size and a free amount. It writes
 * them as type, size and free in a JSON object that SystemInfo adds to its storages array.
 */
package com.melsarex.blitfeedback.data;

import org.json.JSONException;
import org.json.JSONObject;

public class Storage {
    private int mType;
    private long mSize;
    private long mFree;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public long getFree() {
        return mFree;
    }

    public void setFree(long free) {
        this.mFree = free;
    }

    /**
     * Every field is always written, zero included. A JSONException makes the method return null,
     * which SystemInfo skips.
     */
    public JSONObject toJson() {
        JSONObject storageObj = new JSONObject();
        try {
            storageObj.put("type", mType);
            storageObj.put("size", mSize);
            storageObj.put("free", mFree);
        } catch (JSONException e) {
            return null;
        }
        return storageObj;
    }
}
