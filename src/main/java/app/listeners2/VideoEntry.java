/*
 * Mutable pair: name, used for the .mp4 file name, and url, passed to saveVideo.
 */
package app.listeners2;

public class VideoEntry {
	public String name;
	public String url;
}
