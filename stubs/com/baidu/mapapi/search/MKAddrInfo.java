// Plain stand-in for the Baidu map/location SDK, written for this project (no map engine, no key service).
package com.baidu.mapapi.search;

/** Result of an address lookup. */
public class MKAddrInfo {

	public int type;
	public AddressComponents addressComponents = new AddressComponents();

	public static class AddressComponents {
		public String city;
	}
}
