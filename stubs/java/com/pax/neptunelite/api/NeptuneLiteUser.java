// Stand-in for the PAX SDK's entry point (com.pax.neptunelite.api.NeptuneLiteUser): hands out one
// device access layer with the stand-in printer.
package com.pax.neptunelite.api;

import android.content.Context;
import com.pax.dal.IDAL;
import com.pax.dal.IPrinter;

public class NeptuneLiteUser {
    private static final NeptuneLiteUser INSTANCE = new NeptuneLiteUser();
    private final IPrinter printer = new IPrinter();

    public static NeptuneLiteUser getInstance() {
        return INSTANCE;
    }

    public IDAL getDal(Context context) {
        return () -> printer;
    }
}
