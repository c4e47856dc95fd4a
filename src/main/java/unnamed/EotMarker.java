package unnamed;

/**
 * Tag named "EOT".
 *
 * This class extends {@link XmlTag}.
 */
public final class EotMarker extends XmlTag
{
    /**
     * The byte argument only sets this private constructor apart; instances come from the
     * package-private one.
     */
    private EotMarker(byte ignored)
    {
        super("EOT");
    }

    EotMarker()
    {
        this((byte) 0);
    }
}
