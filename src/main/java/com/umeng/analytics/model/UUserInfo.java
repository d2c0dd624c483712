/*
 * Holds a user's id, url, age and gender and converts them to and from a JSONObject through the
 * IMessage methods. readFrom only sets fields whose keys are present, and writeTo only emits
 * fields that are set.
 */
package com.umeng.analytics.model;

import com.umeng.analytics.Gender;

import org.json.JSONObject;

public class UUserInfo implements IMessage {
    private final String KEY_ID = "id";
    private final String KEY_URL = "url";
    private final String KEY_AGE = "age";
    private final String KEY_SEX = "sex";
    private String mId;
    private String mUrl;
    private int mAge;
    private Gender mGender;

    public UUserInfo(String id, int age, Gender gender, String url) {
        this.mId = id;
        this.mAge = age;
        this.mGender = gender;
        this.mUrl = url;
    }

    /**
     * Leaves mAge at 0, so writeTo still emits age 0 unless readFrom sets it.
     */
    public UUserInfo() {
    }

    @Override
    public void readFrom(JSONObject json) throws Exception {
        if (json.has(KEY_ID)) {
            mId = json.getString(KEY_ID);
        }
        if (json.has(KEY_URL)) {
            mUrl = json.getString(KEY_URL);
        }
        if (json.has(KEY_AGE)) {
            mAge = json.getInt(KEY_AGE);
        }
        if (json.has(KEY_SEX)) {
            // The sex key holds an int, which Gender.getGender turns into a Gender.
            mGender = Gender.getGender(json.getInt(KEY_SEX));
        }
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void writeTo(JSONObject json) throws Exception {
        if (mId != null) {
            json.put(KEY_ID, mId);
        }
        if (mUrl != null) {
            json.put(KEY_URL, mUrl);
        }
        // A negative age is omitted: -1 writes no age key, but 0 is written.
        if (mAge >= 0) {
            json.put(KEY_AGE, mAge);
        }
        if (mGender != null) {
            json.put(KEY_SEX, mGender.value());
        }
    }

}
