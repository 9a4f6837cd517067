/* Stand-in for a Play Games saved game (not the real SDK). */
package com.google.android.gms.games.snapshot;

public class Snapshot {

    private final SnapshotMetadata metadata;
    private final SnapshotContents contents;

    Snapshot(String name, long lastModified, byte[] data) {
        metadata = new SnapshotMetadata(name, lastModified);
        contents = new SnapshotContents(data);
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }

    public boolean isDataValid() {
        return true;
    }
}
