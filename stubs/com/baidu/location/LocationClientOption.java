// Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption).
// The stand-in client delivers one fix whatever the options say, so the setters keep nothing.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    int scanSpan;

    public void setScanSpan(int scanSpan) {
        // Here any positive span repeats the fix; Baidu's client repeats only for spans of at
        // least 1000 ms and otherwise locates once.
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
    }

    public void setAddrType(String addrType) {
    }

    public void setProdName(String prodName) {
    }

    public void disableCache(boolean disableCache) {
    }

    public void setPriority(int priority) {
    }
}
