/* Stand-in for Play Games saved games (not the real SDK): snapshots are kept in memory by name. */
package com.google.android.gms.games.snapshot;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class Snapshots {

    private final Map<String, Snapshot> stored = new HashMap<String, Snapshot>();

    public static class OpenSnapshotResult implements Result {

        private final Snapshot snapshot;

        OpenSnapshotResult(Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public Status getStatus() {
            return new Status(0);
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        /**
         * Always null, so no conflict is ever reported here, unlike Play Games, which can open a
         * snapshot that has a conflicting version.
         */
        public Snapshot getConflictingSnapshot() {
            return null;
        }

        public String getConflictId() {
            return null;
        }
    }

    public static class CommitSnapshotResult implements Result {

        private final SnapshotMetadata metadata;

        CommitSnapshotResult(SnapshotMetadata metadata) {
            this.metadata = metadata;
        }

        public Status getStatus() {
            return new Status(0);
        }

        public SnapshotMetadata getSnapshotMetadata() {
            return metadata;
        }
    }

    /** Opens a copy of the last snapshot stored under the name, or a new empty one. */
    public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound) {
        Log.i("PlayGames", "Snapshots.open " + name);
        Snapshot last = stored.get(name);
        // createIfNotFound is ignored: a missing name gives an empty snapshot with time 0, where
        // Play Games fails the open if the flag is false.
        Snapshot snapshot = last == null ? new Snapshot(name, 0, new byte[0])
                : new Snapshot(name, last.getMetadata().getLastModifiedTimestamp(), last.getSnapshotContents().data);
        return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(snapshot));
    }

    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
        return open(client, snapshot.getMetadata().getUniqueName(), true);
    }

    /** Stores the bytes written to the snapshot, with the time. */
    public synchronized PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        String name = snapshot.getMetadata().getUniqueName();
        Log.i("PlayGames", "Snapshots.commitAndClose " + name + " " + change.getDescription());
        Snapshot saved = new Snapshot(name, System.currentTimeMillis(), snapshot.getSnapshotContents().data);
        stored.put(name, saved);
        return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult(saved.getMetadata()));
    }

    /** Closes a snapshot that was only read; nothing is stored. */
    public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
        Log.i("PlayGames", "Snapshots.discardAndClose " + snapshot.getMetadata().getUniqueName());
    }

    public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return new Intent("PlayGames.SELECT_SNAPSHOT").putExtra("title", title);
    }
}
