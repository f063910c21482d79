package com.garrolin.janmashtamivideosongstatus.constant;

/**
 * Carries the chosen video from a list screen to LastActivity: the lists set both fields before
 * starting it, and LastActivity reads them.
 */
public class COM_GARROLIN_JANMASHTAMIVIDEOSTATUS_Constant {
    /**
     * True when the video was chosen in the Online list, false for the Offline list.
     */
    public static boolean isFromOnline;

    /**
     * Absolute path of the chosen video file.
     */
    public static String uri;
}
