package at.upstream.linzmobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ui.binding.BaseDrawerBinding;
import at.upstream.common.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's resources load: the drawer layout inflates through its binding, with its included drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the rule alone, without the app's start
public class ResourcesTest {

    @Test
    public void drawerLayoutInflatesWithItsIncludedDrawerAndItemAttributes() {
        Application app = RuntimeEnvironment.getApplication();
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));

        BaseDrawerBinding binding = BaseDrawerBinding.inflate(inflater);

        assertNotNull(binding.getRoot().findViewById(R.id.toolbar));
        // NavigationDrawerItem reads its styleable by index: title is 3, the divider flag 0.
        View lines = binding.drawerView.ndLines;
        assertEquals(app.getString(R.string.sidemenu_button_lines),
                ((TextView) lines.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, lines.findViewById(R.id.divider).getVisibility());
        assertEquals(View.GONE, binding.drawerView.ndSettings.findViewById(R.id.divider).getVisibility());
    }

    @Test
    public void everyDatePatternResourceIsAValidPattern() {
        Application app = RuntimeEnvironment.getApplication();
        for (DateUtil.DatePattern pattern : DateUtil.DatePattern.values()) {
            // SimpleDateFormat throws IllegalArgumentException on a malformed pattern.
            new SimpleDateFormat(app.getString(pattern.getPatternResId()), Locale.GERMAN);
        }
    }
}
