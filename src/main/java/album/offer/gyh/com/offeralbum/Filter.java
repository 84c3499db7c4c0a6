package album.offer.gyh.com.offeralbum;

/**
 * <p>Media filter: true means the file is filtered out (hidden, or shown disabled).</p>
 */
public interface Filter<T> {

    boolean filter(T attributes);

}
