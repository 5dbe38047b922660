package com.ao.sdk.ao_nfc;

/**
 * 手機資訊: what Ao_Nfc_Manager.Ao_WritePhoneInfoToTag writes to the camera's NFC tag.
 */
public class Ao_Mobile_Info {
    /**
     * Every field starts as an empty string, so none is null unless set so.
     */
    public String authentication_ID = "";
    public String MobileDevice_SSID = "";
    public String MobileDevice_PWD = "";
    public String MobileDevice_IP = "";
    public String MobileDevice_MAC = "";
    public String MobileDevice_wifi_ch = "";
}
