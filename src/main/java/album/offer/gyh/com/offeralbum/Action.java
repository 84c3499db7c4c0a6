package album.offer.gyh.com.offeralbum;

import androidx.annotation.NonNull;

/**
 * <p>Callback of the album: the picked files, a captured path or a cancel message.</p>
 */
public interface Action<T> {

    void onAction(@NonNull T result);

}
