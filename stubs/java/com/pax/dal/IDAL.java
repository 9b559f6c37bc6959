// Stand-in for the PAX terminal's device access layer (com.pax.dal.IDAL): only its printer.
package com.pax.dal;

public interface IDAL {
    IPrinter getPrinter();
}
