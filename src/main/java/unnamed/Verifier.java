/*
 * Checks a signature and a checksum given as byte arrays.
 */
package unnamed;

/**
 * Checks byte arrays.
 */
public interface Verifier {
   //~ Methods ----------------------------------------------------------------

   public boolean verifySignature(byte[] value);

   public boolean verifyChecksum(byte[] checksum);
}
