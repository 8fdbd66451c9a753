/*
 * Maps one row of the device_preferences table through OrmLite annotations: each annotated field
 * is a column, read and written through plain getters and setters. DevicePreferencesDbManager
 * loads the first row and stores one with createOrUpdate, keyed on id. Reader types are kept as
 * int codes, not enum ordinals, and a Bluetooth device is kept as its address only.
 */
package abs.la.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The settings of this device: one row, written by SettingsActivity and read by its tabs.
 */
@DatabaseTable(tableName = "device_preferences")
public class DevicePreferences {

    /**
     * OrmLite assigns id on insert; a new object keeps 0, so createOrUpdate inserts it, while a
     * loaded row's id makes it an update. OrmLite also builds rows through the implicit
     * no-argument constructor, which must stay if a constructor is added.
     */
    @DatabaseField(generatedId = true) private int id;
    /**
     * Column names default to field names, so renaming a field renames its column. Since onUpgrade
     * drops and recreates the table, such a change also needs a higher DATABASE_VERSION and loses
     * the stored row.
     */
    @DatabaseField private String hostIP;
    @DatabaseField private int portNumber;
    @DatabaseField private boolean customWebPath;
    @DatabaseField private boolean secureConnection;
    @DatabaseField private boolean restWebService;
    @DatabaseField private String customPath;
    /**
     * Shown by the admin tasks tab's switch.
     */
    @DatabaseField private boolean debugMode;
    @DatabaseField private String appVersion;
    @DatabaseField private String dbVersion;
    @DatabaseField private String uuid;
    /**
     * Holds a UHFTagReaderType code; the device tab turns it into a constant with codeToObject and
     * uses that constant's ordinal as the spinner position.
     */
    @DatabaseField private int uhfTagReaderType;
    /**
     * Matched against the addresses of paired devices when the device tab opens; no match leaves
     * None selected.
     */
    @DatabaseField private String blueToothDeviceAddress;
    /**
     * barcodeReaderType and barcodeReaderTypeDN both hold BarcodeReaderType codes, each shown in
     * its own spinner.
     */
    @DatabaseField private int barcodeReaderType;
    /**
     * Shown as text on the device tab and parsed back as an int when values are collected.
     */
    @DatabaseField private int antennaPower;
    @DatabaseField private boolean soundNotification;
    /**
     * Each boolean from multiread through showStandardDeliveryQty, along with physicalKeyboard,
     * stockCountScan and autoSync, maps to one switch on the preferences tab; a new object has
     * them all false.
     */
    @DatabaseField private boolean multiread;
    @DatabaseField private boolean autoDownloadUpload;
    @DatabaseField private boolean rememberCredentialsAllowed;
    @DatabaseField private boolean productSequenceChangesAllowed;
    @DatabaseField private boolean showNormStockLevel;
    @DatabaseField private boolean scanProductFmSize;
    @DatabaseField private boolean showStandardDeliveryQty;
    /**
     * These four ints are edited as text on the preferences tab; a new object starts at 0, the
     * same fallback the tab uses for an empty field.
     */
    @DatabaseField private int orderChoice;
    @DatabaseField private int confirmOrders;
    @DatabaseField private int downloadStockRotationInfo;
    @DatabaseField private int receiveFromLaundry;
    @DatabaseField private int barcodeReaderTypeDN;
    @DatabaseField private boolean physicalKeyboard;
    @DatabaseField private boolean stockCountScan;
    @DatabaseField private boolean customURL;
    @DatabaseField private boolean autoSync;

    /**
     * The accessors make no checks: any value, including a null string or a negative int, is
     * stored as given.
     */
    public String getHostIP() { return hostIP; }
    public void setHostIP(String hostIP) { this.hostIP = hostIP; }
    public int getPortNumber() { return portNumber; }
    public void setPortNumber(int portNumber) { this.portNumber = portNumber; }
    public boolean isCustomWebPath() { return customWebPath; }
    public void setCustomWebPath(boolean customWebPath) { this.customWebPath = customWebPath; }
    public boolean isSecureConnection() { return secureConnection; }
    public void setSecureConnection(boolean secureConnection) { this.secureConnection = secureConnection; }
    public boolean isRestWebService() { return restWebService; }
    public void setRestWebService(boolean restWebService) { this.restWebService = restWebService; }
    public String getCustomPath() { return customPath; }
    public void setCustomPath(String customPath) { this.customPath = customPath; }
    public boolean isDebugMode() { return debugMode; }
    public void setDebugMode(boolean debugMode) { this.debugMode = debugMode; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setDbVersion(String dbVersion) { this.dbVersion = dbVersion; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public int getUhfTagReaderType() { return uhfTagReaderType; }
    public void setUhfTagReaderType(int uhfTagReaderType) { this.uhfTagReaderType = uhfTagReaderType; }
    public String getBlueToothDeviceAddress() { return blueToothDeviceAddress; }
    public void setBlueToothDeviceAddress(String blueToothDeviceAddress) { this.blueToothDeviceAddress = blueToothDeviceAddress; }
    public int getBarcodeReaderType() { return barcodeReaderType; }
    public void setBarcodeReaderType(int barcodeReaderType) { this.barcodeReaderType = barcodeReaderType; }
    public int getAntennaPower() { return antennaPower; }
    public void setAntennaPower(int antennaPower) { this.antennaPower = antennaPower; }
    public boolean isSoundNotification() { return soundNotification; }
    public void setSoundNotification(boolean soundNotification) { this.soundNotification = soundNotification; }
    public boolean isMultiread() { return multiread; }
    public void setMultiread(boolean multiread) { this.multiread = multiread; }
    public boolean isAutoDownloadUpload() { return autoDownloadUpload; }
    public void setAutoDownloadUpload(boolean autoDownloadUpload) { this.autoDownloadUpload = autoDownloadUpload; }
    public boolean isRememberCredentialsAllowed() { return rememberCredentialsAllowed; }
    public void setRememberCredentialsAllowed(boolean rememberCredentialsAllowed) { this.rememberCredentialsAllowed = rememberCredentialsAllowed; }
    public boolean isProductSequenceChangesAllowed() { return productSequenceChangesAllowed; }
    public void setProductSequenceChangesAllowed(boolean productSequenceChangesAllowed) { this.productSequenceChangesAllowed = productSequenceChangesAllowed; }
    public boolean isShowNormStockLevel() { return showNormStockLevel; }
    public void setShowNormStockLevel(boolean showNormStockLevel) { this.showNormStockLevel = showNormStockLevel; }
    public boolean isScanProductFmSize() { return scanProductFmSize; }
    public void setScanProductFmSize(boolean scanProductFmSize) { this.scanProductFmSize = scanProductFmSize; }
    public boolean isShowStandardDeliveryQty() { return showStandardDeliveryQty; }
    public void setShowStandardDeliveryQty(boolean showStandardDeliveryQty) { this.showStandardDeliveryQty = showStandardDeliveryQty; }
    public int getOrderChoice() { return orderChoice; }
    public void setOrderChoice(int orderChoice) { this.orderChoice = orderChoice; }
    public int getConfirmOrders() { return confirmOrders; }
    public void setConfirmOrders(int confirmOrders) { this.confirmOrders = confirmOrders; }
    public int getDownloadStockRotationInfo() { return downloadStockRotationInfo; }
    public void setDownloadStockRotationInfo(int downloadStockRotationInfo) { this.downloadStockRotationInfo = downloadStockRotationInfo; }
    public int getReceiveFromLaundry() { return receiveFromLaundry; }
    public void setReceiveFromLaundry(int receiveFromLaundry) { this.receiveFromLaundry = receiveFromLaundry; }
    public int getBarcodeReaderTypeDN() { return barcodeReaderTypeDN; }
    public void setBarcodeReaderTypeDN(int barcodeReaderTypeDN) { this.barcodeReaderTypeDN = barcodeReaderTypeDN; }
    public boolean isPhysicalKeyboard() { return physicalKeyboard; }
    public void setPhysicalKeyboard(boolean physicalKeyboard) { this.physicalKeyboard = physicalKeyboard; }
    public boolean isStockCountScan() { return stockCountScan; }
    public void setStockCountScan(boolean stockCountScan) { this.stockCountScan = stockCountScan; }
    public boolean isCustomURL() { return customURL; }
    public void setCustomURL(boolean customURL) { this.customURL = customURL; }
    public boolean isAutoSync() { return autoSync; }
    public void setAutoSync(boolean autoSync) { this.autoSync = autoSync; }
}
