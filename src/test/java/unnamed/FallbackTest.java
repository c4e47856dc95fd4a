/*
 * Runs a local HTTP server that records the connection suffix of each request and answers every
 * request with 200. Only the suffix held in working gets an XML body; every other suffix gets an
 * HTML page, so failure can only be judged from the content. radio.mnc picks the network whose
 * suffixes ApnConfig lists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The BlackBerry connection suffixes: which are built for a network, and how fetches go through
 * them.
 */
public class FallbackTest {

   /**
    * The suffix the server treats as working at first.
    */
   private static final String O2 = ";deviceside=true;apn=payandgo.o2.co.uk";

   private HttpServer server;
   private final Vector asked = new Vector();
   private String working = O2;

   @Before
   public void serve() throws Exception {
      server = HttpServer.create(new InetSocketAddress("localhost", 18081), 0);
      server.createContext("/", exchange -> {
         String query = exchange.getRequestURI().getRawQuery();
         // The suffix is appended to the URL, so it ends up in the raw query. For example,
         // "version=1;deviceside=true" has its ';' at 9, giving ";deviceside=true". With no ';',
         // the suffix is empty, which is the direct try.
         String suffix = query.substring(query.indexOf(";") < 0 ? query.length() : query.indexOf(";"));
         asked.addElement(suffix);
         byte[] body = (suffix.equals(working) ? "<?xml version=\"1.0\"?><response/>" : "<html>gateway</html>").getBytes();
         exchange.sendResponseHeaders(200, body.length);
         OutputStream out = exchange.getResponseBody();
         out.write(body);
         out.close();
      });
      server.start();
   }

   @After
   public void stop() {
      server.stop(0);
      // Clears radio.mnc so the next test starts from the default network.
      System.clearProperty("radio.mnc");
   }

   @Test
   public void aMatchingNetworkPutsItsApnsAfterTheDirectTry() {
      System.setProperty("radio.mnc", "10");
      // A matching network gives 8 suffixes: the direct try, then its two APNs, then the generic
      // ones.
      assertEquals(Arrays.asList("", ";deviceside=true;apn=mobile.o2.co.uk", O2, ";deviceside=true",
                                 ";deviceside=true;ConnectionUID=WAP2trans", ";deviceside=false;ConnectionUID=GPMDSEU01",
                                 ";deviceside=false;ConnectionType=mds-public", ";deviceside=false"),
                   Arrays.asList(ApnConfig.buildApnList()));
   }

   @Test
   public void anUnknownNetworkGetsTheDeviceSideDefault() {
      System.setProperty("radio.mnc", "99");
      String[] list = ApnConfig.buildApnList();
      // 6 is the 8 above minus the two APN entries.
      assertEquals(6, list.length);
      assertEquals(";deviceside=true", list[1]);
   }

   @Test
   public void failedRepliesMoveOnAndTheWorkingSuffixIsTriedFirstNextTime() {
      System.setProperty("radio.mnc", "10");
      HttpClient client = new HttpClient(new Verifier() {
         public boolean verifySignature(byte[] value) {
            // The HTML page fails this check, so the client moves on to the next suffix.
            return new String(value).startsWith("<?xml");
         }

         public boolean verifyChecksum(byte[] value) {
            return false;
         }
      });
      client.setMultiUrl(true);
      assertTrue(client.fetchText("http://localhost:18081/x?version=1").startsWith("<?xml"));
      assertEquals(Arrays.asList("", ";deviceside=true;apn=mobile.o2.co.uk", O2), asked);
      // 2 is O2's position in the list, and the client remembers it.
      assertEquals(2, client.getUrlIndex());

      asked.removeAllElements();
      client.fetchText("http://localhost:18081/x?version=1");
      assertEquals(Arrays.asList(O2), asked);

      working = "none";
      asked.removeAllElements();
      // When every suffix fails, the result is empty. The client makes 9 requests: the remembered
      // O2 first, then all 8 in order. The remembered index stays 2.
      assertEquals("", client.fetchText("http://localhost:18081/x?version=1"));
      assertEquals(1 + 8, asked.size());
      assertEquals(O2, asked.elementAt(0));
      assertEquals(2, client.getUrlIndex());
   }
}
