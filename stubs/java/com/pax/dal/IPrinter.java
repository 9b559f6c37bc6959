// Stand-in for the PAX terminal's printer (com.pax.dal.IPrinter): no printer here, so it reports
// what it is given on standard output and answers a status (0 printed, -1 when start comes before init).
package com.pax.dal;

import android.graphics.Bitmap;

public class IPrinter {
    private boolean initialised;

    public void init() {
        initialised = true;
        System.out.println("[pax printer] init");
    }

    public void setGray(int level) {
        System.out.println("[pax printer] gray " + level);
    }

    public void printBitmap(Bitmap bitmap) {
        System.out.println("[pax printer] image " + (bitmap == null ? "unreadable" : bitmap.getWidth() + "x" + bitmap.getHeight()));
    }

    public void printStr(String text, String charset) {
        System.out.println("[pax printer] text " + text.replace("\n", "\\n"));
    }

    public int start() {
        int status = initialised ? 0 : -1;
        initialised = false;
        System.out.println("[pax printer] start -> " + status);
        return status;
    }
}
