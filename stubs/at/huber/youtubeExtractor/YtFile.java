/*
 * Replacement for at.huber.youtubeExtractor (com.github.HaarigerHarald:android-youtubeExtractor),
 * which no registry here serves. It takes the video id from the page address it is given and asks
 * the server of that address for the video's streams (itag -> address).
 */
package at.huber.youtubeExtractor;

/** One stream of a video; its text names its itag. */
public class YtFile {
    /**
     * The library's YtFile holds a Format, not a bare itag.
     */
    private final int itag;
    private final String url;

    YtFile(int itag, String url) {
        this.itag = itag;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "YtFile{itag=" + itag + ", url=" + url + "}";
    }
}
