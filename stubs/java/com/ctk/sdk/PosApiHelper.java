// Stand-in for the built-in printer SDK of the CS50 terminal (com.ctk.sdk.PosApiHelper): no printer
// here, so it reports what it is given on standard output and answers a status (0 printed,
// -1 when PrintStart comes before PrintInit).
package com.ctk.sdk;

import android.graphics.Bitmap;

public class PosApiHelper {
    private static final PosApiHelper INSTANCE = new PosApiHelper();
    private boolean initialised;

    public static PosApiHelper getInstance() {
        return INSTANCE;
    }

    public int PrintInit() {
        initialised = true;
        System.out.println("[ciontek printer] init");
        return 0;
    }

    public int PrintBmp(Bitmap bitmap) {
        System.out.println("[ciontek printer] image " + (bitmap == null ? "unreadable" : bitmap.getWidth() + "x" + bitmap.getHeight()));
        return bitmap == null ? -1 : 0;
    }

    public int PrintStr(String text) {
        System.out.println("[ciontek printer] text " + text.replace("\n", "\\n"));
        return 0;
    }

    public int PrintStart() {
        int status = initialised ? 0 : -1;
        initialised = false;
        System.out.println("[ciontek printer] start -> " + status);
        return status;
    }
}
