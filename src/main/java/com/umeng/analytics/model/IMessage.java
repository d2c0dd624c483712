/*
 * Contract for objects that read, check and write themselves as JSON fields.
 */
package com.umeng.analytics.model;

import org.json.JSONObject;

public interface IMessage {
	void readFrom(JSONObject json) throws Exception;

	boolean validate();

	void writeTo(JSONObject json) throws Exception;
}
