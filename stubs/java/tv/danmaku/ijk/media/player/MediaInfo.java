// Stand-in for ijkplayer's Java API (tv.danmaku.ijk.media.player): no registry serves it.
// The decoder description a player reports; only the fields the app fills.
package tv.danmaku.ijk.media.player;

/**
 * Decoder fields only; ijkplayer's MediaInfo also has mMediaPlayerName and mMeta.
 */
public class MediaInfo {
    public String mVideoDecoder;
    public String mVideoDecoderImpl;
    public String mAudioDecoder;
    public String mAudioDecoderImpl;
}
