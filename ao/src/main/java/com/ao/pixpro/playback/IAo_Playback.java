/*
 * Declares everything the playback fragments and dialogs ask of their host activity: whether the
 * camera or the phone is shown and which file is current, the download batch with its counters,
 * flags and start, pause and cancel messages, deletion, the local file database, bitmap decoding
 * and caching, and connection state. The download box, single viewer and video player call it as
 * mCallBack and read it again at each refresh instead of keeping copies. Some calls come in pairs:
 * the single viewer stores a FileTable with IAo_SetFileTable before switching, and the video
 * player reads it back with IAo_GetFileTable when it resumes.
 */
package com.ao.pixpro.playback;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentManager;

import com.ao.pixpro.playback.frg_dialog.AoFrg_DownloadBox;
import com.ao.pixpro.playback.playbackview.DateHolder;
import com.ao.sdk.AoDeviceDscFile;
import com.ao.sdk.AoDeviceManager;
import com.ao.sdk.expanderview.AoExpanderView;
import com.ao.sdk.utility.AoMediaPlayer;
import com.ao.utility.DeleteUtility;
import com.ao.utility.DownloadUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * What the playback screens ask of AoPlaybackActivity.
 */
public interface IAo_Playback {
    boolean IAo_IsPermissionOK();

    boolean IAo_SendCommandDelete(HttpFileInfo h4Delete);

    /**
     * Chooses the source in the single viewer and video player: camera files come from
     * IAo_GetDownloadFileList and stream from raw_server_path, phone files come from the database
     * and play from raw_local_path.
     */
    boolean IAo_IsCameraSelected();

    void IAo_SetCameraSelected(boolean isSelected);

    void IAo_SetCurrentImage_Camera(int iValue);

    void IAo_SetCurrentImage_Phone(int iValue);

    /**
     * The single viewer treats this as an index into IAo_GetDownloadFileList and shows nothing new
     * when it is negative or past the end.
     */
    int IAo_GetCurrentImage_Camera();

    int IAo_GetCurrentImage_Phone();

    int IAo_GetWakeFrom();

    int IAo_getCurrentDeviceState();

    void IAo_EnterLiveView();

    FragmentManager IAo_GetFragmentManager();

    void IAo_GoBackPreviousFragment();

    void IAo_ToShowToast(String name);

    void IAo_FinishActivity();

    /**
     * The download box counts the batch as done only when this is above zero and
     * IAo_GetDownloadCountFinish has reached it.
     */
    int IAo_GetTotalDownloadCount();

    int IAo_GetDownloadCountSuccess();

    int IAo_GetDownloadCountFail();

    int IAo_GetDownloadCountFinish();

    void IAo_SetDownloadCountSuccess(int count);

    void IAo_setDownloadCountFail(int count);

    /**
     * The download box calls this on resume only while IAo_GetDownloadingFlag is false, so that
     * reopening the box does not start a second batch.
     */
    void IAo_SendStartDownloadMessage();

    int IAo_GetResumeDownloadList();

    void IAo_SendResumeDownloadMessage();

    void IAo_SetDownloadPause(boolean flag);

    void IAo_SetRestartPauseFlag(boolean flag);

    /**
     * The download box follows a cancel with IAo_SetDownloadingFlag(false), so the next time the
     * box opens it starts a fresh batch.
     */
    void IAo_SetDownloadCancel(boolean flag);

    void IAo_onHttpDownloadStart(HttpFileInfo httFile);

    void IAo_onHttpDownloadComplete(HttpFileInfo httFile, boolean filecreated);

    void IAo_onHttpDownloadFail(HttpFileInfo httFile, int reason);

    boolean IAo_GetDownloadingFlag();

    void IAo_SetDownloadingFlag(boolean flag);

    void IAo_AssignSelectedFilesToDownload(ArrayList<AoMediaInfo> aoMediaInfo);

    boolean IAo_GetDownloadCancel();

    boolean IAo_GetDownloadPause();

    /**
     * The single viewer asks for this when the current camera file has no local screennail,
     * passing false for isRotate, and it refreshes once the screennail has arrived.
     */
    void IAo_DLScnFromCamera(int sequence, boolean isRotate);

    boolean IAo_IsSmallDLSizeApplied();

    HttpFileInfo IAo_AdjustFileNameWithSequence(HttpFileInfo mfile);

    /**
     * Stands in for a picture whenever IAo_DecodeBitmap returns null.
     */
    Bitmap IAo_GetBadImage();

    void IAo_writeBitmapToFile(String destFile, Bitmap image);

    boolean IAo_GetDownloadCancelDialogShowFlag();

    void IAo_SetDownloadCancelDialogShowFlag(boolean flag);

    void IAo_SetResumeDownloadHttpList(ArrayList<HttpFileInfo> resumeList);

    /**
     * Gives the camera files as HttpFileInfo entries, each holding its server path and the local
     * raw, thumbnail and screennail paths.
     */
    ArrayList<HttpFileInfo> IAo_GetDownloadFileList();

    void IAo_SendDownloadInitCountMessage();

    void IAo_SendShowFirstPicMessage();

    void IAo_SendScnPicReadyMessage();

    void IAo_SendDownloadAllFinish();

    DownloadUtility IAo_HFSStart();

    void IAo_RestartHFS();

    boolean IAo_GetWaitScnFromCameraReady();

    void IAo_SetWaitScnFromCameraReady(boolean flag);

    void IAo_SetCurrentDownloadFile(HttpFileInfo file);

    void IAo_onCancelDownload();

    void IAo_onCancelDownload_YesClick();

    void IAo_onCancelDownload_NoClick();

    void IAo_onHttpSetProgress(double progress);

    void IAo_FilesToOutput(FileTable single, String filename);

    boolean IAo_GetOutputFlag();

    void IAo_SetOutputFlag(boolean flag);

    boolean IAo_GetExpanderViewShareFlag();

    void IAo_SetExpanderViewShareFlag(boolean flag);

    void IAo_AssignSelectedFilesToDelete(boolean deleteLocal, ArrayList<AoMediaInfo> aoMediaInfo);

    void IAo_onHttpDeleteLocalFile(String filePath);

    void IAo_AssignedToDelete(ArrayList<FileTable> AoFTableList);

    DeleteUtility IAo_HFSStartDelete();

    void IAo_ClearQueue4DeleteDSC();

    Queue<HttpFileInfo> IAo_GetQueue4DeleteDSC();

    void IAo_SetDeleteCancel(boolean flag);

    boolean IAo_GetDeleteCancel();

    /**
     * The key is the name HttpFileInfo.GetLocMacFilename builds from the file's name and date.
     */
    void IAo_DeleteDBData(String loc_mac_filename);

    ArrayList<AoDeviceDscFile> IAo_getMediaFileList();

    void IAo_Delete_YesClick();

    void IAo_AssignSelectedFilesToShare(ArrayList<AoMediaInfo> aoMediaInfoList);

    void IAo_InitNoticeView();

    void IAo_OptionShare();

    void IAo_SetShareFiles(ArrayList<AoMediaInfo> aoFetchItems);

    void IAo_SetUnfoldMode(int unfold_mode);

    int IAo_GetUnfoldMode();

    /**
     * The single viewer passes the current phone index and 105, the same type HttpFileInfo uses
     * for the phone screennail, and shows nothing when the result is null.
     */
    FileTable IAo_GetDBData(int curr_sequence, int view_count);

    int IAo_GetDBDataCount(int LocActionType);

    ArrayList<FileTable> IAo_GetDBDataList(int LocActionType);

    FileTable IAo_GetFileTable(String loc_mac_filename);

    void IAo_SyncCamera_DB();

    void IAo_ShowDisconnected();

    boolean IAo_IsWifiConnected();

    boolean IAo_GetAppRestartFlag();

    void IAo_SetAppRestartFlag(boolean flag);

    void IAo_restartWifiConnect();

    void IAo_OnHttpCameraRegenThmScnFile(int index, int type);

    void IAo_OnHttpCameraRegenThmScnFileForFirstDownload(int index, int type);

    int IAo_GetCurrentVideoDuration();

    void IAo_SetCurrentVideoDuration(int duration);

    /**
     * The single viewer passes the camera's server path or the phone's local raw path, depending
     * on IAo_IsCameraSelected.
     */
    void IAo_Call3rdParty(String fullPathToPlay);

    String IAo_GetRawServerPathFromFileList(String fullpath_server);

    int IAo_GetCameraModelSeries();

    String IAo_GetFileName_inFullPath(String fullpath);

    /**
     * The single viewer asks for 1024 by 1024 and replaces a null result with IAo_GetBadImage.
     */
    Bitmap IAo_DecodeBitmap(String fullpath, int width, int height);

    boolean IAo_CheckIfFileExistInLocal(HttpFileInfo httpFile);

    String IAo_ConvertTimeToHHMMSS(long timeInSecond);

    void IAo_SetActionItemSelected(AoPlaybackActivity.ActionItemSelected itemSelected);

    AoPlaybackActivity.ActionItemSelected IAo_GetActionItemSelected();

    void IAo_SetWaitForFetchUpdatedIndex(boolean flag);

    boolean IAo_GetWaitForFetchUpdatedIndex();

    void IAo_onHttpGetDSCFileList(ArrayList<AoDeviceDscFile> FileList);

    void IAo_ClearServerRecords();

    void IAo_invokeExtStorageMediaScanner();

    /**
     * Hands the chosen file from the single viewer to the video player, which reads it with
     * IAo_GetFileTable when it resumes and returns without playing if it is null.
     */
    void IAo_SetFileTable(FileTable FT);

    FileTable IAo_GetFileTable();

    int IAo_QueryScnOrder(String scnFilePath);

    int IAo_QueryScnOrder(AoMediaInfo singleInfo);

    int IAo_QueryMediaInfo(AoMediaInfo singleInfo, boolean forRegen);

    int[] IAo_GetSupportList();

    Bitmap IAo_getBitmapFromMemCache(String key);

    Bitmap IAo_GetThumbBitmap(AoMediaInfo single, int colWidth);

    void IAo_addBitmapToMemoryCache(String key, Bitmap bitmap);

    int IAo_GetFileUnfoldType4IndexViewer(AoMediaInfo media, boolean IsOnCamera);

    int IAo_GetTimeLapse4IndexViewer(AoMediaInfo media, boolean IsOnCamera);

    boolean IAo_IsTimeLapsePhotoAtCameraSide(AoMediaInfo single);

    int IAo_GetTotalCameraFileCount();

    AoDeviceManager IAo_GetDeviceManager();

    List<Map.Entry<DateHolder, ArrayList<AoMediaInfo>>> IAo_getMediaFilesLocal(String locDirPath);

    List<Map.Entry<DateHolder, ArrayList<AoMediaInfo>>> IAo_getMediaFilesDSC();

    boolean IAo_isPad();

    void IAo_SetFileType(int fileType);

    int IAo_GetFileType();

    float[] IAo_GetCalibDataInfo();

    float[] IAo_GetCalibDataInfoLocal(String mpath);

    float[] IAo_GetCalibDataInfoLocalVideo(String mpath);

    AoMediaPlayer IAo_GetMediaPlayer(Context context, int type, AoExpanderView.IExpanderViewCallback expanderViewCallback, int mediaId);

    void IAo_Jump2SysSetting();

    void IAo_CheckFABShownStatus();

    boolean IAo_IsOurProductName();

    boolean IAo_IsDeviceTCPConnect();

    void IAo_ChangeDisconnectedSnackBarAndWifiButtonVisibleState(boolean state);

    void IAo_ControlWifiState(boolean IsLost);

    void IAo_SetPlaybackResumeFlag(boolean flag);

    void IAo_ClickCancelButton();

    void IAo_CancelRegen();

    AoFrg_DownloadBox IAo_DownloadBoxInitialize();

    boolean IAo_GetSingleViewRegenFlag();

    void IAo_InvokingBkgndKeepAliveNotificaion(boolean flag);

    void IAo_SetSingleViewRegenFlag(boolean flag);

    boolean IAo_onHttpCheckIfFileExistAtLocal(String filePath);
}
