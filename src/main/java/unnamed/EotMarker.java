package unnamed;

/**
 * Tag named "EOT".
 *
 * This class extends {@link XmlTag}.
 */
public final class EotMarker extends XmlTag
{
    EotMarker()
    {
        super("EOT");
    }
}
