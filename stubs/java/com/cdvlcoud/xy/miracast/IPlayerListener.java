// Stand-in for the screen-casting SDK (com.cdvlcoud.xy.miracast): callbacks of the remote player.
// The stand-in never casts, so nothing calls them.
package com.cdvlcoud.xy.miracast;

public interface IPlayerListener {
    void onLoading();

    void onPositionUpdate(long duration, long position);

    void onStart();

    void onPause();

    void onCompletion();

    void onStop();

    void onError(int what, int extra);

    void onVolumeChanged(float percent);

    void onInfo(int what, int extra);

    void onSeekComplete(int position);
}
