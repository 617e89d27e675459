package queue;

import org.spongycastle.asn1.ASN1Encodable;

/**
 * One entry of the list that LottieUrlFetcher.addEntry fills: the tagged [algorithm, object]
 * sequence.
 */
public final class QueueEntry {
    public ASN1Encodable value;
}
