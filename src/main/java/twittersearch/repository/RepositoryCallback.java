/*
 * Callback pair that reports either a loaded TweetStatuses result or the error that stopped it.
 */
package twittersearch.repository;

import twittersearch.network.models.TweetStatuses;

public interface RepositoryCallback<T> {
    void onSuccess(TweetStatuses result);
    void onFailure(Throwable throwable);
}
