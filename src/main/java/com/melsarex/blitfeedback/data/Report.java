/*
 * Holds a report summary and its ordered notes, and serializes both into one JSON object. The
 * summary goes under reportSummary, and each note's JSON goes into the reportItems array in list
 * order.
 */
package com.melsarex.blitfeedback.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Report {
    private ArrayList<Note> mReportItems = new ArrayList<Note>();
    private String mReportSummary = "";

    public String getReportSummary() {
        return mReportSummary;
    }

    public void setReportSummary(String mReportSummary) {
        this.mReportSummary = mReportSummary;
    }

    /**
     * Returns the list itself, so a caller adding notes to it changes this report directly.
     */
    public ArrayList<Note> getReportItems() {
        return mReportItems;
    }

    public void setReportItems(ArrayList<Note> mReportItems) {
        this.mReportItems = mReportItems;
    }

    public JSONObject toJson() {
        JSONObject reportObject = new JSONObject();
        try {
            reportObject.put("reportSummary", mReportSummary);
            // A null list leaves reportItems out entirely, while an empty list writes an empty
            // array. Notes whose toJson returns null are dropped, so the array can be shorter than
            // the list.
            if (mReportItems != null) {
                JSONArray notesArray = new JSONArray();
                for (Note n : mReportItems) {
                    JSONObject noteObj = n.toJson();
                    if (noteObj != null) {
                        notesArray.put(noteObj);
                    }
                }
                reportObject.put("reportItems", notesArray);
            }
        } catch (JSONException e) {
            return null;
        }
        return reportObject;
    }
}
