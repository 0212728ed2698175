// Stand-in for ijkplayer's Java API (tv.danmaku.ijk.media.player.misc): no registry serves it.
// The track description type; the app only returns empty arrays of it.
package tv.danmaku.ijk.media.player.misc;

/**
 * Empty here, unlike ijkplayer, whose ITrackInfo declares getTrackType and getLanguage.
 */
public interface ITrackInfo {
}
