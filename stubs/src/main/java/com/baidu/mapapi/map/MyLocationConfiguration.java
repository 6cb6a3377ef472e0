// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map): how the location layer looks.
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;
    public final int accuracyCircleFillColor;
    public final int accuracyCircleStrokeColor;
    final float markerSize;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
                                   int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
        this(mode, enableDirection, customMarker, accuracyCircleFillColor, accuracyCircleStrokeColor, 1f);
    }

    private MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
                                    int fill, int stroke, float markerSize) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
        this.accuracyCircleFillColor = fill;
        this.accuracyCircleStrokeColor = stroke;
        this.markerSize = markerSize;
    }

    public static final class Builder {
        private final LocationMode mode;
        private final boolean enableDirection;
        private BitmapDescriptor marker;
        private float markerSize = 1f;

        public Builder(LocationMode mode, boolean enableDirection) {
            this.mode = mode;
            this.enableDirection = enableDirection;
        }

        /** The direction arrow is not drawn by this map. */
        public Builder setArrow(BitmapDescriptor arrow) {
            return this;
        }

        /**
         * Ignored in this stub; the SDK uses the size to scale the direction arrow.
         */
        public Builder setArrowSize(float size) {
            return this;
        }

        public Builder setCustomMarker(BitmapDescriptor marker) {
            this.marker = marker;
            return this;
        }

        public Builder setMarkerSize(float size) {
            this.markerSize = size;
            return this;
        }

        /**
         * Ignored in this stub; the SDK uses it to animate the location marker.
         */
        public Builder setAnimation(boolean animation) {
            return this;
        }

        /**
         * Ignored here; the SDK rotates the location marker by direction when set.
         */
        public Builder setMarkerRotation(boolean rotation) {
            return this;
        }

        public MyLocationConfiguration build() {
            return new MyLocationConfiguration(mode, enableDirection, marker, 0, 0, markerSize);
        }
    }
}
