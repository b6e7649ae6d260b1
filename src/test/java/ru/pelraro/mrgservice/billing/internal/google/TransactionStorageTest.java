/*
 * Checks the Google purchase store kept in transactions.dat under the pastboard path. A written
 * transaction is found by any later TransactionStorage for the same transaction and user. Entries
 * ten days old are dropped while nine-day ones stay, and separate instances add to the file rather
 * than replace it. The file is not plain JSON, so plain JSON written there reads as empty. Each
 * test deletes the file first because it outlives every instance and would carry entries between
 * tests.
 */
package ru.pelraro.mrgservice.billing.internal.google;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mrgservice.MRGS;
import ru.pelraro.mrgservice.MRGSFileManager;
import ru.pelraro.mrgservice.TestHost;

@RunWith(RobolectricTestRunner.class)
public class TransactionStorageTest {
    @Rule
    public TestHost host = new TestHost();

    private File file;

    @Before
    public void removeTheFile() {
        file = new File(MRGSFileManager.getPastboardPath() + "transactions.dat");
        file.delete();
    }

    @Test
    public void aWrittenTransactionIsFoundByANewStoreInAFileThatIsNotPlainJson() throws Exception {
        new TransactionStorage().write(new GoogleTransaction("tx1", "u1"));

        TransactionStorage store = new TransactionStorage();
        // A match needs both transaction and user; an empty transaction finds nothing.
        assertTrue(store.isExist("tx1", "u1"));
        assertFalse(store.isExist("tx1", "u2"));
        assertFalse(store.isExist("", "u1"));
        // ISO-8859-1 maps each byte to one char, so "tx1" would show if it were stored as text.
        assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains("tx1"));
    }

    @Test
    public void anEntryTenDaysOldIsNoLongerFound() {
        TransactionStorage store = new TransactionStorage();
        // Ten days back is past the limit and nine days back is within it.
        store.write(new GoogleTransaction("old", "u1", MRGS.timeUnix() - TimeUnit.DAYS.toSeconds(10)));
        store.write(new GoogleTransaction("recent", "u1", MRGS.timeUnix() - TimeUnit.DAYS.toSeconds(9)));

        TransactionStorage next = new TransactionStorage();
        assertFalse(next.isExist("old", "u1"));
        assertTrue(next.isExist("recent", "u1"));
    }

    @Test
    public void aProcessesFirstWriteKeepsTheStoredEntries() {
        // Each write comes from a new instance, which must load the file before adding so tx1
        // survives the second write.
        new TransactionStorage().write(new GoogleTransaction("tx1", "u1"));
        new TransactionStorage().write(new GoogleTransaction("tx2", "u1"));

        TransactionStorage store = new TransactionStorage();
        assertTrue(store.isExist("tx1", "u1"));
        assertTrue(store.isExist("tx2", "u1"));
    }

    @Test
    public void aFileThatDoesNotDecodeHoldsNoTransactions() {
        // JSON holding a matching entry is written as raw bytes; since the store cannot decode it,
        // read returns an empty list rather than failing.
        MRGSFileManager.writeFile("[{\"transaction\":\"tx1\",\"userId\":\"u1\",\"transactionTime\":1}]"
                .getBytes(StandardCharsets.UTF_8), file.getPath());

        assertTrue(new TransactionStorage().read().isEmpty());
    }
}
