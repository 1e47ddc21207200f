package com.dalvelia.class8english.notes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.Window;
import android.webkit.WebView;

import com.android.internal.view.menu.MenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the activities as Android does and reaches their WebView and menu. */
final class Pages {
    static final String EXTRA = "com.dalvelia.class8english.notes.NAVIGATION_PAGE";

    /** One activity of each group of activities that share their code. */
    static final Class<?>[] GROUPS = {Html31478.class, Html31479.class, Html31483.class,
            Html31487.class, Html31491.class, Html31495.class, Html31499.class};

    private Pages() {
    }

    /** All 28 activities, Html31474 to Html31502 (there is no Html31475). */
    static Class<?>[] all() throws ClassNotFoundException {
        Class<?>[] all = new Class<?>[28];
        for (int n = 31474, i = 0; n <= 31502; n++) {
            if (n != 31475) {
                all[i++] = Class.forName(Pages.class.getPackage().getName() + ".Html" + n);
            }
        }
        return all;
    }

    static ActivityController<? extends Activity> controller(Class<?> type, String page) {
        Intent intent = new Intent();
        if (page != null) {
            intent.putExtra(EXTRA, page);
        }
        return Robolectric.buildActivity(type.asSubclass(Activity.class), intent);
    }

    static Activity start(Class<?> type, String page) {
        return controller(type, page).setup().get();
    }

    static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.webView1);
    }

    static String url(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /** Builds the options menu as the window does. */
    static Menu menu(Activity activity) {
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }
}
