package com.ao.sdk.ao_nfc;

/**
 * 相機資訊: what Ao_Nfc_Manager.Ao_GetTagInfo reads from the camera's NFC tag.
 */
public class Ao_Dsc_Info {
    public String Dsc_SSID = "";
    public String Dsc_PWD = "";
    public String Client_IP = "";
    /**
     * Picks the write strategy among the tagmodel classes: 0 is NFC-B, 1 is FeliCa.
     */
    public int Dsc_Tag_Type = 0;
    public int wifi_state = 0;
    public String Default_APP_Name = "";
}
