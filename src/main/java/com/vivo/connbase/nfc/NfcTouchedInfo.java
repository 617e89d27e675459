package com.vivo.connbase.nfc;

/**
 * One entry of the NFC-touch list that the scan service pushes as JSON; Gson fills it. The app
 * only passes the list on to its scan listener.
 */
public class NfcTouchedInfo {
}
