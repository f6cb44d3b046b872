/*
 * Holds one record of device, network and app details as plain string properties, plus seven
 * Counter objects, one for each ad network and format. There is no constructor logic and no
 * checking: the strings stay null until their setter runs, and the counters are created once, when
 * the item is built. Each counter getter returns that same object on every call, so every caller
 * reaches the same Counter instance.
 */
package com.ralberex.adsmanager.ads.model;

public class AdsCounterItem {

    /**
     * Package-private, so other classes in the model package can read and write these fields
     * directly and bypass the setters.
     */
    String Ip, City, Region, Country, Location, Isp, Device, Os, AppVersion, AppName, PackageName, CompanyName, UniqueID;

    /**
     * Each counter gets its own fixed code string. The seven counters cover AdMob Banner and
     * Inter, FAN Banner and Inter, and House Banner, Inter and Native, matching the getter names.
     */
    Counter
            counterAdmobBanner = new Counter("azzr"),
                    counterAdmobInter = new Counter("bzzr"),
                    counterFANBanner = new Counter("czzr"),
                    counterFANInter = new Counter("dzzr"),
                    counterHouseBanner = new Counter("ezzr"),
                    counterHouseInter = new Counter("fzzr"),
                    counterHouseNative = new Counter("gzzr");

    public Counter getCounterAdmobBanner() {
        return counterAdmobBanner;
    }

    public Counter getCounterAdmobInter() {
        return counterAdmobInter;
    }

    public Counter getCounterFANBanner() {
        return counterFANBanner;
    }

    public Counter getCounterFANInter() {
        return counterFANInter;
    }

    public Counter getCounterHouseBanner() {
        return counterHouseBanner;
    }
    public Counter getCounterHouseInter() {
        return counterHouseInter;
    }
    public Counter getCounterHouseNative() {
        return counterHouseNative;
    }

    public String getIp() {
        return Ip;
    }

    /**
     * Like every setter here, this stores the given value as it is, null included, with no
     * trimming or validation.
     */
    public void setIp(String ip) {
        Ip = ip;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getIsp() {
        return Isp;
    }

    public void setIsp(String isp) {
        Isp = isp;
    }

    public String getDevice() {
        return Device;
    }

    public void setDevice(String device) {
        Device = device;
    }

    public String getOs() {
        return Os;
    }

    public void setOs(String os) {
        Os = os;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    /**
     * Nothing in this class fills UniqueID; it holds whatever a caller last set, and is null by
     * default.
     */
    public String getUniqueID() {
        return UniqueID;
    }

    public void setUniqueID(String uniqueID) {
        UniqueID = uniqueID;
    }
}
