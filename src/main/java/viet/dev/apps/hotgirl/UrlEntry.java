/*
 * Plain mutable holder; the fields are null, 0 and false until set.
 */
package viet.dev.apps.hotgirl;

/**
 * One URL entry of an album version (DownloadItem.verUrls).
 */
public class UrlEntry {
    public String source;
    public int id;
    public String url;
    public boolean fl;
}
