/*
 * Holds an immutable code, id and label; the token argument is not stored.
 */
package viet.dev.apps.hotgirl;

public final class VersionTag {

    public final int id;
    public final String label;
    public final int code;

    public VersionTag(int code, int id, String label, VersionTagToken token) {
        this.code = code;
        this.id = id;
        this.label = label;
    }
}
