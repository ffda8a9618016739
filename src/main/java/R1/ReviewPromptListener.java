package R1;

/**
 * The result of loading the popular apps: "" on success, else the error.
 */
public interface ReviewPromptListener {
    void onReviewResult(String err);
}
