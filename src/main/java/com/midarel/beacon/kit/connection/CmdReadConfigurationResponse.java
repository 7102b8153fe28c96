/*
 * Turns a device's configuration reply into typed beacon settings. After the superclass
 * constructor runs, the constructor splits the inherited responseData into records with
 * MidarelUtils.parseBytes2ByteList, and assignValue reads each record's type code and fills one
 * field. Records with an unknown code or too few bytes are skipped, so those fields keep their
 * Java defaults (null, 0 or false). The getters only return what parsing stored; nothing is
 * recomputed.
 */
package com.midarel.beacon.kit.connection;

import com.midarel.beacon.kit.MidarelUtils;
import com.midarel.beacon.kit.constants.AccelerometerSensitivity;
import com.midarel.beacon.kit.constants.AdvertisingInterval;
import com.midarel.beacon.kit.constants.EddystoneTLMInterval;
import com.midarel.beacon.kit.constants.EnergySavingMode;
import com.midarel.beacon.kit.constants.SecureBroadcastInterval;
import com.midarel.beacon.kit.constants.TransmitPower;

import java.util.ArrayList;
import java.util.Arrays;

public class CmdReadConfigurationResponse extends CmdResponse01 {

    /**
     * Each record keeps its type code at byte 1; byte 0 is never read by this class.
     */
    private static final int CMD_DATA_TYPE_INDEX = 1;
    /**
     * Payload bytes of every record start here, directly after the type code.
     */
    private static final int BYTES_DATA_START_INDEX = 2;

    private TransmitPower transmitPower;
    private AdvertisingInterval advertisingInterval;
    private int measuredPower;
    private EnergySavingMode energySavingMode;
    private boolean isShakingEnabled;
    private boolean isAliBeaconEnabled;

    private boolean isIBeaconEnabled;
    private int major;
    private int minor;
    private String proximityUUID;

    private SecureBroadcastInterval secureBroadcastInterval;
    private boolean isBackgroundEnhancementEnabled;

    private int temperatureSamplingInterval;
    private int lightSamplingInterval;
    private AccelerometerSensitivity accelerometerSensitivity;

    private boolean isEddystoneOnly;
    private boolean isEddystoneUIDEnabled;
    private boolean isEddystoneURLEnabled;
    private boolean isEddystoneTLMEnabled;
    private boolean isEddystoneEIDEnabled;

    private String eddystoneNID;
    private String eddystoneBID;

    private String eddystoneURL;

    private EddystoneTLMInterval eddystoneTLMInterval;

    private byte[] eddystoneEIDIKey;
    private int eddystoneEIDRotK;
    private int eddystoneEIDCounter;

    /**
     * Holds the split records so they stay available after parsing.
     */
    private ArrayList<byte[]> byteList;

    public CmdReadConfigurationResponse(byte[] data) {
        super(data);
        parseResponseData(responseData);
    }

    /**
     * Records are applied in list order, so when two records carry the same type code the later
     * one overwrites the earlier value.
     */
    private void parseResponseData(byte[] bytesAfterCMDType) {
        byteList = MidarelUtils.parseBytes2ByteList(bytesAfterCMDType);

        for (byte[] bytes : byteList) {
            assignValue(bytes);
        }
    }

    /**
     * True when the record holds at least count payload bytes after the two header bytes; for
     * example a UUID record needs a length of at least 2 + 16 = 18.
     */
    private static boolean hasData(byte[] bytes, int count) {
        return bytes.length >= BYTES_DATA_START_INDEX + count;
    }

    /**
     * Guards enum lookups by ordinal: the first payload byte, read unsigned, must be below the
     * enum's constant count. For example 0xFF becomes 255 and is rejected for any smaller enum
     * instead of throwing ArrayIndexOutOfBoundsException.
     */
    private static boolean hasIndex(byte[] bytes, int size) {
        return hasData(bytes, 1) && (bytes[BYTES_DATA_START_INDEX] & 0xFF) < size;
    }

    private void assignValue(byte[] bytes) {
        // Null records, or records too short to hold a type code, are ignored.
        if (bytes == null || bytes.length <= CMD_DATA_TYPE_INDEX) {
            return;
        }
        // The switch compares the signed type byte, and every case label lies in 0x01..0x41, so
        // each label matches its byte directly. Codes with no case, such as 0x05, leave all fields
        // unchanged because there is no default branch.
        switch (bytes[CMD_DATA_TYPE_INDEX]) {
            case 0x01: //Set TX Power Level
                if (hasIndex(bytes, TransmitPower.values().length)) {
                    // The wire value is used as an enum ordinal, so reordering TransmitPower's
                    // constants changes how replies decode; the other ordinal lookups work the
                    // same way.
                    transmitPower = TransmitPower.values()[bytes[BYTES_DATA_START_INDEX] & 0xff];
                }
                break;
            case 0x02: //Set Advertising Interval
                if (hasIndex(bytes, AdvertisingInterval.values().length)) {
                    advertisingInterval = AdvertisingInterval.values()[bytes[BYTES_DATA_START_INDEX] & 0xff];
                }
                break;
            case 0x03: //Set Measured Power
                if (hasData(bytes, 1)) {
                    // Read as a signed byte, so a payload of 0xC5 yields -59 rather than 197.
                    measuredPower = bytes[BYTES_DATA_START_INDEX];
                }
                break;
            case 0x04: //Set Energy Saving Mode
                if (hasIndex(bytes, EnergySavingMode.values().length)) {
                    energySavingMode = EnergySavingMode.values()[bytes[BYTES_DATA_START_INDEX] & 0xff];
                }
                break;
            case 0x06: //Enable/disable shaking
                if (hasData(bytes, 1)) {
                    isShakingEnabled = bytes[BYTES_DATA_START_INDEX] != 0;
                }
                break;
            case 0x11: //Enable/disable iBeacon
                if (hasData(bytes, 1)) {
                    isIBeaconEnabled = bytes[BYTES_DATA_START_INDEX] != 0;
                }
                break;
            case 0x12: //Set iBeacon PROXIMITY UUID
                if (hasData(bytes, 16)) {
                    proximityUUID = convertBytes2UUID(bytes);
                }
                break;
            case 0x13: //Set iBeacon Major
                if (hasData(bytes, 2)) {
                    // Major and minor are big-endian: payload 0x27, 0x10 gives (0x27 << 8) + 0x10
                    // = 10000.
                    major = ((bytes[BYTES_DATA_START_INDEX] & 0xFF) << 8) + (bytes[BYTES_DATA_START_INDEX + 1] & 0xFF);
                }
                break;
            case 0x14: //Set iBeacon Minor
                if (hasData(bytes, 2)) {
                    minor = ((bytes[BYTES_DATA_START_INDEX] & 0xFF) << 8) + (bytes[BYTES_DATA_START_INDEX + 1] & 0xFF);
                }
                break;
            case 0x15: //Set Secure Broadcast Interval
                if (hasData(bytes, 4)) {
                    // Four payload bytes form a little-endian int before the lookup: 0x10, 0x27,
                    // 0x00, 0x00 gives 10000. A top byte of 0x80 or more makes the int negative.
                    secureBroadcastInterval = SecureBroadcastInterval.getSecureBroadcastInterval((bytes[BYTES_DATA_START_INDEX] & 0xFF) + ((bytes[BYTES_DATA_START_INDEX + 1] & 0xFF) << 8) + ((bytes[BYTES_DATA_START_INDEX + 2] & 0xFF) << 16) + ((bytes[BYTES_DATA_START_INDEX + 3] & 0xFF) << 24));
                }
                break;
            case 0x16: //Set Background Enhancement
                if (hasData(bytes, 1)) {
                    isBackgroundEnhancementEnabled = bytes[BYTES_DATA_START_INDEX] != 0;
                }
                break;
            case 0x21: //Set Temperature Sampling Interval
                if (hasData(bytes, 2)) {
                    // Unlike major and minor, sampling intervals are little-endian: 0x3C, 0x00
                    // gives 60.
                    temperatureSamplingInterval = (bytes[BYTES_DATA_START_INDEX] & 0xFF) + ((bytes[BYTES_DATA_START_INDEX + 1] & 0xFF) << 8);
                }
                break;
            case 0x22: //Set Light Sampling Interval
                if (hasData(bytes, 2)) {
                    lightSamplingInterval = (bytes[BYTES_DATA_START_INDEX] & 0xFF) + ((bytes[BYTES_DATA_START_INDEX + 1] & 0xFF) << 8);
                }
                break;
            case 0x23: //Set Accelerometer Sensitivity
                if (hasData(bytes, 2)) {
                    // The same little-endian 16-bit value is passed to the enum's lookup by value
                    // rather than used as an ordinal.
                    accelerometerSensitivity = AccelerometerSensitivity.getAccleromerterSensitivity((bytes[BYTES_DATA_START_INDEX] & 0xFF) + ((bytes[BYTES_DATA_START_INDEX + 1] & 0xFF) << 8));
                }
                break;
            case 0x30: //only eddystone
                if (hasData(bytes, 1)) {
                    isEddystoneOnly = bytes[BYTES_DATA_START_INDEX] != 0;
                }
                break;
            case 0x31: //Enable/disable Eddystone UID Frame
                if (hasData(bytes, 1)) {
                    isEddystoneUIDEnabled = bytes[BYTES_DATA_START_INDEX] != 0;
                }
                break;
            case 0x32: //Enable/disable Eddystone URL Frame
                if (hasData(bytes, 1)) {
                    isEddystoneURLEnabled = bytes[BYTES_DATA_START_INDEX] != 0;
                }
                break;
            case 0x33: //Enable/disable Eddystone TLM Frame
                if (hasData(bytes, 1)) {
                    isEddystoneTLMEnabled = bytes[BYTES_DATA_START_INDEX] != 0;
                }
                break;
            case 0x34: //Set Eddystone-UID Frame>NID
                if (hasData(bytes, 10)) {
                    eddystoneNID = convertBytes2NID(bytes);
                }
                break;
            case 0x35: //Set Eddystone-UID Frame>BID
                if (hasData(bytes, 6)) {
                    eddystoneBID = convertBytes2BID(bytes);
                }
                break;
            case 0x36: //Set Eddystone-URL Frame>URL
                // With a count of 0 this check asks only for length of at least 2, which the
                // earlier length test already guarantees, so a URL record with no payload decodes
                // an empty array.
                if (hasData(bytes, 0)) {
                    eddystoneURL = convertBytes2URL(bytes);
                }
                break;
            case 0x37: // Set Eddystone-TLM Frame>Advertising Interval
                if (hasIndex(bytes, EddystoneTLMInterval.values().length)) {
                    eddystoneTLMInterval = EddystoneTLMInterval.values()[bytes[BYTES_DATA_START_INDEX] & 0xFF];
                }
                break;
            case 0x38: //Enable/disable Eddystone EID Frame
                if (hasData(bytes, 1)) {
                    isEddystoneEIDEnabled = bytes[BYTES_DATA_START_INDEX] != 0;
                }
                break;
            case 0x39: //Set Eddystone-EID Frame>IKey
                if (hasData(bytes, 16)) {
                    // Copies indices 2 to 17, exactly 16 bytes; any bytes beyond index 17 are
                    // ignored.
                    eddystoneEIDIKey = Arrays.copyOfRange(bytes, BYTES_DATA_START_INDEX, 18);
                }
                break;
            case 0x3A: //Set Eddystone-EID Frame>RotK
                if (hasData(bytes, 1)) {
                    // Stored as a signed byte, so payload values above 0x7F come out negative.
                    eddystoneEIDRotK = bytes[BYTES_DATA_START_INDEX];
                }
                break;
            case 0x3B: //Set Eddystone-EID Frame>Counter
                if (hasData(bytes, 4)) {
                    // Little-endian 32-bit value; a top byte of 0x80 or more gives a negative
                    // counter.
                    eddystoneEIDCounter = (bytes[BYTES_DATA_START_INDEX] & 0xFF) + ((bytes[BYTES_DATA_START_INDEX + 1] & 0xFF) << 8) + ((bytes[BYTES_DATA_START_INDEX + 2] & 0xFF) << 16) + ((bytes[BYTES_DATA_START_INDEX + 3] & 0xFF) << 24);
                }
                break;
            case 0x41: //Enable/disable AliBeacon
                if (hasData(bytes, 1)) {
                    isAliBeaconEnabled = bytes[BYTES_DATA_START_INDEX] != 0;
                }
                break;
        }
    }

    /**
     * Takes the first 10 payload bytes as hex; callers must have checked the length, since
     * arraycopy throws on a shorter record, and trailing bytes are dropped.
     */
    private String convertBytes2NID(byte[] data) {
        byte[] bytes = new byte[10];
        System.arraycopy(data, BYTES_DATA_START_INDEX, bytes, 0, bytes.length);
        return MidarelUtils.bytesToHex(bytes);
    }

    /**
     * Same as the NID conversion but with 6 bytes.
     */
    private String convertBytes2BID(byte[] data) {
        byte[] bytes = new byte[6];
        System.arraycopy(data, BYTES_DATA_START_INDEX, bytes, 0, bytes.length);
        return MidarelUtils.bytesToHex(bytes);
    }

    /**
     * Unlike the fixed-size fields, the URL takes every byte from index 2 to the end of the
     * record, so its length follows the record length.
     */
    private String convertBytes2URL(byte[] data) {

        byte[] bytes = new byte[data.length - BYTES_DATA_START_INDEX];
        System.arraycopy(data, BYTES_DATA_START_INDEX, bytes, 0, bytes.length);
        return MidarelUtils.decodeUrl(bytes);
    }

    /**
     * The 16 payload bytes are turned into hex and split 8-4-4-4-12 with dashes, then uppercased.
     * The substring bounds assume bytesToHex yields 32 characters for 16 bytes; a shorter result
     * would throw StringIndexOutOfBoundsException.
     */
    private String convertBytes2UUID(byte[] data) {
        byte[] bytes = new byte[16];
        System.arraycopy(data, BYTES_DATA_START_INDEX, bytes, 0, bytes.length);

        String uuid = MidarelUtils.bytesToHex(bytes);
        StringBuilder sb = new StringBuilder();
        sb.append(uuid.substring(0, 8))
                .append("-")
                .append(uuid.substring(8, 12))
                .append("-")
                .append(uuid.substring(12, 16))
                .append("-")
                .append(uuid.substring(16, 20))
                .append("-")
                .append(uuid.substring(20, 32));
        return sb.toString().toUpperCase();
    }

    public String getEddystoneBID() {
        return eddystoneBID;
    }


    /**
     * Enum and String getters return null when the reply held no valid record for that setting.
     */
    public TransmitPower getTransmitPower() {
        return transmitPower;
    }

    public AdvertisingInterval getAdvertisingInterval() {
        return advertisingInterval;
    }

    /**
     * Numeric getters return 0 when no matching record was parsed, which cannot be told apart from
     * a device that reported 0.
     */
    public int getMeasuredPower() {
        return measuredPower;
    }

    public EnergySavingMode getEnergySavingMode() {
        return energySavingMode;
    }

    public boolean isShakingEnabled() {
        return isShakingEnabled;
    }

    public boolean isIBeaconEnabled() {
        return isIBeaconEnabled;
    }

    public String getProximityUUID() {
        return proximityUUID;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public SecureBroadcastInterval getSecureBroadcastInterval() {
        return secureBroadcastInterval;
    }

    public boolean isBackgroundEnhancementEnabled() {
        return isBackgroundEnhancementEnabled;
    }

    public int getTemperatureSamplingInterval() {
        return temperatureSamplingInterval;
    }

    public int getLightSamplingInterval() {
        return lightSamplingInterval;
    }

    public AccelerometerSensitivity getAccelerometerSensitivity() {
        return accelerometerSensitivity;
    }

    public boolean isEddystoneUIDEnabled() {
        return isEddystoneUIDEnabled;
    }

    public boolean isEddystoneURLEnabled() {
        return isEddystoneURLEnabled;
    }

    public boolean isEddystoneTLMEnabled() {
        return isEddystoneTLMEnabled;
    }

    public String getEddystoneNID() {
        return eddystoneNID;
    }

    public String getEddystoneURL() {
        return eddystoneURL;
    }

    public EddystoneTLMInterval getEddystoneTLMInterval() {
        return eddystoneTLMInterval;
    }

    public boolean isEddystoneEIDEnabled() {
        return isEddystoneEIDEnabled;
    }

    /**
     * Returns the stored array itself, so changes made by the caller are visible through later
     * calls; null when no 0x39 record was parsed.
     */
    public byte[] getEddystoneEIDIKey() {
        return eddystoneEIDIKey;
    }

    public int getEddystoneEIDRotK() {
        return eddystoneEIDRotK;
    }

    public int getEddystoneEIDCounter() {
        return eddystoneEIDCounter;
    }

    public boolean isAliBeaconEnabled() {
        return isAliBeaconEnabled;
    }

    /**
     * False both when the device reported the mode as off and when no 0x30 record was present.
     */
    public boolean isEddystoneOnly() {
        return isEddystoneOnly;
    }

}
