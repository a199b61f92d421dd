/*
 * Holds a download's URL, fixed when built, plus a settable local path and start and end offsets;
 * the offsets are 0 until set.
 */
package com.rennevel.hiniutrip.net;

public class DownloadInfo {

    /**
     * Holds -1; the offset fields never take this value on their own, since they start at 0.
     */
    public static final long NO_OFFSET = -1;
    private String url;
    private String localPath;
    private long startOffset;
    private long endOffset;


    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(long endOffset) {
        this.endOffset = endOffset;
    }
}
