/* Stand-in for a Play Games saved game's metadata change (not the real SDK). */
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public class SnapshotMetadataChange {

    private final String description;

    SnapshotMetadataChange(String description) {
        this.description = description;
    }

    String getDescription() {
        return description;
    }

    public static class Builder {

        private String description;

        /**
         * The bitmap is ignored here, while the Play Games builder keeps it as the saved game's
         * cover image.
         */
        public Builder setCoverImage(Bitmap coverImage) {
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description);
        }
    }
}
