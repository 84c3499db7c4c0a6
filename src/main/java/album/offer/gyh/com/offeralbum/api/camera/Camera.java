package album.offer.gyh.com.offeralbum.api.camera;

/**
 * <p>Camera.</p>
 */
public interface Camera<Image> {
    /**
     * Photograph.
     */
    Image image();
}
