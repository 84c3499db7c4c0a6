package album.offer.gyh.com.offeralbum.api.choice;

/**
 * <p>Choice.</p>
 */
public interface Choice<Multiple, Single> {

    /**
     * Multiple choice.
     */
    Multiple multipleChoice();

    /**
     * Single choice.
     */
    Single singleChoice();

}
