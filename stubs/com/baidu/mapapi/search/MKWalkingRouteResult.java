// Plain stand-in for the Baidu map/location SDK, written for this project (no map engine, no key service).
package com.baidu.mapapi.search;

/** Search result handed to MKSearchListener; the stand-in search finds nothing, so it is empty. */
public class MKWalkingRouteResult {
}
