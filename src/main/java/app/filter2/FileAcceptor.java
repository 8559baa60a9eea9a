/*
 * Single-method callback deciding whether a given File is accepted.
 */
package app.filter2;

import java.io.File;

public interface FileAcceptor {
    boolean accept(File file);
}
