/*
 * Describes a unit of data to transfer, backed by one of three sources: a byte array, a file
 * opened as a ParcelFileDescriptor, or an InputStream fed into a pipe. The public factories check
 * their input, build the File or Stream holder and assign a random 64-bit id. The private
 * constructor fixes the type and content, while target, service, extra info and request type stay
 * settable. Fields carry Gson names, and descriptors and input streams are transient so Gson skips
 * them. A stream payload needs flush to push its input into the pipe whose read end getPipeInputFd
 * exposes.
 */
package com.vivo.connect.transfer;

import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.vivo.connect.logger.EasyLog;
import com.vivo.connect.utils.Preconditions;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class Payload {
    @SerializedName("bytes")
    @Nullable
    private final byte[] bytes;
    @SerializedName("extra_info")
    @Nullable
    private String extraInfo;
    @SerializedName("id")
    private long id;
    @SerializedName("file")
    @Nullable
    private final File payloadFile;
    @SerializedName("stream")
    @Nullable
    private final Stream payloadStream;
    @SerializedName("requestType")
    @RequestType
    private int requestType;
    @SerializedName("service_id")
    private String serviceId;
    @SerializedName("target_id")
    private String targetId;
    @SerializedName("type")
    @Type
    private final int type;

    @NonNull
    public static Payload fromBytes(@NonNull byte[] bytes) {
        Preconditions.checkNotNull(bytes, "Cannot create a Payload from null bytes.");
        // The id is the low 64 bits of a random UUID, so ids are random rather than sequential,
        // and their uniqueness rests on that randomness alone.
        return fromBytes(bytes, UUID.randomUUID().getLeastSignificantBits());
    }

    @NonNull
    public static Payload fromFile(@NonNull java.io.File file) throws FileNotFoundException {
        // Describes the whole file: the size is file.length() taken at this moment, and the offset
        // is 0.
        return fromFile(File.createPayloadFile(file, file.length(), 0), UUID.randomUUID().getLeastSignificantBits());
    }

    @NonNull
    public static Payload fromFile(@NonNull java.io.File file, long offset) throws FileNotFoundException {
        // The size stays the full file length whatever the offset. For a 1000-byte file and an
        // offset of 400, the holder records size 1000 and offset 400.
        return fromFile(File.createPayloadFile(file, file.length(), offset), UUID.randomUUID().getLeastSignificantBits());
    }

    @NonNull
    public static Payload fromStream(@NonNull InputStream inputStream, String fileName, long size) {
        return fromStream(Stream.createPayloadStream(inputStream, fileName, size), UUID.randomUUID().getLeastSignificantBits());
    }

    /**
     * Codes stored in type; the private factories pass the matching literals 1, 2 and 3.
     */
    public @interface Type {
        int BYTES = 1;
        int FILE = 2;
        int STREAM = 3;
    }

    /**
     * Values for requestType, which stays 0 (WRITE) until setRequestType is called.
     */
    public @interface RequestType {
        int L2CAP = 2;
        int READ = 1;
        int WRITE = 0;
    }

    /**
     * Describes a file source by an open ParcelFileDescriptor plus a size and an offset,
     * optionally keeping the java.io.File it came from.
     */
    public static class File {
        @SerializedName("java_file")
        @Nullable
        private final java.io.File javaFile;
        @SerializedName("file_descriptor")
        private final transient ParcelFileDescriptor fileDescriptor;
        @SerializedName("file_size")
        private final long fileSize;
        @SerializedName("offset")
        private final long offset;

        public static File createPayloadFile(ParcelFileDescriptor fileDescriptor) {
            // Arguments are evaluated left to right, so the null check on the descriptor runs
            // before getStatSize is called on it. The size comes from getStatSize and the offset
            // is 0.
            return new File(null, Preconditions.checkNotNull(fileDescriptor, "Cannot create Payload.File from null ParcelFileDescriptor."), fileDescriptor.getStatSize(), 0L);
        }

        @Nullable
        public java.io.File asJavaFile() {
            return this.javaFile;
        }

        @NonNull
        public ParcelFileDescriptor asParcelFileDescriptor() {
            return this.fileDescriptor;
        }

        public long getOffset() {
            return this.offset;
        }

        public long getSize() {
            return this.fileSize;
        }

        /**
         * Directories are rejected with IllegalArgumentException, and a file that cannot be opened
         * makes ParcelFileDescriptor.open throw FileNotFoundException. The descriptor is opened
         * right away, so the returned holder already owns an open descriptor.
         */
        public static File createPayloadFile(java.io.File file, long fileSize, long offset) throws FileNotFoundException {
            Preconditions.checkNotNull(file, "Cannot create Payload.File from null java.io.File.");
            if (!file.isDirectory()) {
                return new File(file, ParcelFileDescriptor.open(file, 268435456), fileSize, offset);
            }
            throw new IllegalArgumentException("Cannot create Payload.File by a  directory");
        }

        private File(@Nullable java.io.File javaFile, ParcelFileDescriptor fileDescriptor, long fileSize, long offset) {
            this.javaFile = javaFile;
            this.fileDescriptor = fileDescriptor;
            this.fileSize = fileSize;
            this.offset = offset;
        }

        /**
         * Works like the one-argument variant but records the given offset; the size is still the
         * descriptor's full stat size.
         */
        public static File createPayloadFile(ParcelFileDescriptor fileDescriptor, long offset) {
            return new File(null, Preconditions.checkNotNull(fileDescriptor, "Cannot create Payload.File from null ParcelFileDescriptor."), fileDescriptor.getStatSize(), offset);
        }
    }

    /**
     * Moves an InputStream of known size through a pipe created at construction. flush copies from
     * the input into the pipe's write end, while the read end stays available through
     * getPipeInputFd. The end of flush and stopFlush both close the streams through closeStream.
     */
    public static class Stream {
        public static final String TAG = "Stream";
        @SerializedName("file_name")
        private String fileName;
        @Nullable
        private transient InputStream inputStream;
        private OutputStream outputStream;
        @SerializedName("parcel_fd")
        @Nullable
        private transient ParcelFileDescriptor[] parcelFileDescriptor;
        /**
         * Checked before each chunk in flush; once set, the copy loop ends at its next check.
         */
        private boolean stopFlush = false;
        @SerializedName("size")
        private long size;

        private Stream(@Nullable ParcelFileDescriptor[] parcelFileDescriptor, @Nullable InputStream inputStream, String fileName,
                       long size) {
            this.parcelFileDescriptor = parcelFileDescriptor;
            this.inputStream = inputStream;
            this.size = size;
            this.fileName = fileName;
        }

        /**
         * Being synchronized and nulling each field after closing, a second call from flush's
         * finally block or from stopFlush finds nothing left to close. Each stream has its own
         * try, so a failure closing the input still lets the output close.
         */
        private synchronized void closeStream() {
            EasyLog.i(TAG, "closeStream");
            try {
                EasyLog.i(TAG, "inputStream=" + this.inputStream + ", outputStream=" + this.outputStream);
                InputStream input = this.inputStream;
                if (input != null) {
                    input.close();
                    this.inputStream = null;
                }
                EasyLog.i(TAG, "close stream end");
            } catch (IOException e) {
                EasyLog.e(TAG, "close stream error:" + e.toString());
            }
            try {
                OutputStream output = this.outputStream;
                if (output != null) {
                    output.close();
                    this.outputStream = null;
                }
                EasyLog.i(TAG, "close outputStream end");
            } catch (IOException e) {
                EasyLog.e(TAG, "close outputStream error:" + e.toString());
            }
        }

        /**
         * If the pipe cannot be created, the error is only printed and the Stream gets null
         * descriptors; a later flush then returns false without copying.
         */
        public static Stream createPayloadStream(InputStream inputStream, String fileName, long size) {
            ParcelFileDescriptor[] descriptors;
            Preconditions.checkNotNull(inputStream, "Cannot create Payload.Stream from null InputStream.");
            try {
                descriptors = ParcelFileDescriptor.createPipe();
            } catch (IOException e) {
                e.printStackTrace();
                descriptors = null;
            }
            return new Stream(descriptors, inputStream, fileName, size);
        }

        /**
         * Copies the input stream into the pipe's write end until size bytes are written,
         * the input ends or the flush is stopped; both streams are closed afterwards.
         */
        public boolean flush() {
            if (this.inputStream == null || this.parcelFileDescriptor == null) {
                EasyLog.e(TAG, "flush error", new Throwable("input or output is null!"));
                return false;
            }
            EasyLog.i(TAG, "inputstream size:" + this.size);
            InputStream input = this.inputStream;
            ParcelFileDescriptor.AutoCloseOutputStream autoCloseOutputStream =
                    new ParcelFileDescriptor.AutoCloseOutputStream(getPipeOutputFd());
            this.outputStream = autoCloseOutputStream;
            // Copies in chunks of at most 20480 bytes. With a size of 50000, the reads request
            // 20480, 20480 and then 9040 bytes.
            byte[] buffer = new byte[20480];
            try {
                long written = 0;
                do {
                    // A size of 0 or less returns true without reading; the finally block still
                    // closes both streams.
                    if (this.stopFlush || written >= this.size) {
                        return true;
                    }
                    // Limiting each request to the remaining byte count stops the copy at size
                    // bytes even if the input holds more. The int cast cannot overflow, because
                    // the minimum never exceeds the buffer length.
                    int read = input.read(buffer, 0, (int) Math.min(buffer.length, this.size - written));
                    // An input that ends early still counts as success, so fewer than size bytes
                    // may reach the pipe.
                    if (read == -1) {
                        return true;
                    }
                    autoCloseOutputStream.write(buffer, 0, read);
                    written += (long) read;
                } while (written < this.size);
                EasyLog.i(TAG, "flush end");
                return true;
            } catch (IOException e) {
                EasyLog.e(TAG, "flush error", e);
                return false;
            } finally {
                // Closing the AutoCloseOutputStream also closes the pipe's write end, which gives
                // the read side end-of-data.
                closeStream();
                EasyLog.i(TAG, "flush finally");
            }
        }

        public String getFileName() {
            return this.fileName;
        }

        @NonNull
        public ParcelFileDescriptor[] getParcelFileDescriptors() {
            return this.parcelFileDescriptor;
        }

        @NonNull
        public ParcelFileDescriptor getPipeInputFd() {
            // Index 0 is the read end and index 1 the write end, in the order
            // ParcelFileDescriptor.createPipe returns them.
            return this.parcelFileDescriptor[0];
        }

        @NonNull
        public ParcelFileDescriptor getPipeOutputFd() {
            return this.parcelFileDescriptor[1];
        }

        public long getSize() {
            return this.size;
        }

        /**
         * Replacing the array changes which pipe a later flush writes into.
         */
        public void setParcelFileDescriptors(ParcelFileDescriptor[] parcelFileDescriptor) {
            this.parcelFileDescriptor = parcelFileDescriptor;
        }

        /**
         * Sets the flag that flush checks before each chunk, and closes both streams at once.
         */
        public void stopFlush() {
            EasyLog.i(TAG, "stopFlush");
            this.stopFlush = true;
            closeStream();
        }
    }

    /**
     * The type must match the content: BYTES goes with bytes, FILE with payloadFile and STREAM
     * with payloadStream, and the other two are null.
     */
    private Payload(@NonNull long id, @NonNull @Type int type, @Nullable byte[] bytes, @Nullable File payloadFile,
                    @Nullable Stream payloadStream) {
        this.id = id;
        this.type = type;
        this.bytes = bytes;
        this.payloadFile = payloadFile;
        this.payloadStream = payloadStream;
    }

    /**
     * The copy shares the same byte array, File and Stream objects, so flushing or stopping the
     * copy's stream acts on the original's. requestType is not carried over and starts at 0.
     */
    public static Payload copyFrom(Payload payload) {
        Payload copy = new Payload(payload.id, payload.type, payload.asBytes(), payload.asFile(), payload.asStream());
        copy.setTargetId(payload.getTargetId());
        copy.setServiceId(payload.getServiceId());
        copy.setExtraInfo(payload.getExtraInfo());
        return copy;
    }

    private static Payload fromFile(File file, long id) {
        return new Payload(id, 2, null, file, null);
    }

    private static Payload fromStream(Stream stream, long id) {
        return new Payload(id, 3, null, null, stream);
    }

    @Nullable
    public byte[] asBytes() {
        return this.bytes;
    }

    @Nullable
    public File asFile() {
        return this.payloadFile;
    }

    @Nullable
    public Stream asStream() {
        return this.payloadStream;
    }

    @Nullable
    public String getExtraInfo() {
        return this.extraInfo;
    }

    public long getId() {
        return this.id;
    }

    public int getRequestType() {
        return this.requestType;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public String getTargetId() {
        return this.targetId;
    }

    @Type
    public int getType() {
        return this.type;
    }

    public void setExtraInfo(@Nullable String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Content, type and size are left out, so the string identifies a payload only by its id and
     * routing fields.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder().append("Payload{id=")
                .append(this.id)
                .append(", requestType=")
                .append(this.requestType)
                .append(", serviceId='")
                .append(this.serviceId)
                .append("', targetId='")
                .append(this.targetId);
        builder.append("', extraInfo='");
        builder.append(this.extraInfo);
        builder.append("'}");
        return builder.toString();
    }

    /**
     * The array is kept by reference, so later changes to it show through asBytes.
     */
    private static Payload fromBytes(byte[] bytes, long id) {
        return new Payload(id, 1, bytes, null, null);
    }
}
