/*
 * Marker type with no members; FeedView implements it.
 */
package app.ads.view;

public interface FeedHolder {
}
