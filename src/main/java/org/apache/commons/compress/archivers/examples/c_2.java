/*
 * Adapts an archive source to Expander's entry-supplier and entry-writer callbacks.
 * getNextReadableEntry always casts the held object to Iterator. writeEntryDataTo casts it to
 * TarFile when the mode is 1, and to ZipFile otherwise. An instance therefore serves in only one
 * role, because the cast in the other method fails on the wrong kind of object.
 */
package org.apache.commons.compress.archivers.examples;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarFile;
import org.apache.commons.compress.archivers.zip.ZipFile;

public final class c_2 implements Expander.ArchiveEntrySupplier, Expander.EntryWriter {
    // 1: b is a TarFile, otherwise b is a ZipFile (or the entry iterator)
    public final int a;
    public final Object b;

    public c_2(Object o, int i) {
        a = i;
        b = o;
    }

    @Override
    public ArchiveEntry getNextReadableEntry() {
        // The mode is ignored here; the cast throws ClassCastException unless b is an Iterator.
        return Expander.d((Iterator) b);
    }

    @Override
    public void writeEntryDataTo(ArchiveEntry entry, OutputStream stream) throws IOException {
        switch (a) {
            case 1:
                Expander.f((TarFile) b, entry, stream);
                return;
            default:
                Expander.c((ZipFile) b, entry, stream);
                return;
        }
    }
}
