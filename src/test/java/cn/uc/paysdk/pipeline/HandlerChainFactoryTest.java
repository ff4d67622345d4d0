/*
 * Checks that HandlerChainFactory builds a chain whose steps depend on the LogSource's meta and
 * the entry's levels. The first test gives an entry a crypto key and expects three things: the
 * request URL from the meta is encrypted, an encrypted flag is appended, and exactly one report
 * lands on LogSource.DEFAULT rather than on the entry's own source. It then decrypts the report to
 * prove the plaintext survives. The second test checks the plain report format and which entries
 * get no chain or only a console handler. Both tests share the static DEFAULT list, so they read
 * its newest entry or its growth rather than assume it is empty.
 */
package cn.uc.paysdk.pipeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.MessageDigest;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.uc.paysdk.pipeline.handler.ConsoleLogHandler;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HandlerChainFactoryTest {

    private final HandlerChainFactory factory = new HandlerChainFactory();

    /**
     * Returns the newest report on the shared DEFAULT source; it fails if nothing has been
     * reported yet.
     */
    private static String lastReport() {
        List<String> reports = LogSource.DEFAULT.getReports();
        return reports.get(reports.size() - 1);
    }

    @Test
    public void requestIsEncryptedFlaggedThenReported() throws Exception {
        LogSource source = new LogSource(new LogMeta(true, 2, "http://pay/order?id=7", null));
        LogEntry entry = new LogEntry(5, 2, "pay", "order", "send", "id=7");
        entry.setCryptoKey("k1");
        // Counted before the call because DEFAULT is static and may already hold reports from the
        // other test, so only a growth of one is asserted.
        int before = LogSource.DEFAULT.getReports().size();

        factory.create(source, entry).handle(source, entry);

        // reported once, to the default source, after encryption and the flag
        assertEquals(before + 1, LogSource.DEFAULT.getReports().size());
        // The entry's own source stays empty, so the report went only to DEFAULT.
        assertTrue(source.getReports().isEmpty());
        String report = lastReport();
        assertTrue(report, report.startsWith("pay_order[level:5]") && report.endsWith("[encrypted:true]"));
        // The ciphertext lies between "[request:" (9 characters, hence the +9) and "][encrypted".
        String sealed = report.substring(report.indexOf("[request:") + 9, report.indexOf("][encrypted"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The AES key is the 16-byte MD5 of the UTF-8 bytes of "k1". Mode, padding and Base64
        // flags must match the handler's, or doFinal throws or the text differs.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest("k1".getBytes("UTF-8")), "AES"));
        assertEquals("http://pay/order?id=7", new String(cipher.doFinal(Base64.decode(sealed, Base64.DEFAULT)), "UTF-8"));
    }

    @Test
    public void resultIsReportedPlainAndRoutesFollowLevelAndMode() {
        LogSource reporting = new LogSource(new LogMeta(false, 3, null, null));
        LogEntry result = new LogEntry(3, 3, "pay", "start", "refused", null);
        result.setStatus("fail");
        result.setCode(5009);
        factory.create(reporting, result).handle(reporting, result);
        // The fields run in the order name_action, level, status, code, msg, with no request or
        // encrypted part in this case.
        assertEquals("pay_start[level:3][status:fail][code:5009][msg:refused]", lastReport());

        // debug level is never reported; level 5 is not reported in mode 1
        assertNull(factory.create(reporting, new LogEntry(1, 3, "pay", "start", "debug", null)));
        LogSource consoleOnly = new LogSource(new LogMeta(true, 1, null, null));
        // Only the type of the chain's head is checked, not what follows it.
        assertTrue(factory.create(consoleOnly, new LogEntry(5, 3, "pay", "end", "", null)) instanceof ConsoleLogHandler);
    }
}
