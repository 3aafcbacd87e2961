package app.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import app.util.WindowStyler;

/**
 * Base of the app's screens: full screens get a transparent status bar, dialog screens a
 * transparent, full-width window.
 */
public class BaseActivity extends FragmentActivity {

    public void initWindow() {
        WindowStyler.setTransparentStatusBar(this);
    }

    public void initDialogWindow() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
