/*
 * Integer codes for download states; ZGDownLoadUtils.getDownloadFile compares an entry's state
 * against FINISH.
 */
package com.melrevo.download;

public class ZGDownloadCode {
    public final static int NONE = 0;
    public final static int WAITING = 1;
    public final static int DOWNLOADING = 2;
    public final static int PAUSE = 3;
    public final static int FINISH = 4;
    public final static int ERROR = 5;
}
