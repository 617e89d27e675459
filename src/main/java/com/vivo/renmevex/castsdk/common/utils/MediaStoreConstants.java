/*
 * Holds MIME-type and extension groupings for classifying media files, and turns a set of them
 * into SQL selection strings for MediaStore queries. The groups are static sets in the nested
 * MimeType class. A caller passes a MIME set to buildMimeTypeSelection, which matches the
 * mime_type column, or an extension set to buildExtensionSelection, which matches the end of the
 * _data path. Both builders append the same filter, which drops rows whose title starts with a dot
 * or whose _size is not positive. The sets are public, static and not final, so they are shared
 * mutable state and a change made by one caller is seen by every other.
 */
package com.vivo.renmevex.castsdk.common.utils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class MediaStoreConstants {
    public static final long BIG_FILE_LIMIT = 52428800;
    public static final String EXTERNAL = "external";

    /**
     * Each *_SET field below is an anonymous HashSet subclass filled by its instance initializer
     * when the class loads. The serialVersionUID in each exists because HashSet is Serializable,
     * so every anonymous subclass is a new serializable class.
     */
    public static class MimeType {
        public static final String APK = "application/vnd.android.package-archive";
        /**
         * Holds only the top-level type, unlike the full type/subtype strings in the sets;
         * IMAGE_MIME_TYPE and VIDEO_MIME_TYPE are built the same way.
         */
        public static final String AUDIO_MIME_TYPE = "audio";
        /**
         * Has the same single entry as TXT_MIME_TYPE_SET, so a selection built from either set
         * matches the same rows.
         */
        public static HashSet<String> BOOK_MIME_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                // MimeType.TEXT is declared further down, but a static final String set from a
                // literal is a compile-time constant and is inlined here. The value is therefore
                // present even though this initializer runs before that declaration.
                add(MimeType.TEXT);
            }
        };
        public static HashSet<String> CSV_MIME_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add("text/comma-separated-values");
            }
        };
        /**
         * Unlike OFFICE_MIME_TYPE_SET, this set also includes the spreadsheet template type.
         */
        public static HashSet<String> EXCEL_MIME_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add("application/vnd.ms-excel");
                add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                add("application/vnd.openxmlformats-officedocument.spreadsheetml.template");
            }
        };
        public static HashSet<String> HTML_MIME_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add("text/html");
            }
        };
        public static final String IMAGE_MIME_TYPE = "image";
        /**
         * Mixes PDF with the legacy and Open XML forms of Word, Excel and PowerPoint documents,
         * but leaves out the template and slideshow types listed in the per-format sets. A file of
         * one of those types matches its format set but not this one.
         */
        public static HashSet<String> OFFICE_MIME_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add("application/pdf");
                add("application/msword");
                add("application/mspowerpoint");
                add("application/msexcel");
                add("application/vnd.ms-excel");
                add("application/vnd.ms-word");
                add("application/vnd.ms-powerpoint");
                add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
                add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            }
        };
        public static HashSet<String> PDF_MIME_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add("application/pdf");
            }
        };
        public static HashSet<String> PPT_MIME_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add("application/vnd.ms-powerpoint");
                add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
                add("application/vnd.openxmlformats-officedocument.presentationml.template");
                add("application/vnd.openxmlformats-officedocument.presentationml.slideshow");
            }
        };
        /**
         * RAR and 7z have their own MIME sets and are absent from ZIP_MIME_TYPE_SET, whereas
         * ZIP_EXTENSION_TYPE_SET lists rar and 7z next to zip.
         */
        public static HashSet<String> RAR_MIME_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add("application/x-rar-compressed");
                add("application/rar");
            }
        };
        public static final String TEXT = "text/plain";
        public static HashSet<String> TXT_MIME_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add(MimeType.TEXT);
            }
        };
        public static HashSet<String> VCF_MIME_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add("text/x-vcard");
            }
        };
        public static HashSet<String> VCS_MIME_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add("text/x-vcalendar");
            }
        };
        public static final String VIDEO_MIME_TYPE = "video";
        public static HashSet<String> WORD_MIME_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add("application/msword");
                add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                add("application/vnd.openxmlformats-officedocument.wordprocessingml.template");
            }
        };
        public static HashSet<String> X_7Z_MIME_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add("application/x-7z-compressed");
            }
        };
        /**
         * Groups archive-like types other than RAR and 7z, including gzip, tar, disk-image and ISO
         * types, so a MIME selection built from this set returns those as well as zip files.
         */
        public static HashSet<String> ZIP_MIME_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add("application/zip");
                add("application/x-zip");
                add("application/x-zip-compressed");
                add("application/x-gzip");
                add("application/x-tar");
                add("application/x-gtar");
                add("application/x-apple-diskimage");
                add("application/gzip");
                add("application/x-iso9660-image");
            }
        };
        public static HashSet<String> APK_MIME_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add(MimeType.APK);
            }
        };
        /**
         * Extensions are stored without a dot because buildExtensionSelection writes '%.' before
         * each one; an entry such as ".zip" would produce a pattern ending in '..zip'.
         */
        public static HashSet<String> ZIP_EXTENSION_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add("zip");
                add("iso");
                add("rar");
                add("7z");
            }
        };
        public static HashSet<String> APK_EXTENSION_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add("apk");
            }
        };
        /**
         * HashSet.contains on these sets matches whole strings exactly and case-sensitively, so
         * "image/JPEG" or a type carrying parameters is not found.
         */
        public static HashSet<String> IMAGE_MIME_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add("image/bmp");
                add("image/gif");
                add("image/heic");
                add("image/heic-sequence");
                add("image/heif");
                add("image/heif-sequence");
                add("image/ico");
                add("image/ico");
                add("image/ief");
                add("image/jpeg");
                add("image/jpeg");
                add("image/jpeg");
                add("image/pcx");
                add("image/png");
                add("image/svg+xml");
                add("image/svg+xml");
                add("image/tiff");
                add("image/tiff");
                add("image/vnd.djvu");
                add("image/vnd.djvu");
                add("image/vnd.wap.wbmp");
                add("image/x-cmu-raster");
                add("image/x-coreldraw");
                add("image/x-coreldrawpattern");
                add("image/x-coreldrawtemplate");
                add("image/x-corelphotopaint");
                add("image/x-icon");
                add("image/x-jg");
                add("image/x-jng");
                add("image/x-ms-bmp");
                add("image/x-photoshop");
                add("image/x-portable-anymap");
                add("image/x-portable-bitmap");
                add("image/x-portable-graymap");
                add("image/x-portable-pixmap");
                add("image/x-rgb");
                add("image/x-xbitmap");
                add("image/x-xpixmap");
                add("image/x-xwindowdump");
            }
        };
        public static HashSet<String> VIDEO_MIME_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add("video/avi");
                add("video/3gpp");
                add("video/3gpp");
                add("video/3gpp");
                add("video/dl");
                add("video/dv");
                add("video/dv");
                add("video/fli");
                add("video/m4v");
                add("video/mpeg");
                add("video/mpeg");
                add("video/mpeg");
                add("video/mp4");
                add("video/f4v");
                add("video/mts");
                add("video/mpeg");
                add("video/mp2p");
                add("video/quicktime");
                add("video/quicktime");
                add("video/vnd.mpegurl");
                add("video/x-la-asf");
                add("video/x-la-asf");
                add("video/x-mng");
                add("video/x-ms-asf");
                add("video/x-ms-asf");
                add("video/x-ms-wm");
                add("video/x-ms-wmv");
                add("video/x-ms-wmx");
                add("video/x-ms-wvx");
                add("video/x-msvideo");
                add("video/x-sgi-movie");
                add("video/x-webex");
                add("x-conference/x-cooltalk");
                add("x-epoc/x-sisx-app");
                add("video/x-matroska");
                add("video/x-real");
            }
        };
        public static HashSet<String> AUDIO_MIME_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add("audio/3gpp");
                add("audio/amr");
                add("audio/basic");
                add("audio/midi");
                add("audio/midi");
                add("audio/midi");
                add("audio/midi");
                add("audio/mobile-xmf");
                add("audio/mpeg");
                add("audio/mpeg");
                add("audio/ape");
                add("audio/flac");
                add("audio/mp4");
                add("audio/mpegurl");
                add("audio/prs.sid");
                add("audio/x-aiff");
                add("audio/x-aiff");
                add("audio/x-aiff");
                add("audio/x-gsm");
                add("audio/x-mpegurl");
                add("audio/x-ms-wma");
                add("audio/x-ms-wax");
                add("audio/x-pn-realaudio");
                add("audio/x-pn-realaudio");
                add("audio/x-pn-realaudio");
                add("audio/x-realaudio");
                add("audio/x-scpls");
                add("audio/x-sd2");
                add("audio/x-wav");
                add("audio/x-qcp");
                add("audio/x-aac");
                add("audio/flac");
            }
        };
        /**
         * Holds the same vCard type as VCF_MIME_TYPE_SET, but the two are separate HashSet
         * objects, so changing one does not change the other.
         */
        public static HashSet<String> CONTACT_MIME_TYPE_SET = new HashSet() {
            private static final long serialVersionUID = 1;

            {
                add("text/x-vcard");
            }
        };
    }

    /**
     * Builds one LIKE term per extension and joins them with OR inside parentheses, so the
     * trailing AND filters apply to the whole alternation. For {"zip","rar"} the result is "(
     * _data LIKE '%.zip' OR _data LIKE '%.rar') AND title NOT LIKE '.%' AND _size>0", with the
     * terms in the set's iteration order.
     */
    public static String buildExtensionSelection(Set<String> extensions) {
        StringBuilder sb = new StringBuilder();
        sb.append("( ");
        Iterator<String> it = extensions.iterator();
        while (it.hasNext()) {
            sb.append("_data LIKE '%.");
            sb.append(it.next());
            sb.append("'");
            // The closing parenthesis and the filters are appended only after the last element, so
            // an empty set yields just "( " with no filter.
            if (it.hasNext()) {
                sb.append(" OR ");
            } else {
                sb.append(") AND title NOT LIKE '.%' AND _size>0");
            }
        }
        return sb.toString();
    }

    /**
     * Writes each type as a quoted literal inside an IN list; {"application/pdf"} gives "mime_type
     * IN ('application/pdf') AND title NOT LIKE '.%' AND _size>0".
     */
    public static String buildMimeTypeSelection(Set<String> mimeTypes) {
        StringBuilder sb = new StringBuilder();
        sb.append("mime_type IN (");
        Iterator<String> it = mimeTypes.iterator();
        while (it.hasNext()) {
            sb.append("'");
            sb.append(it.next());
            sb.append("'");
            // As in buildExtensionSelection, the list is closed only after the last element, so an
            // empty set returns the unterminated "mime_type IN (".
            if (it.hasNext()) {
                sb.append(",");
            } else {
                sb.append(") AND title NOT LIKE '.%' AND _size>0");
            }
        }
        return sb.toString();
    }
}
