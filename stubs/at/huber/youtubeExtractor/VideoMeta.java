/*
 * Replacement for at.huber.youtubeExtractor (com.github.HaarigerHarald:android-youtubeExtractor),
 * which no registry here serves. It takes the video id from the page address it is given and asks
 * the server of that address for the video's streams (itag -> address).
 */
package at.huber.youtubeExtractor;

/** The extracted video's details; this replacement knows only its id. */
public class VideoMeta {
    /**
     * Unlike the library's VideoMeta, this class has no getters, not even for the id.
     */
    private final String videoId;

    VideoMeta(String videoId) {
        this.videoId = videoId;
    }
}
