// Stand-in for the vendor UI library's COUIDarkModeUtil: night mode as the configuration says.
package com.garberex.appcompat.util;

import android.content.Context;
import android.content.res.Configuration;

public class COUIDarkModeUtil {

    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
