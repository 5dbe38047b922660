package com.ao.sdk.ao_nfc.tagmodel;

/**
 * Write strategy for the MN63Y1213 tag read as FeliCa (tag type 1): the same chip, written the same
 * way as over NFC-B, the phone info as one NDEF record.
 */
public class Pana_MN63Y1213_FeliCa extends Pana_MN63Y1213_TypeB {
}
