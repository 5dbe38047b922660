/*
 * Reads a camera's Wi-Fi connection details from the first record of an NFC NDEF message, and
 * writes the phone's own connection details back to the tag. A lazily created shared instance owns
 * one Ao_Dsc_Info that Ao_GetTagInfo fills field by field and never resets, so values from earlier
 * taps survive when a later payload is shorter. Writing packs Ao_Mobile_Info into a
 * length-prefixed byte array and hands it to the tag-model writer chosen by Dsc_Tag_Type.
 * Ao_GetTagInfo should therefore run for the same tag before Ao_WritePhoneInfoToTag.
 */
package com.ao.sdk.ao_nfc;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Parcelable;
import android.util.Log;

import com.ao.sdk.ao_nfc.tagmodel.Pana_MN63Y1213_FeliCa;
import com.ao.sdk.ao_nfc.tagmodel.Pana_MN63Y1213_TypeB;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * 主要使用說明：
 * 1.呼叫getInstance ( ) 建立 Mgr
 * 2.接收 intent (NDEF格式訊息) ，呼叫Ao_GetTagInfo 取得 上一次連線的相機 資訊
 * 参考Ao_Dsc_Info
 * 3.呼叫Ao_WritePhoneInfoToTag 將 手機資訊寫入 相機中
 */

public class Ao_Nfc_Manager {

    //同步控制變數
    private static Ao_Nfc_Manager mInstance = null;

    /**
     * Tag-type codes: 0 selects the Type B writer and is assumed when the camera's payload has no
     * tag-type field, and 1 selects the FeliCa writer. Any other parsed value makes writing return
     * false.
     */
    private static final int AOF_NFC_TAGTYPE_PANA_1213 = 0;
    private static final int AOF_NFC_TAGTYPE_PANA_1213_FeliCa = 1;

    //Library Version
    private final String version = "1.0.2";
    private final String TAG = "Ao_NFC_LIB";

    //相機資訊
    private Ao_Dsc_Info mDsc_Info = null;

    final int LEN_Column_COUNT = 7;
    final int WIFI_CHANEL = 1;

    //public singleton managed
    public static Ao_Nfc_Manager getInstance() {
        // The null test and creation hold the class lock also taken by DeInit_NfcManager, so
        // concurrent getInstance calls get the same instance.
        synchronized (Ao_Nfc_Manager.class) {
            if (mInstance == null)
                mInstance = new Ao_Nfc_Manager();
            return mInstance;
        }
    }

    //constructor
    public Ao_Nfc_Manager() {
        this.mDsc_Info = new Ao_Dsc_Info();
        Log.i(TAG, "version : " + version);
    }

    //sigleton deinit
    public static void DeInit_NfcManager() {
        // Only the shared reference is dropped: callers still holding the old manager keep its
        // Ao_Dsc_Info, and the next getInstance builds a new manager.
        synchronized (Ao_Nfc_Manager.class) {
            if (mInstance != null)
                mInstance = null;
        }
    }

    public static boolean isNDEFTag(Intent intent) {
        // A null intent gives false instead of throwing.
        return intent != null && "android.nfc.action.NDEF_DISCOVERED".equals(intent.getAction());
    }

    /**
     * Returns the live object that Ao_GetTagInfo changes in place.
     */
    public Ao_Dsc_Info Ao_Get_DscInfo() {
        return mDsc_Info;
    }


    //主功能：從nfc tag 獲取相機資訊
    public Ao_Dsc_Info Ao_GetTagInfo(Intent intent) {
        String device_ssid = "";
        String device_pwd = "";
        String device_ip = "";
        String[] device_connInfo = {device_ssid, device_pwd, device_ip};

        // The intent must be non-null. Without NDEF messages rawMsgs is null and the current info
        // comes back unchanged.
        Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        NdefMessage[] msgs = null;
        if (rawMsgs != null) {
            msgs = new NdefMessage[rawMsgs.length];
            for (int i = 0; i < rawMsgs.length; i++)
                msgs[i] = (NdefMessage) rawMsgs[i];
        }

        if (msgs != null && msgs.length > 0 && msgs[0] != null) {
            // The connection fields sit in the first record of the first message as consecutive
            // length-prefixed fields: SSID, password, IP, then an optional tag type and Wi-Fi
            // state.
            byte[] payload = msgs[0].getRecords()[0].getPayload();


            int dataEndLen = 0;
            int dataStartPoint = 0;

            dataEndLen = payload.length;

            // Each field is guarded twice: its length byte must exist, and its declared length
            // must fit in the bytes left. Failing either returns early, leaving already parsed
            // fields set and later fields with whatever an earlier call stored.
            if (dataStartPoint >= dataEndLen) {
                return mDsc_Info;
            }
            // Read unsigned, so byte 0x80 gives 128 and every length stays within 0..255.
            int ssidLen = (int) payload[dataStartPoint] & 0xFF;     //&0xFF 將其改成輸出數字
            dataStartPoint++;
            if (ssidLen > dataEndLen - dataStartPoint) {
                return mDsc_Info;
            }
            for (int i = 0; i < ssidLen; i++) {
                // One char per byte: ASCII bytes come through unchanged, while bytes above 0x7F
                // sign-extend into chars from U+FF80 upward.
                device_ssid += (char) payload[dataStartPoint + i];
            }
            dataStartPoint += ssidLen;
            device_connInfo[0] = device_ssid;
            mDsc_Info.Dsc_SSID = device_ssid;


            if (dataStartPoint >= dataEndLen) {
                return mDsc_Info;
            }
            int pwdLen = (int) payload[dataStartPoint] & 0xFF;
            dataStartPoint++;
            if (pwdLen > dataEndLen - dataStartPoint) {
                return mDsc_Info;
            }
            for (int i = 0; i < pwdLen; i++) {
                device_pwd += (char) payload[dataStartPoint + i];
            }
            dataStartPoint += pwdLen;
            device_connInfo[1] = device_pwd;
            mDsc_Info.Dsc_PWD = device_pwd;


            // longer than 4 bytes: IP as text, otherwise raw address bytes
            if (dataStartPoint >= dataEndLen) {
                return mDsc_Info;
            }
            int ipLen = (int) payload[dataStartPoint] & 0xFF;
            dataStartPoint++;
            if (ipLen > dataEndLen - dataStartPoint) {
                return mDsc_Info;
            }
            if (ipLen > 4) {
                for (int i = 0; i < ipLen; i++) {
                    device_ip += (char) payload[dataStartPoint];
                    dataStartPoint++;
                }

            } else {
                byte[] ip = {0, 0, 0, 0};
                for (int i = 0; i < ipLen; i++) {
                    ip[i] = payload[dataStartPoint];
                    dataStartPoint++;
                }

                try {
                    device_ip = InetAddress.getByAddress(ip).getHostAddress();
                } catch (UnknownHostException ex) {
                    // On UnknownHostException device_ip stays empty and parsing goes on.
                    ex.printStackTrace();
                }
            }

            device_connInfo[2] = device_ip;
            mDsc_Info.Client_IP = device_ip;

            //解析Tag type
            if (dataStartPoint < dataEndLen) {
                // The tag type is read big-endian from 1 to 3 bytes, so bytes 00 01 give 1, the
                // FeliCa code. A length of 0 or more than 3 still skips its bytes but leaves the
                // type 0.
                int tagTypeLen = (int) payload[dataStartPoint] & 0xFF;
                dataStartPoint++;
                if (tagTypeLen > dataEndLen - dataStartPoint) {
                    return mDsc_Info;
                }
                int tag_type_data = 0;
                byte[] tag_type_byte = new byte[tagTypeLen];
                System.arraycopy(payload, dataStartPoint, tag_type_byte, 0, tagTypeLen);
                dataStartPoint = dataStartPoint + tagTypeLen;

                switch (tagTypeLen) {
                    case 1:
                        tag_type_data = (int) tag_type_byte[0] & 0xFF;
                        break;

                    case 2:
                        tag_type_data = (((int) tag_type_byte[0] & 0xFF) << 8) +
                                ((int) tag_type_byte[1] & 0xFF);
                        break;

                    case 3:
                        tag_type_data = (((int) tag_type_byte[0] & 0xFF) << 16) +
                                (((int) tag_type_byte[1] & 0xFF) << 8) +
                                (((int) tag_type_byte[2] & 0xFF));
                        break;

                    case 0:
                    default:
                        break;
                }
                mDsc_Info.Dsc_Tag_Type = tag_type_data;

            } else {
                // A payload that ends right after the IP field is treated as the Type B tag model.
                mDsc_Info.Dsc_Tag_Type = AOF_NFC_TAGTYPE_PANA_1213;
            }

            //解析相機 wifi 狀態
            if (dataStartPoint < dataEndLen) {
                // Wi-Fi state is the last field, so only its first byte is kept and dataStartPoint
                // is not moved past it. A zero or overflowing length sets the state to 0 instead
                // of returning early.
                int wifiStateLen = (int) payload[dataStartPoint] & 0xFF;
                if (wifiStateLen > 0 && wifiStateLen <= dataEndLen - dataStartPoint - 1) {
                    byte[] wifiStateData = new byte[wifiStateLen];
                    System.arraycopy(payload, dataStartPoint + 1, wifiStateData, 0, wifiStateLen);
                    mDsc_Info.wifi_state = wifiStateData[0] & 0xFF;
                } else {
                    mDsc_Info.wifi_state = 0;
                }
            } else {
                mDsc_Info.wifi_state = 0;
            }


            //解析APP Name
            if (msgs[0].getRecords().length > 1) {
                // The optional second record is read whole as the app name, one char per byte.
                // Without that record Default_APP_Name keeps its earlier value.
                payload = msgs[0].getRecords()[1].getPayload();   // App name

                dataEndLen = payload.length;
                String defaultName = "";
                for (int i = 0; i < dataEndLen; i++) {
                    defaultName += (char) payload[i];
                }

                mDsc_Info.Default_APP_Name = defaultName;

            }

        }

        return mDsc_Info;
    }


    //寫入 手機資訊 到相機
    public boolean Ao_WritePhoneInfoToTag(Tag myTag, Ao_Mobile_Info mobileInfo) {
        // Uses the tag type from the last Ao_GetTagInfo call, so a different tag model needs a
        // fresh parse first.
        return Ao_WritePhoneInfoToTag(myTag, mobileInfo, mDsc_Info.Dsc_Tag_Type);
    }

    public boolean Ao_WritePhoneInfoToTag(Intent intent, Ao_Mobile_Info mobileInfo) {
        if (!NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            Log.e(TAG, "Intent without ACTION_NDEF_DISCOVERED !");
            return false;
        }

        Tag myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        return Ao_WritePhoneInfoToTag(myTag, mobileInfo, mDsc_Info.Dsc_Tag_Type);
    }

    private boolean Ao_WritePhoneInfoToTag(Tag myTag, Ao_Mobile_Info mobileInfo, int tag_Type) {
        boolean isWriteFinish = false;

        //add protect
        if (Ao_IsErrorMobileInfo(mobileInfo)) {
            return false;
        }


        long start_time = System.currentTimeMillis();

        //write nfc, 寫入資料轉成byte array
        Log.i(TAG, "Write phone info start..");
        // Each case builds a new writer and serialises the info at that point. A
        // NumberFormatException from Ao_MobileInfoToByteArray reaches the caller.
        switch (tag_Type) {
            case AOF_NFC_TAGTYPE_PANA_1213_FeliCa: {
                Pana_MN63Y1213_FeliCa strategy = new Pana_MN63Y1213_FeliCa();
                isWriteFinish = strategy.Ao_WritePhoneInfo(myTag, Ao_MobileInfoToByteArray(mobileInfo));
            }
            break;

            case AOF_NFC_TAGTYPE_PANA_1213: {
                Pana_MN63Y1213_TypeB strategy = new Pana_MN63Y1213_TypeB();
                isWriteFinish = strategy.Ao_WritePhoneInfo(myTag, Ao_MobileInfoToByteArray(mobileInfo));
            }
            break;
        }

        long end_time = System.currentTimeMillis();
        long diff_time = end_time - start_time;
        Log.i(TAG, "Write phone info end(" + diff_time + ")..");


        return isWriteFinish;
    }

    /**
     * All string fields are null-checked here.
     */
    private boolean Ao_IsErrorMobileInfo(Ao_Mobile_Info mobileInfo) {
        // Returning true means reject. A null object or any of the six checked fields being null
        // stops the write before serialising; empty strings pass.
        if (mobileInfo == null) {
            return true;
        }

        if ((mobileInfo.authentication_ID == null) ||
                (mobileInfo.MobileDevice_SSID == null) ||
                (mobileInfo.MobileDevice_PWD == null) ||
                (mobileInfo.MobileDevice_IP == null) ||
                (mobileInfo.MobileDevice_MAC == null) ||
                (mobileInfo.MobileDevice_wifi_ch == null)) {
            return true;
        }

        return false;
    }

    /**
     * Packs the info as total, then length and bytes for the auth ID, SSID, password, MAC, IP and
     * channel, each length in one byte; the total counts every byte after itself.
     */
    private byte[] Ao_MobileInfoToByteArray(Ao_Mobile_Info mobileInfo) {

        byte[] payload = null;

        // Lengths come from getBytes() in the default charset, and the copies below call
        // getBytes() again, so each length matches its copied bytes.
        int authenticationIDLen = mobileInfo.authentication_ID.getBytes().length;
        int ssidLen = mobileInfo.MobileDevice_SSID.getBytes().length;
        int pwdLen = mobileInfo.MobileDevice_PWD.getBytes().length;
        int macLen = 0;
        byte[] macByte = null;
        int ipLen = 0;
        byte[] ipByte = null;
        int wifiLen = 0;
        int PayloadArrayHead = 1;
        int PayloadArrayCount = 1;
        int allByteLen = 0;

        //測試時間
        long start_time = System.currentTimeMillis();


        // Write phone Mac Address
        if (!"".equals(mobileInfo.MobileDevice_MAC)) {
            // Each colon-separated token is parsed as hex into one byte, so AA:BB:CC:DD:EE:FF
            // gives six bytes. A non-hex token throws NumberFormatException, and a string of only
            // colons yields no tokens, leaving macLen 0.
            StringTokenizer st = new StringTokenizer(mobileInfo.MobileDevice_MAC, ":");
            if (st.hasMoreTokens()) {
                int addr_index = 0;

                //init
                macLen = st.countTokens();
                macByte = new byte[macLen];

                while (addr_index < macLen) {
                    int nextAddr = Integer.parseInt(st.nextToken(), 16);
                    macByte[addr_index] = (byte) nextAddr;
                    addr_index++;
                }
                Log.i(TAG, "Mac len : " + macLen);
            }
        }


        // Write phone Ip Address
        if (!"".equals(mobileInfo.MobileDevice_IP)) {
            StringTokenizer ipst = new StringTokenizer(mobileInfo.MobileDevice_IP, ".");

            if (ipst.hasMoreTokens()) {
                int ipaddr_index = 0;

                ipLen = ipst.countTokens();
                ipByte = new byte[ipLen];

                while (ipaddr_index < ipLen) {
                    int nextAddr = Integer.parseInt(ipst.nextToken());
                    ipByte[ipaddr_index] = (byte) nextAddr;
                    ipaddr_index++;
                }
                Log.i(TAG, "IP len : " + ipLen);
            }
        }


        // An empty channel string drops the channel byte but still writes its zero length slot.
        if (!"".equals(mobileInfo.MobileDevice_wifi_ch)) {
            wifiLen = 1;  //1byte
        }


        // Example: auth ab, SSID x, empty password, six-byte MAC, four-byte IP and a channel give
        // 1 + 3 + 2 + 1 + 7 + 5 + 2 = 21 bytes, and the leading byte stores 20.
        allByteLen = PayloadArrayHead +
                PayloadArrayCount + authenticationIDLen +
                PayloadArrayCount + ssidLen +
                PayloadArrayCount + pwdLen +
                PayloadArrayCount + macLen +
                PayloadArrayCount + ipLen +
                PayloadArrayCount + wifiLen;

        payload = new byte[allByteLen];


        int total_len = allByteLen - 1; //扣除全長1byte
        int index = 0;

        // Each length and the total are written through a byte cast, so they must stay within
        // 0..255 to read back correctly.
        payload[index++] = (byte) (total_len);

        payload[index++] = (byte) (authenticationIDLen);
        System.arraycopy(mobileInfo.authentication_ID.getBytes(), 0, payload, index, authenticationIDLen);
        index = index + authenticationIDLen;

        payload[index++] = (byte) (ssidLen);
        if (ssidLen > 0) {

            System.arraycopy(mobileInfo.MobileDevice_SSID.getBytes(), 0, payload, index, ssidLen);
            index = index + ssidLen;
        }
        payload[index++] = (byte) (pwdLen);
        if (pwdLen > 0) {

            System.arraycopy(mobileInfo.MobileDevice_PWD.getBytes(), 0, payload, index, pwdLen);
            index = index + pwdLen;
        }
        payload[index++] = (byte) (macLen);
        if (macLen > 0) {
            System.arraycopy(macByte, 0, payload, index, macLen);
            index = index + macLen;

        }
        payload[index++] = (byte) (ipLen);
        if (ipLen > 0) {
            System.arraycopy(ipByte, 0, payload, index, ipLen);
            index = index + ipLen;

        }
        payload[index++] = (byte) (wifiLen);
        if (wifiLen > 0) {
            // The channel is the final slot, so index is not advanced. A non-numeric channel
            // throws NumberFormatException, and values above 255 keep only their low eight bits.
            payload[index] = (byte) Integer.parseInt(mobileInfo.MobileDevice_wifi_ch);
        }


        //測試時間
        long end_time = System.currentTimeMillis();
        long diff_time = end_time - start_time;

        Log.i(TAG, "payload to byte array : " + diff_time);


        return payload;
    }

}
