/*
 * Stand-in for the KSY live streamer SDK (com.ksyun.media.streamer), which pushes the camera to a
 * live stream: GLRender, the GL rendering context its filters are created on. No GL work here.
 */
package com.ksyun.media.streamer.util.gles;

public class GLRender {
}
