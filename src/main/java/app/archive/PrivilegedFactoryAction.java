/*
 * Picks one of four static factory calls on the Apache Commons Compress stream factories by an
 * integer kind and returns the result from run(), the method AccessController.doPrivileged invokes
 * on a PrivilegedAction.
 */
package app.archive;

import java.security.PrivilegedAction;

import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.compressors.CompressorStreamFactory;

public final class PrivilegedFactoryAction implements PrivilegedAction {
    public final int factoryKind;

    public PrivilegedFactoryAction(int kind) {
        this.factoryKind = kind;
    }

    @Override // java.security.PrivilegedAction
    public final Object run() {
        // Kinds 0 and 1 select the compressor factory and kind 2 the archive factory.
        switch (this.factoryKind) {
            case 0:
                return CompressorStreamFactory.b();
            case 1:
                return CompressorStreamFactory.a();
            case 2:
                return ArchiveStreamFactory.b();
            // Any other kind, such as 3 or -1, lands here.
            default:
                return ArchiveStreamFactory.a();
        }
    }
}
