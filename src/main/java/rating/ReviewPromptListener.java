package rating;

/**
 * A rating under four stars from the rate prompt.
 */
public interface ReviewPromptListener {
    void onNegativeReviewSubmitted(int rating);

    void onNegativeReviewDismissed(int rating);
}
