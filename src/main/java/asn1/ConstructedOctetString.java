/*
 * Represents an ASN.1 OCTET STRING whose bytes are kept both joined, in the superclass octets, and
 * as a sequence of pieces. It writes itself in the constructed indefinite-length form. Built from
 * pieces, it concatenates their octets; built from a byte array, elements() cuts the bytes into
 * pieces of at most 1000. encodeTo and encodedLength both walk elements(), so the computed length
 * follows the written pieces.
 */
package asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import app.cast.tracker.DerOutputStream;

public final class ConstructedOctetString extends DerPrimitive
{
   /**
    * Null when the object is built from a byte array. In that case elements() makes the 1000-byte
    * pieces on each call.
    */
   public DerPrimitive[] fragments;

   public ConstructedOctetString(DerPrimitive[] fragments)
           throws IOException
   {
      super(concatOctets(fragments));
      this.fragments = fragments;
   }

   private static byte[] concatOctets(DerPrimitive[] primitives)
         throws IOException
   {
      ByteArrayOutputStream b = new ByteArrayOutputStream();
      // Every piece must be a DerOctetChunk, or an IllegalArgumentException names the class found.
      // An empty array yields empty octets.
      for (int i = 0; i != primitives.length; i++)
      {
         try
         {
            b.write(((DerOctetChunk)primitives[i]).octets);
         }
         catch (ClassCastException e)
         {
            throw new IllegalArgumentException(primitives[i].getClass().getName() + " found in input should only contain DEROctetString");
         }
         catch (IOException e)
         {
            throw new IllegalArgumentException("exception converting octets " + e.toString());
         }
      }
      return b.toByteArray();
   }

   @Override
   public final void encodeTo(DerOutputStream output)
           throws IOException
   {
      // indefinite-length constructed OCTET STRING, closed by two zero bytes
      output.writeByte(0x24);
      output.writeByte(0x80);
      Enumeration e = elements();
      while (e.hasMoreElements())
      {
         output.writeObject((Encodable)e.nextElement());
      }
      output.writeByte(0x00);
      output.writeByte(0x00);
   }

   @Override
   public final int encodedLength()
           throws IOException
   {
      int length2 = 0;
      for (Enumeration tempEnum = elements(); tempEnum.hasMoreElements();)
         length2 += ((Encodable)tempEnum.nextElement()).toPrimitive().encodedLength();
      // Two header bytes, plus the encoded pieces, plus the two closing zero bytes. For example,
      // pieces encoding to 1003 and 503 bytes give 1510.
      return (2 + 2 + length2);
   }

   @Override
   public final boolean isConstructed() {
                                       return true;
                                                   }

   @Override
   public final byte[] getOctets() {
                                  return octets;
                                          }

   public final Enumeration elements()
   {
      if (fragments == null)
      {
         Vector vector = new Vector();

         // split the octets into chunks of at most 1000 bytes
         for (int offset = 0; offset < octets.length; offset += 1000)
         {
            // Example: 2500 bytes give pieces of 1000, 1000 and 500. Empty octets give no pieces,
            // so only the four framing bytes are written.
            int end = offset + 1000 > octets.length ? octets.length : offset + 1000;

            byte[] nStr = new byte[end - offset];

            System.arraycopy(octets, offset, nStr, 0, nStr.length);

            vector.addElement(new DerOctetChunk(nStr));
         }

         return vector.elements();
      }

      // When built from fragments, enumeration is left to FragmentEnumeration instead of cutting
      // the bytes again.
      return new FragmentEnumeration(this);
   }

   /**
    * Leaves fragments null, which selects the 1000-byte splitting in elements().
    */
   public ConstructedOctetString(byte[] thisOctets) {
                                                         super(thisOctets);
                                                                           }
}
