// Stand-in for the Baidu location SDK's LocationClientOption: stores the settings given; the
// stand-in LocationClient uses scanSpan, isNeedAddress and isNeedLocationDescribe.
package com.baidu.location;

/**
 * Its LocationMode declares only Hight_Accuracy, while the SDK's also has Battery_Saving and
 * Device_Sensors.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    String coorType = "gcj02";
    boolean openGps;
    boolean isNeedAddress;
    boolean needDeviceDirect;
    boolean isNeedLocationDescribe;
    int scanSpan;
    LocationMode locationMode;

    public LocationClientOption() {
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }
}
