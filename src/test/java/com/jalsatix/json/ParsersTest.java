/*
 * Feeds short JSON strings straight to ShopClassifyJson and OrderJson, with no server. It pins how
 * each handles a non-200 status, text that is not JSON, missing fields and per-row values.
 */
package com.jalsatix.json;

import com.jalsatix.entity.Order;
import com.jalsatix.entity.ShopClassify;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	/** Shop types: non-200 and malformed replies give an empty list; a missing Tid gives 0. */
	@Test
	public void shopClassifyJsonEdgeCases() {
		assertTrue(ShopClassifyJson.jsonShopClassify("{\"status\":\"404\",\"data\":{\"results\":[{\"Tid\":1}]}}").isEmpty());
		assertTrue(ShopClassifyJson.jsonShopClassify("<html>").isEmpty());
		// The first row lacks Tid yet is still kept with id 0, so rows are not dropped for missing
		// fields.
		List<ShopClassify> l = ShopClassifyJson.jsonShopClassify("{\"status\":\"200\",\"data\":{\"results\":[{\"TName\":\"x\"},{\"Tid\":4,\"TName\":\"y\"}]}}");
		assertEquals(2, l.size());
		assertEquals(0, l.get(0).getId());
		assertEquals(4, l.get(1).getId());
		assertEquals("y", l.get(1).getName());
	}

	/** Orders: non-200 copies status/mode/msg/md5 and leaves the rows unset; malformed gives an empty order; row Status is its own. */
	@Test
	public void orderJsonEdgeCases() {
		Order o = OrderJson.jsonOrder("{\"status\":\"404\",\"mode\":\"User\",\"msg\":\"no\",\"md5\":\"m\",\"data\":{\"results\":[{\"Sid\":\"1\"}]}}");
		assertEquals("404|User|no|m", o.getStatus() + "|" + o.getMode() + "|" + o.getMsg() + "|" + o.getMd5());
		assertNull(o.getData());
		// Text that is not JSON still yields an Order object, just with nothing set.
		assertNull(OrderJson.jsonOrder("<html>").getStatus());
		o = OrderJson.jsonOrder("{\"status\":\"200\",\"data\":{\"results\":[{\"Status\":\"1\",\"SName\":\"a\"}]}}");
		assertEquals("200", o.getStatus());
		assertEquals("1", o.getData().get(0).getStatus());
		assertEquals("a", o.getData().get(0).getSName());
		// A missing SPhone reads as an empty string, while an unset data list stays null.
		assertEquals("", o.getData().get(0).getSPhone());
	}
}
