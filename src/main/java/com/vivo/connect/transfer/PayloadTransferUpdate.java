/*
 * Holds a progress report for one payload: its id, total and transferred byte counts, a status
 * code and optional extra info, each with a Gson name for serialisation. Values can be set through
 * the plain setters, the static assign and read helpers, or the Builder. The Builder writes into
 * one instance through those helpers. Each static assign method returns the value it stored, and
 * each read method returns a field of the given instance.
 */
package com.vivo.connect.transfer;

import com.google.gson.annotations.SerializedName;

public class PayloadTransferUpdate {
    @SerializedName("transferred_bytes")
    public long bytesTransferred;
    @SerializedName("extra_info")
    public String extraInfo;
    @SerializedName("payload_id")
    public long payloadId;
    @SerializedName("status")
    public int status;
    @SerializedName("total_bytes")
    public long totalBytes;

    /**
     * build returns the instance being filled, not a copy. Setters called after build therefore
     * change an update already handed out, and two build calls return the same object.
     */
    public static final class Builder {
        private PayloadTransferUpdate transferUpdate = new PayloadTransferUpdate();

        public Builder() {
        }

        public PayloadTransferUpdate build() {
            return this.transferUpdate;
        }

        public Builder setBytesTransferred(long bytesTransferred) {
            PayloadTransferUpdate.assignBytesTransferred(this.transferUpdate, bytesTransferred);
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            PayloadTransferUpdate.assignExtraInfo(this.transferUpdate, extraInfo);
            return this;
        }

        public Builder setPayloadId(long payloadId) {
            PayloadTransferUpdate.assignPayloadId(this.transferUpdate, payloadId);
            return this;
        }

        public Builder setStatus(int status) {
            PayloadTransferUpdate.assignStatus(this.transferUpdate, status);
            return this;
        }

        public Builder setTotalBytes(long totalBytes) {
            PayloadTransferUpdate.assignTotalBytes(this.transferUpdate, totalBytes);
            return this;
        }

        /**
         * Copies payload id, total bytes, transferred bytes and status from the source, but not
         * extraInfo, which stays null. For example, a source with id 7, 1000 total bytes, 400
         * transferred bytes and extra info "x" gives a build result with 7, 1000, 400 and null
         * extra info.
         */
        public Builder(PayloadTransferUpdate payloadTransferUpdate) {
            PayloadTransferUpdate.assignPayloadId(this.transferUpdate, PayloadTransferUpdate.readPayloadId(payloadTransferUpdate));
            PayloadTransferUpdate.assignTotalBytes(this.transferUpdate, PayloadTransferUpdate.readTotalBytes(payloadTransferUpdate));
            PayloadTransferUpdate.assignBytesTransferred(this.transferUpdate, PayloadTransferUpdate.readBytesTransferred(payloadTransferUpdate));
            PayloadTransferUpdate.assignStatus(this.transferUpdate, PayloadTransferUpdate.readStatus(payloadTransferUpdate));
        }
    }

    public static int assignStatus(PayloadTransferUpdate update, int status) {
        update.status = status;
        return status;
    }

    public static long readTotalBytes(PayloadTransferUpdate update) {
        return update.totalBytes;
    }

    public static long readBytesTransferred(PayloadTransferUpdate update) {
        return update.bytesTransferred;
    }

    public static long readPayloadId(PayloadTransferUpdate update) {
        return update.payloadId;
    }

    public static long assignTotalBytes(PayloadTransferUpdate update, long totalBytes) {
        update.totalBytes = totalBytes;
        return totalBytes;
    }

    public static long assignBytesTransferred(PayloadTransferUpdate update, long bytesTransferred) {
        update.bytesTransferred = bytesTransferred;
        return bytesTransferred;
    }

    public static long assignPayloadId(PayloadTransferUpdate update, long payloadId) {
        update.payloadId = payloadId;
        return payloadId;
    }

    /**
     * Unlike the other assign helpers, this one goes through the final setter and returns nothing.
     */
    public static void assignExtraInfo(PayloadTransferUpdate update, String extraInfo) {
        update.setExtraInfo(extraInfo);
    }

    public static int readStatus(PayloadTransferUpdate update) {
        return update.status;
    }

    public long getBytesTransferred() {
        return this.bytesTransferred;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public long getPayloadId() {
        return this.payloadId;
    }

    public int getStatus() {
        return this.status;
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public void setBytesTransferred(long bytesTransferred) {
        this.bytesTransferred = bytesTransferred;
    }

    public final void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setPayloadId(long payloadId) {
        this.payloadId = payloadId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public PayloadTransferUpdate() {
    }

    /**
     * extraInfo is not among the arguments and stays null.
     */
    public PayloadTransferUpdate(long totalBytes, long bytesTransferred, long payloadId, int status) {
        this.totalBytes = totalBytes;
        this.bytesTransferred = bytesTransferred;
        this.payloadId = payloadId;
        this.status = status;
    }
}
