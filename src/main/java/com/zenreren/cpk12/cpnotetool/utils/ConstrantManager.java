/*
 * Holds app-wide mutable static settings and note-browsing state: server URLs, paging and image
 * limits, user and child identity, the current and fixed subject and system filters, and the
 * selected resource and material. Other code reads and writes these fields directly, with no
 * synchronization, and resetData returns the filter, resource and material fields to defaults.
 */
package com.zenreren.cpk12.cpnotetool.utils;

public class ConstrantManager {
    public static String RAIN_URL = "";
    public static String UPLOAD_URL = "http://192.168.3.158:1314/api/V2/NoteTool/UploadImg";
    public static final String FILE_MANAGER_ROOT = "cpnotetool";// 文件夹根目录
    public static String NOTE_URL = "http://192.168.3.157:1212/";
    public static int NOTE_CURRENT_PAGE = 0;
    public static String clickStr = "";
    public static int MAX_IMG = 9;
    public static boolean IS_DEBUG = false;

    public static String gradeId = "";
    public static String schoolLevel = "";
    public static int userType;
    public static boolean isPased = false;
    public static String Token = "";
    public static String currnetNoteSubject = "全部";
    public static int currentNoteSubjectPosition = 0;
    public static String fixNoteSubject = "全部";
    public static String currentSystemName = "全部";
    public static int currentSystemPostion = 0;
    public static String fixSystemid = "All";
    public static String fixSystemName = "全部";

    public static String currentUserName = "";
    public static String childUserName = "";
    /**
     * The ID filter fields default to "All" while their display-name counterparts default to "全部".
     */
    public static String currentSystemid = "All";
    public static String fixNoteSubjectID = "All";
    public static String currentNoteSubjectID = "All";
    public static String currentResourceID = "";
    public static String currentResourceName = "";
    public static String childUserID = "";
    public static String childSchoolID = "";
    public static String MaterialID = "";
    public static String MaterialName = "";
    /**
     * Starts at -1, which resetData restores, so an unset total stays distinct from a real count
     * of zero.
     */
    public static int MaterialTotal = -1;
    public static String ResourceAndroidLink = "";
    public static String ResourcePCLink = "";
    public static String ResourceIOSLink = "";
    public static int isAlive = 0;
    public static int offset = 0;

    /**
     * Clears the debug flag, subject and system filters, resource and material selection, isAlive,
     * clickStr and isPased. URLs, MAX_IMG, NOTE_CURRENT_PAGE, offset, userType, Token, gradeId,
     * schoolLevel and the user and child fields keep their values.
     */
    public static void resetData(){
         IS_DEBUG = false;

         currnetNoteSubject = "全部";
         currentNoteSubjectPosition = 0;
         fixNoteSubject = "All";
         currentSystemName = "全部";
         currentSystemPostion = 0;
         fixSystemid = "All";
         fixSystemName = "全部";
         currentSystemid = "All";
         fixNoteSubjectID = "All";
         currentNoteSubjectID = "All";
         currentResourceID = "";
         currentResourceName = "";
         MaterialID = "";
         MaterialName = "";
         MaterialTotal = -1;
         ResourceAndroidLink = "";
         ResourcePCLink = "";
         ResourceIOSLink = "";
         isAlive = 0;
         clickStr = "";
         isPased = false;
    }

}
