/*
 * Fills a CameraResponse from a camera's XML reply using SAX callbacks, reading each element's
 * text according to the command code that was sent. startElement clears a text buffer, characters
 * appends to it, and endElement reads the buffered text when each element closes. The first
 * element to close only switches the handler into the sent command's mode and, for list replies,
 * seeds the first entry. Every later element is routed by that command code and by its own name,
 * compared case-insensitively. List replies build one entry across several consecutive elements in
 * a shared builder field, and the entry is appended when the element that ends it closes, so
 * fields must arrive in that order.
 */
package com.ao.sdk.nt9660x_device;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/*
 * This class extends DefaultHandler Class of Android API
 */
public class XMLHandler extends DefaultHandler {
    private String LOG_TAG = "saxhandler";

    /**
     * Response object supplied by the caller; it is filled in place and handed back by getFiles.
     */
    private CameraResponse mCamAck;

    /**
     * Text of the current element; it is reset on every start tag, so on close it holds only the
     * text read since the most recent start tag.
     */
    private String mTempVal;
    /**
     * Command whose reply is being parsed; it stays 0 until the first element closes, and while it
     * is 0 endElement takes the first-element branch.
     */
    private int iCmd = 0;
    private int CmdBeSent = 0;

    /**
     * Builders for list entries that span several elements; each starts as a fresh object so the
     * first entry, seeded by the first closed element, has somewhere to go.
     */
    private CameraResponse.cCmdStatus      mCmdStatus;
    private CameraResponse.cMovieSize      mMovieSize;
    private CameraResponse.cMenu           mMenu;
    private CameraResponse.cMenu.cOption   mOption;

    public XMLHandler(int dwCmd, CameraResponse CamAck) {
        mCamAck = CamAck;
        mCmdStatus = new CameraResponse.cCmdStatus();
        mMovieSize = new CameraResponse.cMovieSize();
        mMenu = new CameraResponse.cMenu();
        mOption = new CameraResponse.cMenu.cOption();
        CmdBeSent = dwCmd;
    }

    /**
     * Returns the same object that was given to the constructor, not a copy.
     */
    public CameraResponse getFiles() {
        return mCamAck;
    }

    // Event Handlers
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        mTempVal = "";
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // One text node may arrive through several characters calls, so the pieces are
        // concatenated rather than assigned.
        mTempVal += new String(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        // If dwCmd was 0, iCmd never changes and every element goes through the first-element
        // branch.
        if (iCmd > 0) {
            // Elements after the first one are interpreted according to the sent command
            switch (iCmd) {
                case 1001:
                    if (qName.equalsIgnoreCase("Status")){
                        Log.i(LOG_TAG, "Status:" + mTempVal);
                        // Integer.parseInt throws NumberFormatException on non-numeric text;
                        // nothing here catches it, so it ends the whole parse.
                        mCamAck.mStatus = Integer.parseInt(mTempVal);
                        // Status is written both to the top-level field and to the capture record.
                        mCamAck.mCapture.mStatus = Integer.parseInt(mTempVal);
                    }else if (qName.equalsIgnoreCase("Name")){
                        Log.i(LOG_TAG, "Name:" + mTempVal);
                        mCamAck.mCapture.mName = mTempVal;
                    }else if (qName.equalsIgnoreCase("FPATH")){
                        Log.i(LOG_TAG, "FPATH:" + mTempVal);
                        mCamAck.mCapture.mFPath = mTempVal;
                    }else if (qName.equalsIgnoreCase("FREEPICNUM")){
                        Log.i(LOG_TAG, "FREEPICNUM:" + mTempVal);
                        mCamAck.mFreePicNum = Integer.parseInt(mTempVal);
                    }
                    break;
                case 1003:
                case 2009:
                case 2016:
                case 3017:
                case 3019:
                case 3024:
                    if (qName.equalsIgnoreCase("Status")) {
                        Log.i(LOG_TAG, "Status:" + mTempVal);
                        mCamAck.mStatus = Integer.parseInt(mTempVal);
                    } else if (qName.equalsIgnoreCase("Value")){
                        Log.i(LOG_TAG, "Value:" + mTempVal);
                        // mValue is parsed as a long and narrowed to int, so a value above
                        // Integer.MAX_VALUE still reaches the dedicated long field in full.
                        mCamAck.mValue = (int) Long.parseLong(mTempVal);
                        // Example: for 3017 with Value 5000000000, mValue becomes 705032704 after
                        // the narrowing cast, while mDiskFreeSpace keeps 5000000000; 3019 and 3024
                        // parse again with Integer.parseInt, so for them a value beyond int range
                        // throws.
                        if (iCmd == 1003){
                            mCamAck.mFreePicNum = Long.parseLong(mTempVal);
                        }else if (iCmd == 2009){
                            mCamAck.mMaxRecordTime = Long.parseLong(mTempVal);
                        }else if (iCmd == 2016){
                            mCamAck.mRecordingTime = Long.parseLong(mTempVal);
                        }else if(iCmd == 3017){
                            mCamAck.mDiskFreeSpace = Long.parseLong(mTempVal);
                        }else if(iCmd == 3019){
                            mCamAck.mBatteryLevel = Integer.parseInt(mTempVal);
                        }else if (iCmd == 3024) {
                            mCamAck.mSDCardStatus = Integer.parseInt(mTempVal);
                        }
                    }
                    break;
                case 3002:
                    if (qName.equalsIgnoreCase("Cmd")){
                        Log.i(LOG_TAG, "Cmd:" + mTempVal);
                        // Each Cmd element after the first adds one supported command code; the
                        // first code is added when the first element closes.
                        mCamAck.mSupportCmdList.add(Integer.parseInt(mTempVal));
                    }
                    break;
                case 3012:
                case 3025:
                case 3026:
                case 4005:
                    if (qName.equalsIgnoreCase("Status")){
                        Log.i(LOG_TAG, "Status:" + mTempVal);
                        mCamAck.mStatus = Integer.parseInt(mTempVal);
                    } else if (qName.equalsIgnoreCase("String")){
                        Log.i(LOG_TAG, "String:" + mTempVal);
                        mCamAck.mStr = mTempVal;
                        // String always goes to mStr and, depending on the command, to one
                        // specific field as well.
                        if (iCmd == 3012){
                            mCamAck.mFWVersion = mTempVal;
                        }else if (iCmd == 3025){
                            mCamAck.mUpdateFWInfo.mDownloadUrl = mTempVal;
                        }else if (iCmd == 3026){
                            mCamAck.mUpdateFWPath = mTempVal;
                        }else if (iCmd == 4005){
                            mCamAck.mMovieInfo = mTempVal;
                        }
                    } else if (qName.equalsIgnoreCase("FilePath")){
                        if (iCmd == 3025) {
                            mCamAck.mUpdateFWInfo.mFilePath = mTempVal;
                        }
                    } else if (qName.equalsIgnoreCase("Version")){
                        if (iCmd == 3025) {
                            mCamAck.mUpdateFWInfo.mVersion = mTempVal;
                        }
                    } else if (qName.equalsIgnoreCase("CheckMethord")){
                        if (iCmd == 3025) {
                            mCamAck.mUpdateFWInfo.mCheckMethod = mTempVal;
                        }
                    } else if (qName.equalsIgnoreCase("CheckValue")){
                        if (iCmd == 3025) {
                            mCamAck.mUpdateFWInfo.mCheckValue = Integer.parseInt(mTempVal);
                        }
                    }
                    break;
                case 3014:
                    if (qName.equalsIgnoreCase("Cmd")) {
                        Log.i(LOG_TAG, "Cmd:" + mTempVal);
                        // Each Cmd starts a new entry and the following Status appends it, so only
                        // Cmd/Status pairs in that order produce entries; the first pair fills the
                        // object seeded in the first-element branch.
                        mCmdStatus = new CameraResponse.cCmdStatus();
                        mCmdStatus.mCmd = Integer.parseInt(mTempVal);
                    } else if (qName.equalsIgnoreCase("Status")) {
                        Log.i(LOG_TAG, "Status:" + mTempVal);
                        mCmdStatus.mStatus = Integer.parseInt(mTempVal);
                        mCamAck.mCmdStatusList.add(mCmdStatus);
                    }
                    break;
                case 3015:
                    // For 3015, elements after the first are ignored.
                    break;
                case 3029:
                    if (qName.equalsIgnoreCase("PASSPHRASE")) {
                        Log.i(LOG_TAG, " PASSPHRASE:" + mTempVal);
                        // The SSID comes from the first closed element, and the passphrase from a
                        // later PASSPHRASE element.
                        mCamAck.mSSID.PassPhrase = mTempVal;
                    }
                    break;
                case 3030:
                    if (qName.equalsIgnoreCase("Name")) {
                        Log.i(LOG_TAG, "Name:" + mTempVal);
                        // Name opens a new entry and Type appends it; Index, Size and FrameRate
                        // must arrive in between to fill the open entry.
                        mMovieSize = new CameraResponse.cMovieSize();
                        mMovieSize.Name = mTempVal;
                    }else if (qName.equalsIgnoreCase("Index")) {
                        Log.i(LOG_TAG, "Index:" + mTempVal);
                        mMovieSize.Index = Integer.parseInt(mTempVal);
                    } else if (qName.equalsIgnoreCase("Size")) {
                        Log.i(LOG_TAG, "Size:" + mTempVal);
                        mMovieSize.Size = mTempVal;
                    } else if (qName.equalsIgnoreCase("FrameRate")) {
                        Log.i(LOG_TAG, "FrameRate:" + mTempVal);
                        mMovieSize.FrameRate = Integer.parseInt(mTempVal);
                    } else if (qName.equalsIgnoreCase("Type")) {
                        Log.i(LOG_TAG, "Type:" + mTempVal);
                        mMovieSize.Type = Integer.parseInt(mTempVal);
                        mCamAck.mMovieSize.add(mMovieSize);
                    }
                    break;
                case 3031:
                    if (qName.equalsIgnoreCase("Cmd")) {
                        // A Cmd appends the previous menu before starting the next one, and the
                        // last menu is appended only when CHK closes. Example: Cmd 1, Name, Index
                        // 0, Id a, Cmd 2, Index 0, Id b, CHK yields two menus with one option
                        // each.
                        mCamAck.mMenu.add(mMenu);
                        Log.i(LOG_TAG, "Cmd:" + mTempVal);
                        mMenu = new CameraResponse.cMenu();
                        mMenu.mCmd = Integer.parseInt(mTempVal);
                    } else if (qName.equalsIgnoreCase("Name")) {
                        Log.i(LOG_TAG, "Name:" + mTempVal);
                        mMenu.mName = mTempVal;
                    } else if (qName.equalsIgnoreCase("Index")) {
                        Log.i(LOG_TAG, "Index:" + mTempVal);
                        // Index starts an option and Id attaches it to the current menu.
                        mOption = new CameraResponse.cMenu.cOption();
                        mOption.mIndex = Integer.parseInt(mTempVal);
                    } else if (qName.equalsIgnoreCase("Id")) {
                        Log.i(LOG_TAG, "Id:" + mTempVal);
                        mOption.mId = mTempVal;
                        mMenu.mOption.add(mOption);
                    } else if (qName.equalsIgnoreCase("CHK")) {
                        mCamAck.mMenu.add(mMenu);
                    }
                    break;
                default:
                    // Commands not listed above read only Status.
                    if (qName.equalsIgnoreCase("Status")) {
                        Log.i(LOG_TAG, "Status:" + mTempVal);
                        mCamAck.mStatus = Integer.parseInt(mTempVal);
                    }
                    break;
            }
        } else {
            // The first closed element starts the response for the sent command
            iCmd = CmdBeSent;
            mCamAck.mCmd = CmdBeSent;
            switch (CmdBeSent) {
                case 3012:
                case 3019:
                    mCamAck.mCmd = CmdBeSent;
                    break;
                case 3002:
                    // Lists are cleared because the response object may still hold entries from an
                    // earlier parse; the first element's text is itself the first entry.
                    mCamAck.mSupportCmdList.clear();
                    mCamAck.mSupportCmdList.add(Integer.parseInt(mTempVal));
                    break;
                case 3014:
                    mCamAck.mCmdStatusList.clear();
                    // Seeds the pre-built entry; its Status element later appends it to the list.
                    mCmdStatus.mCmd = Integer.parseInt(mTempVal);
                    break;
                case 3015:
                    mCamAck.mStatus = 0;
                    break;
                case 3029:
                    Log.i(LOG_TAG, "SSID:" + mTempVal);
                    mCamAck.mSSID.SSID = mTempVal;
                    break;
                case 3030:
                    mCamAck.mMovieSize.clear();
                    // The first closed element supplies the first entry's Name; its Type element
                    // later appends it.
                    mMovieSize.Name = mTempVal;
                    break;
                case 3031:
                    mCamAck.mMenu.clear();
                    // The first menu is appended by the next Cmd or by CHK.
                    mMenu.mCmd = Integer.parseInt(mTempVal);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resets the shared response to empty values before reuse; fields such as mFreePicNum,
     * mFWVersion and mBatteryLevel are not reset here and keep their earlier values.
     */
    protected void ClearCameraResponse(CameraResponse CamResp) {
        CamResp.mCmd = 0;
        CamResp.mStatus = 0;
        CamResp.mValue = 0;
        CamResp.mStr = "";
        CamResp.mCmdStatusList.clear();
        CamResp.mSupportCmdList.clear();
        CamResp.mCapture.mCmd = 0;
        CamResp.mCapture.mFPath = "";
        CamResp.mCapture.mName = "";
        CamResp.mCapture.mStatus = 0;
        CamResp.mFileList.clear();
        CamResp.mUpdateFWInfo.mCheckMethod = "";
        CamResp.mUpdateFWInfo.mCheckValue = 0;
        CamResp.mUpdateFWInfo.mFilePath = "";
        CamResp.mUpdateFWInfo.mVersion = "";
        CamResp.mMovieSize.clear();
        CamResp.mSSID.PassPhrase = "";
        CamResp.mSSID.SSID = "";
        CamResp.mMenu.clear();
        CamResp.mDeviceParaInfoMap.clear();
    }
}
