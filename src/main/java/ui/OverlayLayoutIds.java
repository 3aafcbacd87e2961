package ui;

import qgg.nb.charging.R;

/**
 * Views of the camera library's layouts.
 */
public class OverlayLayoutIds {

    public static final int previewView = R.id.preview_view;
}
