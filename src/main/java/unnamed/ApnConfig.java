/*
 * Builds the ordered list of connection suffixes a caller tries when opening a connection.
 * detectApns reads the current network's MCC and MNC from RadioInfo and asks each APN_TABLE entry
 * in turn; the first entry whose lookup returns non-null supplies the device-side APN suffixes.
 * Any Throwable during detection falls back to a single plain device-side suffix. buildApnList
 * then wraps those APN suffixes between an empty suffix and a fixed set of WAP2 and
 * non-device-side suffixes.
 */
package unnamed;

import net.rim.device.api.system.RadioInfo;

/**
 * Detects APNs based on the current network and builds a list of connection options.
 */
public final class ApnConfig {

	/**
	 * Scanned in array order by detectApns, so when two entries could both match, the earlier one
	 * decides.
	 */
	private static final StringTable[] APN_TABLE;

	static {
		APN_TABLE = new StringTable[] {
				new StringTable(new int[] {2, 16, 17}, new String[] {"mobile.o2.co.uk", "payandgo.o2.co.uk"}),
				new StringTable(new int[] {21, 145}, new String[] {"internet", "pp.vodafone.co.uk"}),
				new StringTable(new int[] {51, 52}, new String[] {"orangeinternet"}),
				new StringTable(new int[] {48}, new String[] {"general.t-mobile.uk"}),
				new StringTable(new int[] {32, 148}, new String[] {"three.co.uk"}),
				new StringTable(new int[] {49, 50}, new String[] {"goto.virginmobile.uk"}),
				new StringTable(new int[] {80}, new String[] {"pepper"}),
				new StringTable(new int[] {85}, new String[] {"internet"}),
		};
	}

	private static String[] detectApns() {
		String[] result = null;
		try {
			// If the radio queries throw, control goes to the catch and the single default suffix
			// is returned.
			final int networkIndex = RadioInfo.getCurrentNetworkIndex();
			final int mcc = RadioInfo.getMCC(networkIndex);
			final int mnc = RadioInfo.getMNC(networkIndex);
			int i = 0;
			while (i < APN_TABLE.length) {
				final String[] apns = APN_TABLE[i].lookup(mcc, mnc);
				if (apns != null) {
					// There is one extra slot, so the plain device-side suffix is tried after the
					// APN-specific ones; two APNs give three suffixes.
					result = new String[apns.length + 1];
					int j = 0;
					while (j < apns.length) {
						result[j] = ";deviceside=true;apn=" + apns[j];
						++j;
					}
					result[apns.length] = ";deviceside=true";
					return result;
				}
				i++;
			}
		}
		catch (Throwable t) {
			// fall back to the default below
		}
		// Reached when no table entry matches and also after any exception.
		return new String[] {";deviceside=true"};
	}

	/**
	 * Builds an array of connection strings based on the current APN.
	 * @return the connection suffixes to try, in order
	 */
	public static String[] buildApnList() {
		final String[] apns = detectApns();

		final String bis = ";deviceside=true;ConnectionUID=WAP2trans";
		final String[] connections = new String[] {
				";deviceside=false;ConnectionUID=GPMDSEU01",
				";deviceside=false;ConnectionType=mds-public",
				";deviceside=false",
		};

		int i = 0;

		// The size is one empty suffix, the APN suffixes, one WAP2 suffix and three fixed
		// suffixes; the default single APN suffix gives 6 entries.
		final String[] options = new String[1 + apns.length + 1 + connections.length];
		// The empty suffix comes first, so the bare URL is tried before any parameters are added.
		options[i] = "";
		i++;
		int j = 0;
		while (j < apns.length) {
			options[i] = apns[j];
			i++;
			j++;
		}
		options[i] = bis;
		i++;
		int k = 0;
		while (k < connections.length) {
			options[i] = connections[k];
			i++;
			k++;
		}
		return options;
	}
}
