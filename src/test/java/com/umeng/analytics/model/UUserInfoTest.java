/*
 * Checks UUserInfo's JSON round trip. Writing, reading and writing again gives the same JSON, with
 * the gender stored as its number under sex. readFrom changes only the keys it finds, and a
 * negative age is not written.
 */
package com.umeng.analytics.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.umeng.analytics.Gender;

import org.json.JSONObject;
import org.junit.Test;

public class UUserInfoTest {

	@Test
	public void writtenInfoReadsBackWhole() throws Exception {
		JSONObject written = new JSONObject();
		new UUserInfo("player-7", 21, Gender.Female, "http://www.example.com/p7").writeTo(written);

		UUserInfo read = new UUserInfo();
		read.readFrom(written);
		JSONObject again = new JSONObject();
		read.writeTo(again);

		assertEquals(Gender.Female.value(), written.getInt("sex"));
		assertEquals(written.toString(), again.toString());
	}

	@Test
	public void absentKeysKeepTheirFieldsAndANegativeAgeIsLeftOut() throws Exception {
		// The age of -1 is the traced case: writeTo then omits age. readFrom, given only url,
		// keeps the id and the gender.
		UUserInfo info = new UUserInfo("player-7", -1, Gender.Male, "http://www.example.com/p7");
		info.readFrom(new JSONObject("{\"url\":\"http://www.example.com/new\"}"));

		JSONObject written = new JSONObject();
		info.writeTo(written);

		assertEquals("player-7", written.getString("id"));
		assertEquals("http://www.example.com/new", written.getString("url"));
		assertEquals(Gender.Male.value(), written.getInt("sex"));
		assertFalse(written.has("age"));
	}
}
