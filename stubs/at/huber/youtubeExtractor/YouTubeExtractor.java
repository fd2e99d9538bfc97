/*
 * Replacement for at.huber.youtubeExtractor (com.github.HaarigerHarald:android-youtubeExtractor),
 * which no registry here serves. It takes the video id from the page address it is given and asks
 * the server of that address for the video's streams (itag -> address).
 */
package at.huber.youtubeExtractor;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class YouTubeExtractor extends AsyncTask<String, Void, SparseArray<YtFile>> {
    private String videoId;

    public YouTubeExtractor(Context context) {
    }

    /** Starts the extraction; the flags have no meaning for this replacement. */
    public void extract(String youtubeLink, boolean parseDashManifest, boolean includeWebM) {
        execute(youtubeLink);
    }

    /** The streams of the video, or null when the video is unknown or the server can't be reached. */
    @Override
    protected SparseArray<YtFile> doInBackground(String... params) {
        Uri page = Uri.parse(params[0]);
        // Only a "v" query parameter yields the id here, while the library also reads short
        // youtu.be links.
        videoId = page.getQueryParameter("v");
        if (videoId == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(page.getScheme() + "://" + page.getEncodedAuthority()
                    + "/streams?v=" + Uri.encode(videoId)).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                JSONObject streams = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                SparseArray<YtFile> files = new SparseArray<>();
                for (Iterator<String> itags = streams.keys(); itags.hasNext(); ) {
                    int itag = Integer.parseInt(itags.next());
                    files.put(itag, new YtFile(itag, streams.getString(String.valueOf(itag))));
                }
                return files;
            }
        } catch (IOException | JSONException | NumberFormatException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(SparseArray<YtFile> ytFiles) {
        onExtractionComplete(ytFiles, new VideoMeta(videoId));
    }

    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);
}
