package com.lanlevio.camera.common.event;

/**
 * Asks the camera tab to open the album flow.
 */
public class OpenAlbumEvent {
}
