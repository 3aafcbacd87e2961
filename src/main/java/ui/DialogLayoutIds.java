package ui;

import qgg.nb.charging.R;

/**
 * Layouts of the camera library.
 */
public class DialogLayoutIds {

    public static final int cameraFragment = R.layout.camera_fragment;
}
