/*
 * Walks a BEROctetString's segments array in order using counter; segments must be non-null, and
 * nextElement past the end throws ArrayIndexOutOfBoundsException.
 */
package asn1;

import java.util.Enumeration;

public final class OctetStringEnumeration
        implements Enumeration
{
    public final BEROctetString parent;

    public int counter = 0;

    public OctetStringEnumeration(BEROctetString parent)
    {
        this.parent = parent;
    }

    @Override
    public final boolean hasMoreElements()
    {
        return counter < parent.segments.length;
    }

    @Override
    public final Object nextElement()
    {
        return parent.segments[counter++];
    }
}
