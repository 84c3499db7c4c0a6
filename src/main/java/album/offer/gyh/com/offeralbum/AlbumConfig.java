/*
 * Immutable settings object made through its Builder; build copies the builder's loader into a
 * final field, so later builder changes do not reach a built config.
 */
package album.offer.gyh.com.offeralbum;

/**
 * <p>Global album settings, given to {@link Album#initialize(AlbumConfig)}.</p>
 */
public class AlbumConfig {

    private final AlbumLoader mAlbumLoader;

    private AlbumConfig(Builder builder) {
        this.mAlbumLoader = builder.mAlbumLoader;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public AlbumLoader getAlbumLoader() {
        return mAlbumLoader;
    }

    public static final class Builder {

        private AlbumLoader mAlbumLoader;

        private Builder() {
        }

        public Builder setAlbumLoader(AlbumLoader albumLoader) {
            this.mAlbumLoader = albumLoader;
            return this;
        }

        /**
         * Without setAlbumLoader the built config carries a null loader.
         */
        public AlbumConfig build() {
            return new AlbumConfig(this);
        }
    }
}
