// Plain stand-in for the Baidu map/location SDK, written for this project (no map engine, no key service).
package com.baidu.location;

/** Options of a LocationClient, kept as given. */
public class LocationClientOption {

	/**
	 * Only Hight_Accuracy exists here; Baidu's SDK also has Battery_Saving and Device_Sensors.
	 */
	public enum LocationMode {
		Hight_Accuracy
	}

	public LocationMode locationMode = LocationMode.Hight_Accuracy;
	public String coorType;
	public int scanSpan;
	public boolean isNeedAddress;
	public boolean needDeviceDirect;

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}
}
