/*
 * Builds three static sets once, at class load, from subclass instances whose constructors supply
 * the contents. The field names say image, video and audio types. Code elsewhere reads these
 * fields without copying, so they act as shared constants.
 */
package com.vivo.renmevex.cast.common.utils;

import java.util.HashSet;

public abstract class MediaMimeTypes {
    /**
     * Declared as raw HashSet, so callers get untyped elements; contents come from the assigned
     * subclass constructors.
     */
    public static final HashSet imageMimeTypes;
    public static final HashSet videoMimeTypes;
    public static final HashSet audioMimeTypes;

    static {
        // These instances and the 21st are kept only in locals; any effect they have is limited to
        // what their constructors do.
        MediaStoreConstants$MimeType$1 mediaStoreConstants$MimeType$1 = new MediaStoreConstants$MimeType$1();
        MediaStoreConstants$MimeType$2 mediaStoreConstants$MimeType$2 = new MediaStoreConstants$MimeType$2();
        MediaStoreConstants$MimeType$3 mediaStoreConstants$MimeType$3 = new MediaStoreConstants$MimeType$3();
        MediaStoreConstants$MimeType$4 mediaStoreConstants$MimeType$4 = new MediaStoreConstants$MimeType$4();
        MediaStoreConstants$MimeType$5 mediaStoreConstants$MimeType$5 = new MediaStoreConstants$MimeType$5();
        MediaStoreConstants$MimeType$6 mediaStoreConstants$MimeType$6 = new MediaStoreConstants$MimeType$6();
        MediaStoreConstants$MimeType$7 mediaStoreConstants$MimeType$7 = new MediaStoreConstants$MimeType$7();
        MediaStoreConstants$MimeType$8 mediaStoreConstants$MimeType$8 = new MediaStoreConstants$MimeType$8();
        MediaStoreConstants$MimeType$9 mediaStoreConstants$MimeType$9 = new MediaStoreConstants$MimeType$9();
        MediaStoreConstants$MimeType$10 mediaStoreConstants$MimeType$10 = new MediaStoreConstants$MimeType$10();
        MediaStoreConstants$MimeType$11 mediaStoreConstants$MimeType$11 = new MediaStoreConstants$MimeType$11();
        MediaStoreConstants$MimeType$12 mediaStoreConstants$MimeType$12 = new MediaStoreConstants$MimeType$12();
        MediaStoreConstants$MimeType$13 mediaStoreConstants$MimeType$13 = new MediaStoreConstants$MimeType$13();
        MediaStoreConstants$MimeType$14 mediaStoreConstants$MimeType$14 = new MediaStoreConstants$MimeType$14();
        MediaStoreConstants$MimeType$15 mediaStoreConstants$MimeType$15 = new MediaStoreConstants$MimeType$15();
        MediaStoreConstants$MimeType$16 mediaStoreConstants$MimeType$16 = new MediaStoreConstants$MimeType$16();
        MediaStoreConstants$MimeType$17 mediaStoreConstants$MimeType$17 = new MediaStoreConstants$MimeType$17();
        // Only the 18th, 19th and 20th instances are stored, as the image, video and audio sets.
        imageMimeTypes = new MediaStoreConstants$MimeType$18();
        videoMimeTypes = new MediaStoreConstants$MimeType$19();
        audioMimeTypes = new MediaStoreConstants$MimeType$20();
        MediaStoreConstants$MimeType$21 mediaStoreConstants$MimeType$21 = new MediaStoreConstants$MimeType$21();
    }
}
