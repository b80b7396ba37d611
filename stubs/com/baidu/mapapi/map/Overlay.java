// Plain stand-in for the Baidu map/location SDK, written for this project (no map engine, no key service).
package com.baidu.mapapi.map;

/** Something a MapView holds in its overlay list. */
public abstract class Overlay {
}
