/*
 * Checks TopCodeListJson against one good reply and two bad ones, parsed without any server.
 */
package com.jalsatix.json;

import com.jalsatix.entity.TopCode;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TopCodeListJsonTest {

	/** Codes come from data.result as strings; a non-200 status or bad text gives an empty list. */
	@Test
	public void readsResultArrayOfStatus200Only() {
		List<TopCode> l = TopCodeListJson.jsonTopCodeList(
				"{\"status\":\"200\",\"data\":{\"result\":[{\"Tid\":7,\"TAccount\":\"TQ1\",\"TMoney\":2.5,\"TStatus\":\"1\"},{\"Tid\":\"8\"}]}}");
		assertEquals(2, l.size());
		TopCode t = l.get(0);
		// Tid sent as the number 7 comes back as the string "7". The absent TCode reads as empty,
		// which leaves the trailing space.
		assertEquals("7 TQ1 2.5 1 ", t.getTid() + " " + t.getTAccount() + " " + t.getTMoney() + " " + t.getTStatus() + " " + t.getTCode());
		assertEquals("8", l.get(1).getTid());
		for (String bad : new String[] {"{\"status\":\"404\",\"data\":{\"result\":[{\"Tid\":\"7\"}]}}", "<html>"})
			assertTrue(bad, TopCodeListJson.jsonTopCodeList(bad).isEmpty());
	}
}
