package com.fensarel.nwapp.monitor;

/**
 * 智能观测 (home menu, 实景观测 popup): the map of the camera stations of the automatic network,
 * whose info window opens each station's live cameras; the screen is LiveCameraActivity's.
 */
public class SmartObserveActivity extends LiveCameraActivity {
}
